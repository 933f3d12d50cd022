// A start for the channel plug-in DHPlatform2guoqin as the union SDK drives it, against the stand-in server.
package com.dh.platform.channel.guoqin;

import static com.obmebex.sdkall.Views.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.ui.RegistLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the plugin through init, login by one-tap registration, role reporting, a payment, logout
 * and a cancelled exit in a single test, printing each callback instead of asserting.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPluginStart {
    /**
     * Running count of callbacks; waitFor compares it with the total expected after each step.
     */
    private int results;
    private final IDHSDKCallback callback = (type, code, msg) -> {
        results++;
        System.out.println("   onDHSDKResult(" + type + ", " + code + ", " + msg + ")");
    };

    @Test
    public void run() throws Exception {
        System.out.println("== manifest application: " + RuntimeEnvironment.getApplication().getClass().getName());
        TestServer.start();
        // A plain Activity, fully started through setup, plays the game's part.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DHPlatform2guoqin plugin = DHPlatform2guoqin.getInstance();

        System.out.println("== init");
        plugin.init(game, callback);
        // Init is expected to send one callback; waitFor gives up after about 10 s without
        // failing.
        waitFor(1);

        System.out.println("== login (一 键 注 册, then 立即注册)");
        plugin.login(game, callback);
        // The login UI is a dialog, and its decor view is searched by visible text.
        View root = dialog().getWindow().getDecorView();
        find(root, "一 键 注 册").performClick();
        RegistLayout form = (RegistLayout) find(root, RegistLayout.class);
        // Waits until the registration form has filled in an account before submitting.
        for (int i = 0; i < 200 && form.editAccount.length() == 0; i++) idle();
        find(root, "立即注册").performClick();
        waitFor(2);

        DHPlatformGameUserInfo role = new DHPlatformGameUserInfo();
        role.setRoleId("r1");
        role.setRoleName("天行者");
        role.setAreaId(7);
        // LOGIN_GAME sends no callback, so the count stays at 2; the stored server id is printed
        // so it can be compared with the area id.
        plugin.setGameUserInfo(game, DHPlatformGameUserInfo.LOGIN_GAME, role);
        System.out.println("== setGameUserInfo(LOGIN_GAME): no callback; stored serverid="
                + game.getSharedPreferences("serverid", 0).getString("serverid", ""));

        System.out.println("== pay 600 fen (确认付款)");
        DHPlatformPayInfo pay = new DHPlatformPayInfo();
        pay.setProductId("gold60");
        pay.setProductName("60元宝");
        // 600 fen, as the heading above says.
        pay.setPrice(600);
        plugin.pay(game, pay, callback);
        find(dialog().getWindow().getDecorView(), "确认付款").performClick();
        waitFor(3);

        System.out.println("== logout");
        plugin.logout(game, callback);
        waitFor(4);

        System.out.println("== exit: prompt answered 取消 so the process is not killed (no callback)");
        plugin.exit(game, callback);
        ShadowLooper.idleMainLooper();
        // The negative button is the cancel answer, so exit stops short of killing the process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Subtracting the 4 earlier callbacks leaves only those caused by exit, expected to be 0.
        System.out.println("   callbacks after exit: " + (results - 4));
    }

    /**
     * Idles first so that a dialog posted to the main looper is showing before the latest one is
     * taken.
     */
    private static Dialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }


    /**
     * The target is the cumulative count: waitFor(3) returns once pay's callback follows those of
     * init and login, or after 200 tries of 50 ms.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && results < count; i++) idle();
    }

    /**
     * Runs the posted main-thread work, then sleeps so background threads can post more.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
    }
}
