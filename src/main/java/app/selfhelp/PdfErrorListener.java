/*
 * PDF viewer error callback that hides the progress frame of the activity held by the download
 * task, so loading feedback ends on failure.
 */
package app.selfhelp;

import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.velrato.selfhelp.ui.FAQPDFViewActivity;

public class PdfErrorListener implements OnErrorListener {

    public final FAQPDFViewActivity.PdfDownloadTask holder;

    public PdfErrorListener(FAQPDFViewActivity.PdfDownloadTask pdfDownloadTask) {
        holder = pdfDownloadTask;
    }

    @Override
    public void onError(Throwable t) {
        holder.activity.progressFrame.setVisibility(View.GONE);
    }
}
