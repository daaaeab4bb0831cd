/*
 * Loads self-help configuration from seven SQLite tables, caches it on the shared AppDataStore,
 * and answers keyed lookups from that cached copy. loadConfig builds a SelfHelpConfig of key/value
 * lists on its first call and stores it on the store. Each config lookup below reaches loadConfig
 * first, so the first lookup pays for the database reads and later ones only scan in-memory lists.
 * The lookups match keys ignoring case, take the first matching entry in list order, and fall back
 * to a caller's default when nothing usable is found, though each method has its own rule for
 * "usable". Many short methods are other names for the same lookups, and the nested enums supply
 * the key strings callers pass in.
 */
package app.account.cache;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.optimum.lbsaopt.R;

import app.logging.DiagnosticLog;
import app.billing.items.ConfigError;
import app.billing.items.ErrorDetail;
import app.billing.items.KeyValue;
import app.billing.items.SelfHelpConfig;
import app.billing.items.UrlEntry;
import app.billing.items.UserError;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.data.store.StorageContract;
import app.util.text.concat.ConcatBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Holds only static helpers. The one piece of shared state they rely on is the config field on
 * AppDataStore, which loadConfig reads and sets.
 */
public final class ConfigHelper {

    /**
     * Returns the cached SelfHelpConfig when the store already holds one; otherwise it builds one
     * from seven tables, stores it, and returns it. A list on the result stays null, not empty,
     * when its table yields no rows or its cursor is null, so every reader must null-check each
     * list, as the lookups below do.
     */
    public static SelfHelpConfig loadConfig(Context context) {

        StorageContract serviceLocator = ServiceLocator.getInstance(context);
        // Requires ServiceLocator.getInstance to return an AppDataStore; any other StorageContract
        // implementation makes this cast throw ClassCastException.
        AppDataStore appDataStore = (AppDataStore)serviceLocator;
        // On a cache hit the database is not touched. Rows changed after the first load are
        // therefore not seen here until the store's config field is cleared.
        if(appDataStore.config != null) {
            return appDataStore.config;
        }
        // Reached only on a cache miss, so it is logged once per real load rather than once per
        // lookup.
        DiagnosticLog.logEvent();

        // Nothing is published to the store until every cursor has been read and closed at 185. If
        // reading throws, the finally block still closes the cursors, the store keeps no config,
        // and the next call rebuilds from scratch.
        SelfHelpConfig config= new SelfHelpConfig();
        // This method closes only the cursors it opens, never the database handle it gets here.
        SQLiteDatabase database = appDataStore.getDatabase();
        // Each projection is a key column followed by a value column; the same names are looked up
        // again with getColumnIndex inside the try block.
        String rediretion[] = { "uer_key", "uer_url"};

        // The queries have no selection and no ordering, so rows come in whatever order SQLite
        // returns them. The first-match lookups below depend on that order when a key appears
        // twice.
        Cursor urlCursor = database.query("TBL_WEBVIEW_URLS",rediretion,null,null,null,null,null);
        String generalErrors[] = { "ger_key", "uer_message"};

        Cursor generalErrorCursor = database.query("TBL_GENERAL_ERRORS", generalErrors,null,null,null,null,null);
        String userErrors[] = { "uer_key", "uer_message"};
        Cursor userErrorCursor = database.query("TBL_USER_ERRORS", userErrors,null,null,null,null,null);
        String userMessages[] = { "usr_key", "usr_message"};
        Cursor userMessageCursor = database.query("TBL_USER_MESSAGES", userMessages,null,null,null,null,null);
        String configConstValue[] = { "coc_key", "coc_value"};
        Cursor configCursor = database.query("TBL_CONFIG_CONSTANTS", configConstValue,null,null,null,null,null);
        String[] selfHelpMessage = {"rshelp_key", "rshelp_message"};
        // Self-help rows are stored in config.urls, a different list from redirectUrls, so
        // getRedirectUrlOrDefault never searches them.
        Cursor selfHelpCursor = database.query("TBL_ROUTER_SELFHELP", selfHelpMessage,null,null,null,null,null);
        String endPoints[] = {"api_endpt_key", "api_endpt_value"};
        // Endpoint rows become config.extraConstants, the list that getRequestUrlOrDefault
        // searches.
        Cursor endPointCursor = database.query("TBL_API_END_POINTS", endPoints,null,null,null,null,null);

        try {
            if(urlCursor != null) {
                // Column indexes are resolved once per cursor, before its loop, rather than once
                // per row.
                int keyIndex = urlCursor.getColumnIndex("uer_key");
                int valueIndex = urlCursor.getColumnIndex("uer_url");

                while(urlCursor.moveToNext()) {
                    String key = urlCursor.getString(keyIndex);
                    String value = urlCursor.getString(valueIndex);
                    UrlEntry entry = new UrlEntry(key, value);
                    // Each list is created on its first row only, which is why a table with no
                    // rows leaves the matching field null.
                    if(config.redirectUrls == null) {
                        config.redirectUrls = new ArrayList();
                    }
                    config.redirectUrls.add(entry);
                }
            }
            if(generalErrorCursor != null) {
                int keyIndex = generalErrorCursor.getColumnIndex("ger_key");
                int valueIndex = generalErrorCursor.getColumnIndex("uer_message");

                while(generalErrorCursor.moveToNext()) {
                    String key = generalErrorCursor.getString(keyIndex);
                    String value = generalErrorCursor.getString(valueIndex);
                    ConfigError entry = new ConfigError(key, value);
                    if(config.generalErrors == null) {
                        config.generalErrors = new ArrayList();
                    }
                    config.generalErrors.add(entry);
                }
            }
            if(userErrorCursor != null) {
                int keyIndex = userErrorCursor.getColumnIndex("uer_key");
                int valueIndex = userErrorCursor.getColumnIndex("uer_message");

                while(userErrorCursor.moveToNext()) {
                    String key = userErrorCursor.getString(keyIndex);
                    String value = userErrorCursor.getString(valueIndex);
                    UserError entry = new UserError(key, value);
                    if(config.userErrors == null) {
                        config.userErrors = new ArrayList();
                    }
                    config.userErrors.add(entry);
                }
            }
            if(userMessageCursor != null) {
                int keyIndex = userMessageCursor.getColumnIndex("usr_key");
                int valueIndex = userMessageCursor.getColumnIndex("usr_message");

                while(userMessageCursor.moveToNext()) {
                    String key = userMessageCursor.getString(keyIndex);
                    String value = userMessageCursor.getString(valueIndex);
                    ErrorDetail entry = new ErrorDetail(key, value);
                    if(config.userMessages == null) {
                        config.userMessages = new ArrayList();
                    }

                    config.userMessages.add(entry);
                }
            }
            // Config constant rows fill configConstants, the list that getConfigValue and every
            // typed getter built on it search.
            if(configCursor != null) {
                int keyIndex = configCursor.getColumnIndex("coc_key");
                int valueIndex = configCursor.getColumnIndex("coc_value");

                while(configCursor.moveToNext()) {
                    String key = configCursor.getString(keyIndex);
                    String value = configCursor.getString(valueIndex);
                    KeyValue entry = new KeyValue(key, value);
                    if(config.configConstants == null) {
                        config.configConstants = new ArrayList();
                    }

                    config.configConstants.add(entry);
                }
            }
            if(selfHelpCursor != null) {
                int keyIndex = selfHelpCursor.getColumnIndex("rshelp_key");
                int valueIndex = selfHelpCursor.getColumnIndex("rshelp_message");

                while(selfHelpCursor.moveToNext()) {
                    String key = selfHelpCursor.getString(keyIndex);
                    String value = selfHelpCursor.getString(valueIndex);
                    UrlEntry entry = new UrlEntry(key, value);
                    if(config.urls == null) {
                        config.urls = new ArrayList();
                    }

                    config.urls.add(entry);
                }
            }
            if(endPointCursor != null) {
                int keyIndex = endPointCursor.getColumnIndex("api_endpt_key");
                int valueIndex = endPointCursor.getColumnIndex("api_endpt_value");

                while(endPointCursor.moveToNext()) {
                    String key = endPointCursor.getString(keyIndex);
                    String value = endPointCursor.getString(valueIndex);
                    KeyValue entry = new KeyValue(key, value);
                    if(config.extraConstants == null) {
                        config.extraConstants = new ArrayList();
                    }

                    config.extraConstants.add(entry);
                }
            }
        } finally {
            // Each cursor gets its own null check, so a null cursor does not stop the remaining
            // ones from being closed.
            if(urlCursor != null) {
                urlCursor.close();
            }
            if(generalErrorCursor != null) {
                generalErrorCursor.close();
            }
            if(userErrorCursor != null) {
                userErrorCursor.close();
            }
            if(userMessageCursor != null) {
                userMessageCursor.close();
            }
            if(configCursor != null) {
                configCursor.close();
            }
            if(selfHelpCursor != null) {
                selfHelpCursor.close();
            }
            if(endPointCursor != null) {
                endPointCursor.close();
            }
        }

        // The fully built object is cached only here, after all seven cursors are closed.
        appDataStore.config = config;
        return appDataStore.config;
    }

