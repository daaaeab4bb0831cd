/*
 * Static accessors that map each app preference to a fixed key string and delegate storage to
 * CardNameValidator. Writers pass a trailing boolean flag. Values written with true are read back
 * through the getSecure* readers or the flagged getInt, while values written with false use the
 * plain readers. A getter and its setter match only when the key string is identical, including
 * the leading space that several keys carry. Search suggestions bypass CardNameValidator and are
 * read straight from SharedPreferences, and airplane mode comes from system settings.
 */
package app.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.common.util.prefs.CardNameValidator;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;

import java.util.ArrayList;
import java.util.Set;

/*
* Static accessors for the application's stored preferences*/

public class AppPrefs {


    /**
     * Returns "" when no username is stored. This class only reads this key.
     */
    public static String getUsername(Context context) {
        return CardNameValidator.getString(context, "com.labox.support.app.username","");
    }


    /**
     * The key begins with a space, and isLoggedIn reads the same spaced key. Removing the space
     * from only one of the two would make the pair disagree.
     */
    public static void setLoggedIn(Context context, boolean isLogined) {

        CardNameValidator.putBoolean(context, " com.velrato.pref.login.state", isLogined, false);
    }

    public static boolean isLoggedIn(Context context) {
        return CardNameValidator.getBoolean(context, " com.velrato.pref.login.state", false);
    }

    /**
     * Written with the true flag and read back by getAppLockCount with the same flag. The count
     * defaults to 0 when nothing has been stored.
     */
    public static void setAppLockCount(Context context, int failedAttempt) {
        CardNameValidator.putInt(context, " com.velrato.pref.login.applock.count", failedAttempt, true);
    }

    public static int getAppLockCount(Context context) {
        return CardNameValidator.getInt(context, " com.velrato.pref.login.applock.count", 0, true);
    }

    /**
     * Defaults to -1 when no redirect state has been stored. setLoginRedirectState writes this
     * key.
     */
    public static int getLoginRedirectState(Context context) {
        return CardNameValidator.getInt(context, " com.velrato.pref.login.redirect.state", -1);
    }

    /**
     * Defaults to 0L when unset. setAppLockTimestamp writes the same spaced key.
     */
    public static long getAppLockTimestamp(Context context) {
        return CardNameValidator.getLong(context, " com.velrato.pref.login.applock.timestamp", 0L);
    }

    public static void setAppLockTimestamp(Context context, long timeStamp) {
        CardNameValidator.putLong(context, " com.velrato.pref.login.applock.timestamp", timeStamp);
    }

    public static void setLoginRedirectState(Context context, int stateCode) {
        CardNameValidator.putInt(context, " com.velrato.pref.login.redirect.state", stateCode, false);
    }

    /**
     * Written under its own home key. No reader for this key exists in this class.
     */
    public static void setHomeRedirectState(Context context, int stateCode) {
        CardNameValidator.putInt(context, " com.velrato.pref.home.redirect.state", stateCode, false);
    }

    public static int getAppVersionCode(Context context) {
        return CardNameValidator.getInt(context, "com.labox.support.appVersionCode", 0);
    }

    public static String getConfigApiVersion(Context context) {
        return CardNameValidator.getString(context, "com.labox.support.configapi.version","");
    }

    /**
     * Unlike the other string getters, this defaults to null, so a missing session id is distinct
     * from an empty one. clearSessionId removes this key.
     */
    public static String getSessionId(Context context) {
        return CardNameValidator.getString(context, "com.labox.support.app.sessionid", null);
    }

    /**
     * Written with the true flag, so isCallbackImmediate reads it through getSecureBoolean.
     * isTalkToExpertEnabled returns the same value.
     */
    public static void setCallbackImmediate(Context context, boolean isCallbackImmediate) {
        CardNameValidator.putBoolean(context, "com.labox.support.callback.isimmediate", isCallbackImmediate, true);
    }

    public static boolean isCallbackImmediate(Context context) {
        return CardNameValidator.getSecureBoolean(context, "com.labox.support.callback.isimmediate", false);
    }

    public static boolean hasBillPayment(Context context) {
        return CardNameValidator.getSecureBoolean(context, "com.velrato.pref.bill.payment", false);
    }

    /**
     * Paired with setPendingCallback, which writes with the false flag, so the plain getBoolean
     * reader is used here.
     */
    public static boolean hasPendingCallback(Context context) {
        return CardNameValidator.getBoolean(context, "com.labox.support.app.pendingcallback", false);
    }

    /**
     * A boolean is stored under this spaced key. setAppointmentPending writes it with the true
     * flag, which is why getSecureBoolean reads it.
     */
    public static boolean isAppointmentPending(Context context) {
        return CardNameValidator.getSecureBoolean(context, " com.velrato.pref.appointment.count", false);
    }

    public static boolean isEwtActive(Context context) {
        return CardNameValidator.getBoolean(context, "com.labox.support.ewt.status", false);
    }

