/*
 * Web view client that drives the activity's loading, page and retry views from page lifecycle
 * callbacks. A page start cancels any pending reveal and shows loading. Once content commits, a
 * reveal is scheduled five seconds later on the activity's handler, and a finished load shows the
 * page at once if the content layout is still gone. A legacy load error stops loading, shows a
 * toast and swaps the web view area for the retry layout, while resource and HTTP errors change no
 * views and URL overriding is left to the base class. Most callbacks reject null arguments through
 * Kotlin's parameter checks, which name the parameter.
 */
package app.belnevia;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewClientCompat;

import com.velrato.login.tos.WebActivity;
import com.optimum.lbsaopt.R;

import app.payment.error.ErrorCode;
import app.logging.DiagnosticLog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Client class handling the web view. It will handle calls to refresh or retry
 * loading the page when there is a problem with the web endpoint
 *
 */
public final class RetryWebViewClient extends WebViewClientCompat {
    public final WebActivity activity;
    /**
     * Pending delayed reveal posted by onPageCommitVisible; kept so a newer commit or a page start
     * can cancel it.
     */
    private Runnable revealRunnable;

    public RetryWebViewClient(WebActivity webActivity) {
        this.activity = webActivity;
    }


    /**
     * Builds a log message with the description of the received error
     * @param webView WebView
     * @param webResourceRequest WebResourceRequest
     * @param webResourceError WebResourceErrorCompat
     */
    @Override
    @SuppressLint("RequiresFeature")
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceErrorCompat webResourceError) {
        if (webView == null) {
            // checkNotNullParameter throws here because the value passed is null, so the throw on
            // the next line is never reached.
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else if (webResourceRequest == null) {
            Intrinsics.checkNotNullParameter(null, "request");
            throw null;
        } else if (webResourceError != null) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            StringBuilder sb = new StringBuilder();
            sb.append("onReceivedError:");
            // getDescription returns a CharSequence, turned into a string for the message.
            String obj = webResourceError.getDescription().toString();
            if (obj != null) {
                sb.append(obj);
                sb.toString();
                return;
            }
            // A description whose string form is null ends in a NullPointerException.
            Intrinsics.throwNpe();
            throw null;
        } else {
            Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String str) {
        if (webView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else if (str != null) {
            // Removing the earlier runnable first means only the latest commit's reveal can fire.
            this.activity.handler.removeCallbacks(this.revealRunnable);
            this.revealRunnable = new Runnable() {
                @Override
                public final void run() {
                    RetryWebViewClient.this.activity.showPage(webView, str);
                }
            };
            // Reveals the page 5000 ms after commit even if onPageFinished never arrives, unless
            // onPageStarted cancels it first.
            this.activity.handler.postDelayed(this.revealRunnable, 5000);
            StringBuilder sb = new StringBuilder();
            sb.append("onPageCommitVisible:");
            sb.append(str);
        } else {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        }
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
        // Visibility 8 is View.GONE: the page is shown at once only while the content layout is
        // still hidden, and the pending reveal is not cancelled here.
        if (WebActivity.getContentLayout(this.activity).getVisibility() == 8) {
            this.activity.showPage(webView, str);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // Cancelling here stops a reveal left over from the previous page from firing during the
        // new load.
        this.activity.handler.removeCallbacks(this.revealRunnable);
        WebActivity.showLoading(this.activity);
        StringBuilder sb = new StringBuilder();
        sb.append("onPageStarted:");
        sb.append(str);
        sb.toString();
    }

    /**
     * Method to notify the client that an error has occurred; stops loading and
     * shows the retry layout so the user can retry the last page visited
     * @param webView WebView
     * @param i error code
     * @param str description
     * @param str2 failing url
     */
    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        if (webView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else if (str == null) {
            Intrinsics.checkNotNullParameter(null, "description");
            throw null;
        } else if (str2 != null) {
            super.onReceivedError(webView, i, str, str2);
            StringBuilder sb = new StringBuilder();
            sb.append("Received error, code:");
            sb.append(i);
            sb.append(", desc: ");
            sb.append(str);
            sb.append(", url: ");
            sb.append(str2);
            sb.toString();
            // Default message for any error code other than the two network cases below.
            String string = this.activity.getString(R.string.gen_error_session_invalid);
            // -6 and -8 are WebViewClient.ERROR_CONNECT and ERROR_TIMEOUT, which get the
            // no-network message instead.
            if (i == -6 || i == -8) {
                string = ErrorCode.NO_NETWORK_ERROR.getMessage(this.activity.getApplicationContext());
            }
            // Stops the failing load before the retry layout replaces the web view area.
            webView.stopLoading();
            Toast.makeText(this.activity.getApplicationContext(), string, Toast.LENGTH_LONG).show();
            LinearLayout linearLayout = this.activity.llRetry;
            if (linearLayout != null) {
                // The retry layout is made visible before rlWebView is checked, so if rlWebView is
                // null the retry layout stays visible, loading is not hidden and an exception is
                // thrown.
                linearLayout.setVisibility(View.VISIBLE);
                LinearLayout linearLayout2 = this.activity.rlWebView;
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(View.GONE);
                    this.activity.hideLoading();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("rlWebView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("llRetry");
            throw null;
        } else {
            Intrinsics.checkNotNullParameter(null, "failingUrl");
            throw null;
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (webView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else if (webResourceRequest == null) {
            Intrinsics.checkNotNullParameter(null, "request");
            throw null;
        } else if (webResourceResponse != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("onReceivedHttpError:");
            sb.append(webResourceResponse.getReasonPhrase());
            sb.toString();
            // An HTTP error status leaves the page and loading views as they are.
            DiagnosticLog.logEvent();
        } else {
            Intrinsics.checkNotNullParameter(null, "errorResponse");
            throw null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (webView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else if (webResourceRequest != null) {
            // After the null checks the decision is left entirely to the base class.
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        } else {
            Intrinsics.checkNotNullParameter(null, "request");
            throw null;
        }
    }
}
