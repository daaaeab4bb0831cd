package app.callbacks;

import android.app.Activity;

/**
 * Told by the host activity when it pauses.
 */
public interface TestListener {

    void onDetachActivity(Activity activity);
}
