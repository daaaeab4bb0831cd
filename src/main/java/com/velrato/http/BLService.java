package com.velrato.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.login.request.service.SessionService;

import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.billing.items.UserProfile;
import app.prefs.store.AppPrefs;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * <p/>
 * Centralised base class to handle queuing of requests on network,
 * allows for the session (see {@link SessionService}) to be renewed and then those requests
 * to be dispatched in the order they were received.
 * <p/>
 * <b> Android service class for processing requests in the background</b>
 */
public abstract class BLService extends BaseService {

    /**
     * Against each request sent to the service a requestId and an intent is associated.
     */
    public class QueuedRequest {

        public int requestId;
        public Intent intent;

        /**
         * Constructor to create a new instance of Queued request
         *
         * @param requestId {@code Integer} The request id for the particular request sent to the service.
         * @param intent {@code Intent} Instance of intent
         */
        public QueuedRequest(int requestId, Intent intent) {
            this.requestId = requestId;
            this.intent = intent;
        }
    }

    /**
     * A request handler
     */
    public class RequestHandler extends Handler {

        /**
         * While true, every incoming message is held in requestQueue instead of being processed;
         * flushQueue clears it after a login success broadcast.
         */
        public boolean sessionExpired = false;

        /**
         * Constructor to create a new request handler
         *
         * @param looper
         */
        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            int requestId = msg.arg1;

