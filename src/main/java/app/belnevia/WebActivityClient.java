/*
 * Web view client that ties page lifecycle callbacks to the activity's loading and page views,
 * like RetryWebViewClient but with an 8000 ms reveal delay, no retry layout and no parameter
 * checks. A page start cancels any pending reveal and shows loading. A visible commit schedules a
 * reveal on the activity's handler, and a finished load shows the page at once if the content
 * layout is still gone.
 */
package app.belnevia;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrato.login.tos.WebActivity;

import app.logging.DiagnosticLog;
import kotlin.jvm.internal.Intrinsics;

public final class WebActivityClient extends WebViewClient {
    public final WebActivity activity;
    private Runnable revealRunnable;

    public WebActivityClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onPageCommitVisible(final WebView webView, final String str) {
        super.onPageCommitVisible(webView, str);
        // Only the latest commit's reveal stays pending; earlier ones are removed first.
        this.activity.handler.removeCallbacks(this.revealRunnable);
        this.revealRunnable = new Runnable() {
            @Override
            public final void run() {
                WebActivityClient.this.activity.showPage(webView, str);
            }
        };
        // 8000 ms fallback so the page appears even without onPageFinished, unless onPageStarted
        // cancels it.
        this.activity.handler.postDelayed(this.revealRunnable, 8000);
        DiagnosticLog.logEvent();
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        StringBuilder sb = new StringBuilder();
        sb.append("onPageFinished:");
        sb.append(str);
        sb.append("::");
        sb.append(WebActivity.getContentLayout(this.activity).getVisibility() == 8);
        sb.toString();
        DiagnosticLog.logEvent();
        // 8 is View.GONE; the page is shown only if it is not already visible, and the pending
        // reveal stays scheduled.
        if (WebActivity.getContentLayout(this.activity).getVisibility() == 8) {
            this.activity.showPage(webView, str);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        this.activity.handler.removeCallbacks(this.revealRunnable);
        WebActivity.showLoading(this.activity);
        StringBuilder sb = new StringBuilder();
        sb.append("onPageStarted:");
        sb.append(str);
        sb.toString();
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // Defers to the base class's default handling of a lost render process.
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        StringBuilder sb = new StringBuilder();
        sb.append("onReceivedError:");
        // A null error skips logging and ends in a NullPointerException.
        if (webResourceError != null) {
            sb.append(webResourceError);
            sb.toString();
            DiagnosticLog.logEvent();
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
