// A start for the SDK's sample screen entry.MainActivity (the launcher), against the stand-in server.
package com.obmebex.sdkall.sdk.entry;

import static com.obmebex.sdkall.Views.find;
import static com.obmebex.sdkall.Views.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.ui.RegistLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * A runnable walk through the launcher screen that prints the new output in tvResult after each
 * step instead of asserting. It goes from init through login, role info and payment to logout and
 * exit.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryScreenStart {
    private MainActivity screen;
    /**
     * How many characters of tvResult have already been printed, so each print shows only what the
     * last step added.
     */
    private int shown;

    @Test
    public void run() throws Exception {
        TestServer.start();
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null alertButton means the step opens no alert that needs answering.
        press("初始化", null);
        press("登 录", null);
        Dialog login = ShadowDialog.getLatestDialog();
        System.out.println("   login dialog showing: " + login.isShowing());
        View root = login.getWindow().getDecorView();
        find(root, "一 键 注 册").performClick();
        RegistLayout form = (RegistLayout) find(root, RegistLayout.class);
        waitFor(() -> form.editAccount.length() > 0);
        System.out.println("   一 键 注 册 filled: " + form.editAccount.getText() + " / " + form.editPwd.getText());
        find(root, "立即注册").performClick();
        // Registration's callback text contains CallbackInfo. waitFor gives up without failing
        // after 10 seconds, so a slow server only shows up as missing output.
        waitFor(() -> screen.tvResult.getText().toString().contains("CallbackInfo"));
        show("立即注册");
        press("角色信息", null);
        // Prints what 角色信息 stored in the "serverid" and "role" shared preferences, or empty
        // strings if nothing was stored.
        System.out.println("   stored serverid=" + screen.getSharedPreferences("serverid", 0).getString("serverid", "")
                + " role=" + screen.getSharedPreferences("role", 0).getString("role", ""));
        press("pay", null);
        Dialog charge = ShadowDialog.getLatestDialog();
        System.out.println("   charge dialog showing: " + charge.isShowing());
        find(charge.getWindow().getDecorView(), "确认付款").performClick();
        waitFor(() -> screen.tvResult.getText().toString().contains("支付"));
        show("确认付款");
        press("注 销", null);
        // Exit is answered with the negative button so the process is not killed and the run can
        // finish.
        press("退 出", "取消");
    }

    private void press(String label, String alertButton) throws Exception {
        find(screen.getWindow().getDecorView(), label).performClick();
        ShadowLooper.idleMainLooper();
        if (alertButton != null) {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // This always clicks the negative button, whatever alertButton holds. The argument
            // only labels the printed line.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            System.out.println("   prompt " + shadowOf(alert).getMessage() + " answered " + alertButton
                    + " (the positive 退出 would call onExit(0) and kill the process)");
            ShadowLooper.idleMainLooper();
        }
        show(label);
    }

    private void show(String step) {
        String text = screen.tvResult.getText().toString();
        // Needs tvResult to be at least shown characters long, which holds while steps only
        // append. Newlines are indented three spaces to line up under the step header.
        System.out.println("== " + step + " -> tvResult:" + text.substring(shown).replace("\n", "\n   "));
        shown = text.length();
    }

}
