/*
 * Tests UserManager's calls against StandInServer: password, SMS, records, rank, error report and
 * runtime configuration. setUp gets a fresh account from quickLogin and remembers its name as the
 * current user, which the record calls then send to the server. Some calls give no answer to
 * check, so the test reads what the server kept of each request through the kept helper. tearDown
 * clears the static paid flag so a paid state does not carry into other tests.
 */
package com.obmebex.sdkall.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.entity.NetworkError;
import com.obmebex.sdkall.sdk.util.OtherManager;
import com.obmebex.sdkall.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private UserManager um;
    private String name;
    private String password;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        um = new UserManager(ctx);
        // The quickLogin answer carries the new account's credentials under "data".
        JSONObject data = um.quickLogin().getJSONObject("data");
        name = data.getString("username");
        password = data.getString("password");
        OtherManager.rememberCurrentUserName(ctx, name);
    }

    @After
    public void tearDown() {
        StandInServer.setPaid(false);
    }

    /** What the stand-in kept of the requests it answered (it has no other window on them). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> kept(String field) throws Exception {
        // The server's kept lists are private fields, read here by reflection with the field name
        // as given.
        Field f = StandInServer.class.getDeclaredField(field);
        f.setAccessible(true);
        // The copy is taken while holding the server object's monitor, and the test then works on
        // the copy rather than the live list.
        synchronized (server) {
            return new ArrayList<>((List<Map<String, Object>>) f.get(server));
        }
    }

    @Test
    public void passwordCallsReturnTheServersAnswer() throws Exception {
        JSONObject changed = um.changePassword(name, password, "newpass1");
        // The password answers echo the new values under "data", so the test can check that the
        // server got what was sent.
        assertEquals(5, changed.getInt("code"));
        assertEquals("newpass1", changed.getJSONObject("data").getString("password"));

        JSONObject checked = um.bindingCheck(name, "newpass1", "a@b.cn");
        assertEquals(5, checked.getInt("code"));
        assertEquals("a@b.cn", checked.getJSONObject("data").getString("email"));

        JSONObject forgot = um.forgetPassword(name, "13800000000");
        assertEquals(5, forgot.getInt("code"));
        assertEquals("13800000000", forgot.getJSONObject("data").getString("callnumber"));
    }

    @Test
    public void smsCodeIsSentThenValidated() throws Exception {
        JSONObject sent = um.getSmsCode("13800000000");
        assertEquals(5, sent.getInt("code"));
        // The code the server sent back is what the next call must present to validate the number.
        String code = sent.getJSONObject("data").getString("vericode");
        JSONObject valid = um.valSmsCode("13800000000", code);
        assertEquals(5, valid.getInt("code"));
        assertEquals("13800000000", valid.getJSONObject("data").getString("phoneNum"));
    }

    @Test
    public void recordsReachTheServerUnderTheCurrentName() throws Exception {
        // With the paid flag set, the payment below produces a deposit record for the current
        // user.
        StandInServer.setPaid(true);
        new BillingManager().payModle(ctx, 1, 6, "info", "s1", "hero", "r1");
        ArrayList<HashMap<String, Object>> deposits = um.getDepositsRecord();
        assertEquals(1, deposits.size());
        // Record values come back as strings: the payment of 6 is listed with 60 gold and way "1".
        assertEquals("6", deposits.get(0).get("deposit_record_money"));
        assertEquals("60", deposits.get(0).get("deposit_record_gold"));
        assertEquals("1", deposits.get(0).get("deposit_record_way"));
        assertEquals("sdkall", deposits.get(0).get("deposit_record_game"));

        um.submitShareSuccess("wechat");
        // The share reaches the server with the name remembered in setUp.
        assertTrue(kept("shares").contains(Map.of("alias", "wechat", "username", name)));

        UserManager.setRank(ctx, "12");
        Map<String, Object> rank = Map.of("rank", "12", "username", name);
        // setRank returns nothing to wait on, so the loop polls the kept ranks every 50 ms for up
        // to 200 tries, about ten seconds, and stops as soon as the rank appears.
        for (int i = 0; i < 200 && !kept("ranks").contains(rank); i++) {
            Thread.sleep(50);
        }
        assertTrue(kept("ranks").contains(rank));

        NetworkError error = new NetworkError();
        error.ntime = "1700000000";
        error.naction = "login";
        error.ncode = "500";
        error.nstatus = "Internal Server Error";
        // networkerror returns the server's answer as a string, parsed here to read its code.
        JSONObject answer = new JSONObject(um.networkerror(error));
        assertEquals(5, answer.getInt("code"));
        // The server keeps the error under the keys time, action, code and status, filled from
        // ntime, naction, ncode and nstatus.
        assertTrue(kept("networkErrors").contains(Map.of("time", "1700000000", "action", "login",
                "code", "500", "status", "Internal Server Error")));
    }

    @Test
    public void runtimeConfIsSavedAndReadBack() throws Exception {
        JSONObject conf = new JSONObject(um.getSdkRuntimeConf());
        assertEquals(5, conf.getInt("code"));
        // parseCof stores the configuration answer, and getConfByKey reads a value from it by its
        // "data" key.
        um.parseCof(conf.toString());
        assertEquals(conf.getJSONObject("data").getString("session_id"), um.getConfByKey("session_id"));
    }
}