    /**
     * Uses R.string.url_cust_help as the default. The result is the configured redirect URL for
     * URL_SH_OPT_TV_FAQ_SEEALL when that value is non-empty, and the resource string otherwise.
     */
    public static String getHelpFaqUrl(Context context) {
        Resources resources = context.getResources();
        String defaultUrl = resources.getString(R.string.url_cust_help);
        String configuredUrl = getRedirectUrlOrDefault(context, UrlKey.URL_SH_OPT_TV_FAQ_SEEALL, defaultUrl);
        // getRedirectUrlOrDefault already swaps an empty value for defaultUrl, so this check
        // repeats that same rule.
        return TextUtils.isEmpty(configuredUrl)?defaultUrl:configuredUrl;
    }

    /**
     * Compares the company_name string resource, ignoring case, with a fixed brand name; the
     * database config is not consulted.
     */
    public static boolean isPrimaryBrand(Context context){
        return context.getString(R.string.company_name).equalsIgnoreCase("Brightwave");
    }
    /**
     * Checks the second fixed brand name the same way. If the resource holds a third name, both
     * checks return false.
     */
    public static boolean isSecondaryBrand(Context context){
        return context.getString(R.string.company_name).equalsIgnoreCase("Northlink");
    }

    /**
     * Looks up a dialog text for an error code. A configured entry wins. Otherwise defaultMessage
     * is used when it is non-empty. With no entry and an empty default, only "503" maps to the
     * gen_error_dlg_msg resource, and any other code gives "". Example: code "E7" configured as
     * "Try later" gives "Try later"; "E7" unconfigured with default "Oops" gives "Oops"; "503"
     * unconfigured with default "" gives the resource text.
     */
    public static String getErrorDialogMessage(Context context, String errorCode, String defaultMessage) {
        String errorText = "";
        // A null errorCode skips every lookup, and the method returns defaultMessage unchanged,
        // even if it is null.
        if(errorCode != null) {
            ConfigError generalError = loadConfig(context).findGeneralError(errorCode);
            if(generalError != null) {
                errorText = generalError.getValue();
            } else if(generalError == null && TextUtils.isEmpty(defaultMessage)) {
                // Without a configured text or a default, only a 503 gets a generic message
                byte errorStatus = -1;
                // The hash case alone is not enough; equals confirms the exact text. Only "503"
                // sets errorStatus to 0, while " 503" or "5030" leave it at -1.
                switch(errorCode.hashCode()) {
                    case 52472:
                        if(errorCode.equals("503")) {
                            errorStatus = 0;
                        }
                        break;
                    default:
                        errorStatus = -1;
                        break;
                }

                switch(errorStatus) {
                    case 0:
                        // The dialog variant returns gen_error_dlg_msg here, while
                        // getErrorMessageOrDefault returns gen_error_msg in the same place.
                        return context.getString(R.string.gen_error_dlg_msg);
                    default:
                        // Returns "" even when defaultMessage is null, since this branch is
                        // entered for a null default as well as an empty one.
                        return "";
                }
            }
        }
        // A configured entry whose value is empty also falls back to defaultMessage.
        return TextUtils.isEmpty(errorText) ? defaultMessage : errorText;
    }

    /**
     * Finds the value for an endpoint key among the TBL_API_END_POINTS rows held in
     * extraConstants. An empty or missing value yields defaultUrl.
     */
    public static String getRequestUrlOrDefault(Context context, RequestUrlKey key, String defaultUrl) {
        String value = "";
        if(key != null) {
            String keyStr = key.key;
            SelfHelpConfig config = loadConfig(context);
            KeyValue oValueObj = null;
            // If the list is null or the key string is empty, the search is skipped and value
            // stays "", which leads to defaultUrl.
            if(config.extraConstants != null && !TextUtils.isEmpty(keyStr)) {
                Iterator iterator = config.extraConstants.iterator();

                while(iterator.hasNext()) {
                    KeyValue val = (KeyValue)iterator.next();
                    KeyValue obj = val;
                    // The match ignores case and the first hit wins. For example, a row keyed
                    // "login_request" satisfies URL_LOGIN_REQUEST, whose key is "Login_Request".
                    if(obj.getKey().equalsIgnoreCase(keyStr)) {
                        oValueObj = obj;
                        break;
                    }
                }
            }
            if(oValueObj != null) {
                value = oValueObj.getValue();
            }
        }
        // Both a missing entry and a stored empty or null value return defaultUrl.
        return TextUtils.isEmpty(value)?defaultUrl:value;
    }

    /**
     * Finds the URL for a UrlKey among the TBL_WEBVIEW_URLS rows held in redirectUrls, falling
     * back to defaultUrl when no non-empty URL is found.
     */
    public static String getRedirectUrlOrDefault(Context context, UrlKey key, String defaultUrl) {
        String value = "";
        if(key != null) {
            String keyStr = key.key;
            SelfHelpConfig config = loadConfig(context);
            UrlEntry urlEntry2 = null;
            if(config.redirectUrls != null && !TextUtils.isEmpty(keyStr)) {
                Iterator iterator = config.redirectUrls.iterator();

                while(iterator.hasNext()) {
                    UrlEntry val = (UrlEntry)iterator.next();
                    UrlEntry obj = val;
                    String keyVal = obj.key;
                    // A null row key is treated as "", so it can never match the non-empty keyStr
                    // that the search requires.
                    if(keyVal == null) {
                        keyVal = "";
                    }
                    if(keyVal.equalsIgnoreCase(keyStr)) {
                        urlEntry2 = obj;
                        break;
                    }
                }
            }
            if(urlEntry2 != null) {
                value = urlEntry2.value;
                // A null stored URL is turned into "" so the final check swaps it for defaultUrl.
                if(value == null) {
                    value = "";
                }
            }
        }
        return TextUtils.isEmpty(value)?defaultUrl:value;
    }

    /**
     * With "" as the default, this returns "" rather than null when no URL is configured, unless
     * the stored value itself is non-empty.
     */
    public static String getRedirectUrl(Context context, UrlKey key) { return getRedirectUrlOrDefault(context, key, ""); }

    /**
     * The matching is left to SelfHelpConfig.findUserMessage. Only a non-empty message from the
     * entry it returns replaces defaultMessage.
     */
    public static String getUserMessageOrDefault(Context context, MessageKey key, String defaultMessage) {
        String value = "";
        if(key != null) {
            String keyStr = key.key;
            SelfHelpConfig config = loadConfig(context);
            ErrorDetail errorDetail = config.findUserMessage(keyStr);
            if(errorDetail != null) {
                value = errorDetail.getMessage();
            }
        }
        return TextUtils.isEmpty(value)?defaultMessage:value;
    }

    /**
     * Passes the gen_error_app_critical resource as the default. The 503 branch of
     * getErrorMessageOrDefault therefore runs only if that resource string is empty.
     */
    public static String getErrorMessage(Context context, String errorCode) {
        Resources resources = context.getResources();
        String defaultMessage = resources.getString(R.string.gen_error_app_critical);
        return getErrorMessageOrDefault(context, errorCode, defaultMessage);
    }

