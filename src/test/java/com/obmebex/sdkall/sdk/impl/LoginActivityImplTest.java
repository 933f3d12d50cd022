/*
 * Tests LoginActivityImpl: starting the login screen, logging in, a refused login, registering
 * with no server, and the stored-account list. LoginActivityImpl.start launches LoginActivity, and
 * a successful login reports to the caller's Handler with the given message code and signs the
 * player in for the rest of the SDK. The tests drive LoginLayout and RegistLayout by their views
 * and wait on the main looper for the network replies. Login state is held in static fields
 * (session, current user, declared user, context), so tearDown clears all of them and the paid
 * flag after every test.
 */
package com.obmebex.sdkall.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.Views;
import com.obmebex.sdkall.sdk.LoginActivity;
import com.obmebex.sdkall.sdk.LoginCallbackInfo;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.http.BillingManager;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.ui.LoginLayout;
import com.obmebex.sdkall.sdk.ui.RegistLayout;
import com.obmebex.sdkall.sdk.util.TSession;
import com.obmebex.sdkall.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Every static the login path sets is cleared here, so each test starts with no one signed
        // in.
        XXwanAppService.mSession = null;
        UserManager.currentUser = null;
        UserDeclare.setUser(null);
        StandInServer.setPaid(false);
        LoginActivityImpl.mContext = null;
    }

    @Test
    public void startOpensScreenAndLoginReportsSuccess() throws Exception {
        TestServer.start();
        // A fresh account is created on the server first, so the login below has valid
        // credentials.
        JSONObject account = new UserManager(app).quickLogin().getJSONObject("data");
        AtomicReference<Message> reply = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original after
                // handleMessage returns, which would clear it before the assert reads it.
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                reply.set(copy);
            }
        };

        // 7 is the message code the reply must carry back to this handler.
        LoginActivityImpl.start(app, handler, 7);
        // start only asks for the activity; the test builds it from the recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        LoginLayout layout = loginLayout(activity);
        layout.editAccount.setText(account.getString("username"));
        layout.editPwd.setText(account.getString("password"));
        layout.btnStartLogin.performClick();

        // The login answer arrives off the main thread and is delivered through the main looper,
        // so the loop idles it and sleeps 50 ms, up to 200 times (about ten seconds).
        for (int i = 0; i < 200 && reply.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(reply.get());
        assertEquals(7, reply.get().what);
        LoginCallbackInfo info = (LoginCallbackInfo) reply.get().obj;
        // A successful login reports status 0 with the account name and finishes the login screen.
        assertEquals(0, info.statusCode);
        assertEquals(account.getString("username"), info.userName);
        assertTrue(activity.isFinishing());
        // The player stays signed in for the rest of the SDK: a charge is billed to this account.
        assertEquals(account.getString("username"), UserDeclare.getUser(app).getUsername());
        StandInServer.setPaid(true);
        // The payment string names the signed-in account as ",user:<name>,", showing the login
        // carried over to billing.
        assertTrue(new BillingManager().payModle(app, 1, 6, "info", "S1", "jone", "1100")
                .contains(",user:" + account.getString("username") + ","));
    }

    @Test
    public void refusedLoginKeepsNoUser() throws Exception {
        TestServer.start();
        JSONObject account = new UserManager(app).quickLogin().getJSONObject("data");
        LoginActivityImpl.start(app, new Handler(Looper.getMainLooper()), 7);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        LoginLayout layout = loginLayout(activity);
        layout.editAccount.setText(account.getString("username"));
        // The password is made wrong by prefixing it, so the account exists but the login is
        // refused.
        layout.editPwd.setText("wrong" + account.getString("password"));
        layout.btnStartLogin.performClick();

        // currentUser is set once the server's refusal has been handled, which is what the test
        // waits for.
        Views.waitFor(() -> UserManager.currentUser != null);
        ShadowLooper.idleMainLooper();
        // The refusal leaves code 1 in currentUser, but no declared user, an empty current name
        // and the screen still open.
        assertEquals(1, UserManager.currentUser.getCode());
        assertNull(UserDeclare.getUser(app));
        assertEquals("", UserManager.getCurrentName(app));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerWithTheServerDownIsRefused() throws Exception {
        // The server is started and stopped at once, so the registration below cannot reach it.
        TestServer.start().stop();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This button replaces the login layout with the registration layout as the content's
        // first child.
        loginLayout(activity).findViewById(LoginLayout.ID_TOREGET).performClick();
        RegistLayout reg = (RegistLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // confirmed before the quick registration has answered, then after it has failed
        reg.findViewById(RegistLayout.ID_REGIST).performClick();
        // Confirming before the quick registration has answered shows this prompt, as the account
        // field is still empty.
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        // The half-second wait lets the refused quick registration finish before its result is
        // handled on the main looper.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        reg.findViewById(RegistLayout.ID_REGIST).performClick();
        // Neither attempt signs anyone in or closes the screen.
        assertNull(UserDeclare.getUser(app));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void accountListShowsStoredSessionsAndDeletesOne() throws Exception {
        // Two sessions are stored before the screen opens, so the account list has two rows to
        // show.
        TSession.getInstance(app).update(session("player01", "secret01"));
        TSession.getInstance(app).update(session("player02", "secret02"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginLayout layout = loginLayout(activity);

        // The button opens the account list in a popup window held by the impl.
        layout.findViewById(LoginLayout.ID_ACCOUNTLIST).performClick();
        ShadowLooper.idleMainLooper();
        LoginActivityImpl impl = impl(activity);
        assertTrue(impl.pWindow.isShowing());
        ListView list = (ListView) impl.pWindow.getContentView();
        assertEquals(2, list.getAdapter().getCount());

        // The first row is the newest session, player02: delete it with the row's icon.
        View row = list.getChildAt(0);
        // Sessions are listed newest first, so player02, stored last, is in the first row.
        assertEquals("player02", ((TextView) Views.find(row, TextView.class)).getText().toString());
        // The row's image deletes that session.
        Views.find(row, ImageView.class).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, TSession.getInstance(app).getListAllSessions().size());
        assertEquals("player01", TSession.getInstance(app).getListAllSessions().get(0).userAccount);
        // After the delete, the remaining account is filled into the login field and the popup is
        // closed.
        assertEquals("player01", layout.getUserAccount());
        assertFalse(impl.pWindow.isShowing());
    }

    private static Session session(String account, String password) {
        Session s = new Session();
        s.userAccount = account;
        s.password = password;
        return s;
    }

    private static LoginLayout loginLayout(LoginActivity activity) {
        // LoginActivity puts its layout as the first child of the content view.
        return (LoginLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static LoginActivityImpl impl(LoginActivity activity) throws Exception {
        // The impl is a private field of the activity, read by reflection with its name as given.
        Field f = LoginActivity.class.getDeclaredField("loginActivityImpl");
        f.setAccessible(true);
        return (LoginActivityImpl) f.get(activity);
    }
}
