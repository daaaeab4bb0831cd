/*
 * Submits a contact-us callback request in the background and reports the outcome by local
 * broadcast. startContactUs packs the request object, date and time into Intent extras;
 * BLService's handler thread then calls processRequest, which reads them back into fields, stamps
 * a time token and calls submitContactUs. submitContactUs runs AddInteractionTask and maps its
 * result code to either a broadcast or an exception. processRequest turns exceptions into
 * "api_failure" broadcasts, except session expiry, which it hands back to the base class as
 * TOKEN_EXPIRED.
 */
package com.velrato.contactus.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.http.BLService;
import com.optimum.lbsaopt.R;

import app.common.util.prefs.CardNameValidator;
import app.core.analytics.AnalyticsTracker;
import app.logging.DiagnosticLog;
import e.f.h.callback.CallbackResponse;
import app.support.tasks.AddInteractionTask;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.prefs.store.AppPrefs;

public class ContactUsService extends BLService {
    public static final String TAG = ContactUsService.class.getSimpleName();
    /**
     * Set per request in processRequest and read later by broadcastResult, where an empty or null
     * contactDate makes analytics report the call as "immediate".
     */
    public String contactDate;
    public String contactTime;
    /**
     * submitContactUs reads the phone number from this field rather than its parameter; from
     * processRequest both refer to the same object.
     */
    public CallbackResponse contactValues;

    public ContactUsService() {
        super(TAG);
    }

    /**
     * The extra keys here must match the ones processRequest reads back.
     */
    public static void startContactUs(Context context, CallbackResponse callbackResponse, String contactDate, String contactTime) {
        Intent intent = new Intent(context, ContactUsService.class);
        intent.putExtra("extra_contact_us_values", callbackResponse);
        intent.putExtra("extra_contact_date", contactDate);
        intent.putExtra("extra_contact_time", contactTime);
        DiagnosticLog.logEvent();
        context.startService(intent);
    }

    /**
     * Receivers register with this filter, so both action strings must match the ones
     * broadcastResult is given, spelling included.
     */
    public static IntentFilter createResultFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("api_failure");
        intentFilter.addAction("api_succcess");
        return intentFilter;
    }

    @Override
    public SessionState processRequest(Intent intent) {

        SessionState sessionState = SessionState.SESSION_FINE;

        // Reading the extras and looking up the token run before the try block, so callers must
        // always supply the request extra; a failure here is not turned into an api_failure
        // broadcast.
        contactValues = intent.getParcelableExtra("extra_contact_us_values");
        contactDate = intent.getStringExtra("extra_contact_date");
        contactTime = intent.getStringExtra("extra_contact_time");

        // The token is derived from the date and time pair and stored on the request object before
        // submission, so AddInteractionTask sends it with the request.
        contactValues.timeToken = ((AppDataStore) ServiceLocator.getInstance(getApplicationContext())).getCallbackTimeToken(contactDate, contactTime);

        String msg = "Contact Us Service API Call -- " + contactValues.toString();
        DiagnosticLog.logEvent();

        // Session expiry returns TOKEN_EXPIRED without broadcasting, so BLService re-queues this
        // intent and handles the session failure. Every other failure broadcasts api_failure and
        // returns SESSION_FINE, letting the base class stop the service.
        try {
            submitContactUs(contactValues);
        } catch (SessionExpiredException se) {
            sessionState = SessionState.TOKEN_EXPIRED;
        } catch (AppException ae) {
            broadcastResult("api_failure", ae.message);
        } catch (GeneralException ge) {
            broadcastResult("api_failure", ge.message);
        } catch (Exception e) {
            broadcastResult("api_failure", e.getMessage());
        }
        return sessionState;
    }

    /**
     * Result codes 0, 4 to 10 are handled; any other code leaves the switch with no broadcast and
     * no exception.
     */
    public final void submitContactUs(CallbackResponse contactUsValues) throws AppException, GeneralException, SessionExpiredException {

        ApiResult contactResult = new AddInteractionTask(contactUsValues).execute(getApplicationContext());

        // Result codes are matched by their position in the result code enum
        switch (contactResult.getResultCode().ordinal()) {
            case 0:
                // Missing data becomes a GeneralException, which processRequest broadcasts as
                // api_failure carrying this text.
                if (contactResult.data == null) {
                    throw new GeneralException("Contact US Response object is null of empty");
                }
                CallbackResponse response = (CallbackResponse) contactResult.data;
                String confirmationNumber ="";

                String status = "";
                // An empty status stays "", which fails the "true" check below and leads to an
                // api_failure broadcast with the response message.
                if (!TextUtils.isEmpty(response.status)) {
                    status = response.status;
                }
                // On "true" in any case, such as "TRUE", the stored callback data is cleared, the
                // immediate flag and phone number are saved, and only then is success broadcast.
                if (status.equalsIgnoreCase("true")) {
                    ((AppDataStore) ServiceLocator.getInstance(getApplicationContext())).resetCallbackData(getApplicationContext());
                    AppPrefs.setCallbackImmediate(getApplicationContext(), contactUsValues.immediate);
                    // Remember the phone number used for the callback
                    CardNameValidator.saveValue(getApplicationContext(), "com.labox.support.app.callbacknumber", contactValues.getPhoneNumber(), true);
                    // True only when confirmationNumber is non-empty. For example, message "Done"
                    // and number "A1" give "Done" followed by the resource text, a space and "A1".
                    if (!TextUtils.isEmpty(!TextUtils.isEmpty(response.confirmationNumber) ? response.confirmationNumber : "")) {

                        broadcastResult("api_succcess", response.getMessage()+this.getString(R.string.confirm_call_number_response)+" "+(!TextUtils.isEmpty(response.confirmationNumber) ? response.confirmationNumber : confirmationNumber) );
                    } else {
                        broadcastResult("api_succcess", response.getMessage());
                    }
                } else {
                    broadcastResult("api_failure", response.getMessage());
                }
                break;
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException(contactResult.getMessage());

            // Becomes TOKEN_EXPIRED in processRequest.
            case 5:
                throw new SessionExpiredException(contactResult.getMessage());

            case 7:
            case 8:
                throw new GeneralException(contactResult.getMessage());
        }
    }

    /**
     * The broadcast goes out before analytics, so receivers get the result even when tracking
     * throws; that exception is caught and only logged.
     */
    public final void broadcastResult(final String action, final String message) {
        Intent broadcast = new Intent(action);
        broadcast.putExtra("api_msg", message);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
        try {
            String callTime = TextUtils.isEmpty(contactDate) ? "immediate" : "scheduled";
            AnalyticsTracker.trackContactUs(getApplicationContext(), "contactUsPhoneSend",  action, "MyBill", "ContactUsPhone|MyBill", callTime, message, true, "phone");
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }
}