    /**
     * Follows the same steps as getErrorDialogMessage. Only the 503 resource differs: an
     * unconfigured "503" with an empty default returns gen_error_msg.
     */
    public static String getErrorMessageOrDefault(Context context, String errorCode, String defaultMessage) {
        String errorText = "";
        if(errorCode != null) {
            ConfigError generalError = loadConfig(context).findGeneralError(errorCode);
            if(generalError != null) {
                errorText = generalError.getValue();
            } else if(generalError == null && TextUtils.isEmpty(defaultMessage)) {
                // Without a configured text or a default, only a 503 gets a generic message
                byte errorStatus = -1;
                switch(errorCode.hashCode()) {
                    case 52472:
                        if(errorCode.equals("503")) {
                            errorStatus = 0;
                        }
                        break;
                    default:
                        errorStatus = -1;
                        break;
                }

                switch(errorStatus) {
                    case 0:
                        return context.getString(R.string.gen_error_msg);
                    default:
                        return "";
                }
            }
        }
        return TextUtils.isEmpty(errorText)?defaultMessage:errorText;
    }

    /**
     * Returns null, not "", when the key is null, the list is null, the key string is empty, or no
     * row matches. A matching row returns its stored value as is, which may be empty.
     */
    public static String getConfigValue(Context context, ConfigKey key) {
        String value = null;
        if(key != null) {
            String keyStr = key.key;
            SelfHelpConfig config = loadConfig(context);
            KeyValue oValueObj = null;
            if(config.configConstants != null && !TextUtils.isEmpty(keyStr)) {
                Iterator iterator = config.configConstants.iterator();

                while(iterator.hasNext()) {
                    KeyValue keyValue = (KeyValue)iterator.next();
                    KeyValue obj = keyValue;
                    // The match ignores case and the first hit in list order wins.
                    if(obj.getKey().equalsIgnoreCase(keyStr)) {
                        oValueObj = obj;
                        break;
                    }
                }
            }
            if(oValueObj != null) {
                value = oValueObj.getValue();
            }
        }
        return value;
    }

    /**
     * Only null triggers the default here. A configured empty value comes back as "", unlike the
     * numeric getters, which treat empty as missing.
     */
    public static String getConfigValueOrDefault(Context context, ConfigKey key, String defaultStr) {
        String configStr = getConfigValue(context, key);
        return configStr == null?defaultStr:configStr;
    }

    /**
     * Parses the config value as a long. "300" gives 300. A missing, null or "" value gives
     * defaultLong. Text Long.parseLong rejects, such as "5m", " 300" or a number beyond the long
     * range, also gives defaultLong after a trace is logged.
     */
    public static long getConfigLong(Context context, ConfigKey key, long defaultLong) {
        // This 0 is always overwritten: every path through the try or the catch assigns number.
        long number = 0L;
        String numberStr = getConfigValue(context, key);
        try {
            if(!TextUtils.isEmpty(numberStr)) {
                number = Long.parseLong(numberStr);
            } else {
                number = defaultLong;
            }
        } catch(NumberFormatException e) {
            ConcatBuilder.start("Config: ").append(key.name()).append(" is not in proper format: ").append(numberStr).toString();
            // After the trace, the malformed value is replaced by defaultLong rather than
            // rethrown.
            DiagnosticLog.logTrace();
            number = defaultLong;
        }
        return number;
    }

    /**
     * Follows the same rules as getConfigLong but uses Integer.parseInt. A value beyond the int
     * range, such as "3000000000", also falls back to defaultInt.
     */
    public static int getConfigInt(Context context, ConfigKey key, int defaultInt) {
        int number = 0;
        String numberStr = getConfigValue(context, key);
        try {
            if(!TextUtils.isEmpty(numberStr)) {
                number = Integer.parseInt(numberStr);
            } else {
                number = defaultInt;
            }
        } catch(NumberFormatException e) {
            ConcatBuilder.start("Config: ").append(key.name()).append(" is not in proper format: ").append(numberStr).toString();
            DiagnosticLog.logTrace();
            number = defaultInt;
        }
        return number;
    }

    /**
     * Returns the default only for a missing value. Any present value is trimmed and read by
     * Boolean.valueOf, which is true only for "true" in any case: " True " gives true, while "1",
     * "yes" and "" give false.
     */
    public static boolean getConfigBoolean(Context context, ConfigKey key, boolean defaultBoolean) {
        boolean result = false;
        String resultStr = getConfigValue(context, key);
        if(resultStr == null) {
            result = defaultBoolean;
        } else {
            result = Boolean.valueOf(resultStr.trim());
        }
        return result;
    }


    /**
     * Builds a new list on each call from a fixed string, without reading config. Splitting on
     * commas without trimming gives three entries, and the second and third start with a space,
     * for example " Understanding your bill".
     */
    public static ArrayList getSuggestedSearches() {
        ArrayList searches = new ArrayList();
        Collections.addAll(searches, "Program your remote, How to use the startover feature, Understanding your bill".split(","));
        return searches;
    }

    /*
     * The names under which the rest of the app reads the config. Each one answers from the lookup
     * above that matches its key type.
     */

    public static String getErrorMessageOrDefault(Context context, ConfigKey key, String defaultStr) {
        // Reads a config constant by ConfigKey, so only a null value gives defaultStr; the
        // error-code rules do not apply.
        return getConfigValueOrDefault(context, key, defaultStr);
    }

    public static String getErrorMessageOrDefault(Context context, UrlKey key, String defaultUrl) {
        // Returns a redirect URL by UrlKey, with empty values replaced by defaultUrl.
        return getRedirectUrlOrDefault(context, key, defaultUrl);
    }

    public static String getErrorMessageOrDefault(Context context, MessageKey key, String defaultMessage) {
        // Returns a configured user message by MessageKey, with empty results replaced by
        // defaultMessage.
        return getUserMessageOrDefault(context, key, defaultMessage);
    }

    public static String getErrorMessageOrDefault(Context context, RequestUrlKey key, String defaultUrl) {
        // Returns an endpoint value from the TBL_API_END_POINTS rows, with empty values replaced
        // by defaultUrl.
        return getRequestUrlOrDefault(context, key, defaultUrl);
    }

    public static String getErrorMessage(Context context, String errorCode, String defaultMessage) {
        // Passes the caller's default straight through, so an empty default lets an unconfigured
        // "503" map to gen_error_msg.
        return getErrorMessageOrDefault(context, errorCode, defaultMessage);
    }

    public static String getErrorMessage(Context context, UrlKey key) {
        // Returns the redirect URL for key, or "" when none is configured.
        return getRedirectUrl(context, key);
    }

    public static String getRequestUrl(Context context, RequestUrlKey key, String defaultUrl) {
        // Same lookup as getRequestUrlOrDefault: an empty or missing endpoint value gives
        // defaultUrl.
        return getRequestUrlOrDefault(context, key, defaultUrl);
    }

    public static String getString(Context context, RequestUrlKey key, String defaultUrl) {
        // Same endpoint lookup as getRequestUrlOrDefault, under a String-returning name.
        return getRequestUrlOrDefault(context, key, defaultUrl);
    }

    public static String getString(Context context, ConfigKey key, String defaultStr) {
        // Same as getConfigValueOrDefault: a configured "" is returned as "", not replaced by
        // defaultStr.
        return getConfigValueOrDefault(context, key, defaultStr);
    }

    public static String getConfig(Context context, ConfigKey key, String defaultStr) {
        // Same rules as getConfigValueOrDefault.
        return getConfigValueOrDefault(context, key, defaultStr);
    }

    public static String getStringValue(Context context, ConfigKey key) {
        // May return null when the key is missing, unlike the overload that takes a default.
        return getConfigValue(context, key);
    }

    public static String getStringValue(Context context, ConfigKey key, String defaultStr) {
        // Same rules as getConfigValueOrDefault.
        return getConfigValueOrDefault(context, key, defaultStr);
    }

    public static long getConfigValue(Context context, ConfigKey key, long defaultLong) {
        // The long default selects this overload, which parses the value with getConfigLong rather
        // than returning the text.
        return getConfigLong(context, key, defaultLong);
    }

