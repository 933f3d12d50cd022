// A start for the SDK's older sample screen sdk.MainActivity, against the stand-in server.
package com.obmebex.sdkall.sdk;

import static com.obmebex.sdkall.Views.find;
import static com.obmebex.sdkall.Views.waitFor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.ui.RegistLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OldScreenStart {
    /**
     * Nothing here is asserted: the run fails only on an exception, such as a null from find when
     * a label is absent or a bad cast, and otherwise reports each step through printed lines.
     */
    @Test
    public void run() throws Exception {
        TestServer.start();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = screen.getWindow().getDecorView();
        View charge = find(content, "充值");
        // The result view is the third child of the 充值 button's parent, so this rests on
        // MainActivity's layout order; the cast fails if that child is not a TextView.
        TextView result = (TextView) ((ViewGroup) charge.getParent()).getChildAt(2);

        find(content, "登录").performClick();
        // Idling the main looper runs the click's queued work, so the login dialog exists before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog login = ShadowDialog.getLatestDialog();
        System.out.println("== 登录 -> login dialog showing: " + login.isShowing());
        View root = login.getWindow().getDecorView();
        find(root, "一 键 注 册").performClick();
        RegistLayout form = (RegistLayout) find(root, RegistLayout.class);
        // The quick-register form is filled on another thread; waitFor gives up silently after 10
        // seconds, so an unfilled form is not reported here.
        waitFor(() -> form.editAccount.length() > 0);
        System.out.println("   一 键 注 册 filled: " + form.editAccount.getText() + " / " + form.editPwd.getText());
        find(root, "立即注册").performClick();
        waitFor(() -> result.length() > 0);
        System.out.println("== 立即注册 -> TextView: " + result.getText().toString().trim());

        // The result already holds the registration reply, so a non-empty check would pass at
        // once; the charge step instead waits for the text to differ from this snapshot.
        String before = result.getText().toString();
        charge.performClick();
        ShadowLooper.idleMainLooper();
        Dialog pay = ShadowDialog.getLatestDialog();
        System.out.println("== 充值 -> charge dialog showing: " + pay.isShowing());
        find(pay.getWindow().getDecorView(), "确认付款").performClick();
        waitFor(() -> !before.equals(result.getText().toString()));
        System.out.println("== 确认付款 -> TextView: " + result.getText().toString().trim());
    }

}
