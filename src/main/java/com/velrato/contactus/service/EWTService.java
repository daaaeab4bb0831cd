/*
 * Fetches callback appointment times and the estimated wait time. startEwt clears the
 * EWT-available flag before starting, so it stays false unless a later response reports "true".
 * processRequest calls fetchAppointmentTimes, which runs EwtTask, replaces every row of
 * TBL_CALLBACK_APPOINTMENT_TIMES inside one transaction, then sets the flag and broadcasts.
 * Exceptions become "ewt_api_failure" broadcasts with status "false"; session expiry returns
 * TOKEN_EXPIRED so BLService re-queues the intent.
 */
package com.velrato.contactus.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.http.BLService;

import app.appointment.model.CallTime;
import app.logging.DiagnosticLog;
import e.f.h.callback.QueueStatus;
import app.support.tasks.EwtTask;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.prefs.store.AppPrefs;

import java.util.ArrayList;

public class EWTService extends BLService {

    public static final String TAG = EWTService.class.getSimpleName();

    public EWTService() {
        super(TAG);
    }

    public static void startEwt(Context context) {
        // Cleared on every start, so a failed or negative fetch leaves it false.
        AppPrefs.setEwtAvailable(context, false);
        final Intent intent = new Intent(context, EWTService.class);
        DiagnosticLog.logEvent();
        context.startService(intent);
    }

    public final void fetchAppointmentTimes() throws AppException, GeneralException, SessionExpiredException {
        QueueStatus queueStatus = new QueueStatus();
        ApiResult ewtResult = new EwtTask(queueStatus).execute(getApplicationContext());
        // Result codes are matched by their position in the result code enum
        switch (ewtResult.getResultCode().ordinal()) {
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException(ewtResult.getMessage());

            case 5:
                throw new SessionExpiredException(ewtResult.getMessage());

            case 7:
            case 8:
                throw new GeneralException(ewtResult.getMessage());

            case 0:
                // Null data becomes a GeneralException, broadcast by processRequest as
                // ewt_api_failure.
                if (ewtResult.data == null) {
                    throw new GeneralException("EWT Response object is null of empty");
                }
                QueueStatus response = (QueueStatus) ewtResult.data;
                AppDataStore appDataStore = (AppDataStore) ServiceLocator.getInstance(getApplicationContext());
                getApplicationContext();
                SQLiteDatabase database = ((AppDataStore) appDataStore).getDatabase();
                // The delete and all inserts commit together; if any step throws, endTransaction
                // runs without setTransactionSuccessful and rolls back, keeping the previous
                // times.
                database.beginTransaction();
                try {
                    database.delete("TBL_CALLBACK_APPOINTMENT_TIMES", null, null);
                    // Null items still clear the table, leaving it empty.
                    final ArrayList<CallTime> timeList = response.items != null ? response.items : new ArrayList<CallTime>();
                    for (final CallTime time : timeList) {
                        final ContentValues values = new ContentValues();
                        values.put("callback_start_time", time.startTime);
                        values.put("callback_display_date", time.displayDate);
                        values.put("callback_time_token", time.timeToken);
                        database.insert("TBL_CALLBACK_APPOINTMENT_TIMES", null, values);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                // The table is rewritten before the status is checked, so times are stored
                // whatever status the response carries.
                String waitTime = "";
                if (response.getStatus().equalsIgnoreCase("true")) {
                    AppPrefs.setEwtAvailable(getApplicationContext(), true);
                    if (!TextUtils.isEmpty(response.waitingTime)) {
                        waitTime = response.waitingTime;
                    }
                    // Both branches use the same success action; receivers must read api_status to
                    // tell them apart. For example, status "false" with message "Closed" gives
                    // api_msg "Closed" and api_status "false".
                    broadcastEwtResult("ewt_api_succcess", waitTime, response.getStatus());
                } else {
                    String message = "";
                    if (!TextUtils.isEmpty(response.message)) {
                        message = response.message;
                    }
                    broadcastEwtResult("ewt_api_succcess", message, response.getStatus());
                }
                break;
        }
    }

    @Override
    public SessionState processRequest(Intent intent) {
        SessionState sessionState = SessionState.SESSION_FINE;
        try {
            fetchAppointmentTimes();
        } catch (SessionExpiredException se) {
            sessionState = SessionState.TOKEN_EXPIRED;
        } catch (AppException ae) {
            // Failures always carry status "false", matching what a negative response reports in
            // api_status.
            broadcastEwtResult("ewt_api_failure", ae.message, "false");
            DiagnosticLog.logError();
        } catch (GeneralException ge) {
            broadcastEwtResult("ewt_api_failure", ge.message, "false");
            DiagnosticLog.logError();
        } catch (Exception e) {
            broadcastEwtResult("ewt_api_failure", e.getMessage(), "false");
            DiagnosticLog.logError();
        }
        return sessionState;
    }

    /**
     * Unlike the other contact services, this broadcast records no analytics.
     */
    public final void broadcastEwtResult(final String action, final String message, final String status) {
        final Intent broadcast = new Intent(action);
        broadcast.putExtra("api_msg", message);
        broadcast.putExtra("api_status", status);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
    }
}
