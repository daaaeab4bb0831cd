/*
 * Runs an FAQ search for a key and a user, saves the returned results and announces the outcome to
 * listeners in the same process. startSearch puts the key and the user id into an intent, and
 * processRequest reads both back and calls fetchResults. fetchResults maps the API result code
 * either to the success path or to an exception. On success the list is saved through the
 * StorageContract from ServiceLocator, and then a success broadcast carries the list's text.
 * AppException, GeneralException and other exceptions become a failure broadcast with the
 * exception message. An expired session changes only the returned state.
 */
package com.velrato.search.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.store.ServiceLocator;
import app.data.store.StorageContract;
import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.search.suggest.SearchFaqRequest;
import com.velrato.http.BLService;

import java.util.ArrayList;

public class SearchResultService extends BLService {

    public static final String className = SearchResultService.class.getSimpleName();
    /**
     * Each action is the simple class name plus a suffix, for example
     * "SearchResultServiceapi_failure", which keeps it apart from GetSuggestionService's actions.
     */
    public static final String successAction = className + "api_success";
    public static final String failureAction = className + "api_failure";
    public static final String apiKeyExtra = className + "api_key";


    public SearchResultService() {
        super(className);
    }


    /**
     * Start search request, send result to registered listeners
     * broadcast : successAction, the results are stored and sent as text in the api_msg extra
     *      failureAction, value is set in the api_msg extra [ exception message ]
     */
    public static void startSearch(Context context, String searchKey, String userId) {
        Intent searchIntent = new Intent(context, SearchResultService.class);
        searchIntent.putExtra(apiKeyExtra, searchKey);
        // The user id goes under the plain key "user_id", which must match the string that
        // processRequest reads.
        searchIntent.putExtra("user_id", userId);
        context.startService(searchIntent);
    }


    /**
     * Filter for the actions broadcast by this service.
     */
    public static IntentFilter buildIntentFilter() {
        IntentFilter out = new IntentFilter();
        out.addAction(failureAction);
        out.addAction(successAction);
        return out;
    }

    /**
     * Every broadcast carries only the api_msg text, never a list object.
     */
    public void broadcastMessage(String action, String message) {
        DiagnosticLog.d(className, " Sending broadcast-" + action + " ; message" + message);
        Intent intent = new Intent(action);
        intent.putExtra("api_msg", message);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }


    @Override
    public SessionState processRequest(Intent task) {
        // The state stays SESSION_FINE unless fetchResults throws SessionExpiredException, and it
        // is returned to the caller.
        SessionState sessionState = SessionState.SESSION_FINE;
        String searchKey = task.getStringExtra(apiKeyExtra);
        String userId = task.getStringExtra("user_id");
        try {
            fetchResults(searchKey, userId);
        } catch (SessionExpiredException see) {
            // An expired session sends no broadcast; only the returned state shows it.
            sessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException ae) {
            broadcastMessage(failureAction,  ae.message);
            DiagnosticLog.e(className,ae.message);
        }
        catch (GeneralException ge) {
            broadcastMessage(failureAction, ge.message);
            DiagnosticLog.e(className,ge.message);
        }
        catch (Exception ex) {
            // This catch takes everything else, including a ClassCastException from non-list data
            // and exceptions thrown while saving, and sends failureAction.
            broadcastMessage(failureAction, ex.getMessage());
            DiagnosticLog.e(className,ex.getMessage());
        }
        return sessionState;
    }


    public final void fetchResults(String searchKey, String userId) throws AppException, GeneralException, SessionExpiredException {
        SearchFaqRequest request = new SearchFaqRequest(searchKey, userId);
        // fetchResults passes both the key and the user id to the request, so a null in either
        // extra reaches the request unchanged.
        ApiResult response = request.executeWithRetry(this.getApplicationContext());
        ArrayList responseList;

        // Result codes are matched by their ordinal; 0 is success
        switch (response.getResultCode().ordinal()) {

            // Matching by ordinal depends on the declaration order of the result-code enum, so
            // reordering its constants changes which branch runs.
            case 0:
                responseList = (ArrayList) response.data;
                if (responseList == null) {
                    throw new GeneralException("Search Response object is null or empty");
                }

                if(responseList!=null) {
                    // The whole result list is written to the diagnostic log as text.
                    DiagnosticLog.i(className, new StringBuilder().append("Processing Search Results,").append(responseList.toString()).toString());
                    StorageContract storageContract = ServiceLocator.getInstance(getApplicationContext());
                    Context context = getApplicationContext();
                    // Saving runs before the broadcast; if it throws, processRequest sends
                    // failureAction and no success is announced.
                    storageContract.saveSearchData(context, responseList);
                }
                // The text is the list's toString, so two results appear as "[x, y]" built from
                // each element's own toString.
                broadcastMessage(successAction,((ArrayList) response.data).toString());
                break;

            // These codes become AppException, which is reported as failureAction with the server
            // message.
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException(response.getMessage());

            // Code 5 maps to session expiry, which produces no broadcast.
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
}
