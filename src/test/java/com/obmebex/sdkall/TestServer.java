package com.obmebex.sdkall;

import android.net.Uri;

import com.obmebex.sdkall.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in account and billing server where the domain_host resource points. */
public final class TestServer {
    private TestServer() {
    }

    public static StandInServer start() {
        String host = RuntimeEnvironment.getApplication().getString(R.string.domain_host);
        StandInServer.setPaid(false);
        return StandInServer.start(Uri.parse(host).getPort());
    }
}
