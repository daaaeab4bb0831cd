/*
 * Routes a view click to the web activity's back handling, logging a diagnostic event first.
 */
package app.belnevia;

import android.view.View;

import com.velrato.login.tos.WebActivity;

import app.logging.DiagnosticLog;

public class BackClickListener implements View.OnClickListener {
    public final WebActivity activity;

    public BackClickListener(WebActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View view) {
        String str = WebActivity.TAG;
        DiagnosticLog.logEvent();
        // Delegates to the activity's own back behaviour.
        this.activity.onBackPressed();
    }
}
