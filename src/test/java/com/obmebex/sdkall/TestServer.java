package com.obmebex.sdkall;

import android.app.Application;
import android.net.Uri;

import com.obmebex.sdkall.sdk.http.DBManager_NetworkError;
import com.obmebex.sdkall.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in account and billing server where the domain_host resource points. */
public final class TestServer {
    private TestServer() {
    }

    /**
     * Starts the server (billing unpaid), then waits until the application's own start-up request
     * for the runtime configuration has ended, saved or recorded as a network error, so that it
     * does not land in the middle of a test.
     */
    public static StandInServer start() {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.setPaid(false);
        StandInServer server = StandInServer.start(Uri.parse(app.getString(R.string.domain_host)).getPort());
        DBManager_NetworkError errors = new DBManager_NetworkError(app);
        for (int i = 0; i < 200 && !app.getSharedPreferences("cof", 0).contains("session_id")
                && errors.queryOrders() == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        errors.closeDB();
        return server;
    }
}