            // After onDestroy no request runs, and all pending request messages are dropped.
            if (destroyed) {
                DiagnosticLog.logEvent();
                handler.removeMessages(10002);
                return;
            }
            if (sessionExpired) {
                String trsc = "Session has expired, putting in retry queue, id: " + requestId;
                DiagnosticLog.logEvent();
                requestQueue.add(new QueuedRequest(requestId, intent));
            } else {
                SessionState result;
                // Do not process the request when the session has been idle for too long
                boolean isSessionExired = isSessionExpired(getApplicationContext(), payNowSession);
                //If Session is valid then only calling processRequest().
                result = isSessionExired ? SessionState.SESSION_EXPIRED : processRequest(intent);
                // SESSION_EXPIRED and TOKEN_EXPIRED both keep the intent with its original start
                // id for replay.
                if (result != SessionState.SESSION_FINE) {
                    sessionExpired = true;

                    requestQueue.add(new QueuedRequest(requestId, intent));
                    handleSessionFailure();
                } else {
                    // Stop with this start id only, so a newer start request keeps the service
                    // running. Without queuing, newer starts were dropped, so the service stops.
                    if (queuingEnabled) {
                        BLService.this.stopSelf(requestId);
                    } else {
                        BLService.this.stopSelf();
                    }
                    // Clearing inProgress lets onStartCommand accept the next intent when queuing
                    // is disabled.
                    inProgress = false;
                }
            }
        }
    }

    public BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String msg = "Session renewal returned, action: " + action;
            DiagnosticLog.logEvent();

            // Actions are compared ignoring case and must match the names in SessionService's
            // session filter.
            if (action.equalsIgnoreCase("SessionServiceLOGIN_SUCCESS")) {
                // Release all messages in queue for processing, on the handler thread that fills
                // the queue
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        flushQueue();
                    }
                });
            } else if (action.equalsIgnoreCase("ACTION_USER_LOGOUT")) {
                // The receiver is unregistered first, so a later login broadcast cannot replay a
                // queue that was already drained.
                releaseSessionReceiver(BLService.this);
                broadcastLogout(intent.getBooleanExtra("EXTRA_SHOW_LOGIN", false));
                drainQueue();
                // close this service with no processing
                stopSelf();
            }
        }
    };

    /**
     * Enumerated values for session
     */
    public enum SessionState {
        SESSION_FINE,
        SESSION_EXPIRED,
        TOKEN_EXPIRED
    }

    public volatile Looper looper;
    public volatile RequestHandler handler;
    public boolean destroyed;
    public boolean inProgress;
    public boolean wakeLockHeld;
    public boolean receiverRegistered;
    public int retryCount;
    /**
     * Filled and flushed on the handler thread; sessionReceiver drains it on logout.
     */
    public volatile Queue<QueuedRequest> requestQueue;
    /**
     * When false, an intent arriving while another is in progress is not posted at all. When true,
     * every intent is posted and runs in order.
     */
    public boolean queuingEnabled = false;
    /**
     * Selects the pay idle timeout in isSessionExpired (default 900000 ms, which is 15 minutes).
     */
    public boolean payNowSession = false;
    /**
     * Constructor to construct a new instance of BL Service
     *
     * @param intentName The {@code String} of intent name to be passed.
     */
    public BLService(String intentName) {
        super(intentName);
    }

    /**
     * Constructor to construct a new instance of BL service
     *
     * @param intentName The {@code String} of intent name to be passed.
     * @param payNowSession
     * @param queuingEnabled
     */
    public BLService(String intentName, boolean payNowSession , boolean queuingEnabled) {
        super(intentName);
        this.payNowSession = payNowSession;
        this.queuingEnabled = queuingEnabled;

    }

    /**
     * Called once for every queued request when the queue is drained
     */
    public void onRequestDone() {
    } // Empty unless implemented

    public abstract SessionState processRequest(Intent intent);

    /**
     * In airplane mode, or with no saved credential, no renewal is attempted: the user is logged
     * out and the service stops.
     */
    public void handleSessionFailure() {
        if (AppPrefs.isDeviceInAirplaneMode(getApplicationContext())
                || TextUtils.isEmpty(AppPrefs.getSavedCredential(getApplicationContext()))) {
            DiagnosticLog.logTrace();

            unregisterSessionReceiver();
            broadcastLogout(false);

            // close this service with no processing
            drainQueue();
            stopSelf();
        } else {
            retryCount++;
            if (retryCount > 0) {
                String trc = new StringBuilder("Retry limit reached, sending failure, retries:")
                        .append(retryCount).toString();
                DiagnosticLog.logEvent();



                // Broadcast request failed
                final Intent intent = new Intent("api_action_session_renewal_failure");
                intent.putExtra("status_message", "Session is invalid");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                // close this service, requests left in the queue are handed to onRequestDone
                drainQueue();
                stopSelf();
            }
        }
    }

    /**
     * Hand every request left in the queue over to {@link #onRequestDone()}
     */
    public void drainQueue() {
        try {
            DiagnosticLog.logEvent();

            // onRequestDone is called once per queued request; the queue itself is not cleared
            // here.
            for (QueuedRequest request : requestQueue) {
                onRequestDone();
            }
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * Dispatch all messages that were received sequentially and put on hold while session was
     * renewed, this will after sending remaining items clear the hld queue and processing will begin
     * again on next intent received.
     */
    public void flushQueue() {
        // Release all messages in queue for processing
        handler.sessionExpired = false;

        // sessionExpired is reset before posting, so replayed messages are processed instead of
        // queued again. They are posted in arrival order, which preserves the original order.
        for (QueuedRequest request : requestQueue) {
            Message message = handler.obtainMessage();
            message.what = 10002;
            message.arg1 = request.requestId;
            message.obj = request.intent;
            handler.sendMessage(message);
        }

        requestQueue.clear();
    }

    /**
     * Send a logout broadcast to local broadcast manager
     */
    public final void broadcastLogout(Boolean showLogin) {
        final Intent intent = new Intent("api_action_session_renewal_logout");
        intent.putExtra("status_message", "User Logged out");
        intent.putExtra("logout_reason", "InvalidToken");
        intent.putExtra("EXTRA_SHOW_LOGIN", showLogin);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Unregister the session broadcast receiver if it is registered.
     */
    public final void unregisterSessionReceiver() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(sessionReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Release the session listener broadcast receiver if we receive logout
     *
     * @param blService The {@code BLService} instance.
     */
    public static void releaseSessionReceiver(BLService blService) {
        blService.unregisterSessionReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    } // Bindings not supported

    @Override
    public void onCreate() {
        super.onCreate();
        inProgress = false;
        // Queue and counters belong to this service instance and are lost when it is destroyed.
        requestQueue = new LinkedList<QueuedRequest>();
        retryCount = 0;
        wakeLockHeld = false;
        destroyed = false;

        // Requests run one at a time on a dedicated thread, named for example
        // "BLApiService[ContactUsService]".
        final HandlerThread thread = new HandlerThread(new StringBuilder("BLApiService[")
                .append(serviceName).append("]").toString());
        thread.start();
        looper = thread.getLooper();
        handler = new RequestHandler(looper);

        // listen for the outcome of session renewal
        if (!receiverRegistered) {
            // receiverRegistered prevents a double registration and makes
            // unregisterSessionReceiver safe to call more than once.
            IntentFilter sessionFilter = SessionService.buildIntentFilter();
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(sessionReceiver, sessionFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (handler != null) {
            // Every request message is posted with what 10002, so this removes all pending
            // requests.
            handler.removeMessages(10002);
        }
        if (wakeLockHeld) {
            Context context = getApplicationContext();
            DiagnosticLog.logTrace();
            // This returns the shared static lock rather than a new one. Because it is reference
            // counted, one release undoes only one acquire.
            PowerManager.WakeLock wLock = acquireWakeLock(context, serviceName);
            if (wLock.isHeld()) {
                wLock.release();
            }
        }
        unregisterSessionReceiver();
        if (looper != null) {
            looper.quit();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String msg = new StringBuilder("Receive service intent for '")
                .append(serviceName)
                .append("', start id:").append(startId)
                .append(", progress:").append(inProgress)
                .append(", isQueuingEnabled:").append(queuingEnabled).toString();
        DiagnosticLog.logEvent();

        // Wake locking is opt-in through the "wakelock_required" extra.
        boolean requiresWakeLock = intent.getBooleanExtra("wakelock_required", false);

        if (!inProgress || queuingEnabled) {
            inProgress = true;
            if (requiresWakeLock) {
                DiagnosticLog.logTrace();
                PowerManager.WakeLock wLock = acquireWakeLock(getApplicationContext(), serviceName);
                // Acquired only when not held, as onDestroy releases it once. With reference
                // counting, each acquire needs its own release.
                if (!wLock.isHeld()) {
                    wLock.acquire();
                }
                wakeLockHeld = true;
            }

            final Message message = handler.obtainMessage();
            message.what = 10002;
            // startId travels as arg1, so stopSelf(startId) stops the service only if no newer
            // start has arrived.
            message.arg1 = startId;
            message.obj = intent;
            handler.sendMessage(message);
        }

        //Returning START_REDELIVER_INTENT to make sure OS redelivers these intents on process restart
        return START_REDELIVER_INTENT;
    }

    /**
     * Returns false when there is no profile or idle timeout is off. A pay session fails once the
     * pay timeout in milliseconds has passed. Otherwise, idle time is counted in whole days,
     * truncated: 61 days and 5 hours gives 61 > 60, expired; 60 days and 23 hours gives 60, not
     * expired.
     */
    private boolean isSessionExpired(Context context, boolean isPayNow){
        boolean isSessionIdle = false;
        final UserProfile profile = AccountEntitlements.getUserProfile(context);
            if(profile == null || !ConfigHelper.isIdleTimeoutEnabled(context)){
              return  isSessionIdle;
            }
            if(isPayNow && System.currentTimeMillis() - profile.sessionTimestamp > ConfigHelper.getLong(context,ConfigHelper.ConfigKey.CC_SDL_PAY_IDLE_TIMEOUT,900000L)){
               String msg = " Sesssion is for paynow and not valid " + profile.sessionTimestamp;
               DiagnosticLog.logEvent();
               return  true;
            } else{
                final Date sessionTimeStamp = new Date(profile.sessionTimestamp);
                final Date currentTimeStamp = new Date();
                final long diff = currentTimeStamp.getTime() - sessionTimeStamp.getTime();

                final Long daysIdle = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                return daysIdle > ConfigHelper.getLong(context,ConfigHelper.ConfigKey.CC_SDL_DAYS_IDLE_TIMEOUT,60L);
            }
    }
}
