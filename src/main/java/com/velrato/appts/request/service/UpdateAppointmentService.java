/*
 * Reschedules or cancels an appointment in a BLService and reports the result by local broadcast.
 * startUpdate passes the appointment and the chosen slot's date, start time and end time as
 * extras. processRequest stores them in fields, gets a slot key from the data store and a time
 * token from the available-slots table, then runs updateAppointment, which sends a
 * CancelRescheduleRequest and maps its result code to broadcasts or exceptions.
 * sendBroadcastMessage reads the same fields to build a user-facing message chosen by the
 * appointment's sequence and reports the outcome to AnalyticsTracker, so processRequest must fill
 * those fields before any broadcast.
 */
package com.velrato.appts.request.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velrato.analytics.LaboxCrashlytics;
import com.velrato.common.utils.StringUtils;
import com.velrato.http.BLService;

import app.core.analytics.AnalyticsTracker;
import app.appointments.CancelRescheduleRequest;
import app.appointment.model.Appointment;
import app.appointment.model.FlagHolder;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.data.store.StorageContract;
import app.logging.DiagnosticLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateAppointmentService extends BLService {
    public static final String TAG = UpdateAppointmentService.class.getSimpleName();

    /**
     * Filled from the Intent at the start of each processRequest and read later by
     * sendBroadcastMessage; between calls they keep the last request's values.
     */
    public Appointment appointmentDetail;
    public String appointmentDate, appointmentTime, appointmentEndTime;

    public UpdateAppointmentService() {
        super( TAG );
    }

    /**
     * Starts this service to update the given appointment to the selected slot.
     */
    public static void startUpdate(Context context, Appointment appt, String slotdate, String slotTime, String slotEndTime) {
        Intent intent = new Intent( context, UpdateAppointmentService.class );
        intent.putExtra( "extra_appt_detail", appt );
        intent.putExtra( "extra_appt_date", slotdate );
        intent.putExtra( "extra_appt_time", slotTime );
        intent.putExtra( "extra_appt_end_time", slotEndTime );
        context.startService( intent );
    }

    /**
     * Token that getCallbackTimeToken returns for the selected date and start time; the request
     * receives it as the slot key.
     */
    public String slotKey;

    /**
     * Token read from TBL_AVAILABLETIMESLOTS for the exact date, start time and end time; it is
     * the empty string when no row matches.
     */
    public String timeToken;

    @Override
    public SessionState processRequest(Intent intent) {
        SessionState ss = SessionState.SESSION_FINE;
        // The fields are filled before anything else so broadcasts on any later path can build
        // their message from them.
        appointmentDetail = (Appointment) intent.getParcelableExtra( "extra_appt_detail" );
        appointmentDate = intent.getStringExtra( "extra_appt_date" );
        appointmentTime = intent.getStringExtra( "extra_appt_time" );
        appointmentEndTime = intent.getStringExtra( "extra_appt_end_time" );

        slotKey = ((AppDataStore) ServiceLocator.getInstance( getApplicationContext() )).getCallbackTimeToken( appointmentDate, appointmentTime );
        // look up the token of the selected time slot
        SQLiteDatabase db = ((AppDataStore) ServiceLocator.getInstance( getApplicationContext() )).getDatabase();
        Cursor timeSlotsCursor = null;
        String callbackTimeToken = "";

        try {
            // The query must match date, start time and end time together; it orders by date and
            // is limited to one row, so at most one token is read.
            timeSlotsCursor = db.query( "TBL_AVAILABLETIMESLOTS",
                    new String[]{"avail_time_token"}, "avail_date=? AND avail_start_time = ? AND avail_end_time = ?", new String[]{appointmentDate, appointmentTime, appointmentEndTime}, null, null, "avail_date",
                    "1" );

            // With no matching row, callbackTimeToken stays empty and the update request still
            // runs with it.
            if (timeSlotsCursor != null && timeSlotsCursor.getCount() > 0) {
                timeSlotsCursor.moveToFirst();
                int col = timeSlotsCursor.getColumnIndex( "avail_time_token" );

                callbackTimeToken = timeSlotsCursor.getString( col );
            }

        } finally {
            // The cursor is closed in finally so it is released even if the query or read throws;
            // the database is not closed here.
            if (timeSlotsCursor != null && !timeSlotsCursor.isClosed()) {
                timeSlotsCursor.close();
            }
        }
        timeToken = callbackTimeToken;

        // The slot lookups above sit outside this try, so an exception they throw leaves
        // processRequest instead of being broadcast.
        try {
            updateAppointment( appointmentDetail, slotKey, timeToken );

        } catch (SessionExpiredException ser) {
            // An expired session is logged and returned as state; no broadcast is sent.
            LaboxCrashlytics.logException( ser );
            ss = SessionState.SESSION_EXPIRED;
        } catch (AppException appExcp) {
            LaboxCrashlytics.logException( appExcp );
            sendBroadcastMessage( "api_update_appt_failure", appExcp.message );
            DiagnosticLog.logError();
        } catch (GeneralException genExcp) {
            LaboxCrashlytics.logException( genExcp );
            sendBroadcastMessage( "api_update_appt_failure", genExcp.message );
            DiagnosticLog.logError();
        } catch (Exception ex) {
            // Anything else, including the GeneralException thrown for null success data, ends as
            // api_update_appt_failure with the exception's message.
            LaboxCrashlytics.logException( ex );
            sendBroadcastMessage( "api_update_appt_failure", ex.getMessage() );
            ex.getMessage();
            DiagnosticLog.logError();
        }


        return ss;
    }

    /**
     * Error codes are thrown rather than broadcast so processRequest's handlers choose the
     * broadcast; on success this method broadcasts the outcome itself.
     */
    public final void updateAppointment(Appointment appt, String slotKey, String timeToken)
            throws Exception {

        CancelRescheduleRequest param = new CancelRescheduleRequest( appt, slotKey, timeToken );
        final ApiResult<FlagHolder> resultResponse = param.execute(getApplicationContext());

        // result codes are matched by their position, 0 being success
        switch (resultResponse.getResultCode().ordinal()) {
            // Code 0 is success; null data becomes a GeneralException, which processRequest
            // broadcasts as api_update_appt_failure.
            case 0:
                FlagHolder response = resultResponse.data;
                String responseParam = "Pay Now Response object is null of empty";

                if (response == null) {
                    throw new GeneralException( responseParam );
                }

                // enabled decides the outcome: true calls resetApptUpdatedBy on the data store and
                // broadcasts success, while false broadcasts failure with an empty message.
                if (response.enabled) {
                    final StorageContract local = ServiceLocator.getInstance( getApplicationContext() );
                    Context context = getApplicationContext();
                    ((AppDataStore) local).resetApptUpdatedBy( context );
                    sendBroadcastMessage( "api_update_appt_succcess", "" );
                } else {
                    sendBroadcastMessage( "api_update_appt_failure", "" );
                }
                StringBuilder stringBuilder = new StringBuilder( " success " );
                stringBuilder.append( response.toString() );
                stringBuilder.toString();
                DiagnosticLog.logEvent();
                break;
            // The mapping matches AppointmentService: 4, 6, 9 and 10 give AppException, 7 and 8
            // give GeneralException, 5 gives SessionExpiredException, and other codes send no
            // broadcast.
            case 4:
            case 6:
            case 9:
            case 10: {
                throw new AppException( resultResponse.getMessage() );
            }
            case 7:
            case 8: {

                throw new GeneralException( resultResponse.getMessage() );
            }
            case 5: {
                throw new SessionExpiredException( resultResponse.getMessage() );
            }
            default:
                break;
        }

    }

    /**
     * Builds the broadcast for both outcomes: api_msg always holds failureMsg, and when
     * appointmentDetail is set, api_flag and api_flag_msg follow its sequence.
     */
    public void sendBroadcastMessage(String response, String failureMsg) {
        Intent intent = new Intent( response );
        intent.putExtra( "api_msg", failureMsg );
        // Sequence 0 only sets api_flag to true, 3 builds a changed-to message, and any other
        // value builds a canceled message; for example, sequence 7 with time 10:00 gives "Your
        // callback request scheduled for <formatted date> at 10:00 has been canceled."
        if (appointmentDetail != null)
            if (appointmentDetail.sequence == 0) {

                intent.putExtra( "api_flag", true );

            } else if (appointmentDetail.sequence == 3) {

                intent.putExtra( "api_flag", false );
                // appointmentDate is expected as MM/dd/yyyy; if parsing fails, the exception is
                // printed and a null date goes to the formatter.
                SimpleDateFormat format1 = new SimpleDateFormat( "MM/dd/yyyy" );
                Date date = null;
                try {
                    date = format1.parse( appointmentDate );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String stringDate = StringUtils.getConfirmationcanceldialogformat( date );
                StringBuilder stringBuilder = new StringBuilder( "Your callback has been changed to " );
                stringBuilder.append( stringDate );
                stringBuilder.append( " at " );
                stringBuilder.append( appointmentTime );
                stringBuilder.append( "" );
                String msg1 = stringBuilder.toString();
                StringBuilder builder = new StringBuilder( "Your callback has been changed to " );
                builder.append( stringDate );
                builder.append( "" );
                String msg2 = builder.toString();
                // An empty or null appointmentTime selects the shorter message without the time.
                intent.putExtra( "api_flag_msg", TextUtils.isEmpty( appointmentTime ) ? msg2 : msg1 );
            } else {

                intent.putExtra( "api_flag", false );
                SimpleDateFormat format1 = new SimpleDateFormat( "MM/dd/yyyy" );
                Date date = null;
                try {
                    date = format1.parse( appointmentDate );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String stringDate = StringUtils.getConfirmationcanceldialogformat( date );
                StringBuilder stringBuilder = new StringBuilder( "Your callback request scheduled for " );
                stringBuilder.append( stringDate );
                stringBuilder.append( " at " );
                stringBuilder.append( appointmentTime );
                stringBuilder.append( " has been canceled." );
                String msg1 = stringBuilder.toString();
                StringBuilder azure1 = new StringBuilder( "Your callback request scheduled for " );
                azure1.append( stringDate );
                azure1.append( " has been canceled." );
                String msg2 = azure1.toString();
                intent.putExtra( "api_flag_msg", TextUtils.isEmpty( appointmentTime ) ? msg2 : msg1 );
            }
        LocalBroadcastManager.getInstance( getApplicationContext() ).sendBroadcast( intent );
        // Only the two actions in getBroadcastFilter are reported to analytics: success with an
        // empty message, failure with failureMsg. Analytics errors are caught and logged, so they
        // never affect the broadcast, which has already been sent.
        if (response.equalsIgnoreCase( "api_update_appt_succcess" )) {
            try {
                AnalyticsTracker.trackAppointmentResult( getApplicationContext(), response, appointmentDetail, "" );
            } catch (Exception e) {
                e.getMessage();
                DiagnosticLog.logError();
            }
        } else if (response.equalsIgnoreCase( "api_update_appt_failure" )) {
            try {
                AnalyticsTracker.trackAppointmentResult( getApplicationContext(), response, appointmentDetail, failureMsg );
            } catch (Exception e) {
                e.getMessage();
                DiagnosticLog.logError();
            }
        }
    }

    /**
     * Matches the two actions this class sends, so a receiver registered with it gets both success
     * and failure.
     */
    public static IntentFilter getBroadcastFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction( "api_update_appt_succcess" );
        filter.addAction( "api_update_appt_failure" );
        return filter;
    }
}
