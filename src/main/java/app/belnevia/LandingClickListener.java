package app.belnevia;

import android.view.View;

import com.velrato.common.activities.LandingActivity;
import com.velrato.login.tos.WebActivity;

/**
 * Listener for landing's view click
 */
public class LandingClickListener implements View.OnClickListener {
    public final WebActivity activity;

    /**
     * Stores the activity whose context opens the landing screen
     * @param webViewActivity WebActivity
     *
     */
    public LandingClickListener(WebActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    /**
     * Opens the landing screen when the view is clicked
     */
    @Override
    public void onClick(View view) {
        // The application context is passed rather than the activity, so the landing screen is
        // started from outside this activity's context.
        LandingActivity.start(this.activity.getApplicationContext());
    }
}
