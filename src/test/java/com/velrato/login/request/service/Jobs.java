package com.velrato.login.request.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.http.service.GetConfigService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.data.store.AppDataStore;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's services the way the program starts them (the intent that its start method sent), against the
 * backend stand-in, and waits for their broadcasts by idling the main looper.
 */
public final class Jobs {

    public static final String USER = "jdoe";
    public static final String PASSWORD = "Welcome#2024";

    private Jobs() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh local store for this test, the stand-in running and the config fetched from it. */
    public static StubServer config() throws Exception {
        AppDataStore.instance = null;
        StubServer server = StubServer.start();
        GetConfigService.startFetch(context(), "", "", "");
        assertEquals(GetConfigService.apiSuccessAction, run(GetConfigService.class, GetConfigService.apiSuccessAction,
                GetConfigService.apiFailureAction, GetConfigService.apiGeneralErrorAction).getAction());
        return server;
    }

    /** The config fetched, the help and contact data of the stand-in as at the start, the customer signed in. */
    public static StubServer signedIn() throws Exception {
        StubServer server = config();
        backend.SupportApi.reset(server);
        assertEquals("SessionServiceLOGIN_SUCCESS", signIn(USER, PASSWORD).getAction());
        return server;
    }

    /** Signs the stand-in's customer in through SessionService; returns the broadcast. */
    public static Intent signIn(String user, String password) {
        SessionService.startLogin(context(), user, password, "", 0, false);
        IntentFilter filter = SessionService.buildIntentFilter();
        String[] actions = new String[filter.countActions()];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = filter.getAction(i);
        }
        return run(SessionService.class, actions);
    }

    /** The latest start of the service since the last call (starts of other services are dropped). */
    public static Intent started(Class<?> service) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent found = null;
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                found = intent;
            }
        }
        if (found == null) {
            throw new AssertionError(service.getSimpleName() + " was not started");
        }
        return found;
    }

    /** Runs the service's latest start and returns the first broadcast with one of the actions. */
    public static Intent run(Class<? extends Service> service, String... actions) {
        Intent start = started(service);
        final Intent[] got = new Intent[1];
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (got[0] == null) {
                    got[0] = intent;
                }
            }
        };
        LocalBroadcastManager.getInstance(context()).registerReceiver(receiver, filter);
        Robolectric.buildService(service, start).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        LocalBroadcastManager.getInstance(context()).unregisterReceiver(receiver);
        if (got[0] == null) {
            throw new AssertionError(service.getSimpleName() + " sent none of its broadcasts");
        }
        return got[0];
    }
}
