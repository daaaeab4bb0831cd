/*
 * Web chrome client that lays a page-supplied view over the activity's window decor and later
 * removes it. Showing saves the current system UI flags and requested orientation and hides the
 * action bar. Hiding restores both, shows the action bar again and tells the WebView through the
 * saved callback.
 */
package app.belnevia;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.velrato.login.tos.WebActivity;

/**
 * Web chrome client that shows a page's custom view (e.g. fullscreen video) over the window
 */
public class FullscreenChromeClient extends WebChromeClient {
    public View customView;
    public CustomViewCallback customViewCallback;
    /**
     * Saved in onShowCustomView and restored in onHideCustomView.
     */
    public int originalOrientation;
    public int originalSystemUiVisibility;
    public final WebActivity activity;

    public FullscreenChromeClient(WebActivity webViewActivity) {
        activity = webViewActivity;
    }


    /**
     * Method to handle the custom view hiding
     */
    @Override
    public void onHideCustomView() {
        activity.getSupportActionBar().show();
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        activity.getWindow().getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
        activity.setRequestedOrientation(originalOrientation);
        // Needs the callback saved by onShowCustomView; without a prior show this field is null.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    /**
     * Method to handle custom view showing
     *
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback2) {
        activity.getSupportActionBar().hide();
        if (customView != null) {
            // A second show while a view is up removes the current one and ignores the new view,
            // so the action bar ends up shown again.
            onHideCustomView();
            return;
        }
        customView = view;
        originalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        originalOrientation = activity.getRequestedOrientation();
        customViewCallback = customViewCallback2;
        ((FrameLayout) activity.getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(-1, -1));
        activity.getWindow().getDecorView().setSystemUiVisibility(3846);
    }
}
