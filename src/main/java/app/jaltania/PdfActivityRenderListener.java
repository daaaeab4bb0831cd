/*
 * After the first render, fits the current page of the given PDFViewActivity's pdfView to the view
 * width, reaching that field on the activity directly.
 */
package app.jaltania;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.velrato.mybill.viewbill.ui.PDFViewActivity;

public class PdfActivityRenderListener
        implements OnRenderListener {
    public final PDFViewActivity activity;

    public PdfActivityRenderListener(PDFViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        this.activity.pdfView.fitToWidth(this.activity.pdfView.getCurrentPage());
    }
}