    public static long getLong(Context context, ConfigKey key, long defaultLong) {
        // Same parsing and fallback as getConfigLong.
        return getConfigLong(context, key, defaultLong);
    }

    public static long getLongOrDefault(Context context, ConfigKey key, long defaultLong) {
        // Same parsing and fallback as getConfigLong.
        return getConfigLong(context, key, defaultLong);
    }

    public static long getLongValue(Context context, ConfigKey key, long defaultLong) {
        // Same parsing and fallback as getConfigLong.
        return getConfigLong(context, key, defaultLong);
    }

    public static int getInt(Context context, ConfigKey key, int defaultInt) {
        // Same int parsing and fallback as getConfigInt.
        return getConfigInt(context, key, defaultInt);
    }

    public static boolean getBoolean(Context context, ConfigKey key, boolean defaultBoolean) {
        // Same boolean rules as getConfigBoolean: null gives the default, any other text is read
        // by Boolean.valueOf.
        return getConfigBoolean(context, key, defaultBoolean);
    }

    public static boolean removeObsoleteConfigs(Context context, ConfigKey key, boolean defaultBoolean) {
        // Returns getConfigBoolean's result for key, with the same rule that only a missing value
        // gives defaultBoolean.
        return getConfigBoolean(context, key, defaultBoolean);
    }

    public static String getMessage(Context context, MessageKey key, String defaultMessage) {
        // Same as getUserMessageOrDefault.
        return getUserMessageOrDefault(context, key, defaultMessage);
    }

    public static String getUrl(Context context, UrlKey key) {
        // Returns the redirect URL for key, or "" when none is configured.
        return getRedirectUrl(context, key);
    }

    public static String getUrl(Context context, UrlKey key, String defaultUrl) {
        // Same as getRedirectUrlOrDefault.
        return getRedirectUrlOrDefault(context, key, defaultUrl);
    }

    public static String getUrlOrDefault(Context context, UrlKey key, String defaultUrl) {
        // Same as getRedirectUrlOrDefault.
        return getRedirectUrlOrDefault(context, key, defaultUrl);
    }

    /** The primary brand names the automatic payment "AutoPay", the other "EzPay". */
    public static boolean usesAutoPayName(Context context) {
        return isPrimaryBrand(context);
    }

    public static boolean isAutoPayBrand(Context context) {
        // Has the same result as isPrimaryBrand.
        return isPrimaryBrand(context);
    }

    public static boolean isDefaultBrand(Context context) {
        // Has the same result as isPrimaryBrand.
        return isPrimaryBrand(context);
    }

    public static boolean isAlternateBrand(Context context) {
        // Has the same result as isSecondaryBrand.
        return isSecondaryBrand(context);
    }

    /** The secondary brand shows the paperless offer with the known e-mail (page 12) instead of the form (page 11). */
    public static boolean usesAlternateErrorPage(Context context) {
        return isSecondaryBrand(context);
    }

    /** The session idle checks apply when the config sets the idle timeout. */
    public static boolean isIdleTimeoutEnabled(Context context) {
        // Any non-empty configured text counts as enabled, so "0" still returns true. Only a
        // missing, null or "" value returns false.
        return !TextUtils.isEmpty(getConfigValue(context, ConfigKey.CC_SDL_DAYS_IDLE_TIMEOUT));
    }

    /**
     * Each constant carries its key text in the public key field. ERROR_ABORT carries "", which
     * the lookups above treat as no key at all.
     */
    public enum ErrorKey {
        ERROR_GENERAL("gen_app_error"),
        ERROR_NO_NETWORK("gen_error_no_network"),
        ERROR_NO_CONNECTION("gen_error_no_connection"),
        ERROR_FILE_SYSTEM("gen_error_file_system_access"),
        ERROR_BAD_RESPONSE("gen_error_bad_response"),
        ERROR_SERVER_UNAVAILABLE("gen_error_server_unavailable"),
        ERROR_UNKNOWN("gen_error_unknown_error"),
        ERROR_EXCEPTION("gen_error_app_critical"),
        ERROR_SESSION_INVALID("gen_error_session_invalid"),
        ERROR_ABORT("");

        public String key;

        private ErrorKey(String key) {
            this.key = key;
        }
    }

    /**
     * The key strings are compared, ignoring case, with the coc_key column of TBL_CONFIG_CONSTANTS
     * by getConfigValue and every getter built on it.
     */
    public enum ConfigKey {
        CC_CONFIG_HELP_FAQ_URL("help_faq_url"),
        CC_CONFIG_CARDDAV_CONTACTS_URL("create-id-url"),
        CC_BILL_OVERVIEW_IDLE_TIMEOUT("app_bill_overview_idle_timeout"),
        CC_LOGIN_APP_LOCKOUT("app_signin_app_lockout"),
        CC_SDL_PAY_IDLE_TIMEOUT("app_bill_pay_idle_timeout"),
        CC_SDL_DAYS_IDLE_TIMEOUT("app_days_idle_timeout"),
        CC_APPT_CANCEL_TIMEOUT("appt_cancel_timeout"),
        CC_CALLBACK_CANCEL_TIMEOUT("callback_cancel_timeout"),
        CC_APPT_RESCHEDULE_TIMEOUT("appt_reschedule_timeout"),
        CC_CONFIG_LATEST_APP_VERSION("latestAndroidAppVersion"),
        CC_FORCE_MINIMUM_APP_VERSION_SUPPORT("forceUpgradeAndroidMinAppVersions"),
        CC_CONFIG_FORCE_UPGRADE_APP_VERSION("forceUpgradeAndroidAppVersions"),
        CC_CONFIG_POPULAR_SEARCH_LEGACY("popular_search_legacy"),
        CC_CONFIG_POPULAR_SEARCH_LABOX("popular_search_labox"),
        CC_CONFIG_SEARCH_TRIGGER_WAIT_TIME("trigger_search_wait_time"),
        CC_SDL_WIFI_IDLE_TIMEOUT("app_wifi_idle_timeout"),
        CC_DISPLAY_SMART_WIFI_FTTH("enable_smartwifi_ftth"),
        CC_OPT_BACKEND_OUTAGE("Backend_Outage_opt"),
        CC_CONFIG_REFRESH_TIMER("refreshTimer"),
        CC_SMART_WIFI_USERS("SmartWifi_Users_opt"),
        CC_INTERCEPTER_SECONDS("INTERCEPTER_SECONDS"),
        CC_AIRTIES_HOSTNAME("airties_hostname"),
        CC_AIRTIES_VENDOR("airties_vendor"),
        CC_FAQ_API_VERSION("FAQ_API_VERSION"),
        /**
         * UNKNOWN finds a value only if some row's key equals "unknown", ignoring case.
         */
        UNKNOWN("unknown");

        public String key;

        private ConfigKey(String key) {
            this.key = key;
        }
    }

