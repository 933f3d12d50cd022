/*
 * Tests the local store of failed network requests: what it keeps and deletes, and that HTTP
 * failures land in it. Each test starts the test server, opens a fresh DBManager_NetworkError and
 * empties its table, and the store is closed after each test. The tests also expect the store to
 * keep at most ten rows, to close its cursors, and to get one row from each failed
 * HttpUtils.postByHttpClient call.
 */
package com.obmebex.sdkall.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmebex.sdkall.R;
import com.obmebex.sdkall.TestServer;
import com.obmebex.sdkall.sdk.entity.NetworkError;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBManager_NetworkErrorTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Recreated before every test and emptied there, so row counts in each test start from zero.
     */
    private DBManager_NetworkError db;

    @Before
    public void setUp() {
        TestServer.start();
        db = new DBManager_NetworkError(ctx);
        db.deleteAll();
    }

    @After
    public void tearDown() {
        db.closeDB();
    }

    @Test
    public void addsQueriesDeletesAndKeepsAtMostTen() throws Exception {
        // An empty table gives null from queryOrders, not an empty list.
        assertNull(db.queryOrders());
        // Twelve rows are added, two more than the store keeps.
        for (int i = 0; i < 12; i++) {
            NetworkError e = new NetworkError();
            e.ntime = "170000000" + i;
            e.naction = "action" + i;
            e.ncode = "500";
            e.nstatus = "status" + i;
            db.add(e);
        }
        ArrayList<NetworkError> all = db.queryOrders();
        // The asserts that follow expect the earliest ten (action0 to action9) to stay, so the
        // eleventh and twelfth adds are the ones not kept.
        assertEquals(10, all.size());
        NetworkError first = all.get(0);
        assertEquals("1700000000", first.ntime);
        assertEquals("action0", first.naction);
        assertEquals("500", first.ncode);
        assertEquals("status0", first.nstatus);
        assertEquals("action9", all.get(9).naction);

        // deleteById returns the number of rows removed: one for an existing id.
        assertEquals(1, db.deleteById(first.nid));
        all = db.queryOrders();
        assertEquals(9, all.size());
        assertEquals("action1", all.get(0).naction);
        // deleteAll also returns its row count, the nine left after one deletion.
        assertEquals(9, db.deleteAll());
        assertNull(db.queryOrders());
    }

    @Test
    public void addAndQueryCloseTheirCursors() throws Exception {
        List<Throwable> leaks = new CopyOnWriteArrayList<>();
        CloseGuard.Reporter old = CloseGuard.getReporter();
        // The reporter only records CloseGuard reports whose stack passes through
        // DBManager_NetworkError, so unclosed resources from other code do not fail this test.
        CloseGuard.setReporter((message, site) -> {
            if (Arrays.stream(site.getStackTrace()).anyMatch(f -> f.getClassName().equals(DBManager_NetworkError.class.getName()))) {
                leaks.add(site);
            }
        });
        try {
            db.add(new NetworkError());
            db.queryOrders();
            // Unclosed cursors are only reported when they are finalized, so collection and
            // finalization are forced several times before checking.
            for (int i = 0; i < 5; i++) {
                System.gc();
                System.runFinalization();
            }
        } finally {
            // The previous reporter is put back even if a call throws, so later tests see the
            // normal reporting.
            CloseGuard.setReporter(old);
        }
        assertEquals(new ArrayList<Throwable>(), leaks);
    }

    @Test
    public void failedRequestReturnsNullAndIsRecorded() throws Exception {
        int port;
        // Port 0 asks the system for a free port; the socket closes at once, so nothing listens
        // there and the request below is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        assertNull(HttpUtils.postByHttpClient(ctx, "noServer", "http://localhost:" + port + "/user/login", new HashMap<>()));

        TestServer.start();
        String host = ctx.getString(R.string.domain_host);
        // The second request reaches a running server but a path it does not serve.
        assertNull(HttpUtils.postByHttpClient(ctx, "badPath", host + "/no/such/path", new HashMap<>()));

        ArrayList<NetworkError> recorded = db.queryOrders();
        // Both failures are recorded in call order.
        assertEquals(2, recorded.size());
        assertEquals("noServer", recorded.get(0).naction);
        // A request that never got an HTTP answer is recorded with code "-1" and a status text
        // containing "Connect".
        assertEquals("-1", recorded.get(0).ncode);
        assertTrue(recorded.get(0).nstatus, recorded.get(0).nstatus.contains("Connect"));
        assertEquals("badPath", recorded.get(1).naction);
        // A request that did get an answer is recorded with the HTTP status, here 404.
        assertEquals("404", recorded.get(1).ncode);
    }
}
