/*
 * Robolectric tests for the channel's Application class: multidex setup driven by a manifest flag,
 * storing the runtime configuration fetched from the test server, and resending network errors
 * recorded while the server was down. Results arrive asynchronously, so the tests poll by idling
 * the main looper and sleeping. Each test clears, or first checks, the stored state it depends on.
 */
package com.dh.platform.channel.guoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.Views;
import com.obmebex.sdkall.sdk.entity.NetworkError;
import com.obmebex.sdkall.sdk.http.DBManager_NetworkError;
import com.obmebex.sdkall.sdk.http.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /**
     * Base context of the Robolectric application; each test attaches new Application objects to
     * it.
     */
    private final Context base = RuntimeEnvironment.getApplication().getBaseContext();

    @Test
    public void attachBaseContextInstallsMultidexOnlyWhenConfigured() {
        new Application().attachBaseContext(base);
        // Without the dh_multidex meta-data flag, nothing is logged under the DHUnion: tag.
        assertTrue(ShadowLog.getLogsForTag("DHUnion:").isEmpty());

        // Sets the flag directly in the shadow package manager's package info, which the second
        // attach then reads.
        shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                .applicationInfo.metaData.putBoolean("dh_multidex", true);
        new Application().attachBaseContext(base);
        assertEquals("install multidex", ShadowLog.getLogsForTag("DHUnion:").get(0).msg);
        assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
    }

    @Test
    public void onCreateStoresTheServersRuntimeConfiguration() throws Exception {
        TestServer.start();
        SharedPreferences cof = base.getSharedPreferences("cof", 0);
        // Clearing the cof file ensures session_id can only come from this run.
        cof.edit().clear().commit();
        startApplication();
        // Polls up to 200 times at 50 ms each, about 10 s, until session_id appears.
        for (int i = 0; i < 200 && !cof.contains("session_id"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Expects exactly 16 lowercase hex digits; the failure message shows the value found.
        assertTrue(cof.getString("session_id", ""), cof.getString("session_id", "").matches("[0-9a-f]{16}"));
        assertFalse(cof.getBoolean("logger", true));
        // The default 99 fails the check when lag is absent; a stored lag must be within 4 either
        // way.
        assertTrue(cof.contains("lag") && Math.abs(cof.getLong("lag", 99)) < 5);
    }

    @Test
    public void onCreateSendsRecordedNetworkErrorsOnceTheServerIsBack() throws Exception {
        // Starting and then stopping the server at once makes the next request fail, so the config
        // call returns null and leaves an error entry named after it.
        TestServer.start().stop();
        assertNull(new UserManager(base).getSdkRuntimeConf());
        DBManager_NetworkError db = new DBManager_NetworkError(base);
        List<NetworkError> errors = db.queryOrders();
        NetworkError recorded = errors.get(errors.size() - 1);
        assertEquals("getSdkRuntimeConf", recorded.naction);

        // With the server still down, sending fails (and is itself recorded): the error stays.
        startApplication();
        Views.waitFor(() -> db.queryOrders().stream().anyMatch(e -> e.naction.equals("catchNetworkError")));
        TestServer.awaitStartUp();
        // The entry recorded first must still be present after the failed send.
        assertTrue(db.queryOrders().stream().anyMatch(e -> e.nid.equals(recorded.nid)));

        TestServer.start();
        startApplication();
        // queryOrders returns null rather than an empty list once every error has been sent.
        Views.waitFor(() -> db.queryOrders() == null);
        assertNull(db.queryOrders());
        db.closeDB();
    }

    /**
     * Follows the platform's call order: attachBaseContext before onCreate.
     */
    private void startApplication() {
        Application app = new Application();
        app.attachBaseContext(base);
        app.onCreate();
    }
}
