package com.velrato.login.request.service;

import android.content.Intent;

import com.velrato.mybill.request.service.BillOverviewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.cache.AccountEntitlements;
import backend.StubServer;

import static com.velrato.login.request.service.Jobs.PASSWORD;
import static com.velrato.login.request.service.Jobs.USER;
import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertEquals;

/** Sign-in and session end through SessionService and BLService, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionServiceTest {

    @Test
    public void unknownUserFailsWithTheServerMessage() throws Exception {
        Jobs.config();
        Intent result = Jobs.signIn("nobody", PASSWORD);
        assertEquals("SessionServiceLOGIN_FAILED", result.getAction());
        assertEquals("We could not find that user name.", result.getStringExtra("server_message"));
    }

    @Test
    public void expiredSessionLogsTheUserOut() throws Exception {
        StubServer server = Jobs.config();
        Jobs.signIn(USER, PASSWORD);
        synchronized (server.sessions) {
            server.sessions.remove(AccountEntitlements.getSessionId(context()));
        }
        Intent result = Jobs.run(BillOverviewService.class, "api_action_session_renewal_logout",
                "api_action_session_renewal_failure", "billoverviewservice_api_success");
        assertEquals("api_action_session_renewal_logout", result.getAction());
    }
}
