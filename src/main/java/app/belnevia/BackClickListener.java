package app.belnevia;

import android.view.View;

import com.velrato.login.tos.WebViewActivity;

import app.logging.DiagnosticLog;

public class BackClickListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public BackClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View view) {
        String str = WebViewActivity.TAG;
        DiagnosticLog.logEvent();
        // Logs the click, then hands off to the activity's normal back handling.
        this.activity.onBackPressed();
    }
}
