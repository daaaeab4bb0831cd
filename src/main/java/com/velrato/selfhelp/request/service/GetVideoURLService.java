package com.velrato.selfhelp.request.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.analytics.LaboxCrashlytics;
import com.velrato.http.BLService;

import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.logging.DiagnosticLog;
import app.selfhelp.model.FaqCatalog;
import app.support.content.VideoUrlRequest;

/**
 * Concrete service that gets a video URL from the Http Server.
 */

public class GetVideoURLService extends BLService {

    /**
     * Name of this service, used for identification purposes, in debugging, for instance
     */
    public static final String serviceName = GetVideoURLService.class.getSimpleName();

    /**
     * Action broadcast when results can be obtained without problems
     */
    public static final String apiSuccessAction = serviceName + "_api_succcess";

    /**
     * Action broadcast when the request or its processing fails
     */
    public static final String apiFailureAction = serviceName + "_api_failure";

    /**
     * Action broadcast when the server returns no data
     */
    public static final String apiUnavailableAction = serviceName + "_api_unavailable";

    /**
     * Action broadcast when the business layer reports an AppException
     */
    public static final String blUnavailableAction = serviceName + "_bl_unavailable";

    /**
     * The same actions under the names the self-help screen listens for.
     */
    public static final String ACTION_SUCCESS = apiSuccessAction;
    public static final String ACTION_FAILURE = apiFailureAction;
    public static final String ACTION_ERROR = apiUnavailableAction;
    public static final String ACTION_EXCEPTION = blUnavailableAction;

    /**
     * Contains the video URL object if one may be recovered from the server
     */
    public FaqCatalog videoUrl;

    /**
     * Class Constructor
     */
    public GetVideoURLService() {
        super(serviceName);
    }

    /**
     * Creates an IntentFilter designed for Activities that wish to create good receivers
     * for the different results that this subtype of BL can generate
     *
     * @return an intent filter that contains the different Actions
     */
    public static IntentFilter createFilter() {
        // This must list every action passed to sendStatus. An action missing here never reaches
        // receivers registered with this filter.
        IntentFilter filter = new IntentFilter();
//////////////////////////////////////
//
// Step 7
//
// Add the various actions that an
// Activity using this filter may be
// notified of
//
//////////////////////////////////////
        filter.addAction(GetVideoURLService.apiFailureAction);
        filter.addAction(GetVideoURLService.apiSuccessAction);
        filter.addAction(GetVideoURLService.apiUnavailableAction);
        filter.addAction(GetVideoURLService.blUnavailableAction);
        return filter;
    }

    /**
     * Contains the code that defines the work done for each request
     *
     * @param intent that triggers the request by this service
     * @return a flag that contains the session state as calculated from the server response codes
     */
    @Override
    public SessionState processRequest(Intent intent) {
        // Only a SessionExpiredException changes this value. Every other outcome, failures
        // included, returns SESSION_FINE.
        SessionState result = SessionState.SESSION_FINE;
////////////////////////////////////////////
//
// Any variables or objects defined here are
// for temporary use only, and thus have a short
// life span
//
////////////////////////////////////////////
        Bundle extras = intent.getExtras();
        String videoUrlWithGuid = extras.getString("video_url_with_guid");
        ///////////////////////
        //
        // Step 1
        //
        // Create an object
        // of the corresponding
        // *Request type
        ///////////////////////
        try {
            VideoUrlRequest request = new VideoUrlRequest(videoUrlWithGuid);
            //////////////////////
            //
            //
            // Step 2
            //
            // Execute its executeWithRetry
            // with the argument that
            // is appropriate
            /////////////////////
            ApiResult apiResult = request.executeWithRetry(getApplicationContext());
            //////////////////////
            //
            //
            // Step 3
            //
            // Obtain a response code
            // from the request result
            //
            /////////////////////
            // Result codes are matched by their position in the result code enum
            int responseCode = apiResult.getResultCode().ordinal();
            //////////////////////
            //
            //
            // Step 4
            //
            // Use that flag in a switch block
            // to execute code sections accordingly
            //
            /////////////////////
            switch (responseCode) {
                //////////////////////
                //
                // Step 5.1
                //
                // in outputSuccess type
                // cases, call the sendStatus
                // method with the corresponding
                // action message and data
                /////////////////////
                case 0: //this is success
                    // A success with no payload is reported as unavailable, with a message such as
                    // "GetVideoURLService Api Unavailable". The videoUrl field keeps whatever it
                    // held before.
                    if (null == apiResult.data) {
                        sendStatus(apiUnavailableAction, serviceName + " Api Unavailable");
                        break;
                    }
                    videoUrl = new FaqCatalog();
                    // A payload that is not a FaqCatalog throws ClassCastException here. The final
                    // catch turns that into apiFailureAction.
                    videoUrl = (FaqCatalog) apiResult.data;

                    sendStatus(apiSuccessAction, apiResult.getMessage());
                    break;
                // These case numbers are positions in the result code enum. Inserting or
                // reordering values there silently remaps every case in this switch.
                case 4:
                case 6:
                case 9:
                case 10:

                    throw new AppException(apiResult.getMessage());
                case 5:

                    throw new SessionExpiredException(apiResult.getMessage());
                case 7:
                case 8:

                    throw new GeneralException(apiResult.getMessage());
                default:
                    // Other result codes report nothing
                    break;

            }

        } catch (SessionExpiredException see) {
//////////////////////////////////////
//
// Step 6
//
// Log Exceptions in the correspondent
// BLException type
//////////////////////////////////////
            LaboxCrashlytics.logException(see);
            // No broadcast is sent here. The expired session is reported only through the return
            // value.
            result = SessionState.SESSION_EXPIRED;
        } catch (AppException e) {
            LaboxCrashlytics.logException(e);
            sendStatus(blUnavailableAction, e.message);
            DiagnosticLog.logError();
        } catch (GeneralException e) {
            LaboxCrashlytics.logException(e);
            sendStatus(apiFailureAction, e.message);
            DiagnosticLog.logError();
        } catch (Exception e) {
            // The catch above this must stay last, because Java rejects a catch for a subtype
            // placed after Exception.
            LaboxCrashlytics.logException(e);
            sendStatus(apiFailureAction, e.getMessage());
            DiagnosticLog.logError();
        }

        return result;
    }

    /**
     * Sends status details back to the Activity that generated the request
     *
     * @param action             that determines the result
     * @param statusUrlWithGuid additional data that can be used
     */
    public final void sendStatus(final String action, String statusUrlWithGuid) {
        // Every broadcast carries the field, failures included. After an earlier success on this
        // instance, a later failure still attaches that earlier FaqCatalog, so receivers should
        // check the action before using the object.
        Intent statusIntent = new Intent(action);
        statusIntent.putExtra("status_message", statusUrlWithGuid);

////////////////////////////////////////////
//
// Step 7
//
// Define additional data extracted from
// result if any
//
////////////////////////////////////////////
        statusIntent.putExtra("video_url_object", videoUrl);

        // Delivered only to receivers in this process that registered for one of these actions,
        // for instance through createFilter().
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(statusIntent);
    }


}
