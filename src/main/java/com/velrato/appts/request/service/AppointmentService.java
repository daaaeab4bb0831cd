/*
 * Fetches a user's appointments in a BLService and reports the outcome through local broadcasts.
 * startAppointmentRequest packs the user id and the first account number into an Intent and starts
 * the service. processRequest rebuilds a GetAppointmentsRequest from those extras and runs it. It
 * saves the returned appointments through the data store and maps failing result codes to
 * exceptions, which its catch blocks turn into broadcasts or an expired-session state. Receivers
 * register with getBroadcastFilter, whose four actions are the ones this class sends, each
 * carrying an api_msg extra.
 */
package com.velrato.appts.request.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velrato.analytics.LaboxCrashlytics;
import com.velrato.http.BLService;

import app.appointments.GetAppointmentsRequest;
import app.appointment.model.Appointment;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.data.store.StorageContract;
import app.logging.DiagnosticLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class AppointmentService extends BLService {
    public static final String TAG = AppointmentService.class.getSimpleName();

public AppointmentService() {
    super( TAG );
}

/**
 * Every outcome broadcast goes through here; the action names the outcome and api_msg carries the
 * message, which is empty on success.
 */
public void sendBroadcastMessage(String response, String failureMsg) {
    Intent intent = new Intent( response );
    intent.putExtra( "api_msg", failureMsg );
    LocalBroadcastManager.getInstance( getApplicationContext() ).sendBroadcast( intent );
}

/**
 * Starts this service to fetch the appointments of the given user for the
 * first account number of the list.
 */
public static void startAppointmentRequest(Context context, String param1, ArrayList<String> param2) {
    // With a null or empty list, the account number extra is the empty string rather than null.
    String accountNumberMsg = "";
    if (param2 != null && !param2.isEmpty()) {
        String approved = param2.get( 0 );
        accountNumberMsg = approved;
    }
    Intent intent = new Intent( context, AppointmentService.class );
    intent.putExtra( "userID", param1 );
    intent.putExtra( "acctNumber", accountNumberMsg );

    context.startService( intent );
}


@Override
public SessionState processRequest(Intent intent) {
    // The state stays SESSION_FINE unless a SessionExpiredException is caught; other failures are
    // reported only by broadcast.
    SessionState ss = SessionState.SESSION_FINE;

    try {
        final String param1 = intent.getStringExtra( "userID" );
        final String param2 = intent.getStringExtra( "acctNumber" );
        GetAppointmentsRequest param = new GetAppointmentsRequest( param1, param2 );
        ApiResult<ArrayList<Appointment>> response = param.execute(getApplicationContext());

        // result codes are matched by their position, 0 being success
        switch (response.getResultCode().ordinal()) {
            // On success with null data, nothing is saved and the result is broadcast as
            // unavailable rather than as a failure.
            case 0:
                if (response.data != null) {
                    final ArrayList<Appointment> appointmentsList = response.data;
                    processAppointments( appointmentsList );
                    sendBroadcastMessage( "AppointmentService_api_succcess", "" );
                } else {
                    DiagnosticLog.logEvent();
                    sendBroadcastMessage( "AppointmentService_api_unavailable", "Appointments Unavailable" );
                }
                break;
            // Codes 4, 6, 9 and 10 become AppException, which is caught below and broadcast as
            // AppointmentService_bl_unavailable.
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException( response.getMessage() );
            // Codes 7 and 8 become GeneralException, which is broadcast as
            // AppointmentService_api_failure.
            case 7:
            case 8:
                throw new GeneralException( response.getMessage() );
            // Code 5 means the session expired: it is logged without a broadcast, and the returned
            // state carries it instead.
            case 5:

                throw new SessionExpiredException( response.getMessage() );

            // Any other code sends no broadcast and leaves the state at SESSION_FINE.
            default:
                break;
        }
    } catch (SessionExpiredException ser) {
        LaboxCrashlytics.logException( ser );
        ss = SessionState.SESSION_EXPIRED;
    } catch (AppException appExcp) {
        sendBroadcastMessage( "AppointmentService_bl_unavailable", appExcp.message );
        LaboxCrashlytics.logException( appExcp );
        DiagnosticLog.logError();
    } catch (GeneralException genExcp) {
        LaboxCrashlytics.logException( genExcp );
        sendBroadcastMessage( "AppointmentService_api_failure", genExcp.message );
        DiagnosticLog.logError();
    } catch (Exception ex) {
        // Catches anything the specific handlers miss, including errors thrown by execute or by
        // processAppointments, and broadcasts it as an api failure.
        LaboxCrashlytics.logException( ex );
        sendBroadcastMessage( "AppointmentService_api_failure", ex.getMessage() );
        ex.getMessage();
        DiagnosticLog.logError();
    }

    return ss;
}


/**
 * Saves the fetched appointments in the local data store.
 **/
public final void processAppointments(ArrayList<Appointment> appointmentResponse) {
    // A null list is ignored; the locator's store is cast to AppDataStore, so ServiceLocator must
    // return that type.
    if (appointmentResponse != null) {
        StringBuilder builder = new StringBuilder( "Processing Appointments," );
        builder.append( appointmentResponse.toString() );
        builder.toString();
        DiagnosticLog.logEvent();

        final StorageContract local = ServiceLocator.getInstance( getApplicationContext() );
        Context context = getApplicationContext();
        ((AppDataStore) local).saveAppointments( context, appointmentResponse );
    }
}

/**
 * These action strings must match the ones passed to sendBroadcastMessage character for character,
 * or receivers miss the broadcast.
 */
public static IntentFilter getBroadcastFilter() {
    IntentFilter filter = new IntentFilter();
    filter.addAction( "AppointmentService_api_failure" );
    filter.addAction( "AppointmentService_api_succcess" );
    filter.addAction( "AppointmentService_api_unavailable" );
    filter.addAction( "AppointmentService_bl_unavailable" );
    return filter;
}
}
