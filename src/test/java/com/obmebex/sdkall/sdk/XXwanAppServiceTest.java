/*
 * Tests how XXwanAppService gets its session. A session stored through TSession is read into the
 * static mSession when the service handles a start command, and getting a QYSDKManager for an
 * activity starts the service. mSession is static and outlives a test, so setUp and tearDown both
 * null it. tearDown also recycles the manager when a test built an activity.
 */
package com.obmebex.sdkall.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.util.TSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XXwanAppServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        // Starts each test with no session, so the assertions only see what this test's start
        // command set.
        XXwanAppService.mSession = null;
    }

    @After
    public void tearDown() {
        if (activity != null) QYSDKManager.getInstance(activity).recycle();
        XXwanAppService.mSession = null;
    }

    @Test
    public void startCommandTakesStoredSession() {
        Session session = new Session();
        session.userAccount = "player01";
        session.password = "secret01";
        TSession.getInstance(app).update(session);

        // startCommand(0, 1) passes flags 0 and start id 1. The assertions run right after it with
        // no looper idling, so the session must already be set when this call returns.
        Robolectric.buildService(XXwanAppService.class).create().startCommand(0, 1);

        assertEquals("player01", XXwanAppService.mSession.userAccount);
        assertEquals("secret01", XXwanAppService.mSession.password);
    }

    @Test
    public void sdkManagerStartsService() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QYSDKManager.getInstance(activity);
        Intent started = null;
        // The start may come only after posted or background work, so this polls up to 200 times
        // with 50 ms sleeps (about 10 seconds). It idles the main looper each round and sleeps
        // only while nothing has started yet.
        for (int i = 0; i < 200 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedService();
            if (started == null) Thread.sleep(50);
        }
        assertNotNull(started);
        assertEquals(XXwanAppService.class.getName(), started.getComponent().getClassName());
    }
}
