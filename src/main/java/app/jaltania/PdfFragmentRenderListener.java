/*
 * Does the same first-render fit-to-width, applied to the pdfView field of the JaltaNiaFragment
 * that installs this listener when a bill loads.
 */
package app.jaltania;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;

public class PdfFragmentRenderListener
        implements OnRenderListener {
    public final JaltaNiaFragment fragment;

    public PdfFragmentRenderListener(JaltaNiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        this.fragment.pdfView.fitToWidth(this.fragment.pdfView.getCurrentPage());
    }
}
