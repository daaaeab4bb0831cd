/*
 * When a finger lifts over the view this listener is set on, it requests suggestions for the
 * current text in the search field. If that field is empty, it reloads the activity's search lists
 * instead.
 */
package app.search;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.velrato.search.SearchActivity;
import com.velrato.search.service.GetSuggestionService;

import app.logging.DiagnosticLog;

public class SuggestTouchListener implements View.OnTouchListener {

    public final SearchActivity activity;

    public SuggestTouchListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // One tap sends one request: only the finger lifting counts.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }
        final String text = activity.searchEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            DiagnosticLog.logEvent();
            // No request is made for empty text; the activity's stored lists are loaded instead.
            activity.loadSearchLists();
        } else {
            if (text.length() > 0) {
                String message = "onTouch is not Empty " + text;
                DiagnosticLog.logEvent();
                GetSuggestionService.startSearch(activity.getApplicationContext(), text);
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
