/*
 * Handles a click by logging an event and then finishing the PDFViewActivity it was given, which
 * closes that screen.
 */
package app.jaltania;

import android.view.View;

import app.logging.DiagnosticLog;

import com.velrato.mybill.viewbill.ui.PDFViewActivity;

public class ActivityCloseListener implements View.OnClickListener {
    public final PDFViewActivity activity;

    public ActivityCloseListener(PDFViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tag = PDFViewActivity.TAG;
        DiagnosticLog.logEvent();
        activity.finish();
    }
}
