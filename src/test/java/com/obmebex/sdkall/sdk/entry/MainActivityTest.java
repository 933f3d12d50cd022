/*
 * Drives the launcher MainActivity by its button ids against the server that TestServer starts. It
 * covers init, one-key registration with its callback text, role info, logout and switching
 * account, a payment refused while billing is unpaid, the privacy prompt, and exit. Each press
 * clicks a view by id and idles the main looper, and results are read back from tvResult. setUp
 * clears the static user and session state before starting the server, and tearDown calls
 * QYManager.sdkDestroy after every test.
 */
package com.obmebex.sdkall.sdk.entry;

import static com.obmebex.sdkall.Views.find;
import static com.obmebex.sdkall.Views.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Process;
import android.view.View;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.dialog.LoginDialog;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.impl.ChargeDialog;
import com.obmebex.sdkall.sdk.ui.RegistLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        UserDeclare.setUser(null);
        XXwanAppService.mSession = null;
        UserManager.currentUser = null;
        TestServer.start();
    }

    @After
    public void tearDown() {
        QYManager.getInstace().sdkDestroy();
    }

    @Test
    public void initShowsSuccess() {
        // This test builds its own local activity, not the field, so it calls findViewById
        // directly instead of press, which reads the field.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(11).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.tvResult.getText().toString().contains("初始化成功"));
    }

    @Test
    public void loginRoleLogoutAndSwitch() throws Exception {
        start();
        press(12);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof LoginDialog && first.isShowing());
        View root = first.getWindow().getDecorView();
        find(root, "一 键 注 册").performClick();
        RegistLayout form = (RegistLayout) find(root, RegistLayout.class);
        waitFor(() -> form.editAccount.length() > 0);
        find(root, "立即注册").performClick();
        waitFor(() -> result().contains("CallbackInfo"));
        User user = UserDeclare.getUser(activity);
        // The expected callback string is rebuilt from the stored user's id, login time and sign.
        // platformId=22 is checked as a literal.
        assertTrue(result(), result().contains("CallbackInfo{userId=" + user.getUserid() + ", platformId=22, timestamp="
                + user.getLogintime() + ", sign=" + user.getSign() + "}"));

        // Button 16 submits the role info. The assertions below expect server 1002 and role name
        // 天行者.
        press(16);
        UserDeclare.setUser(null); // read back what was stored
        assertEquals("1002", UserDeclare.getUser(activity).getServerid());
        assertEquals("天行者", UserDeclare.getUser(activity).getRolename());

        // Button 13 logs out: tvResult ends with 注销成功 and no user remains stored.
        press(13);
        assertTrue(result().endsWith("注销成功"));
        assertNull(UserDeclare.getUser(activity));

        // Button 17 switches account by opening a new LoginDialog instance rather than showing the
        // first one again.
        press(17);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof LoginDialog && again.isShowing());
        assertNotSame(first, again);
    }

    @Test
    public void payFailsWhileUnpaid() throws Exception {
        start();
        // Role info is pressed before paying, since BillingManager.pay stops with a toast while
        // the server id, role id or role name is missing.
        press(16);
        press(14);
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge instanceof ChargeDialog && charge.isShowing());
        find(charge.getWindow().getDecorView(), "确认付款").performClick();
        // TestServer.start left billing unpaid, so the payment ends with the failure text and the
        // charge dialog is closed.
        waitFor(() -> result().contains("支付"));
        assertTrue(result(), result().endsWith("支付失败或者退出支付页面"));
        assertFalse(charge.isShowing());
    }

    @Test
    public void privacyAgreeAndExit() {
        start();
        press(10);
        // Agreeing to the privacy prompt with the positive button reports Agree code = 0.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(result(), result().contains("Agree code = 0"));

        press(15);
        // The negative answer to the exit prompt leaves the process alive, and the second press
        // then confirms it.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        press(15);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Under Robolectric killProcess only records the kill; sdkDestroy stopped the SDK's service.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(XXwanAppService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    private void start() {
        // Every test that uses this helper begins from an initialised SDK, because init (id 11) is
        // pressed first.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(11);
    }

    private void press(int id) {
        // Only one idle runs here, so results that come from other threads still need waitFor.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String result() {
        return activity.tvResult.getText().toString();
    }

}
