/*
 * Tests ChattingAdapter's row view. One ChatLayout holds a received half and a sent half, and
 * getView shows the half that matches the message's direction, fills in its text, name and time,
 * and hides the time line when the time is empty. The three rows are asked for in turn, each time
 * passing the previous row back as convertView. That also checks that a recycled row is reused and
 * switched both ways.
 */
package com.obmebex.sdkall.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.obmebex.sdkall.sdk.entity.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChattingAdapterTest {

    /**
     * Builds one message. As the assertions show, direction 0 renders as received (layoutFrom) and
     * direction 1 as sent (layoutTo).
     */
    private static ChatMessage message(int direction, String name, String time, String content) {
        ChatMessage m = new ChatMessage();
        m.setDirection(direction);
        m.setUserName(name);
        m.setTime(time);
        m.setContent(content);
        return m;
    }

    @Test
    public void rowsShowReceivedAndSentMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingAdapter adapter = new ChattingAdapter(activity, Arrays.asList(
                message(0, "客服", "05-01-10:00", "您好"),
                message(1, "me", "05-01-10:01", "充值没到账"),
                message(0, "客服", "", "请稍等")));

        // A null convertView makes the adapter build a new row. The null parent is passed as well,
        // and the row is still built.
        ChattingAdapter.ChatLayout received = (ChattingAdapter.ChatLayout) adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, received.layoutFrom.getVisibility());
        assertEquals(View.GONE, received.layoutTo.getVisibility());
        assertEquals("您好", received.fromTextView.getText().toString());
        assertEquals("客服", received.nameTextViewFrom.getText().toString());
        assertEquals("05-01-10:00", received.timeTextViewFrom.getText().toString());
        assertEquals(View.VISIBLE, received.timeTextViewFrom.getVisibility());

        // the received row, recycled for the sent message, switches to the sent half
        ChattingAdapter.ChatLayout sent = (ChattingAdapter.ChatLayout) adapter.getView(1, received, null);
        assertSame(received, sent);
        // The reused row must hide the received half it showed before, not only reveal the sent
        // half.
        assertEquals(View.GONE, sent.layoutFrom.getVisibility());
        assertEquals(View.VISIBLE, sent.layoutTo.getVisibility());
        assertEquals("充值没到账", sent.toTextView.getText().toString());
        assertEquals("05-01-10:01", sent.timeTextViewTo.getText().toString());
        assertEquals(View.VISIBLE, sent.timeTextViewTo.getVisibility());

        // an empty time hides the time line
        ChattingAdapter.ChatLayout noTime = (ChattingAdapter.ChatLayout) adapter.getView(2, sent, null);
        // Row 2 goes back from sent to received on the same view, so visibility has to be reset in
        // that direction too.
        assertEquals(View.VISIBLE, noTime.layoutFrom.getVisibility());
        assertEquals("请稍等", noTime.fromTextView.getText().toString());
        // The time line is hidden even though the recycled row last showed a time, so visibility
        // is set for every message and not only for non-empty times.
        assertEquals(View.GONE, noTime.timeTextViewFrom.getVisibility());
    }
}
