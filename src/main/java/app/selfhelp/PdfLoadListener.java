/*
 * PDF viewer load-complete callback: once the document has loaded, it hides the progress frame of
 * the activity held by the download task.
 */
package app.selfhelp;

import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.velrato.selfhelp.ui.FAQPDFViewActivity;

public class PdfLoadListener implements OnLoadCompleteListener {

    public final FAQPDFViewActivity.PdfDownloadTask holder;

    public PdfLoadListener(FAQPDFViewActivity.PdfDownloadTask pdfDownloadTask) {
        holder = pdfDownloadTask;
    }

    @Override
    public void loadComplete(int i) {
        holder.activity.progressFrame.setVisibility(View.GONE);
    }
}
