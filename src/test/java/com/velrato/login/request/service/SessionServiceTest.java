/*
 * Each test goes through Jobs.config for a fresh store and a fetched config, then signs in through
 * SessionService or LoginTask and reads the outcome. Session expiry is made by removing the
 * signed-in session id from the server's sessions map, after which a BillOverviewService run must
 * broadcast logout. The concurrency test blocks the service's handler with a latch so both start
 * intents are queued before either is handled. It then checks that both broadcasts arrive in start
 * order. Customer data changed through ScreenRoutes is restored in a finally block.
 */
package com.velrato.login.request.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.mybill.request.service.BillOverviewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.account.cache.AccountEntitlements;
import app.billing.items.UserProfile;
import app.login.LoginTask;
import backend.ScreenRoutes;
import backend.StubServer;
import e.f.net.ApiResult;

import static com.velrato.login.request.service.Jobs.PASSWORD;
import static com.velrato.login.request.service.Jobs.USER;
import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and session end through SessionService and BLService, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionServiceTest {

    @Test
    public void unknownUserFailsWithTheServerMessage() throws Exception {
        Jobs.config();
        Intent result = Jobs.signIn("nobody", PASSWORD);
        assertEquals("SessionServiceLOGIN_FAILED", result.getAction());
        // The server's own text arrives in the "server_message" extra.
        assertEquals("We could not find that user name.", result.getStringExtra("server_message"));
    }

    @Test
    public void expiredSessionLogsTheUserOut() throws Exception {
        StubServer server = Jobs.config();
        Jobs.signIn(USER, PASSWORD);
        // The signed-in session id is removed under the sessions lock, so the next call made with
        // that id finds no session.
        synchronized (server.sessions) {
            server.sessions.remove(AccountEntitlements.getSessionId(context()));
        }
        // The three actions cover logout, renewal failure and success, so any outcome ends the
        // wait.
        Intent result = Jobs.run(BillOverviewService.class, "api_action_session_renewal_logout",
                "api_action_session_renewal_failure", "billoverviewservice_api_success");
        assertEquals("api_action_session_renewal_logout", result.getAction());
    }

    @Test
    public void twoSignInsStartedTogetherEachUseTheirOwnCredentials() throws Exception {
        Jobs.config();
        SessionService.startLogin(context(), "nobody", PASSWORD, "", 0, false);
        // Each start intent is taken off the queue right after its start, so both are kept;
        // "nobody" comes first, so its failure must be the first broadcast.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        SessionService.startLogin(context(), USER, PASSWORD, "", 0, false);
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        final List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        };
        LocalBroadcastManager.getInstance(context()).registerReceiver(receiver, SessionService.buildIntentFilter());
        // One service instance handles both starts.
        ServiceController<SessionService> controller = Robolectric.buildService(SessionService.class).create();
        // The handler thread is held until both starts have arrived.
        final CountDownLatch hold = new CountDownLatch(1);
        // This task occupies the handler until countDown, so both startCommand calls enqueue their
        // work before any login runs.
        controller.get().handler.post(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        controller.withIntent(first).startCommand(0, 1);
        controller.withIntent(second).startCommand(0, 2);
        hold.countDown();
        long end = System.currentTimeMillis() + 20000;
        // The loop waits until both broadcasts are collected or 20 seconds pass.
        while (got.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        LocalBroadcastManager.getInstance(context()).unregisterReceiver(receiver);
        assertEquals(Arrays.asList("SessionServiceLOGIN_FAILED", "SessionServiceLOGIN_SUCCESS"), got);
        // The service stops with the last start, not after the first login.
        assertEquals(2, shadowOf(controller.get()).getStopSelfId());
    }

    @Test
    public void signInReplyIsReadWholeWithoutRegionIdsAndFailsWhenMalformed() throws Exception {
        StubServer server = Jobs.config();
        try {
            // This removes the ehubId field from the profile the server returns; sign-in must
            // still succeed and its UserProfile must still carry paymentInfo.
            ScreenRoutes.profile().remove("ehubId");
            ApiResult<?> result = new LoginTask(USER, PASSWORD, "").executeWithRetry(context());
            assertEquals(ApiResult.ResultCode.SUCCESS, result.getResultCode());
            assertNotNull(((UserProfile) result.data).paymentInfo);
            // Adding the string "Internet" to the services array is the malformed reply here,
            // which must give API_ERROR.
            ScreenRoutes.profile().getAsJsonArray("services").add("Internet");
            result = new LoginTask(USER, PASSWORD, "").executeWithRetry(context());
            assertEquals(ApiResult.ResultCode.API_ERROR, result.getResultCode());
        } finally {
            // The customer is reset so later tests see the server's profile unchanged.
            ScreenRoutes.resetCustomer(server);
        }
    }
}
