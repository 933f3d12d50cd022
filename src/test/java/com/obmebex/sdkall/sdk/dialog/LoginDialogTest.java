/*
 * Exercises LoginDialog, opened through QYSDKManager.showLoginView, against the server that
 * TestServer starts. It covers one-key registration, login with a known account, failed logins,
 * and an empty account refused before any request. Every result the dialog reports reaches a
 * listener that records (what, obj) pairs, and the tests poll that list and the static user state
 * with await. setUp and tearDown clear XXwanAppService.mSession, UserDeclare's user and
 * UserManager.currentUser because they are static, so a signed-in user would otherwise carry from
 * one test into the next.
 */
package com.obmebex.sdkall.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.MainActivity;
import com.obmebex.sdkall.sdk.QYSDKManager;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.ui.RegistLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    /**
     * A copy-on-write list, so the listener can add results from a worker thread while the test
     * thread reads the size and the elements.
     */
    private final List<Object[]> results = new CopyOnWriteArrayList<>();
    /**
     * In the results seen here, what is 0 on success and obj is the User, whose getCode gives 1
     * for a refused password.
     */
    private final OnLoginListener listener = (what, obj) -> results.add(new Object[] {what, obj});
    private MainActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        XXwanAppService.mSession = null;
        UserDeclare.setUser(null);
        UserManager.currentUser = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        QYSDKManager.getInstance(activity).recycle();
        XXwanAppService.mSession = null;
        UserDeclare.setUser(null);
        UserManager.currentUser = null;
    }

    @Test
    public void quickRegisterFillsAccountAndRegisterLogsIn() throws Exception {
        Dialog dialog = open();
        button(dialog, "一 键 注 册").performClick();
        // find walks the tree depth first, and the test takes the first RegistLayout it meets.
        RegistLayout reg = find(dialog.getWindow().getDecorView(), RegistLayout.class).get(0);
        await(() -> reg.getUserAccount().length() > 0);
        String name = reg.getUserAccount();
        assertFalse(reg.getPassword().isEmpty());

        // The register button is found by its ID_REGIST id rather than by its label.
        reg.findViewById(RegistLayout.ID_REGIST).performClick();
        await(() -> !results.isEmpty());
        assertEquals(0, results.get(0)[0]);
        assertEquals(name, ((User) results.get(0)[1]).getUsername());
    }

    @Test
    public void loginButtonLogsInWithAccountAndPassword() throws Exception {
        // quickLogin is called straight on the test thread to create an account, and its "data"
        // object supplies a username and password the dialog can then log in with.
        JSONObject data = new UserManager(activity).quickLogin().getJSONObject("data");
        Dialog dialog = open();
        logIn(dialog, data.getString("username"), data.getString("password"));
        await(() -> !results.isEmpty());
        assertEquals(0, results.get(0)[0]);
        assertEquals(data.getString("username"), ((User) results.get(0)[1]).getUsername());
    }

    @Test
    public void failedLoginsKeepTheSignedInUser() throws Exception {
        JSONObject data = new UserManager(activity).quickLogin().getJSONObject("data");
        Dialog dialog = open();
        logIn(dialog, data.getString("username"), data.getString("password"));
        // Waits until the first login has stored the user, so the wrong-password attempt below
        // starts from a signed-in state.
        await(() -> UserDeclare.getUser(activity) != null);

        // a wrong password is reported, and the signed-in user stays
        dialog = open();
        logIn(dialog, data.getString("username"), "wrong" + data.getString("password"));
        // The second result belongs to the wrong-password attempt, and the first stays from the
        // good login.
        await(() -> results.size() == 2);
        assertEquals(1, ((User) results.get(1)[1]).getCode());
        assertEquals(data.getString("username"), UserDeclare.getUser(activity).getUsername());

        // with the server down the login thread ends quietly
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The old default handler is put back in finally, so crashes from later threads are not
        // silently collected here after this test.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // Starting the server again and stopping it at once takes it down before the next
            // login attempt.
            TestServer.start().stop();
            button(dialog, "立 即 登 录").performClick();
            // The wait ends once currentUser reads null. The extra 300 ms give the login thread
            // time to throw, if it would, before the handler is restored.
            await(() -> UserManager.currentUser == null);
            Thread.sleep(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // Comparing against an empty ArrayList puts any caught throwables into the failure
        // message.
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertEquals(data.getString("username"), UserDeclare.getUser(activity).getUsername());
    }

    @Test
    public void emptyAccountIsRefusedWithoutRequest() throws Exception {
        Dialog dialog = open();
        logIn(dialog, "", "abc12345");
        ShadowLooper.idleMainLooper();
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        // Sleeping and then idling gives a request that was started in error time to reach the
        // listener before the checks.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
        assertNull(UserManager.currentUser);
    }

    private Dialog open() {
        // Idling lets the dialog show, so getLatestDialog returns the one this call just opened.
        QYSDKManager.getInstance(activity).showLoginView(listener, 1);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the account and password into the dialog and taps 立即登录. */
    private static void logIn(Dialog dialog, String account, String password) {
        // In depth-first order the first EditText is the account and the second is the password.
        List<EditText> edits = find(dialog.getWindow().getDecorView(), EditText.class);
        edits.get(0).setText(account);
        edits.get(1).setText(password);
        button(dialog, "立 即 登 录").performClick();
    }

    private static Button button(Dialog dialog, String text) {
        for (Button b : find(dialog.getWindow().getDecorView(), Button.class)) {
            // contentEquals compares the exact label, spaces included, so spaced labels such as "立
            // 即 登 录" must be written the same way.
            if (text.contentEquals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Collects every view of the type, parent before children, in depth-first order.
     */
    private static <T> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(find(group.getChildAt(i), type));
        }
        return out;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Unlike Views.waitFor, this fails with "timed out" after 200 rounds of 50 ms. It idles
        // once more after the loop, so callbacks posted by the last round run before the final
        // check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
