package app.data.store;

import android.content.Context;

/**
 * Returns the shared storage instance, creating it on first use.
 */

public class ServiceLocator {

    public static StorageContract getInstance(final Context context) {
        // Only the first call's context is used; later contexts are ignored.
        if(AppDataStore.instance == null)
        {
            AppDataStore.instance = new AppDataStore(context);
        }
        return AppDataStore.instance;
    }
}
