/*
 * Tests BillingManager against the server that TestServer starts. It covers parsing an order
 * string into an Order, the payment and Google-order requests first while billing is unpaid and
 * then while paid, submitting an order, and the order of the checks pay makes. Each test clears
 * the stored user before and after it runs. tearDown sets billing back to unpaid because setPaid
 * changes static server state. login signs in the way LoginDialog does, so the in-memory user, the
 * remembered name and the saved JSON are all in place.
 */
package com.obmebex.sdkall.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.entity.Order;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.util.OtherManager;
import com.obmebex.sdkall.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final BillingManager billing = new BillingManager();
    private Activity activity;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDeclare.clearUser(activity);
    }

    @After
    public void tearDown() {
        UserDeclare.clearUser(activity);
        StandInServer.setPaid(false);
    }

    /** Signs in as LoginDialog does after a one-key registration. */
    private String login() {
        UserManager um = new UserManager(activity);
        JSONObject json = um.quickLogin();
        User user = um.parseJSON(json);
        OtherManager.rememberCurrentUserName(activity, user.getUsername());
        UserDeclare.setUser(user);
        UserDeclare.saveUserToSP(activity, json);
        return user.getUsername();
    }

    @Test
    public void saveDataSplitsTheOrderString() {
        Order order = new Order();
        // The string is comma-separated key:value pairs, so nine pairs give nine fields. Traced:
        // "oid:SI1" becomes getOid "SI1", and "role:" gives an empty role.
        String[] fields = billing.saveData(
                "oid:SI1,time:1700000000,user:g1,role:,game:sdkall,server:s1,currency:CNY,amount:6,gold:60", order);
        assertEquals(9, fields.length);
        assertEquals("SI1", order.getOid());
        assertEquals("1700000000", order.getCreatTime());
        assertEquals("g1", order.getUserName());
        assertEquals("", order.getRole());
        assertEquals("s1", order.getServer());
        assertEquals("CNY", order.getCurrency());
        assertEquals("6", order.getAmount());
        assertEquals("60", order.getGlod());
    }

    @Test
    public void paidDepositGivesAnOrderThatIsSubmitted() throws Exception {
        String name = login();
        UserDeclare.setServerid(activity, "s1");
        UserDeclare.setRoleID(activity, "r1");
        UserDeclare.setRole(activity, "hero");

        // While billing is unpaid, payment replies with code 0 and no content, and the Google
        // order does the same.
        JSONObject unpaid = new JSONObject(billing.payment(activity, 1, 0, 6, "", "", "info"));
        assertEquals(0, unpaid.getInt("code"));
        assertFalse(unpaid.has("content"));
        JSONObject google = new JSONObject(BillingManager.submitGoogleOrder(activity, "sig", "data", "GP-1"));
        assertEquals(0, google.getInt("code"));
        assertFalse(google.has("content"));

        StandInServer.setPaid(true);
        // Once billing is paid, the code is 5 and content is an order string in the same format
        // that saveData parses. It carries the signed-in name, server s1, role hero, amount 6 and
        // gold 60.
        JSONObject paid = new JSONObject(billing.payment(activity, 1, 0, 6, "", "", "info"));
        assertEquals(5, paid.getInt("code"));
        Order order = new Order();
        billing.saveData(paid.getString("content"), order);
        assertEquals(name, order.getUserName());
        assertEquals("s1", order.getServer());
        assertEquals("hero", order.getRole());
        assertEquals("6", order.getAmount());
        assertEquals("60", order.getGlod());

        // submit discards the answer: a request the server answered leaves no network-error record
        DBManager_NetworkError errors = new DBManager_NetworkError(activity);
        // Clearing the table first means any record left by earlier requests cannot decide the
        // null check below.
        errors.deleteAll();
        // submit returns null and stores "cb" on the order as its callback info.
        assertNull(billing.submit(activity, order, "cb"));
        assertEquals("cb", order.getCallbackInfo());
        assertNull(errors.queryOrders());
        errors.closeDB();

        google = new JSONObject(BillingManager.submitGoogleOrder(activity, "sig", "data", "GP-1"));
        // Paid, the Google order returns code 5 and echoes its fourth argument, GP-1, as content.
        assertEquals(5, google.getInt("code"));
        assertEquals("GP-1", google.getString("content"));
    }

    @Test
    public void payChecksServerIdRoleIdAndRoleNameInOrder() {
        // With no user signed in, pay returns without showing a toast.
        BillingManager.pay(activity, "info", "6");
        assertNull(ShadowToast.getLatestToast());

        login();
        BillingManager.pay(activity, "info", "6");
        // The missing fields are reported one at a time: server id first, then role id, then role
        // name. Only the first missing one is toasted per call.
        assertEquals("缺少ServerId", ShadowToast.getTextOfLatestToast());
        UserDeclare.setServerid(activity, "s1");
        BillingManager.pay(activity, "info", "6");
        assertEquals("缺少RoleId", ShadowToast.getTextOfLatestToast());
        UserDeclare.setRoleID(activity, "r1");
        BillingManager.pay(activity, "info", "6");
        assertEquals("缺少角色名称", ShadowToast.getTextOfLatestToast());
        UserDeclare.setRole(activity, "hero");
        BillingManager.pay(activity, "info", "6");
        // With all three fields set, no new toast appears, so the count stays at the three shown
        // above.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
