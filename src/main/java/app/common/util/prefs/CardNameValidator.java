/*
 * Static helpers that read and write one private SharedPreferences file per app package. Every
 * write goes through apply. Every method that takes a secure flag ignores it, so secure and plain
 * calls reach the same keys and the same file. Many methods are aliases that forward to the few
 * put, get and remove calls.
 */
package app.common.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences store: one private SharedPreferences file. Values written with the
 * "secure" flag go to the same file and read back through the getSecure* methods or with the
 * flag; callers pair them freely, so the flag does not change where or how a value is kept.
 */
public final class CardNameValidator {

    /**
     * Not meant to be instantiated; every member is static.
     */
    private CardNameValidator() {
    }

    /** The name of the preferences file. */
    public static String getPreferencesName(Context context) {
        // For a package "a.b" the file is named "a.b_preferences".
        return context.getPackageName() + "_preferences";
    }

    private static SharedPreferences prefs(Context context) {
        // Looks the file up on every call instead of holding a reference.
        return context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value, boolean secure) {
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure; secure is not used.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putInt(Context context, String key, int value, boolean secure) {
        putInt(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value, boolean secure) {
        putBoolean(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static String getSecureString(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    /**
     * Returns defaultValue when the key is absent; as usual for SharedPreferences, a key stored
     * with a different type makes this throw ClassCastException.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue, boolean secure) {
        return getInt(context, key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static boolean getSecureBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public static void remove(Context context, String key) {
        // Removing a key makes later getters return the default passed to them.
        prefs(context).edit().remove(key).apply();
    }

    public static void remove(Context context, String key, boolean secure) {
        remove(context, key);
    }

    /** Resets the value to the one given. */
    public static void clearValue(Context context, String key, long value) {
        // Writes the given value instead of removing the key, so later reads return this value,
        // not the caller's default.
        putLong(context, key, value);
    }

    /** Resets the value to the one given. */
    public static void clearValue(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /**
     * Same effect as putString; secure is passed along but still has no effect.
     */
    public static void storeValue(Context context, String key, String value, boolean secure) {
        putString(context, key, value, secure);
    }

    public static void saveValue(Context context, String key, String value, boolean secure) {
        putString(context, key, value, secure);
    }

    public static void saveValue(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void saveValue(Context context, String key, int value, boolean secure) {
        // The secure argument is dropped here.
        putInt(context, key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }
}
