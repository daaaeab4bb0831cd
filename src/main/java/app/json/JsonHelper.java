package app.json;

import android.text.TextUtils;

import app.logging.DiagnosticLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for lenient JSON readers. Each opt method returns the caller's default, or null, for a null
 * object, an empty key or an absent key. When a value can't be converted, it logs and returns that
 * same fallback instead of throwing.
 */
abstract public class JsonHelper {
    public final String name;

    public JsonHelper(final String name) {
        this.name = name;
    }

    final public String optString(final JSONObject json, final String key, final String defaultValue) {
        // The default is returned unchanged on every failure path.
        String value = defaultValue;
        try {
            // Empty key ["" or null]
            if (!TextUtils.isEmpty(key)) {
                // isNull is checked so that an explicit JSON null gives the default and not a
                // converted value.
                if (null != json && !json.isNull(key) && json.has(key)) {
                    // Non-string values such as numbers or booleans are converted to text rather
                    // than rejected.
                    value = json.getString(key);
                }
            }
        } catch (final JSONException e) {
            e.getMessage();
            DiagnosticLog.logError();
        }
        return value;
    }

    /**
     * Get json object out of a json object
     * @param json JSON Object
     * @param key  key
     * @return JSON Object
     */
    final public JSONObject optJsonObject(final JSONObject json, final String key) {
        // optJSONObject gives null when the value is not an object, so this method has no
        // exception path.
        JSONObject jsonObject = null;
        // Empty key ["" or null]
        if (!TextUtils.isEmpty(key)) {
            if (json != null && json.has(key)) {
                jsonObject = json.optJSONObject(key);
            }
        }
        return jsonObject;
    }

    /**
     * Checks if object has the key
     * @param json json object to be checked
     * @param key key string
     * @return {@code true} key exist {@code false} key doesnt exist
     */
    final public boolean hasKey(final JSONObject json, final String key) {
        // A key matches either exactly or ignoring case: "Name" finds a stored "name".
        String correctKey = null;
        /**
         * In case incoming json data is empty at the first place or key is empty in general,
         * simply do not go through the checking
         */
        if (null == json || TextUtils.isEmpty(key)) {
            return false;
        }

        if (json.has(key)) {
            correctKey = key;
        } else {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String currentKey = iterator.next();
                if (currentKey.equalsIgnoreCase(key)) {
                    correctKey = currentKey;
                    break;
                }
            }
        }

        // correctKey is non-empty only when a match was found, because the key itself is non-empty
        // here.
        return !TextUtils.isEmpty(correctKey);
    }

    final public int optInt(final JSONObject json, final String key, final int defaultValue) {
        int value = defaultValue;
        try {
            // Empty key ["" or null]
            if (!TextUtils.isEmpty(key)) {
                if (null != json && json.has(key)) {
                    // JSON null is not pre-checked here, so it throws and falls back to the
                    // default with a log. Numeric strings and doubles are coerced: "42" gives 42,
                    // 3.9 gives 3.
                    value = json.getInt(key);
                }
            }
        } catch (final JSONException e) {
            e.getMessage();
            DiagnosticLog.logError();
        }
        return value;
    }

    /**
     * Boxed, so the default may be null and null is then returned for a missing key.
     */
    final public Long optLong(final JSONObject json, final String key, final Long defaultValue) {
        Long value = defaultValue;
        try {
            // Empty key ["" or null]
            if (!TextUtils.isEmpty(key)) {
                if (null != json && json.has(key)) {
                    value = json.getLong(key);
                }
            }
        } catch (final JSONException e) {
            e.getMessage();
            DiagnosticLog.logError();
        }
        return value;
    }

    final public Double optDouble(final JSONObject json, final String key, final Double defaultValue) {
        Double value = defaultValue;
        try {
            // Empty key ["" or null]
            if (!TextUtils.isEmpty(key)) {
                if (null != json && json.has(key)) {
                    value = json.getDouble(key);
                }
            }
        } catch (final JSONException e) {
            e.getMessage();
            DiagnosticLog.logError();
        }
        return value;
    }

    final public boolean optBoolean(
            final JSONObject json,
            final String key,
            final boolean defaultValue
    ) {
        boolean value = defaultValue;
        try {
            // Empty key ["" or null]
            if (!TextUtils.isEmpty(key)) {
                if (!TextUtils.isEmpty(key) && null != json && json.has(key)) {
                    // Accepts true/false and the strings "true"/"false" in any case.
                    value = json.getBoolean(key);
                }
            }
        } catch (final JSONException e) {
            e.getMessage();
            DiagnosticLog.logError();
        }
        return value;
    }

    /**
     * A negative index gives null without touching the array. An index past the end, or a
     * non-object element, is logged and also gives null.
     */
    final public JSONObject getObject(final JSONArray tags, final int index) {
        JSONObject object = null;
        if (index >= 0 && null != tags) {
            try {
                object = tags.getJSONObject(index);
            } catch (final JSONException e) {
                e.getMessage();
                DiagnosticLog.logError();
            }
        }
        return object;
    }

    final public JSONArray optJsonArray(final JSONObject json, final String key) {
        try {
            // Empty key ["" or null]
            if (!TextUtils.isEmpty(key)) {
                if (null != json && json.has(key)) {
                    // A value that is not an array throws, is logged, and null is returned.
                    return json.getJSONArray(key);
                }
            }
        } catch (final JSONException e) {
            e.getMessage();
            DiagnosticLog.logError();
        }
        return null;
    }
}