    /**
     * The key strings are compared, ignoring case, with the api_endpt_key column through
     * getRequestUrlOrDefault.
     */
    public enum RequestUrlKey {
        URL_LOGIN_REQUEST("Login_Request"),
        URL_MY_BILL_REQUEST("MyBill_Request"),
        URL_VIEW_BILL_REQUEST("View_Bill_Request"),
        URL_VIEW_DETAILED_BILL_REQUEST("View_Detailed_Bill_Request"),
        URL_SETUP_PAPERLESS_REQUEST("Setup_Paperless_Request"),
        URL_CANCEL_PAPERLESS_REQUEST("Cancel_Paperless_Request"),
        URL_RETRIEVE_BILL_INSERTS_REQUEST("Retrieve_Bill_Inserts_Request"),
        URL_CARD_INFO_REQUEST("Card_Info_Request"),
        URL_BANK_INFO_REQUEST("Bank_Info_Request"),
        URL_USER_INFO_REQUEST("User_Info_Request"),
        URL_UPDATE_AUTO_PAYMENT_REQUEST("Update_Auto_Payment_Request"),
        URL_OPTOUT_AUTO_PAYMENT_REQUEST("Optout_Auto_Payment_Request"),
        URL_OPTIN_AUTO_PAYMENT_REQUEST("Optin_Auto_Payment_Request"),
        URL_PAY_NOW_REQUEST("Pay_Now_Request"),
        URL_REAUTH_REQUEST("Reauth_Request"),
        URL_GET_APPOINTMENTS_REQUEST("Get_Appointments_Request"),
        URL_CANCEL_APPOINTMENTS_REQUEST("Cancel_Appointments_Request"),
        URL_RESCHEDULE_APPOINTMENTS_REQUEST("Reschedule_Appointments_Request"),
        URL_GET_AVAILABLE_TIMESLOTS_REQUEST("Get_Available_Timeslots_Request"),
        URL_GET_PAC_TIMELINE_REQUEST("Get_Pac_Timeline_Request"),
        URL_EWT_REQUEST("Ewt_Request"),
        URL_GET_INTERACTION_REQUEST("Get_Interaction_Request"),
        URL_ADD_INTERACTION_REQUEST("Add_Interaction_Request"),
        URL_MODIFY_INTERACTION_REQUEST("Modify_Interaction_Request"),
        URL_CANCEL_INTERACTION_REQUEST("Cancel_Interaction_Request"),
        URL_AVAILABLE_APPOINTMENTS_REQUEST("Available_Appointments_Request"),
        URL_EMAIL_BACK_REQUEST("EmailBack_Request"),
        URL_GET_ETHLINK_REQUEST("EthLink_Request"),
        URL_GET_FAQ_DETAILS_REQUEST("Get_FaqDetails_Request"),
        /**
         * The stored row must carry the same "_V1" suffix, ignoring case, for this key to match.
         */
        URL_GET_FAQ_REQUEST("Get_Faq_Request_V1"),
        URL_GET_TUTORIALS_REQUEST("Get_Tutorials_Request"),
        URL_GET_WIRELESSLAN_REQUEST("Get_WirelessLan_Request"),
        URL_GET_NETWORKMAP_REQUEST("NetworkMap_Request"),
        URL_GET_NODES_REQUEST("Nodes_Request"),
        URL_OUTAGE_REQUEST("Outage_Request"),
        URL_SEARCH_FAQ_REQUEST("SearchFAQ_Request"),
        URL_SET_WIRELESSLAN_REQUEST("Set_WirelessLan_Request"),
        URL_GET_STATIONS_REQUEST("Stations_Request"),
        URL_SUGGEST_REQUEST("Suggest_Request"),
        URL_GET_ALL_ROUTER_REQUEST("GetAllRouter_Request_v1"),
        URL_SET_PARAMETER_CHANGE_REQUEST("Set_Parameter_Change_Request");

        public String key;

        private RequestUrlKey(String key) { this.key = key; }
    }

