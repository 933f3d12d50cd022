/*
 * Robolectric tests of OtherManager.LoginGame: one creates and logs in a user through UserManager
 * against the started TestServer, saves the login and marks the name as current, then expects 29;
 * the other calls it without saving a user and expects -777.
 */
package com.obmebex.sdkall.sdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.http.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void loginGameAutoLogsInStoredUser() throws Exception {
        TestServer.start();
        UserManager um = new UserManager(ctx);
        // The quick-login answer's data object supplies the generated user name and password that
        // the login below reuses.
        JSONObject account = um.quickLogin().getJSONObject("data");
        String name = account.getString("username");
        // What a good login stores: the answer under the user name, and the name as current.
        JSONObject login = um.login(name, account.getString("password"));
        um.saveDataToXML(login, name);
        OtherManager.rememberCurrentUserName(ctx, name);

        assertEquals(29, new OtherManager().LoginGame(ctx));
    }

    @Test
    public void loginGameWithoutStoredUserAnswersMinus777() {
        // Nothing is saved and no TestServer is started in this test before the call.
        assertEquals(-777, new OtherManager().LoginGame(ctx));
    }
}
