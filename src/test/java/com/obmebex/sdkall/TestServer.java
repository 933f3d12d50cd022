package com.obmebex.sdkall;

import android.app.Application;
import android.net.Uri;

import com.obmebex.sdkall.sdk.activity.RequestInctence;
import com.obmebex.sdkall.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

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
     * Waits, at most 10 seconds, until no thread runs RequestInctence.initApp's work (the runtime
     * configuration, then the recorded network errors), so that it does not land in a test.
     */
    public static void awaitStartUp() {
        for (int i = 0; i < 200 && Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .anyMatch(f -> f.getClassName().startsWith(RequestInctence.class.getName())); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
