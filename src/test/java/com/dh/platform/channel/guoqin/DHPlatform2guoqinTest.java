/*
 * Robolectric tests that drive the channel plugin against the test server and check each callback
 * it sends, recorded as "type,code,msg" strings. setUp clears the static user and session state,
 * starts the server and inits the plugin, consuming the init callback; tearDown destroys the SDK.
 * The tests cover login with role reporting and logout, payment failing and then succeeding by
 * server state, the exit prompt, and the privacy extension event. UI is driven by clicking views
 * found by their text in the latest dialog.
 */
package com.dh.platform.channel.guoqin;

import static com.obmebex.sdkall.Views.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Process;
import android.view.View;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.ui.RegistLayout;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DHPlatform2guoqinTest {
    /**
     * A singleton, so the same plugin object serves every test; setUp and tearDown reset the state
     * around it.
     */
    private final DHPlatform2guoqin plugin = DHPlatform2guoqin.getInstance();
    private final List<String> results = new ArrayList<>();
    /**
     * Each callback becomes a string such as "2,0,paysuccess" for comparison.
     */
    private final IDHSDKCallback callback = (type, code, msg) -> results.add(type + "," + code + "," + msg);
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Static user and session fields survive between tests in one JVM, so they are cleared
        // first.
        UserDeclare.setUser(null);
        XXwanAppService.mSession = null;
        UserManager.currentUser = null;
        TestServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.init(game, callback);
        await(1);
        // Removing the init entry leaves results empty for the test body.
        assertEquals("0,0,init ok", results.remove(0));
    }

    @After
    public void tearDown() {
        QYManager.getInstace().sdkDestroy();
    }

    @Test
    public void loginRolesAndLogout() throws Exception {
        plugin.login(game, callback);
        View root = dialog();
        find(root, "一 键 注 册").performClick();
        RegistLayout form = (RegistLayout) find(root, RegistLayout.class);
        for (int i = 0; i < 200 && form.editAccount.length() == 0; i++) idle();
        find(root, "立即注册").performClick();
        await(1);
        User user = UserDeclare.getUser(game);
        // Login reports type 1 and code 0; substring(4) skips "1,0," to reach the JSON message.
        assertTrue(results.get(0), results.get(0).startsWith("1,0,"));
        JSONObject login = new JSONObject(results.remove(0).substring(4));
        assertEquals(user.getUserid(), login.getString("userId"));
        assertEquals("22", login.getString("platformId"));
        assertEquals(user.getLogintime(), login.getString("timestamp"));

        // Clearing the logs isolates the role-report lines that follow.
        ShadowLog.clear();
        String[] types = {DHPlatformGameUserInfo.CREATE_ROLE, DHPlatformGameUserInfo.LOGIN_GAME,
                DHPlatformGameUserInfo.LEVEL_UP, DHPlatformGameUserInfo.EXIT_GAME};
        for (int i = 0; i < types.length; i++) {
            DHPlatformGameUserInfo role = new DHPlatformGameUserInfo();
            // Area ids 1 to 4 follow the type order, so the stored server id shows which call
            // wrote it last.
            role.setAreaId(i + 1);
            plugin.setGameUserInfo(game, types[i], role);
        }
        // Only the first three types log, with infoType 0 to 2; EXIT_GAME logs nothing.
        assertEquals(List.of("sdkRoleInfo infoType=0", "sdkRoleInfo infoType=1", "sdkRoleInfo infoType=2"),
                ShadowLog.getLogsForTag("sdkall").stream().map(log -> log.msg).collect(Collectors.toList()));
        // Server id 3 comes from LEVEL_UP; had EXIT_GAME stored its area, this would read 4.
        assertEquals("3", game.getSharedPreferences("serverid", 0).getString("serverid", ""));

        plugin.logout(game, callback);
        await(1);
        // Logout reports type 4 and code 0.
        assertTrue(results.get(0), results.get(0).startsWith("4,0,"));
    }

    @Test
    public void payFailsUnpaidAndSucceedsPaid() throws Exception {
        pay();
        // While the server's order is unpaid, pay reports type 2, code 1.
        assertEquals(List.of("2,1,payfail"), results);
        results.clear();
        // Setting the server's paid flag makes the same order flow report success.
        StandInServer.setPaid(true);
        pay();
        assertEquals(List.of("2,0,paysuccess"), results);
    }

    @Test
    public void exitAsksAndEndsOnlyWhenConfirmed() {
        // Cancelling the prompt sends no callback and leaves the process alive.
        plugin.exit(game, callback);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(results.isEmpty() && !ShadowProcess.wasKilled(Process.myPid()));

        // This callback tags its message if the kill has already happened, so the plain result
        // proves the callback runs before killProcess.
        plugin.exit(game, (type, code, msg) -> results.add(type + "," + code + "," + msg
                + (ShadowProcess.wasKilled(Process.myPid()) ? " after kill" : "")));
        answer(AlertDialog.BUTTON_POSITIVE);
        // Robolectric only records killProcess; on a device nothing after it runs.
        assertEquals(List.of("3,0,exitsuccess"), results);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void privacyAgreeReportsUrlsAndUnknownEventIsIgnored() {
        // Agreeing to this prompt returns type 99 with the agreement and privacy addresses as
        // JSON.
        plugin.execExtended(game, "{\"event_type\":\"showPrivace\"}", callback);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("99,0,{\"code\":0,\"agreement\":\"http://sdk.funplay.example/protocol.html\","
                + "\"privacy\":\"http://sdk.funplay.example/privacy.html\"}"), results);
        results.clear();

        // Keeps the latest prompt so the next check can prove that no new dialog appeared.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        plugin.execExtended(game, "{\"event_type\":\"showSomethingElse\"}", callback);
        ShadowLooper.idleMainLooper();
        // An unknown event type shows nothing and sends no callback.
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(results.isEmpty());
    }

    private void pay() throws Exception {
        DHPlatformPayInfo info = new DHPlatformPayInfo();
        info.setProductId("gold60");
        info.setProductName("60元宝");
        info.setPrice(600);
        plugin.pay(game, info, callback);
        // Clicking the confirm-payment button in the pay dialog starts the order.
        find(dialog(), "确认付款").performClick();
        await(1);
    }

    /**
     * Idles first so that the dialog posted by the last call exists.
     */
    private static View dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Idling before the click shows the prompt; idling after it runs whatever the button posted.
     */
    private static void answer(int button) {
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void await(int count) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s; on timeout it returns silently and leaves the
        // assertions to fail.
        for (int i = 0; i < 200 && results.size() < count; i++) idle();
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
    }
}
