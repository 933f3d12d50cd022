/*
 * Tests the charge screen widgets on their own, without a payment flow: the payment channel grid,
 * the amount form and the list of preset amounts. Each test builds a widget from test data and
 * reads its child views directly to check the text and visibility it chose.
 */
package com.obmebex.sdkall.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.adapter.MoneyListAdapter;
import com.obmebex.sdkall.sdk.entity.PayChannelList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargeViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a channel with only the name, id and selected flag the grid and list read.
     */
    private static PayChannelList channel(String name, int id, boolean selected) {
        PayChannelList c = new PayChannelList();
        c.paymentName = name;
        c.paymentId = id;
        c.isSelect = selected;
        return c;
    }

    @Test
    public void paymentGridShowsChannelsAndMarksTheSelectedOne() {
        List<PayChannelList> channels = Arrays.asList(channel("支付宝", 13, false), channel("银联", 15, true));
        ChargePaymentListLayout layout = new ChargePaymentListLayout("", channels, ctx);
        layout.setMessageChannelList(channels);
        // An exact 1000 by 1000 measure and layout makes the grid create its child views, which it
        // does not do before layout.
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        layout.measure(spec, spec);
        layout.layout(0, 0, 1000, 1000);

        assertEquals(2, layout.gridView.getChildCount());
        ChargePaymentListLayout.ChargeLayout first = (ChargePaymentListLayout.ChargeLayout) layout.gridView.getChildAt(0);
        ChargePaymentListLayout.ChargeLayout second = (ChargePaymentListLayout.ChargeLayout) layout.gridView.getChildAt(1);
        assertEquals("支付宝", first.textView.getText().toString());
        assertEquals("银联", second.textView.getText().toString());
        // Only the selected channel shows its mark; unselected ones are INVISIBLE, keeping their
        // space, not GONE.
        assertEquals(View.INVISIBLE, first.imageView2.getVisibility());
        assertEquals(View.VISIBLE, second.imageView2.getVisibility());
    }

    @Test
    public void amountFormKeepsFourDigitsAndShowsTopicOnlyWithDescription() {
        ChargeViewNoCar withTopic = new ChargeViewNoCar("{\"a\":\"首充\",\"b\":\"充值双倍\"}", 0, ctx);
        // Input longer than four digits is cut to its first four: "123456" shows as "1234".
        withTopic.setChargeMoney("123456");
        assertEquals("1234", withTopic.editText.getText().toString());
        // With both "a" and "b" in the JSON, a third child holds "a" as title and "b" as
        // description.
        assertEquals(3, withTopic.getChildCount());
        LinearLayout panel = (LinearLayout) withTopic.getChildAt(2);
        assertEquals("首充", ((TextView) panel.getChildAt(0)).getText().toString());
        assertEquals("充值双倍", ((TextView) panel.getChildAt(1)).getText().toString());

        // a title without a description builds no panel; payType 1 cannot be typed into
        ChargeViewNoCar titleOnly = new ChargeViewNoCar("{\"a\":\"首充\"}", 1, ctx);
        // Without "b" no panel is added, leaving two children.
        assertEquals(2, titleOnly.getChildCount());
        // With payType 1 the amount field takes no focus, so it cannot be typed into.
        assertFalse(titleOnly.editText.isFocusable());
    }

    @Test
    public void moneyListShowsEachAmountInYuan() {
        PayChannelList c = channel("支付宝", 13, true);
        // The amounts are split on commas: blank entries are dropped and spaces trimmed, so "10,
        // 30,,50" gives three amounts.
        c.amounts = "10, 30,,50";
        MoneyListAdapter adapter = new MoneyListAdapter(ctx, c);
        assertEquals(3, adapter.getCount());
        List<String> shown = new ArrayList<>();
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is passed back as the recycled view for the next, as a ListView would, so
            // reuse is tested too.
            row = adapter.getView(i, row, null);
            shown.add(((MoneyListAdapter.MoneyView) row).textView.getText().toString());
        }
        // Each amount is shown with the currency suffix appended.
        assertEquals(Arrays.asList("10元", "30元", "50元"), shown);
    }
}