    public static boolean isLogoutRequested(Context context) {
        return CardNameValidator.getBoolean(context, "com.labox.support.settings.logout", false);
    }

    public static boolean isBillingActive(Context context) {
        return CardNameValidator.getBoolean(context, " com.velrato.pref.billing.state", false);
    }

    public static void setBillApiUnavailable(Context context, boolean isBillApiUnavailable) {
        CardNameValidator.putBoolean(context, "com.velrato.pref.bill.api.unavailable", isBillApiUnavailable, true);
    }

    /**
     * The waiting time is stored as text, as given, with the false flag. getWaitingTime returns ""
     * when it is absent.
     */
    public static void setWaitingTime(Context context, String waitingTime) {
        CardNameValidator.putString(context, "com.labox.support.app.waitingtime", waitingTime, false);
    }

    /**
     * Shares its key with getJaltaNiaTimestamp, which returns 0L until this has been called.
     */
    public static void setJaltaNiaTimestamp(Context context, long timestamp) {
        CardNameValidator.putLong(context, "com.velrato.bill.statement.timestamp", timestamp);
    }

    /**
     * Written with the true flag and read back through getSecureString by getBillAccount and
     * getAccountNumber.
     */
    public static void setBillAccount(Context context, String billAccount) {
        CardNameValidator.putString(context, "com.velrato.pref.bill.account", billAccount, true);
    }

    public static void setAppointmentPending(Context context, boolean hasPendingAppointment) {
        CardNameValidator.putBoolean(context, " com.velrato.pref.appointment.count", hasPendingAppointment, true);
    }

    public static void setBillPayment(Context context, boolean hasPaidBill) {
        CardNameValidator.putBoolean(context, "com.velrato.pref.bill.payment", hasPaidBill, true);
    }

    public static String getWaitingTime(Context context) {
        return CardNameValidator.getString(context, "com.labox.support.app.waitingtime","");
    }

    public static void setConfigApiVersion(Context context, String apiVersion) {
        CardNameValidator.putString(context, "com.labox.support.configapi.version", apiVersion, false);
    }

    public static void setEwtActive(Context context, boolean isEwtActive) {
        CardNameValidator.putBoolean(context, "com.labox.support.ewt.status", isEwtActive, false);
    }

    public static void setLogoutRequested(Context context, boolean isLogoutRequested) {
        CardNameValidator.putBoolean(context, "com.labox.support.settings.logout", isLogoutRequested, false);
    }

    public static void setPendingCallback(Context context, boolean isPendingForCallback) {
        CardNameValidator.putBoolean(context, "com.labox.support.app.pendingcallback", isPendingForCallback, false);
    }

    /**
     * Reads the account-specific preferences file named by AccountEntitlements directly. The
     * stored set is copied into a new list, so callers can change the list without touching the
     * stored set. Order follows the set's iteration, which a Set does not fix. The result is an
     * empty list when nothing is stored.
     */
    public static ArrayList<String> getSearchSuggestions(Context context) {
        SharedPreferences spref = context.getSharedPreferences(AccountEntitlements.getPreferencesName(context), Context.MODE_PRIVATE);
        Set<String> searchSuggestions = spref.getStringSet(" com.velrato.pref.landing.searchactivity.suggestionlist",
                null);
        ArrayList<String> filteredList = new ArrayList<>();
        if (searchSuggestions != null) {
            // A diagnostic event is logged once for each suggestion copied.
            for (String str : searchSuggestions) {
                String m = "str " + str;
                DiagnosticLog.logEvent();
                filteredList.add(str);
            }
        }

        return filteredList;
    }

    /**
     * Removes the suggestion set with the true flag. No writer for this key exists in this class.
     */
    public static void clearSearchSuggestions(Context context) {
        CardNameValidator.remove(context, " com.velrato.pref.landing.searchactivity.suggestionlist", true);
    }

    /**
     * The caller chooses the default, so an unset shown-time can be told apart from any stored
     * value.
     */
    public static long getWifiInterceptorShownTime(Context context, long defaultValue) {
        return CardNameValidator.getLong(context, " com.velrato.pref.wifi.interceptershowntime", defaultValue);
    }

    public static void clearSessionId(Context context) {
        CardNameValidator.remove(context, "com.labox.support.app.sessionid", false);
    }

    public static void setBillingActive(Context context, boolean isBillingActive) {
        CardNameValidator.putBoolean(context, " com.velrato.pref.billing.state", isBillingActive, false);
    }

    /**
     * Defaults to 0L when no sync has been recorded. setWifiSyncTime writes the same spaced key.
     */
    public static long getWifiSyncTime(Context context) {
        return CardNameValidator.getLong(context, " com.velrato.pref.wifi.synctime", 0L);
    }

    public static void setWifiSyncTime(Context context, long timestamp) {
        CardNameValidator.putLong(context, " com.velrato.pref.wifi.synctime", timestamp);
    }