    /**
     * The key strings are compared, ignoring case, with the uer_key column of TBL_WEBVIEW_URLS
     * through getRedirectUrlOrDefault.
     */
    public enum UrlKey {
        URL_TERMS_OF_USE("Terms-of-use"),
        URL_PRIVACY_NOTICE("mobile-privacy-notice"),
        URL_FORGOT_PASSWORD("forgot-password"),
        URL_WATCH_TUTORIALS("Watch-Tutorials"),
        URL_EMAIL("Contact-us-Email"),
        URL_CHAT("Contact-us-Chat"),
        URL_FIND_A_STORE("Find-a-Store"),
        URL_FIND_PAYMENT_CENTER("Find-Payment-Center"),
        URL_MORE_PAYMENT_OPTIONS("More-Payment-Options"),
        URL_PROFILE("Profile"),
        URL_GET_NEW_ID("Get-new-ID"),
        URL_SEARCH_FAQ("Search-FAQ"),
        URL_FORGOT_USER_ID("Forgot-user-id"),
        URL_PAYBILL_TOS("PayBill-terms-of-service"),
        URL_AUTOPAY_TOS("AutoPay-terms-of-service"),
        URL_SH_TV_VIDEO_QUICKTIPS("sh_sdl_tv_video_quicktips"),
        URL_SH_TV_VIDEO_MENU("sh_sdl_tv_video_menu"),
        URL_SH_TV_VIDEO_VOD("sh_sdl_tv_video_suddenlink_VOD"),
        URL_SH_TV_VIDEO_TRUEID("sh_sdl_tv_video_trueID"),
        URL_SH_TV_VIDEO_PROGRAM("sh_sdl_tv_video_program"),
        URL_SH_TV_VIDEO_INSTALL("sh_sdl_tv_video_install"),
        URL_SH_TV_VIDEO_IPHONE("sh_sdl_tv_video_iphone"),
        URL_SH_TV_VIDEO_REMOTE("sh_sdl_tv_video_remote"),
        URL_SH_TV_VIDEO_SEARCH("sh_sdl_tv_video_search"),
        URL_SH_TV_VIDEO_CENTRAL("sh_sdl_tv_video_central"),
        URL_SH_TV_FAQ_SEEALL("sh_sdl_tv_faq_seeall"),
        URL_SH_TV_FAQ_REMOTE("sh_sdl_tv_faq_remote"),
        URL_SH_TV_FAQ_DIGITALVIDEO("sh_sdl_tv_faq_Digital_video"),
        URL_SH_TV_FAQ_SETTINGUP("sh_sdl_tv_faq_SettingUp"),
        URL_SH_TV_FAQ_TROUBLESHOOTING("sh_sdl_tv_faq_Troubleshooting"),
        URL_SH_INT_VDO_POWER("sh_sdl_internet_video_Power"),
        URL_SH_INT_VDO_RESTORING("sh_sdl_internet_video_Restoring"),
        URL_SH_INT_FAQ_SEEALL("sh_sdl_internet_faq_seeall"),
        URL_SH_INT_FAQ_ACESSING("sh_sdl_internet_faq_Acessing"),
        URL_SH_INT_FAQ_SETTING("sh_sdl_internet_faq_Setting"),
        URL_SH_INT_FAQ_INSTALLING("sh_sdl_internet_faq_Installing"),
        URL_SH_INT_FAQ_CONNT("sh_sdl_internet_faq_Connecting"),
        URL_SH_INT_FAQ_OS("sh_sdl_internet_faq_Operating_system"),
        URL_SH_INT_FAQ_TROUBLESHOOTING("sh_sdl_internet_faq_Troubleshooting"),
        URL_SH_INT_FAQ_PSAAWORD("sh_sdl_internet_faq_Password"),
        URL_SH_INT_FAQ_WIFIHOME("sh_sdl_internet_faq_wifi_home"),
        URL_SH_PHONE_VDO_TUTORIAL("sh_sdl_phone_video_phoneTutorial"),
        URL_SH_PHONE_FAQ_SEEALL("sh_sdl_phone_faq_seeall"),
        URL_SH_PHONE_FAQ_CONNT("sh_sdl_phone_faq_Connecting"),
        URL_SH_PHONE_FAQ_VM("sh_sdl_phone_faq_VoiceMailSetUp"),
        URL_SH_PHONE_FAQ_EMAIL("sh_sdl_phone_faq_EmailSetUP"),
        URL_SH_PHONE_FAQ_POWER("sh_sdl_phone_faq_Power"),
        URL_SH_PHONE_FAQ_INCOMPA("sh_sdl_phone_faq_Incompatibility"),
        URL_SH_PHONE_FAQ_INTERNATIONAL("sh_sdl_phone_faq_International"),
        URL_SH_PHONE_FAQ_BLOCK("sh_sdl_phone_faq_Block"),
        URL_SH_PHONE_FAQ_CFW("sh_sdl_phone_faq_CallForwarding"),
        URL_SH_BILL_VDO_VIP("sh_sdl_Billing_Video_Vip"),
        URL_SH_BILL_FAQ_SEEALL("sh_sdl_billing_faq_seeall"),
        URL_SH_BILL_FAQ_BILLOVER("sh_sdl_Billing_faq_BillOver"),
        URL_SH_BILL_FAQ_EZPAY("sh_sdl_Billing_faq_EZPay"),
        URL_SH_BILL_FAQ_BILLDUE("sh_sdl_Billing_faq_BillDue"),
        URL_SH_BILL_FAQ_HELPME("sh_sdl_Billing_faq_HelpMe"),
        URL_SH_BILL_FAQ_UPGRADE("sh_sdl_Billing_faq_Upgrade"),
        URL_SH_BILL_FAQ_EX_CUST("sh_sdl_Billing_faq_Exe_cust"),
        URL_SH_BILL_FAQ_CANCELSERVICE("sh_sdl_Billing_faq_CancelService"),
        URL_SH_OPT_TV_VIDEO_ONDEMAND("sh_tv_opt_video_OnDemand"),
        URL_SH_OPT_TV_VIDEO_MULTIROOM("sh_tv_opt_video_multiroom"),
        URL_SH_OPT_TV_VIDEO_LEARNABT("sh_tv_opt_video_learnabt"),
        URL_SH_OPT_TV_VIDEO_PARENTAL_CTRL("sh_tv_opt_video_parental_Control"),
        URL_SH_OPT_TV_VIDEO_MOVINGWITH("sh_opt_tv_video_Movingwith"),
        URL_SH_OPT_TV_VIDEO_FREEDEMAND("sh_tv_opt_video_FreeOnDemand"),
        URL_SH_OPT_TV_VIDEO_OVERVIEW("sh_tv_opt_video_Overview"),
        URL_SH_OPT_TV_VIDEO_PARENTAL("sh_tv_opt_video_Parental"),
        URL_SH_OPT_TV_VIDEO_OPTIMIZE("sh_tv_opt_video_Optimize"),
        URL_SH_OPT_TV_VIDEO_HOWTO_CONTACT("sh_tv_opt_video_Howto_Contact"),
        URL_SH_OPT_TV_FAQ_SEEALL("sh_opt_tv_faq_seeall"),
        URL_SH_OPT_TV_FAQ_PROGRAM("sh_tv_opt_faq_program"),
        URL_SH_OPT_TV_FAQ_PARENTAL("sh_tv_opt_faq_using_parental"),
        URL_SH_OPT_TV_FAQ_SETTING("sh_tv_opt_faq_setting"),
        URL_SH_OPT_TV_FAQ_REBOOTING("sh_tv_opt_faq_rebooting"),
        URL_SH_OPT_TV_FAQ_PWR_CHANNEL("sh_opt_tv_faq_pwr_channel"),
        URL_SH_OPT_TV_FAQ_MISSING_CHANNELS("sh_opt_tv_faq_missing_channels"),
        URL_SH_OPT_TV_FAQ_TV2GO("sh_opt_tv_faq_tv2go"),
        URL_SH_OPT_TV_FAQ_MULTIROOM_DVR("sh_opt_tv_faq_multiroom_dvr"),
        URL_SH_OPT_TV_FAQ_ABT_OPT("sh_opt_tv_faq_abt_opt"),
        URL_SH_OPT_INT_VIDEO_INSTALL("sh_internet_opt_video_installing"),
        URL_SH_OPT_INT_VIDEO_CONNT_ANDROID("sh_internet_opt_video_Connecting_android"),
        URL_SH_OPT_INT_VIDEO_IPHONE("sh_opt_internet_video_iphone"),
        URL_SH_OPT_INT_VIDEO_MACLAPTOP("sh_opt_internet_video_MacLaptop"),
        URL_SH_OPT_INT_VIDEO_WINLAPTOP("sh_opt_internet_video_WinLaptop_txt"),
        URL_SH_OPT_INT_VIDEO_SH_OPT("sh_opt_internet_video_sh_opt"),
        URL_SH_OPT_INT_VIDEO_BILLPAY("sh_opt_internet_video_BillPay"),
        URL_SH_OPT_INT_VIDEO_INTRO_OPT("sh_opt_internet_video_Intro_opt"),
        URL_SH_OPT_INT_VIDEO_CREATE_OPTID("sh_opt_internet_video_Create_optID"),
        URL_SH_OPT_INT_VIDEO_CUST_OPT("sh_opt_internet_video_cust_opt"),
        URL_SH_OPT_INT_VIDEO_CONNT_WIFI("sh_internet_opt_video_Connecting_wifi"),
        /**
         * The capital "S" has no effect on matching, because getRedirectUrlOrDefault compares keys
         * ignoring case.
         */
        URL_SH_OPT_INT_FAQ_SEEALL("Sh_internet_faq_seeall"),
        URL_SH_OPT_INT_FAQ_ACESS("sh_opt_internet_faq_access"),
        URL_SH_OPT_INT_FAQ_FINDING_MAC("sh_opt_internet_faq_finding_MAC_txt"),
        URL_SH_OPT_INT_FAQ_OPTION("sh_opt_internet_faq_option"),
        URL_SH_OPT_INT_FAQ_IMPROVE("sh_opt_internet_faq_improve"),
        URL_SH_OPT_INT_FAQ_DOWNLOAD_INTERNET("sh_opt_internet_faq_download_internet"),
        URL_SH_OPT_INT_FAQ_TS_INT_CCONNECTIVITY("sh_opt_internet_faq_ts_int_connectivity"),
        URL_SH_OPT_INT_FAQ_FORGOT_PASSWORD("sh_opt_internet_faq_forgot_password"),
        URL_SH_OPT_INT_FAQ_OPT_WIFI("sh_opt_internet_faq_opt_wifi"),
        URL_SH_OPT_INT_FAQ_SMART_ROUTER("sh_opt_internet_faq_smart_router"),
        URL_SH_OPT_PHONE_VIDEO_OPTIMUMN("sh_opt_phone_videos_optimum"),
        URL_SH_OPT_PHONE_VIDEO_GETTING("sh_opt_phone_videos_getting"),
        URL_SH_OPT_PHONE_VIDEO_CREATEID("sh_opt_phone_videos_createID"),
        URL_SH_OPT_PHONE_FAQ_SEEALL("sh_opt_phone_faq_seeall"),
        URL_SH_OPT_PHONE_FAQ_VIEWCALL("Sh_opt_phone_faq_viewcall"),
        URL_SH_OPT_PHONE_FAQ_CFW("sh_opt_phone_faq_call_forwarding"),
        URL_SH_OPT_PHONE_FAQ_BLOCK("sh_opt_phone_faq_block"),
        URL_SH_OPT_PHONE_FAQ_INTERNATIONAL("sh_opt_phone_faq_international"),
        URL_SH_OPT_PHONE_FAQ_VM("sh_opt_phone_faq_voicemail"),
        URL_SH_OPT_PHONE_FAQ_TROUBLESHOOTING("sh_opt_phone_faq_troubleshooting"),
        URL_SH_OPT_PHONE_FAQ_OPT_VOICE("sh_opt_phone_faq_opt_voice"),
        URL_SH_OPT_BILL_VIDEO_ONLINE("sh_opt_billing_video_Online"),
        URL_SH_OPT_BILL_VIDEO_OPTIMUM("sh_opt_billing_video_optimum_ID"),
        URL_SH_OPT_BILL_FAQ_SEEALL("Sh_opt_billing_faq_seeall"),
        URL_SH_OPT_BILL_FAQ_BILL("sh_opt_billing_faq_bill"),
        URL_SH_OPT_BILL_FAQ_ONLINE_BILL("sh_opt_billing_faq_onlinebill"),
        URL_SH_OPT_BILL_FAQ_MAKEPAY("sh_opt_billing_faq_makepayment"),
        URL_SH_OPT_BILL_FAQ_UNDERSTADING_BILL("sh_opt_billing_faq_understandingbill"),
        URL_SH_OPT_BILL_FAQ_DIRECTPAY("sh_op_billing_faq_Directpay"),
        URL_SH_OPT_BILL_FAQ_CONFIRMPAY("sh_opt_billing_faq_confirmingpay"),
        URL_SH_OPT_BILL_FAQ_ONETIMEPAY("sh_opt_billing_faq_onetime"),
        URL_SH_OPT_TV_UG_TVCONN("sh_opt_ug_TvConn"),
        URL_SH_OPT_TV_UG_MULTIROOM("sh_opt_ug_Multiroom"),
        URL_SH_OPT_TV_UG_DVR("sh_opt_ug_DVR"),
        URL_SH_OPT_TV_UG_TVTIPS("sh_opt_ug_TvTips"),
        URL_SH_UG_PHONECONNECTION("sh_opt_internet_ug_internetconnection"),
        URL_MS_TV_VIEW_LINEUP("ms_tv_view_lineup"),
        URL_MS_TV_EQMT_MANAGEBOX("ms_tv_eqmt_manage_box"),
        URL_MS_TV_EQMT_PROGRAM_REMOTE("ms_tv_eqmt_program_remote"),
        URL_MS_TV_EQMT_REBOOT_CABLE("ms_tv_eqmt_reboot_cable"),
        URL_MS_TV_EQMT_AMOUNT_BOX("ms_tv_eqmt_amount_box"),
        URL_MS_TV_LM_DOWNLOAD_OPTAPP("ms_tv_learmore_download_optapp"),
        URL_MS_TV_LM_WATCHTV_TV2GO("ms_tv_watchTv_tv2go"),
        URL_MS_TV_DM_TVCHANNEL("ms_tv_domore_TvChannel"),
        URL_MS_TV_DM_DVR("ms_tv_domore_DVR"),
        URL_MS_TV_DM_ONDEMAND("ms_tv_domore_OnDemand"),
        URL_MS_TV_DM_PPV("ms_tv_domore_PPV"),
        URL_MS_INT_EQMT_MANAGE_DEVICE("ms_int_eqmt_Manage_Device"),
        URL_MS_INT_EQMT_UPGRADE_SPEED("ms_int_upgrade_your_speed_opt"),
        URL_MS_INT_EQMT_FIND_HOTSPOT("ms_int_eqmt_find_hotspot"),
        URL_MS_INT_SEC_INTERNET_PROT("ms_int_security_internet_protection"),
        URL_MS_INT_DOMORE_SMART_ROUTER("ms_int_domore_smart_router"),
        URL_MS_INT_DOMORE_SPAM_SCRUBE("ms_int_domore_spam_scrube"),
        URL_MS_PHONE_VM("ms_phone_vm"),
        URL_MS_PHONE_VIP_RING("ms_phone_vip_ring"),
        URL_MS_PHONE_PRIVATE_OUTBOUNDING("ms_phone_private_outbounding"),
        URL_MS_PHONE_CALLFOWARDING("ms_phone_callFowarding"),
        URL_MS_PHONE_FINDME("ms_phone_findme"),
        URL_MS_PHONE_CALL_WAITING("ms_phone_call_waiting"),
        URL_MS_PHONE_BACKUP("ms_phone_backup"),
        URL_MS_PHONE_BLOCKCALL("ms_phone_blockcall"),
        URL_MS_PHONE_INT_CALLING("ms_phone_int_calling"),
        URL_MS_PHONE_RECENT_CALL("ms_phone_recent_Call"),
        URL_MS_PHONE_3WAYCALL("ms_phone_3waycall"),
        URL_MS_LABOX_TV_PGRMREMOTE("ms_labox_tv_eqpt_prgm"),
        URL_MS_LABOX_TV_ALTICEONE("ms_labox_tv_eqpt_Atlice"),
        URL_MS_LABOX_TV_WATCHLIVETV("ms_labox_tv_watchTV_watchLiveTV"),
        URL_MS_LABOX_TV_ALTICESONEAPP("ms_labox_tv_watchtv_abtAtlice"),
        URL_MS_LABOX_TV_OVERTHETOP("ms_labox_tv_watchTV_overTheTop"),
        URL_MS_LABOX_TV_PARENTAL("ms_labox_tv_domore_parentalCtrl"),
        URL_MS_LABOX_TV_MYPICKS("ms_labox_tv_domore_MyPick"),
        URL_MS_LABOX_TV_USINGDVR("ms_labox_tv_domore_usingDVR"),
        URL_MS_LABOX_TV_PAIRING("ms_labox_tv_domore_pairing"),
        URL_MS_LABOX_TV_TVCHANNELGUIDE("ms_labox_tv_domore_tvchannelguide"),
        URL_MS_LABOX_TV_DVR("ms_labox_tv_domore_dvr"),
        URL_MS_LABOX_TV_ONDEMAND("ms_labox_tv_domore_ondemand"),
        URL_MS_LABOX_TV_PPV("ms_labox_tv_domore_ppv"),
        URL_APP_UPGRADE_PLAYSTORE_URL("AppUpgradePlayStoreURL"),
        URL_MORE_RESULTS_FOR_ALL("more_results_for_all"),
        URL_MORE_RESULTS_FOR_TV("more_results_for_tv"),
        URL_MORE_RESULTS_FOR_PHONE("more_results_for_phone"),
        URL_MORE_RESULTS_FOR_INTERNET("more_results_for_internet"),
        URL_MORE_RESULTS_FOR_ACCOUNT("more_results_for_account"),
        URL_TOP_RESULTS_FOR_ALL("top_results_for_all"),
        URL_TOP_RESULTS_FOR_TV("top_results_for_tv"),
        URL_TOP_RESULTS_FOR_PHONE("top_results_for_phone"),
        URL_TOP_RESULTS_FOR_INTERNET("top_results_for_internet"),
        URL_TOP_RESULTS_FOR_ACCOUNT("top_results_for_account"),
        URL_DO_IT_NOW_BILL_PAYMENT("do_it_now_bill_payment_options"),
        URL_DO_IT_NOW_OPTIMUM_HOTSPOT("do_it_now_optimum_hotspots"),
        URL_DO_IT_NOW_PARENTAL_CONTROL("do_it_now_parental_controls"),
        URL_LIVEPERSON_1("Live_Person_Offsite_1"),
        URL_LIVEPERSON_2("Live_Person_Offsite_2");

