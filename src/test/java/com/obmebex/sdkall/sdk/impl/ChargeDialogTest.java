/*
 * Tests the payment dialog opened by QYSDKManager.showPaymentView: its confirm, cancel and exit
 * buttons and the result each sends to the pay listener. setUp starts MainActivity and signs in a
 * quickLogin account as after a real login, so the payment has a user to bill. open shows the
 * dialog and returns its ChargeWebView; awaitResult waits for the listener and then checks it was
 * called exactly once. tearDown clears the paid flag and recycles the manager singleton so each
 * test starts clean.
 */
package com.obmebex.sdkall.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.Views;
import com.obmebex.sdkall.sdk.MainActivity;
import com.obmebex.sdkall.sdk.QYSDKManager;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;
import com.obmebex.sdkall.sdk.ui.ChargeWebView;
import com.obmebex.sdkall.sdk.util.OtherManager;
import com.obmebex.sdkall.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChargeDialogTest {
    /**
     * Each listener call is stored as {what, obj}; the thread-safe list is polled by awaitResult.
     */
    private final List<Object[]> results = new CopyOnWriteArrayList<>();
    private final OnpayListener listener = (what, obj) -> results.add(new Object[] {what, obj});
    private MainActivity activity;
    private String userName;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As after a login: the account is saved and remembered as the current name.
        UserManager um = new UserManager(activity);
        JSONObject json = um.quickLogin();
        userName = json.getJSONObject("data").getString("username");
        // The answer is saved under the account name and the name remembered as current.
        um.saveDataToXML(json, userName);
        OtherManager.rememberCurrentUserName(activity, userName);
    }

    @After
    public void tearDown() {
        StandInServer.setPaid(false);
        QYSDKManager.getInstance(activity).recycle();
    }

    @Test
    public void confirmUnpaidReportsFailure() throws Exception {
        ChargeWebView page = open();
        // Confirm needs the server, so its result comes later and awaitResult waits for it.
        page.confirmBtn.performClick();
        awaitResult();
        // Without the paid flag, confirm reports -36.
        assertEquals(-36, results.get(0)[0]);
    }

    @Test
    public void confirmPaidReportsDoneAndRecordsDeposit() throws Exception {
        StandInServer.setPaid(true);
        ChargeWebView page = open();
        page.confirmBtn.performClick();
        awaitResult();
        assertEquals(0, results.get(0)[0]);
        // A paid confirm reports 0 with this completion text.
        assertEquals("支付流程完成", results.get(0)[1]);
        // A paid confirm also leaves one deposit record of 6 on the server for this user.
        List<HashMap<String, Object>> records = new UserManager(activity).getDepositsRecord();
        assertEquals(1, records.size());
        assertEquals("6", records.get(0).get("deposit_record_money"));
    }

    @Test
    public void cancelReportsFailureAndCloses() {
        ChargeWebView page = open();
        page.cancelBtn.performClick();
        // Cancel reports -36 once and closes the dialog, with no server wait.
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(-36, results.get(0)[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitAsksThenCancelReportsFailureAndCloses() {
        ChargeWebView page = open();
        Dialog charge = ShadowDialog.getLatestDialog();
        page.mExit.performClick();
        // The negative button of the exit prompt keeps the charge dialog open and sends nothing to
        // the listener.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(charge.isShowing());
        assertTrue(results.isEmpty());
        page.mExit.performClick();
        // The positive button gives the same result as cancel: one -36 and a closed dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(-36, results.get(0)[0]);
        assertFalse(charge.isShowing());
    }

    private ChargeWebView open() {
        // Amount 6 matches the deposit of 6 expected in the paid test.
        QYSDKManager.getInstance(activity).showPaymentView("S1201", "1100", "jone", "info", 6, 1,
                listener, 2, "");
        // Idling the main looper runs the queued work that shows the dialog.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChargeDialog);
        return (ChargeWebView) Views.find(dialog.getWindow().getDecorView(), ChargeWebView.class);
    }

    private void awaitResult() throws InterruptedException {
        // Views.waitFor polls until the listener has been called; the looper is then idled so
        // queued UI work runs before the count is checked.
        Views.waitFor(() -> !results.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
    }
}
