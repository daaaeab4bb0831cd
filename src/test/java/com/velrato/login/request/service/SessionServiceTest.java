package com.velrato.login.request.service;

import android.content.Intent;

import com.velrato.mybill.request.service.BillOverviewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.account.cache.AccountEntitlements;
import app.billing.items.UserProfile;
import app.data.store.AppDataStore;
import app.prefs.store.AppPrefs;
import backend.StubServer;

import static com.velrato.login.request.service.Jobs.PASSWORD;
import static com.velrato.login.request.service.Jobs.USER;
import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in and session end through SessionService and BLService, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionServiceTest {

    @Test
    public void signInStoresProfileAccountsAndSessionToken() throws Exception {
        StubServer server = Jobs.config();
        assertEquals("SessionServiceLOGIN_SUCCESS", Jobs.signIn("JDoe", PASSWORD).getAction());

        assertTrue(AppPrefs.isLoggedIn(context()));
        String token = AccountEntitlements.getSessionId(context());
        assertEquals(USER, server.sessions.get(token));
        assertEquals(token, AppPrefs.getSessionId(context()));
        UserProfile profile = AccountEntitlements.loadEntitlement(context());
        assertEquals(Arrays.asList("078100012345", "078100067890"), profile.getAccountNames());
        assertTrue(profile.paperless);
        assertEquals(7, profile.type);
        assertEquals("G7 Gateway", profile.paymentInfo.accountNumber);
        assertTrue(profile.enrolled);
        UserProfile sso = AppDataStore.getInstance(context()).attachSsoDetails(new UserProfile(USER));
        assertEquals("7702", sso.accountNumber);
        assertEquals(12, sso.lastSyncTime);
        assertEquals("HUB-4", sso.companyName);
        assertEquals(1, sso.productFlags.bp);
        assertEquals("sopt-88", sso.soptId);
        // The first launch after sign-in syncs the bills.
        Jobs.started(BillOverviewService.class);
    }

    @Test
    public void wrongPasswordIsABadCredential() throws Exception {
        Jobs.config();
        Intent result = Jobs.signIn(USER, "wrong");
        assertEquals("SessionServiceLOGIN_BAD_CREDENTIAL", result.getAction());
        assertFalse(AppPrefs.isLoggedIn(context()));
    }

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