        public String key;

        private UrlKey(String key) { this.key = key; }

        /**
         * Returns the raw key text, the same string held in the key field.
         */
        public String getValue() { return this.key; }
    }

    /**
     * Each key string is handed to SelfHelpConfig.findUserMessage through getUserMessageOrDefault.
     */
    public enum MessageKey {
        MSG_ACCOUNT_PAST_DUE("account-past-due"),
        MSG_BOOKED_APPOINTMENT("booked-appointment"),
        MSG_PAST_DUE_IMMEDIATE("past-due-immediate"),
        MSG_PASTDUE_NOPPV("topcard_pastdue_noppv"),
        MSG_PASTDUE_DEAUTH_NOPPV("topcard_pastdue_deauth_noppv"),
        MSG_PASTDUE_PREDEAUTH_NOPPV("topcard_pastdue_predeauth_noppv"),
        MSG_PASTDUE_NONPAY1_NOPPV("topcard_pastdue_nonpay1_noppv"),
        MSG_PASTDUE_NONPAY2_NOPPV("topcard_pastdue_nonpay2_noppv"),
        MSG_PASTDUE_PREDEAUTH_SVC_INTERR("topcard_pastdue_predeauth_svc_interrrupt"),
        MSG_PASTDUE_DEAUTH_RANGE("topcard_pastdue_deauth_inrange"),
        MSG_PASTDUE_DEAUTH_CURRENT("topcard_pastdue_deauth_current"),
        MSG_PASTDUE_PREDEAUTH_PPVINHI("topcard_pastdue_predeauth_ppvinhibit"),
        MSG_PASTDUE_PPVINHI_30DAYS("topcard_pastdue_ppvinhibit_30days"),
        MSG_PASTDUE_PPVINHI_60DAYS("topcard_pastdue_ppvinhibit_60days"),
        MSG_PASTDUE_NONPAY1_PPVINHI("topcard_pastdue_nonpay1_ppvinhibit"),
        MSG_PASTDUE_NONPAY2_PPVINHI("topcard_pastdue_nonpay2_ppvinhibit"),
        MSG_PASTDUE_PPVINHI("topcard_pastdue_ppvinhibit"),
        MSG_PASTDUE_60DAYS("topcard_pastdue_60days"),
        MSG_PASTDUE_30DAYS("topcard_pastdue_30days"),
        MSG_DEAUTH_RESTORE("topcard_pay_to_restore"),
        MSG_PASTDUE_DEAUTH_PPVINHI("topcard_pastdue_deauth_ppvinhibit"),
        MSG_PASTDUE_DEAUTH("topcard_pastdue_deauth"),
        MSG_BILLPAY_BLOCKED("topcard_billpay_blocked"),
        MSG_PASTDUE_BLOCKED("topcard_pastdue_pay_blocked"),
        MSG_PAY_TO_AVOID_INERRUPT("topcard_pay_to_avoid_interrupt"),
        MSG_PASTDUE_PREVENT_INTERR("topcard_paydue_prevent_interrupt"),
        MSG_PASTDUE_PAYMENT_RESTORE("topcard_payment_paynow_restore_msg"),
        MSG_PAY_DUE_IMMEDIATE("topcard_payment_due_immediate"),
        MSG_PAY_TO_RESTORE("topcard_payment_to_restore"),
        MSG_PASTDUE_PAY_TO_RESTORE("topcard_pastdue_pay_to_restore"),
        MSG_MOREINFO_PAY_RECEIVED("MoreInfo_pay_received"),
        MSG_MOREINFO_ACCT_BALANCE("MoreInfo_Acct_balance"),
        MSG_MOREINFO_AMOUNT_DUE("MoreInfo_Amount_due"),
        MSG_MOREINFO_PAST_DUE("MoreInfo_Past_due"),
        MSG_MOREINFO_PPV_INHIBIT("MoreInfo_PPV_Inhibit"),
        MSG_PAYNOW_TO_RESTORE("topcard_payment_paynow_to_restore"),
        MSG_PAYNOW_TO_RESTORE_MSG("topcard_payment_paynow_restore_msg"),
        MSG_PAYNOW_PASTDUE_DEAUTH_RANGE("topcard_payment_pastdue_deauth_inrange"),
        MSG_PAYNOW_PRE_POST_DEAUTH("paynow_pre_post_deauth_msg"),
        MSG_PAYNOW_PAST_DUE("paynow_past_due_msg"),
        MSG_PAYNOW_PPV_RESTORE("paynow_ppv_restore_msg"),
        MSG_PAYNOW_TOPCARD_PREDEAUTH("topcard_paynow_predeauth_msg"),
        /**
         * The trailing space is part of the key text passed on. Whether such keys match depends on
         * findUserMessage and on how the rows are stored.
         */
        MSG_SH_TV_VIDEO_QUICKTIPS_TITLE("sh_sdl_tv_video_quicktips_title "),
        MSG_SH_TV_VIDEO_MENU_TITLE("sh_sdl_tv_video_menu_title "),
        MSG_SH_TV_VIDEO_VOD_TITLE("sh_sdl_tv_video_suddenlink_VOD_title "),
        MSG_SH_TV_VIDEO_TRUEID_TITLE("sh_sdl_tv_video_trueID_title "),
        MSG_SH_TV_VIDEO_PROGRAM_TITLE("sh_sdl_tv_video_program_title "),
        MSG_SH_TV_VIDEO_INSTALL_TITLE("sh_sdl_tv_video_install_title "),
        MSG_SH_TV_VIDEO_IPHONE_TITLE("sh_sdl_tv_video_iphone_title "),
        MSG_SH_TV_VIDEO_REMOTE_TITLE("sh_sdl_tv_video_remote_title "),
        MSG_SH_TV_VIDEO_SEARCH_TITLE("sh_sdl_tv_video_search_title "),
        MSG_SH_TV_VIDEO_CENTRAL_TITLE("sh_sdl_tv_video_central_title "),
        MSG_SH_INT_VDO_POWER_TITLE("sh_sdl_internet_video_Power_title "),
        MSG_SH_INT_VDO_RESTORING_TITLE("sh_sdl_internet_video_Restoring_title "),
        MSG_SH_PHONE_VDO_TUTORIAL_TITLE("sh_sdl_phone_video_phoneTutorial_title "),
        MSG_SH_BILL_VDO_VIP_TITLE("sh_sdl_Billing_Video_Vip_title"),
        MSG_SH_OPT_TV_VIDEO_ONDEMAND_TITLE("sh_tv_opt_video_OnDemand_title"),
        MSG_SH_OPT_TV_VIDEO_MULTIROOM_TITLE("sh_tv_opt_video_multiroom_title_title"),
        MSG_SH_OPT_TV_VIDEO_LEARNABT_TITLE("sh_tv_opt_video_learnabt_title_title"),
        MSG_SH_OPT_TV_VIDEO_PARENTAL_CTRL_TITLE("sh_tv_opt_video_parental_Control_title"),
        MSG_SH_OPT_TV_VIDEO_MOVINGWITH_TITLE("sh_opt_tv_video_Movingwith_title "),
        MSG_SH_OPT_TV_VIDEO_FREEDEMAND_TITLE("sh_tv_opt_video_FreeOnDemand_title "),
        MSG_SH_OPT_TV_VIDEO_OVERVIEW_TITLE("sh_tv_opt_video_Overview_title "),
        MSG_SH_OPT_TV_VIDEO_PARENTAL_TITLE("sh_tv_opt_video_Parental_title "),
        MSG_SH_OPT_TV_VIDEO_OPTIMIZE_TITLE("sh_tv_opt_video_Optimize_title "),
        MSG_SH_OPT_TV_VIDEO_HOWTO_CONTACT_TITLE("sh_tv_opt_video_Howto_Contact_title "),
        MSG_SH_OPT_INT_VIDEO_INSTALL_TITLE("sh_internet_opt_video_installing_title_title"),
        MSG_SH_OPT_INT_VIDEO_CONNT_ANDROID_TITLE("sh_internet_opt_video_Connecting_android_title"),
        MSG_SH_OPT_INT_VIDEO_IPHONE_TITLE("sh_opt_internet_video_iphone_title"),
        MSG_SH_OPT_INT_VIDEO_MACLAPTOP_TITLE("sh_opt_internet_video_MacLaptop_title"),
        MSG_SH_OPT_INT_VIDEO_WINLAPTOP_TITLE("sh_opt_internet_video_WinLaptop_txt_title"),
        MSG_SH_OPT_INT_VIDEO_SH_OPT_TITLE("sh_opt_internet_video_sh_opt_title"),
        MSG_SH_OPT_INT_VIDEO_BILLPAY_TITLE("sh_opt_internet_video_BillPay_title"),
        MSG_SH_OPT_INT_VIDEO_INTRO_OPT_TITLE("sh_opt_internet_video_Intro_opt_title"),
        MSG_SH_OPT_INT_VIDEO_CREATE_OPTID_TITLE("sh_opt_internet_video_Create_optID_title"),
        MSG_SH_OPT_INT_VIDEO_CUST_OPT_TITLE("sh_opt_internet_video_cust_opt_title"),
        MSG_SH_OPT_INT_VIDEO_CONNT_WIFI_TITLE("sh_internet_opt_video_Connecting_wifi_title"),
        MSG_SH_OPT_PHONE_VIDEO_OPTIMUMN_TITLE("sh_opt_phone_videos_optimum_title"),
        MSG_SH_OPT_PHONE_VIDEO_GETTING_TITLE("sh_opt_phone_videos_getting_title"),
        MSG_SH_OPT_PHONE_VIDEO_CREATEID_TITLE("sh_opt_phone_videos_createID_title"),
        MSG_SH_OPT_BILL_VIDEO_ONLINE_TITLE("sh_opt_billing_video_Online_title"),
        MSG_SH_OPT_BILL_VIDEO_OPTIMUM_TITLE("sh_opt_billing_video_optimum_ID_title"),
        MSG_MS_TV_TOP_SERVICE_DESC("tv_top_service_gold_desc"),
        MSG_MS_TV_TOP_SERVICE_DESC_ALTICEONE("tv_top_service_gold_desc_alticeone"),
        MSG_MS_INT_TOP_SERVICE_DESC("internet_top_service_100_desc"),
        MSG_MS_PHN_TOP_SERVICE_DESC("phone_service_desc"),
        MSG_FORCE_UPGRADE_TITLE("ForceUpgardeMSGTTitle"),
        MSG_FORCE_UPGRADE_DIALOG("ForceUpgardeMSG"),
        MSG_SOFT_UPGRADE_TITLE("SoftUpgradeMSGTitle"),
        MSG_SOFT_UPGRADE_DIALOG("SoftUpgradeMSG");

        public String key;

        private MessageKey(String key) { this.key = key; }
    }

}
