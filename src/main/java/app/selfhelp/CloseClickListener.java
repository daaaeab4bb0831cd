/*
 * Click handler that finishes the held FAQPDFViewActivity, closing the PDF screen when its view is
 * tapped.
 */
package app.selfhelp;

import android.view.View;

import com.velrato.selfhelp.ui.FAQPDFViewActivity;

public class CloseClickListener implements View.OnClickListener {

    public final FAQPDFViewActivity activity;

    public CloseClickListener(FAQPDFViewActivity facb) {
        activity = facb;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
