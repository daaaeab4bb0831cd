package app.belnevia;

import android.webkit.ValueCallback;

import com.velrato.login.tos.WebActivity;

/**
 * Callback that casts the WebView result to Boolean and otherwise ignores it
 */
public class BooleanValueCallback implements ValueCallback<Boolean> {
    /**
     * The activity argument is not stored, so every instance behaves the same.
     */
    public BooleanValueCallback(WebActivity webViewActivity) {
    }

    /**
     * Method to handle the callback from the WebView
     * Does not actually do anything;
     * @param bool result of the WebView call
     */
    @Override
    public void onReceiveValue(Boolean bool) {
        final Boolean results = bool;
    }
}
