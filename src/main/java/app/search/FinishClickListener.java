/*
 * Closes the search activity it was built with whenever the view it is set on is clicked.
 */
package app.search;

import android.view.View;

import com.velrato.search.SearchActivity;

public class FinishClickListener implements View.OnClickListener {

    public final SearchActivity activity;

    public FinishClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
