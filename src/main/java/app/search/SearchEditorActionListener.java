/*
 * Reacts to the keyboard's search action on the search field. Non-empty text is saved as a recent
 * search and its results are shown, while empty text is only logged. Every other editor action is
 * ignored.
 */
package app.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velrato.search.SearchActivity;

import app.logging.DiagnosticLog;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchActivity activity;

    public SearchEditorActionListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Text is read from the activity's search field, not from v.
            final String text = activity.searchEditText.getText().toString();
            if (TextUtils.isEmpty(text)) {
                DiagnosticLog.logEvent();
            } else {
                String message = "is not Empty " + text;
                DiagnosticLog.logEvent();
                activity.searchEditText.clearFocus();
                SearchActivity.saveRecentAndShowResults(activity, v, text, null);
            }
        }
        // Returning false in every case leaves the action unconsumed, so the text view's default
        // handling still runs.
        return false;
    }
}
