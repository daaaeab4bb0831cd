/*
 * Debounces typing in the search field into suggestion requests. Text of two or more characters
 * that differs from the previous edit is posted to the activity's handler to run after 100 ms, and
 * each new edit cancels whatever is still pending. Clearing the field cancels pending work,
 * refreshes the lists and shows the suggestions list.
 */
package app.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.velrato.search.SearchActivity;
import com.velrato.search.service.GetSuggestionService;

import app.logging.DiagnosticLog;

public class SearchTextWatcher implements TextWatcher {

    public final SearchActivity activity;

    public SearchTextWatcher(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final String text = s.toString().trim();
        if (TextUtils.isEmpty(text)) {
            activity.handler.removeCallbacksAndMessages(null);
            SearchActivity.refreshLists(activity);
            activity.suggestionsList.setVisibility(View.VISIBLE);
        } else if (text.length() >= 2) {
            // Compared after trimming and without regard to case, so typing "Pay " after "pay"
            // sends nothing.
            if (!text.equalsIgnoreCase(activity.lastSearch)) {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        String message = " myRunnable after text change -- text:" + text + " ; old " + activity.lastSearch;
                        DiagnosticLog.logEvent();
                        // The activity's suggestion receiver is registered and searchText is set
                        // before the service is started.
                        SearchActivity.registerSuggestionReceiverFor(activity);
                        activity.searchText = text;
                        GetSuggestionService.startSearch(activity.getApplicationContext(), text);
                    }
                };
                // This effectively kills all other tasks except the latest one.
                activity.handler.removeCallbacksAndMessages(null);

                String message = " myRunnable adding to runnable " + text;
                DiagnosticLog.logEvent();
                activity.handler.postDelayed(myRunnable, 100);
            }
        }
        // Updated on every edit, including empty and one-character text, so the comparison above
        // is against the previous edit, not the last request sent.
        activity.lastSearch = text;
    }
}
