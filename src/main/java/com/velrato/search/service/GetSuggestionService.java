/*
 * Fetches search suggestions for a key in the background and reports them to listeners in the same
 * process. startSearch puts the key into an intent, and processRequest reads it back and calls
 * performSearch. performSearch maps the API result code either to a success broadcast that carries
 * the suggestion list or to one of three exceptions. processRequest turns AppException,
 * GeneralException and any other exception into a failure broadcast. An expired session changes
 * only the state that processRequest returns. Receivers register with the filter from
 * buildIntentFilter on LocalBroadcastManager.
 */
package com.velrato.search.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.search.model.SearchResultSummary;
import app.search.suggest.SearchSuggestRequest;
import com.velrato.http.BLService;

import java.util.ArrayList;

public class GetSuggestionService extends BLService {

    public static final String className = GetSuggestionService.class.getSimpleName();
    /**
     * Each action is the simple class name plus a suffix, for example
     * "GetSuggestionServiceapi_success", so it differs from SearchResultService's actions that use
     * the same suffixes.
     */
    public static final String apiSuccessAction = className + "api_success";
    public static final String apiFailureAction = className + "api_failure";
    public static final String apiResponseDataExtra = className + "api_response_data";

    /**
     * startSearch stores the search key under this extra and processRequest reads it back from the
     * same extra.
     */
    public static final String apiKeyExtra = className + "api_key";


    public GetSuggestionService() {
        super(className, false, true);
    }


    /**
     * Start search request, send result to registered listeners
     * broadcast : apiSuccessAction, sends the results in the apiResponseDataExtra extra
     *      apiFailureAction, value is set in the status_message extra [ exception message ]
     */
    public static void startSearch(Context context, String key) {
        DiagnosticLog.i(className, "Search Key --" + key);
        Intent searchIntent = new Intent(context, GetSuggestionService.class);
        searchIntent.putExtra(apiKeyExtra, key);
        // This only queues the work; the outcome arrives later as a broadcast that matches
        // buildIntentFilter.
        context.startService(searchIntent);
    }


    /**
     * Filter for the actions broadcast by this service.
     */
    public static IntentFilter buildIntentFilter() {
        // Both outcomes pass one filter, so a receiver tells them apart by the intent's action.
        IntentFilter out = new IntentFilter();
        out.addAction(apiFailureAction);
        out.addAction(apiSuccessAction);
        return out;
    }

    @Override
    public SessionState processRequest(Intent task) {
        // The state stays SESSION_FINE unless the request reports an expired session, and it is
        // returned to the caller.
        SessionState sessionState = SessionState.SESSION_FINE;
        String searchKey = task.getStringExtra(apiKeyExtra);
        try {
            performSearch(searchKey);
        } catch (SessionExpiredException see) {
            // An expired session sends no broadcast, so listeners hear nothing and only the
            // returned state shows it.
            sessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException ae) {
            broadcastResult(apiFailureAction, null, ae.message);
            DiagnosticLog.e(className,ae.message);
        }
        catch (GeneralException ge) {
            broadcastResult(apiFailureAction, null, ge.message);
            DiagnosticLog.e(className,ge.message);
        }
        catch (Exception ex) {
            // This catch also takes a ClassCastException raised when success data is not an
            // ArrayList, and reports it as a failure.
            broadcastResult(apiFailureAction, null, ex.getMessage());
            DiagnosticLog.e(className,ex.getMessage());
        }
        return sessionState;
    }

    /**
     * Requests the suggestions for the given key and broadcasts them.
     */
    public final void performSearch(String key) throws AppException, GeneralException, SessionExpiredException {
        SearchSuggestRequest request = new SearchSuggestRequest(key);
        ApiResult response = request.executeWithRetry(this.getApplicationContext());
        ArrayList<SearchResultSummary> responseList;

        // Result codes are matched by their ordinal; 0 is success
        switch (response.getResultCode().ordinal()) {

            // Matching by ordinal ties these cases to the declaration order of the result-code
            // enum, so reordering its constants changes which branch runs.
            case 0:
                // The generic cast is unchecked, so element types are not verified here.
                responseList = (ArrayList<SearchResultSummary>) response.data;
                if (responseList == null) {
                    throw new GeneralException("Search Response object is null or empty");
                }
                // On success the status_message extra holds the search key instead of a server
                // message, so listeners can compare it with the key they requested.
                broadcastResult(apiSuccessAction, responseList, key);
                break;

            // These codes become AppException, which processRequest turns into apiFailureAction
            // with the server message.
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException(response.getMessage());

            case 5:
                throw new SessionExpiredException(response.getMessage());

            case 7:
            case 8:
                throw new GeneralException(response.getMessage());

            // Any other code ends with neither a broadcast nor an exception.
            default:
                break;
        }


    }


    /**
     * Failures pass null for the list. The ArrayList is stored through the Serializable overload
     * of putExtra.
     */
    public void broadcastResult(String action, ArrayList<SearchResultSummary> resultSummary, String message) {
        DiagnosticLog.d(className, " Sending broadcast-" + action + " ; message" + message);
        Intent intent = new Intent(action);
        intent.putExtra("status_message", message);
        intent.putExtra(apiResponseDataExtra, resultSummary);
        // Only receivers registered with LocalBroadcastManager in this process receive it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

}