    /**
     * Each Wi-Fi setter from here on caches a response string under its own key with the true
     * flag. The matching getter reads it through getSecureString and returns null when it is
     * absent.
     */
    public static void setWifiWirelessLan(Context context, String response) {
        CardNameValidator.putString(context, "com.velrato.pref.wifi.getwirelesslanobj", response, true);
    }

    public static void setWifiNetworkMap(Context context, String response) {
        CardNameValidator.putString(context, "com.velrato.pref.wifi.getnetworkmapobj", response, true);
    }

    public static void setWifiStation(Context context, String response) {
        CardNameValidator.putString(context, "com.velrato.pref.wifi.getstationobj", response, true);
    }

    public static void setWifiNetworkPoint(Context context, String response) {
        CardNameValidator.putString(context, "com.velrato.pref.wifi.networkpointobj", response, true);
    }

    public static void setWifiEthLink(Context context, String response) {
        CardNameValidator.putString(context, "com.velrato.pref.wifi.getethlinkobj", response, true);
    }

    public static void setWifiOutage(Context context, String response) {
        CardNameValidator.putString(context, "com.velrato.pref.wifi.outageobj", response, true);
    }

    public static void setWifiTechDiff(Context context, String response) {
        CardNameValidator.putString(context, "com.velrato.pref.wifi.techdiffobj", response, true);
    }

    public static void setWifiRouterDevices(Context context, String response) {
        CardNameValidator.putString(context, "com.velrato.pref.wifi.routerdatawifidevices", response, true);
    }

    public static long getJaltaNiaTimestamp(Context context) {
        return CardNameValidator.getLong(context, "com.velrato.bill.statement.timestamp", 0L);
    }

    /**
     * Defaults to 0L when unset. No writer for this key exists in this class.
     */
    public static long getConfigTimestamp(Context context) {
        return CardNameValidator.getLong(context, "com.velrato.pref.config.timestamp", 0L);
    }

    /**
     * Unlike the other long getters, this defaults to 60L when nothing is stored.
     */
    public static long getConfigTimer(Context context) {
        return CardNameValidator.getLong(context, "com.velrato.pref.config.timer", 60L);
    }

    public static String getBillAccount(Context context) {
        return CardNameValidator.getSecureString(context, "com.velrato.pref.bill.account", "");
    }

    /**
     * Read with the true flag and defaults to 0. getStatementCode returns this value, and no
     * writer for this key exists in this class.
     */
    public static int getJaltaNiaCode(Context context) {
        return CardNameValidator.getInt(context, "com.velrato.pref.bill.statementcode", 0, true);
    }

    /**
     * Returns "" when no callback number is stored. This class only reads this key.
     */
    public static String getCallbackNumber(Context context) {
        return CardNameValidator.getSecureString(context, "com.labox.support.app.callbacknumber", "");
    }

    public static String getWifiWirelessLan(Context context) {
        return CardNameValidator.getSecureString(context, "com.velrato.pref.wifi.getwirelesslanobj", null);
    }

    public static String getWifiNetworkMap(Context context) {
        return CardNameValidator.getSecureString(context, "com.velrato.pref.wifi.getnetworkmapobj", null);
    }

    public static String getWifiStation(Context context) {
        return CardNameValidator.getSecureString(context, "com.velrato.pref.wifi.getstationobj", null);
    }

    public static String getWifiNetworkPoint(Context context) {
        return CardNameValidator.getSecureString(context, "com.velrato.pref.wifi.networkpointobj", null);
    }

    public static String getWifiOutage(Context context) {
        return CardNameValidator.getSecureString(context, "com.velrato.pref.wifi.outageobj", null);
    }

    public static String getWifiTechDiff(Context context) {
        return CardNameValidator.getSecureString(context, "com.velrato.pref.wifi.techdiffobj", null);
    }

    public static String getWifiRouterDevices(Context context) {
        return CardNameValidator.getSecureString(context, "com.velrato.pref.wifi.routerdatawifidevices", null);
    }

    public static String getWifiEthLink(Context context) {
        return CardNameValidator.getSecureString(context, "com.velrato.pref.wifi.getethlinkobj", null);
    }

    /** The bill account chosen for the billing pages. */
    public static String getAccountNumber(Context context) {
        return getBillAccount(context);
    }

    /** The statement code of the chosen bill account. */
    public static int getStatementCode(Context context) {
        return getJaltaNiaCode(context);
    }

    public static void setEwtAvailable(Context context, boolean isEwtAvailable) {
        // Writes the same key as setEwtActive, so isEwtActive reflects this call.
        setEwtActive(context, isEwtAvailable);
    }

    /** True when the last expert call-back was asked for right away. */
    public static boolean isTalkToExpertEnabled(Context context) {
        return isCallbackImmediate(context);
    }

    /**
     * Any non-zero value of the global airplane-mode setting means true. A missing setting reads
     * as 0, which means false.
     */
    public static boolean isDeviceInAirplaneMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** The credential kept for renewing the session; "" when none is stored. */
    public static String getSavedCredential(Context context) {
        return CardNameValidator.getSecureString(context, "com.labox.support.app.credential", "");
    }

}
