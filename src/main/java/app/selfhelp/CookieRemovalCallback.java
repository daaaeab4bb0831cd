/*
 * Receives the Boolean result of CookieManager.removeAllCookies, passed in by FaqDetailsFragment,
 * and casts it.
 */
package app.selfhelp;

import android.webkit.ValueCallback;

public class CookieRemovalCallback implements ValueCallback {

    public CookieRemovalCallback(FaqDetailsFragment faqDetailsFragment) {

    }

    @Override
    public void onReceiveValue(Object o) {
        Boolean val = (Boolean)o;
    }
}
