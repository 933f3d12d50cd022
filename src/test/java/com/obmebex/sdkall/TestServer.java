package com.obmebex.sdkall;

import android.app.Application;
import android.net.Uri;

import com.obmebex.sdkall.sdk.activity.RequestInctence;
import com.obmebex.sdkall.sdk.http.DBManager_NetworkError;
import com.obmebex.sdkall.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Starts the stand-in account and billing server where the domain_host resource points. */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the server (billing unpaid), then waits for the application's start-up work. */
    public static StandInServer start() {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.setPaid(false);
        StandInServer server = StandInServer.start(Uri.parse(app.getString(R.string.domain_host)).getPort());
        awaitStartUp();
        return server;
    }

    /**
     * Waits until RequestInctence.initApp's thread (the runtime configuration, then the recorded
     * network errors) is seen to have begun, by its frames or what it saved or recorded, and then
     * until it has ended, so that it does not land in a test. At most 10 seconds each.
     */
    public static void awaitStartUp() {
        Application app = RuntimeEnvironment.getApplication();
        DBManager_NetworkError errors = new DBManager_NetworkError(app);
        for (int i = 0; i < 1000 && !startUpRunning() && !app.getSharedPreferences("cof", 0).contains("session_id")
                && errors.queryOrders() == null; i++) {
            sleep(10);
        }
        errors.closeDB();
        for (int i = 0; i < 200 && startUpRunning(); i++) {
            sleep(50);
        }
    }

    private static boolean startUpRunning() {
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(f -> f.getClassName().startsWith(RequestInctence.class.getName()));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
