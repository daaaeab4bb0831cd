/*
 * Sends an email-back service issue in the background and reports the outcome by local broadcast.
 * startEmail puts the ServiceIssue in the Intent, processRequest reads it back and calls
 * sendEmail, which runs EmailBackTask and maps its result code. A "SUCCESS!" status broadcasts
 * api_email_succcess; any other status, or an exception, broadcasts api_email_failure, except
 * session expiry, which returns TOKEN_EXPIRED for BLService to re-queue. broadcastEmailResult also
 * records analytics.
 */
package com.velrato.contactus.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.http.BLService;

import app.core.analytics.AnalyticsTracker;
import app.logging.DiagnosticLog;
import e.f.h.callback.ServiceIssue;
import app.support.tasks.EmailBackTask;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;

public class EmailService extends BLService {
    public static final String TAG = EmailService.class.getSimpleName();
    /**
     * Set in processRequest for each request.
     */
    public ServiceIssue emailValues;

    public EmailService() {
        super(TAG);
    }

    public static void startEmail(Context context, ServiceIssue serviceIssue) {
        Intent intent = new Intent(context, EmailService.class);
        intent.putExtra("extra_email_values", serviceIssue);
        DiagnosticLog.logEvent();
        context.startService(intent);
    }

    @Override
    public SessionState processRequest(Intent intent) {

        SessionState sessionState = SessionState.SESSION_FINE;

        // Read before the try block, so the extra must always be present; a failure here is not
        // broadcast as api_email_failure.
        emailValues = intent.getParcelableExtra("extra_email_values");

        String msg = "Email Service API Call -- " + emailValues.toString();
        DiagnosticLog.logEvent();

        try {
            sendEmail(emailValues);
        } catch (SessionExpiredException se) {
            // Returns without broadcasting so the base class keeps the intent for retry after
            // session renewal.
            sessionState = SessionState.TOKEN_EXPIRED;
        } catch (AppException ae) {
            broadcastEmailResult("api_email_failure", ae.message);
        } catch (GeneralException ge) {
            broadcastEmailResult("api_email_failure", ge.message);
        } catch (Exception e) {
            broadcastEmailResult("api_email_failure", e.getMessage());
        }
        return sessionState;
    }

    public final void sendEmail(ServiceIssue serviceIssue) throws AppException, GeneralException, SessionExpiredException {

        ApiResult emailResult = new EmailBackTask(serviceIssue).execute(getApplicationContext());

        // Result codes are matched by their position in the result code enum
        switch (emailResult.getResultCode().ordinal()) {
            // Null data throws GeneralException, which processRequest broadcasts with this text.
            case 0:
                if (emailResult.data == null) {
                    throw new GeneralException("Contact US Response object is null of empty");
                }
                ServiceIssue response = (ServiceIssue) emailResult.data;
                String status = "";
                if (!TextUtils.isEmpty(response.mStatus)) {
                    status = response.mStatus;
                }
                // The match ignores case but must include the exclamation mark. Both outcomes send
                // an empty message, so receivers rely on the action alone.
                if (status.equalsIgnoreCase("SUCCESS!")) {
                    broadcastEmailResult("api_email_succcess", "");
                } else {
                    broadcastEmailResult("api_email_failure", "");
                }
                break;
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException(emailResult.getMessage());

            case 5:
                throw new SessionExpiredException(emailResult.getMessage());

            case 7:
            case 8:
                throw new GeneralException(emailResult.getMessage());
        }
    }

    /**
     * The analytics call gets an empty call-time value and false, where ContactUsService passes
     * the call type and true; a failure there is only logged.
     */
    public final void broadcastEmailResult(final String action, final String message) {
        Intent broadcast = new Intent(action);
        broadcast.putExtra("api_msg", message);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
        try {
            AnalyticsTracker.trackContactUs(getApplicationContext(), "contactUsEmailSend",  action, "MyBill", "ContactUsEmail|MyBill", "", message, false, "email");
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }
}
