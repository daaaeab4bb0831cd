package app.belnevia;

import android.webkit.ValueCallback;

/**
 * Callback that casts the WebView result to Boolean and otherwise ignores it
 */
public final class SingletonBooleanCallback<T> implements ValueCallback<T> {
    public 
    static final SingletonBooleanCallback INSTANCE = new SingletonBooleanCallback();

    /**
     * Method to handle callback response from Web View
     * @param t generic result
     */
    @Override
    public void onReceiveValue(T t) {
        // A non-null result that is not a Boolean throws ClassCastException here.
        Boolean bool = (Boolean) t;
    }
}
