/*
 * Reads the signed-in user's profile, billing accounts, payment methods, services and appointments
 * from local SQLite tables, builds one UserProfile from them and keeps it on the shared
 * AppDataStore. loadEntitlement is the entry point for most methods here: each of them calls it,
 * so the first call while the data store holds no entitlement runs the queries, and later calls
 * reuse the stored object. A few methods (isAppointmentStale, isObreVikDue,
 * hasSmartRouterAppointment) go to the database or data store directly. They judge how old the
 * data is by comparing stored timestamps with a configurable idle timeout that defaults to 900,000
 * ms. The long tail of one-line methods forwards to these lookups under other names.
 */
package app.account.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.appointment.model.Appointment;
import app.billing.summary.Account;
import app.billing.items.PaymentInfo;
import app.billing.items.PaymentMethod;
import app.billing.items.UserProfile;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.prefs.store.AppPrefs;
import app.common.util.prefs.CardNameValidator;
import app.service.model.ServiceInfo;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;

import java.util.ArrayList;

/**
 * Every member is static. The per-user profile lives on AppDataStore.entitlement rather than in
 * this class, so every caller on any screen sees the same cached data.
 */
public class AccountEntitlements {
    public static int todayAppointmentCount;
    public static int futureAppointmentCount;
    public static int todayCallbackCount;
    public static int futureCallbackCount;
    public static String appointmentTimeRange;

    /**
     * True only when a profile exists, its paymentInfo is set (etl_has_eq was 1 at load time) and
     * its authorized flag, read from etl_enable_wifi, is set. A user with the Wi-Fi flag but no
     * equipment flag gets false.
     */
    public static boolean isPaymentAuthorized(Context c) {
        UserProfile profile = loadEntitlement(c);
        if (profile != null && profile.paymentInfo != null) {
            return profile.authorized;
        }
        return false;
    }

    /**
     * Scans the cached account list for the first account whose number equals accountNamePoc
     * exactly, case included, and whose statementCode equals accountBillSmtCdPoc. Both must match,
     * so the same number under another statement code gives null. The result is also null when
     * there is no profile or no account list.
     */
    public static Account findAccount(Context c, String accountNamePoc, int accountBillSmtCdPoc) {
        UserProfile entitlement = loadEntitlement(c);
        Account account = null;
        if ((entitlement == null) || (entitlement.accountList == null)) {
            return null;
        }

        ArrayList<Account> accounts = entitlement.accountList;

        for (Account candidate : accounts) {
            if (candidate.getAccountNumber().equals(accountNamePoc) && candidate.statementCode == accountBillSmtCdPoc) {
                account = candidate;
                break;
            }
        }

        return account;
    }

    /**
     * Returns null when no profile could be loaded, so callers check for null before iterating.
     */
    public static ArrayList<Account> getAccounts(Context c) {
        UserProfile p = loadEntitlement(c);

        if (p != null) {
            return p.getAccounts();
        }
        return null;
    }

    /**
     * Copies the profile's notifications into a fresh list, so a caller may add or remove entries
     * without changing the cached profile, though the Appointment objects are shared. The result
     * is null with no profile and an empty list when the profile has no notifications.
     */
    public static ArrayList<Appointment> getAppointments(Context c) {
        UserProfile pojo = loadEntitlement(c);
        ArrayList<Appointment> appointment = null;
        if (pojo != null) {
            ArrayList<Appointment> notifications = pojo.notifications;
            if (notifications == null) {
                notifications = new ArrayList<Appointment>();
            }

            appointment = new ArrayList<Appointment>();
            for (Appointment appointment1 : notifications) {
                appointment.add(appointment1);
            }
            return appointment;
        }
        return appointment;

    }

    /**
     * Builds the profile on first use and stores it in dataStore.entitlement, and later calls
     * return that object without touching the database. When no profile can be built (empty user
     * name, null cursor or no TBL_ENTITLEMENT row), null is stored, so the check below is true
     * again and the next call repeats the queries.
     */
    public static UserProfile loadEntitlement(Context c) {
        AppDataStore dataStore = (AppDataStore) ServiceLocator.getInstance(c);
        // The entitlement is read from the database once and then kept on the data store.
        if (dataStore.entitlement == null) {
            String s = AppPrefs.getUsername(c);
            String message = "Retrieving entitlement for " + s;
            DiagnosticLog.logEvent();
            // The lowercased user name is the key for the entitlement and account queries and is
            // passed to attachPaymentMethods, attachServices and loadAppointments, so rows must be
            // stored under the lowercased id to be found.
            s = s.toLowerCase();
            String queryMessage = "Querying entitlements for user:" + s;
            DiagnosticLog.logEvent();

            UserProfile profile = null;

            // With an empty user name no query runs and profile stays null.
            if (!TextUtils.isEmpty(s)) {
                SQLiteDatabase database = dataStore.getDatabase();

                // The uid is passed as a bound selection argument for etl_uid=?, and only the
                // first matching row is read below.
                Cursor cursor = database.query(
                        "TBL_ENTITLEMENT",
                        new String[]{
                                "etl_uid",
                                "etl_user_status",
                                "etl_first_name",
                                "etl_last_name",
                                "etl_labox_user",
                                "etl_email_address",
                                "etl_eoid",
                                "etl_is_primary",
                                "etl_secondary_ids",
                                "etl_status_msg",
                                "etl_display_type",
                                "etl_session_id",
                                "etl_site_id",
                                "etl_session_timestamp",
                                "etl_mybill_enabled",
                                "etl_appointment_enabled",
                                "etl_ftthgen7_user",
                                "etl_ubee_user",
                                "etl_enable_wifi",
                                "etl_has_eq",
                                "etl_eq_modType",
                                "etl_eq_model",
                                "etl_eq_service",
                                "etl_smart_wifi",
                                "etl_eq_type",
                                "etl_has_stream"
                        },
                        "etl_uid=?", new String[]{s}, null, null, null);

                if (cursor != null) {
                    try {
                        // An empty result skips all further loading, leaving profile null for the
                        // outer assignment.
                        if (cursor.getCount() != 0) {
                            UserProfile pojo = null;
                            try {
                                // Only the first row is read; any further rows with the same uid
                                // are ignored.
                                cursor.moveToFirst();
                                pojo = new UserProfile(cursor.getString(cursor.getColumnIndex("etl_uid")));
                                pojo.setSessionId(cursor.getString(cursor.getColumnIndex("etl_session_id")));
                                pojo.setType(cursor.getInt(cursor.getColumnIndex("etl_site_id")));
                                pojo.setUserStatus(cursor.getString(cursor.getColumnIndex("etl_user_status")));
                                pojo.setFirstName(cursor.getString(cursor.getColumnIndex("etl_first_name")));
                                pojo.setLastName(cursor.getString(cursor.getColumnIndex("etl_last_name")));
                                // Integer flag columns become true only when they hold exactly 1.
                                // A 0 or any other value, such as 2, gives false, and the same
                                // rule holds for every flag read below.
                                pojo.setPaperless(cursor.getInt(cursor.getColumnIndex("etl_labox_user")) == 1);
                                pojo.setEmailAddress(cursor.getString(cursor.getColumnIndex("etl_email_address")));
                                pojo.setEoid(cursor.getString(cursor.getColumnIndex("etl_eoid")));
                                pojo.setPrimary(cursor.getInt(cursor.getColumnIndex("etl_is_primary")) == 1);
                                pojo.language = cursor.getString(cursor.getColumnIndex("etl_display_type"));
                                pojo.setMyBillEnabled(cursor.getInt(cursor.getColumnIndex("etl_mybill_enabled")) == 1);
                                pojo.setAppointmentEnabled(cursor.getInt(cursor.getColumnIndex("etl_appointment_enabled")) == 1);
                                pojo.secondaryIds = cursor.getString(cursor.getColumnIndex("etl_secondary_ids"));
                                pojo.sessionTimestamp = cursor.getLong(cursor.getColumnIndex("etl_session_timestamp"));
                                pojo.setStatusMessage(cursor.getString(cursor.getColumnIndex("etl_status_msg")));
                                pojo.setFtthGen7User(cursor.getInt(cursor.getColumnIndex("etl_ftthgen7_user")) == 1);
                                pojo.setUbeeUser(cursor.getInt(cursor.getColumnIndex("etl_ubee_user")) == 1);
                                // The authorized flag comes from etl_enable_wifi.
                                // isPaymentAuthorized honours it only when the equipment block
                                // below produced a paymentInfo.
                                pojo.setAuthorized(cursor.getInt(cursor.getColumnIndex("etl_enable_wifi")) == 1);
                                // The five equipment columns are read only when etl_has_eq is 1.
                                // Otherwise paymentInfo is set to null, and smartRouterDetails is
                                // not assigned here.
                                boolean hasEq = cursor.getInt(cursor.getColumnIndex("etl_has_eq")) == 1;
                                if (hasEq) {
                                    PaymentInfo paymentInfo = new PaymentInfo();
                                    paymentInfo.setBankName(cursor.getString(cursor.getColumnIndex("etl_eq_modType")));
                                    paymentInfo.setAccountNumber(cursor.getString(cursor.getColumnIndex("etl_eq_model")));
                                    paymentInfo.setRoutingNumber(cursor.getString(cursor.getColumnIndex("etl_eq_service")));
                                    // etl_smart_wifi fills autoPayEnabled, which isAutoPayEnabled,
                                    // isSmartWifi and the mesh checks read back later.
                                    paymentInfo.setAutoPayEnabled(Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("etl_smart_wifi")) == 1));
                                    paymentInfo.setAccountHolder(cursor.getString(cursor.getColumnIndex("etl_eq_type")));
                                    pojo.paymentInfo = paymentInfo;
                                    // smartRouterDetails points at the same PaymentInfo object,
                                    // but only when autoPayEnabled is TRUE; with FALSE it is null.
                                    pojo.smartRouterDetails = Boolean.TRUE.equals(paymentInfo.autoPayEnabled) ? paymentInfo : null;
                                } else {
                                    pojo.paymentInfo = null;
                                }
                                pojo.setEnrolled(cursor.getInt(cursor.getColumnIndex("etl_has_stream")) == 1);
                            } finally {
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                            }

                            String accountsMessage = "Retrieving accounts for " + s;

                            // Every TBL_ACCOUNTS row for the same uid becomes one Account, in
                            // cursor order. That is the order findAccount, getPastDueAccount and
                            // isAccountSyncStale scan in, so the first matching row wins there.
                            Cursor cursor2 = database.query(
                                    "TBL_ACCOUNTS",
                                    new String[]{
                                            "acc_number",
                                            "acc_statement_code",
                                            "acc_paynow_mode",
                                            "acc_ppvinhibit_flag",
                                            "acc_ppv_past_due_amount",
                                            "acc_post_deauth_pending_flag",
                                            "acc_deauth_interrupt_date",
                                            "acc_pre_deauth_pending_flag",
                                            "acc_email_address",
                                            "acc_mail_notify_ind",
                                            "acc_restore_fee",
                                            "acc_last_bill_amount",
                                            "acc_ppvinhibit_days",
                                            "acc_find_pay_centers",
                                            "acc_system_date",
                                            "acc_autopay_error_flag",
                                            "acc_autopay_error_msg",
                                            "acc_autopay_error_code",
                                            "acc_auto_tc_accepted",
                                            "acc_non_pay",
                                            "acc_ppv_ordemond_balance",
                                            "acc_status_message",
                                            "acc_last_bill_date",
                                            "acc_last_bill_doc_key",
                                            "acc_next_bill_date",
                                            "acc_amount_due",
                                            "acc_past_due",
                                            "acc_due_date",
                                            "acc_auto_bill_next_sche_date",
                                            "acc_auto_bill_next_sche_amount",
                                            "acc_balance",
                                            "acc_due_in_days",
                                            "acc_pay_received_date",
                                            "acc_pay_received_amnt",
                                            "acc_past_due_days",
                                            "acc_pay_day_of_month",
                                            "acc_pay_day_in_advance",
                                            "fixAmount",
                                            "capAmount",
                                            "acc_autopay_flag",
                                            "acc_paperless_flag",
                                            "acc_bill_pay_blocked",
                                            "old",
                                            "acc_ppv_past_due_balance",
                                            "acc_paper_bill",
                                            "acc_uid",
                                            "acc_is_synched",
                                            "acc_updated_by",
                                            "acc_data_retrieved_successfully"
                                    },
                                    "acc_uid=?",
                                    new String[]{s},
                                    null, null, null);

                            if (cursor2 != null) {
                                try {
                                    if (cursor2.getCount() != 0) {
                                        // moveToNext from the position before the first row visits
                                        // every row once, starting with the first.
                                        while (cursor2.moveToNext()) {
                                            String accountNumber = cursor2.getString(cursor2.getColumnIndex("acc_number"));
                                            String userId = cursor2.getString(cursor2.getColumnIndex("acc_uid"));
                                            int statementCode = cursor2.getInt(cursor2.getColumnIndex("acc_statement_code"));

                                            // The constructor takes the user id and number.
                                            // accountNumber is then assigned again from the same
                                            // column, and statementCode from the value read above.
                                            Account account = new Account(userId, accountNumber);
                                            String accountMessage = "Retrieving accounts POJO for " + userId;

                                            account.accountNumber = cursor2.getString(cursor2.getColumnIndex("acc_number"));
                                            account.statementCode = statementCode;
                                            account.payNowWithMode = cursor2.getString(cursor2.getColumnIndex("acc_paynow_mode"));
                                            account.ppvInhibitFlag = cursor2.getInt(cursor2.getColumnIndex("acc_ppvinhibit_flag")) == 1;
                                            account.ppvPastDueAmount = cursor2.getDouble(cursor2.getColumnIndex("acc_ppv_past_due_amount"));
                                            // The post-deauth pending column fills mailSuppressed
                                            // and the pre-deauth pending column fills
                                            // billSuppressed. hasAccountIssue and hasBillIssue
                                            // read these two fields.
                                            account.mailSuppressed = cursor2.getInt(cursor2.getColumnIndex("acc_post_deauth_pending_flag")) == 1;
                                            account.deAuthInterruptDate = cursor2.getString(cursor2.getColumnIndex("acc_deauth_interrupt_date"));
                                            account.billSuppressed = cursor2.getInt(cursor2.getColumnIndex("acc_pre_deauth_pending_flag")) == 1;
                                            account.email = cursor2.getString(cursor2.getColumnIndex("acc_email_address"));
                                            account.mailNotifyInd = cursor2.getInt(cursor2.getColumnIndex("acc_mail_notify_ind")) == 1;
                                            account.restoreFee = cursor2.getDouble(cursor2.getColumnIndex("acc_restore_fee"));
                                            account.lastBillAmount = cursor2.getDouble(cursor2.getColumnIndex("acc_last_bill_amount"));
                                            account.ppvInhibitedDays = cursor2.getInt(cursor2.getColumnIndex("acc_ppvinhibit_days"));
                                            account.findPaymentCenter = cursor2.getString(cursor2.getColumnIndex("acc_find_pay_centers"));
                                            account.systemDate = cursor2.getString(cursor2.getColumnIndex("acc_system_date"));
                                            account.autoPayErrorFlag = cursor2.getInt(cursor2.getColumnIndex("acc_autopay_error_flag")) == 1;
                                            account.autoPayErrorMsg = cursor2.getString(cursor2.getColumnIndex("acc_autopay_error_msg"));
                                            account.autoPayErrorCode = cursor2.getString(cursor2.getColumnIndex("acc_autopay_error_code"));
                                            account.autoTCAccepted = cursor2.getInt(cursor2.getColumnIndex("acc_auto_tc_accepted")) == 1;
                                            account.nonPay = cursor2.getInt(cursor2.getColumnIndex("acc_non_pay"));
                                            account.ppvOrDemondBalance = cursor2.getDouble(cursor2.getColumnIndex("acc_ppv_ordemond_balance"));
                                            account.statusMessage = cursor2.getString(cursor2.getColumnIndex("acc_status_message"));
                                            account.lastBillDate = cursor2.getString(cursor2.getColumnIndex("acc_last_bill_date"));
                                            account.lastBillDocumentKey = cursor2.getString(cursor2.getColumnIndex("acc_last_bill_doc_key"));
                                            account.nextBillDate = cursor2.getString(cursor2.getColumnIndex("acc_next_bill_date"));
                                            account.amountDue = cursor2.getDouble(cursor2.getColumnIndex("acc_amount_due"));
                                            account.pastDue = cursor2.getDouble(cursor2.getColumnIndex("acc_past_due"));
                                            account.dueDate = cursor2.getString(cursor2.getColumnIndex("acc_due_date"));
                                            account.autoBillNextScheduleDate = cursor2.getString(cursor2.getColumnIndex("acc_auto_bill_next_sche_date"));
                                            account.autoBillNextScheduleAmount = cursor2.getDouble(cursor2.getColumnIndex("acc_auto_bill_next_sche_amount"));
                                            account.accountBalance = cursor2.getDouble(cursor2.getColumnIndex("acc_balance"));
                                            account.dueInDays = cursor2.getInt(cursor2.getColumnIndex("acc_due_in_days"));
                                            account.paymentReceivedDate = cursor2.getString(cursor2.getColumnIndex("acc_pay_received_date"));
                                            account.paymentReceivedAmount = cursor2.getDouble(cursor2.getColumnIndex("acc_pay_received_amnt"));
                                            account.pastDueDays = cursor2.getInt(cursor2.getColumnIndex("acc_past_due_days"));
                                            // retryCount and statusCode are filled from the
                                            // pay-day-of-month and pay-day-in-advance columns.
                                            account.retryCount = cursor2.getInt(cursor2.getColumnIndex("acc_pay_day_of_month"));
                                            account.statusCode = cursor2.getInt(cursor2.getColumnIndex("acc_pay_day_in_advance"));
                                            account.capAmount = cursor2.getDouble(cursor2.getColumnIndex("capAmount"));
                                            account.fixAmount = cursor2.getDouble(cursor2.getColumnIndex("fixAmount"));
                                            account.enrollAutoPayFlag = cursor2.getInt(cursor2.getColumnIndex("acc_autopay_flag")) == 1;
                                            account.enrollPaperlessFlag = cursor2.getInt(cursor2.getColumnIndex("acc_paperless_flag")) == 1;
                                            account.billPayBlocked = cursor2.getInt(cursor2.getColumnIndex("acc_bill_pay_blocked")) == 1;
                                            account.isOld = cursor2.getInt(cursor2.getColumnIndex("old")) == 1;
                                            account.ppvPastDueBalance = cursor2.getDouble(cursor2.getColumnIndex("acc_ppv_past_due_balance"));
                                            account.paperBill = cursor2.getInt(cursor2.getColumnIndex("acc_paper_bill")) == 1;
                                            // updatedBy is compared with System.currentTimeMillis
                                            // in isAccountSyncStale, so it is read there as a time
                                            // in milliseconds.
                                            account.updatedBy = cursor2.getLong(cursor2.getColumnIndex("acc_updated_by"));
                                            account.setSynched(cursor2.getInt(cursor2.getColumnIndex("acc_is_synched")) == 1);
                                            account.dataRetrievedSuccessfully = cursor2.getInt(cursor2.getColumnIndex("acc_data_retrieved_successfully")) == 1;
                                            // attachPaymentMethods receives the account and
                                            // returns the object that is added to the profile, so
                                            // whatever it returns replaces the local reference.
                                            account = dataStore.attachPaymentMethods(database, s, accountNumber, account);

                                            // Accounts are added to the profile under construction
                                            // before attachServices sees it.
                                            pojo.getAccounts().add(account);
                                        }
                                    }
                                } finally {
                                    if (!cursor2.isClosed()) {
                                        cursor2.close();
                                    }
                                }
                            }

                            // From here on the object returned by attachServices is the profile
                            // that gets cached, not necessarily pojo itself.
                            profile = dataStore.attachServices(database, s, pojo);
                            profile.getAccountNames();

                            // Appointments are loaded only when the profile has at least one
                            // account name. Otherwise notifications is not loaded here, and
                            // getAppointments and getNewAppointmentCount treat a null list as
                            // empty.
                            if (!profile.getAccountNames().isEmpty()) {
                                profile.notifications = dataStore.loadAppointments(database, s);
                            }

                            // SSO details are attached last, after accounts, services and
                            // appointments are in place.
                            dataStore.attachSsoDetails(profile);
                        }
                    } finally {
                        if ((cursor != null) && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            }
            // Assigned even when profile is null, which keeps the cache empty so the next call
            // retries.
            dataStore.entitlement = profile;
        }
        return dataStore.entitlement;
    }

    /**
     * Returns "" rather than null when there is no profile or the address is null or empty, so
     * callers can put the result straight into text.
     */
    public static String getEmailAddress(Context c) {
        UserProfile pojo = loadEntitlement(c);
        if (pojo != null) {
            String emailAddress = pojo.emailAddress;
            if (!TextUtils.isEmpty(emailAddress)) {
                return emailAddress;
            }
        }
        return "";
    }

    /**
     * Returns null when no profile could be loaded.
     */
    public static ArrayList<ServiceInfo> getServices(Context c) {
        UserProfile p = loadEntitlement(c);

        if (p != null) {
            return p.getServices();
        }
        return null;
    }

    /**
     * Counts notifications flagged hasNewAppointment, but only for a primary user: isPrimary is
     * tested per item, so a non-primary user always gets 0. For example, three notifications of
     * which two are new give 2 for a primary user. With no profile the count is 0 and nothing is
     * logged.
     */
    public static int getNewAppointmentCount(Context c) {
        int count = 0;
        UserProfile entitlement = loadEntitlement(c);
        if (entitlement != null) {
            ArrayList<Appointment> notifications = entitlement.notifications;
            if (notifications == null) {
                notifications = new ArrayList<>();
            }

            for (Appointment appointment : notifications) {
                if (appointment.hasNewAppointment && isPrimary(c)) {
                    count++;
                }
            }

            String message = "New Appointments count returned " + count;
            DiagnosticLog.logEvent();
        }

        return count;
    }

    /**
     * Returns the first account, in load order, whose pastDue is above 0.0; a pastDue of exactly
     * 0.0 or below never qualifies. getAccounts is called twice, and both calls go through the
     * same cached profile.
     */
    public static Account getPastDueAccount(Context c) {
        ArrayList<Account> accounts = getAccounts(c);
        if (accounts != null && accounts.size() > 0) {
            for (Account account : getAccounts(c)) {
                if (account.pastDue > 0.0) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Gives the same result as loadEntitlement, null included.
     */
    public static UserProfile getUserProfile(Context context) {
        UserProfile pojo = loadEntitlement(context);
        if (pojo == null) {
            return null;
        }
        return pojo;
    }

    /**
     * Looks up the account saved in preferences by its number and jaltaNiaCode. When none matches,
     * it builds a new Account from the user id and the saved number. That fallback is not added to
     * the profile, so the result is never null but may carry only those two values.
     */
    public static Account getDefaultAccount(Context context) {
        String accountName = AppPrefs.getBillAccount(context);
        int jaltaNiaCode = AppPrefs.getJaltaNiaCode(context);
        Account account = findAccount(context, accountName, jaltaNiaCode);

        if(account != null) {
            return account;
        }

        return new Account(getLowercaseUserId(context), AppPrefs.getBillAccount(context));
    }

    /**
     * Returns "" rather than null when no profile is loaded.
     */
    public static String getSessionId(Context context) {
        UserProfile pojo = loadEntitlement(context);
        return(pojo != null) ? pojo.getSessionId() : "";
    }

    /**
     * The value comes from etl_site_id; 0 with no profile.
     */
    public static int getType(Context context) {
        UserProfile pojo = loadEntitlement(context);
        return (pojo != null) ? pojo.type : 0;
    }

    /**
     * Returns "" for a missing profile and for a null or empty eoid alike.
     */
    public static String getEoid(Context context) {
        UserProfile pojo = loadEntitlement(context);
        return (pojo != null && !TextUtils.isEmpty(pojo.eoid)) ? pojo.eoid : "";
    }

    /**
     * Returns "" for a missing profile and for a null or empty first name alike.
     */
    public static String getFirstName(Context context) {
        UserProfile pojo = loadEntitlement(context);
        return (pojo != null && !TextUtils.isEmpty(pojo.firstName)) ? pojo.firstName : "";
    }

    public static String getLowercaseUserId(Context context) {
        UserProfile profile = loadEntitlement(context);
        return (profile != null) ? profile.getLowercaseUserId() : "";
    }

    /**
     * Uses the oldest appt_updated_by among the user's TBL_APPOINTMENTS rows. When more than the
     * idle timeout (default 900,000 ms) has passed since then, the appointments count as stale.
     * For example, an oldest update 20 minutes ago is 1,200,000 ms elapsed, above 900,000, so the
     * result is true. With no signed-in user it returns false without querying.
     */
    public static boolean isAppointmentStale(Context context) {
        if (!TextUtils.isEmpty(getLowercaseUserId(context))) {
            AppDataStore dataStore = AppDataStore.getInstance(context);
            String userId = getLowercaseUserId(context);
            SQLiteDatabase db = dataStore.getDatabase();
            Cursor cursor = null;

            long lastUpdated;

            try {
                // min() makes the answer depend on the least recently updated row, so one old row
                // makes the whole set stale.
                cursor = db.query("TBL_APPOINTMENTS", new String[]{" min(appt_updated_by)"}, "appt_user_id =? ", new String[]{userId}, null, null, null);
                cursor.moveToFirst();
                lastUpdated = cursor.getLong(0);
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }

            long elapsed = System.currentTimeMillis() - lastUpdated;

            if (elapsed > ConfigHelper.getConfigLong(context, ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT, 900_000L)) {
                return true;
            }
        }
        return false;
    }

    // An account is stale when it is not synched or its last update is older than the idle timeout.
    public static boolean isAccountSyncStale(Context context) {
        ArrayList<Account> accounts = getAccounts(context);
        if (accounts != null && accounts.size() > 0) {
            for (Account account : getAccounts(context)) {
                // Stops at the first account that is unsynched or whose updatedBy is older than
                // the timeout. For example, a synched account updated 16 minutes ago (960,000 ms)
                // exceeds the default 900,000 and counts.
                if (!account.synched || ((System.currentTimeMillis() - account.updatedBy) > ConfigHelper.getConfigLong(context, ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT, 900000L))) {
                    // Each true result first clears the bill payment preference, so calling this
                    // check has that side effect.
                    AppPrefs.setBillPayment(context, false);
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasPastDueAccount(Context context) {
        return getPastDueAccount(context) != null;
    }

    /**
     * The flag comes from etl_labox_user; false with no profile.
     */
    public static boolean isPaperless(Context context) {
        UserProfile pojo = loadEntitlement(context);
        return(pojo != null) ? pojo.paperless : false;
    }

    /**
     * Primary users, and the case with no profile, always get true. Only a non-primary profile's
     * own appointmentEnabled flag can give false.
     */
    public static boolean isAppointmentEnabled(Context context) {
        UserProfile pojo = loadEntitlement(context);
        return ((pojo == null || pojo.primary) ? true : pojo.appointmentEnabled);
    }

    /**
     * Same rule as isAppointmentEnabled: true for primary users or no profile, otherwise the
     * profile's myBillEnabled flag.
     */
    public static boolean isMyBillEnabled(Context context) {
        UserProfile pojo = loadEntitlement(context);
        return ((pojo == null || pojo.primary) ? true : pojo.myBillEnabled);
    }

    public static boolean isPrimary(Context context) {
        UserProfile pojo = loadEntitlement(context);
        return (pojo != null) ? pojo.primary : false;
    }

    public static boolean isAutoPayEnabled(Context context) {
        UserProfile pojo = loadEntitlement(context);
        // Boolean.TRUE.equals makes a null autoPayEnabled count as false, and a missing
        // paymentInfo also gives false.
        return pojo != null && pojo.paymentInfo != null && Boolean.TRUE.equals(pojo.paymentInfo.autoPayEnabled);
    }

    public static boolean isUbeeUser(Context context) {
        UserProfile pojo = loadEntitlement(context);
        return (pojo != null) ? pojo.ubeeUser : false;
    }

    /**
     * False with no profile, otherwise the flag loaded from etl_ftthgen7_user.
     */
    public static boolean isFtthGen7User(Context context) {
        UserProfile pojo = loadEntitlement(context);

        if (pojo == null) {
            return false;
        } else {
            return pojo.ftthGen7User;
        }
    }

    /**
     * The value is what loadEntitlement stored from etl_eq_model. It is null with no profile or
     * when etl_has_eq was not 1.
     */
    public static String getPaymentAccountNumber(Context context) {
        UserProfile entitlement = loadEntitlement(context);
        return (entitlement != null && entitlement.paymentInfo != null) ? entitlement.paymentInfo.accountNumber : null;
    }

    /**
     * Returns the first payment method with autoPayment set on the account matching number and
     * statement code. It is null when the account is missing, has no items, or no method is
     * flagged.
     */
    public static PaymentMethod getAutoPayMethod(Context context, String billAccountNum, int statementCode) {
        PaymentMethod paymentMethod = null;
        Account findAccount = findAccount(context, billAccountNum, statementCode);
        if(findAccount != null &&
                findAccount.getItems() != null &&
                findAccount.getItems().size() > 0)
        {
            ArrayList<PaymentMethod> paymentMethodList = findAccount.getItems();
            for(PaymentMethod method : paymentMethodList) {
                if (method.autoPayment) {
                    paymentMethod = method;
                    break;
                }
            }
        }
        return paymentMethod;
    }

    /**
     * Returns null when no profile is loaded; hasBillAccount treats that like an empty list.
     */
    public static ArrayList<String> getAccountNames(Context context) {
        UserProfile p = loadEntitlement(context);

        if (p != null) {
            return p.getAccountNames();
        }
        return null;
    }

    /**
     * Returns "" when no account matches both number and statement code; otherwise whatever the
     * account's getEmail returns.
     */
    public static String getAccountEmail(Context context, String accountNumber, int statementCode) {
        Account account = findAccount(context, accountNumber, statementCode);
        return (account != null) ? account.getEmail() : "";
    }

    public static String formatMonthDay(String str) {
        // Expects input in MM/dd/yyyy. The result is the abbreviated month name, a line break,
        // then the two-digit day, built by two separate DateUtils calls on the same input.
        return DateUtils.convertDateFormat("MM/dd/yyyy", "MMM", str) + "\n" + DateUtils.formatWithAndroidFormat("MM/dd/yyyy", "dd", str);
    }

    // Without a stored bill statement the time saved in the preferences decides.
    public static boolean isObreVikDue(Context context, String accountNum) {

        Long lastUpdated= 0L;
        Cursor cursor = null;

        // When billing is not active in preferences, the statement counts as due before any
        // account is checked.
        if (!AppPrefs.isBillingActive(context)) {
            DiagnosticLog.logEvent();
            return true;
        }

        ArrayList<Account> accountList = getAccounts(context);

        if ((accountList != null) && (accountList.size() > 0)) {
            for (Account account : getAccounts(context)) {
                // Matches the account number ignoring case, unlike findAccount. Each matching
                // account is checked in turn until one returns.
                if (account.getAccountNumber().equalsIgnoreCase(accountNum)) {
                    SQLiteDatabase db = AppDataStore.getInstance(context).getDatabase();

                    try {
                        // min() takes the oldest stored statement time for this account number.
                        cursor = db.query("TBL_VIEWBILL", new String[]{" min(bs_updated_by)"}, "bs_acc_number =? ", new String[]{accountNum}, null, null, null);
                        cursor.moveToFirst();
                        lastUpdated = cursor.getLong(0);
                    } finally {
                        if (cursor != null && !cursor.isClosed())
                            cursor.close();
                    }

                    long elapsed = System.currentTimeMillis() - lastUpdated;
                    if (elapsed > ConfigHelper.getConfigLong(context, ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT, 900000L)) {
                        // A 0 here means no stored statement time was read. Elapsed is then the
                        // whole current time and passes the check, so the decision falls to the
                        // preference timestamp compared with the same timeout.
                        if (lastUpdated == 0) {
                            return System.currentTimeMillis() - AppPrefs.getJaltaNiaTimestamp(context)
                                    > ConfigHelper.getConfigLong(context, ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT, 900000L);
                        } else {
                            return true;
                        }
                    }
                }
            }
        }

        // Reached when no account matches or every match is still within the timeout.
        return false;
    }

    /**
     * Returns the first payment method flagged isDefault on the account matching number and
     * statement code. It is null when the account is missing, has no items or none is flagged.
     */
    public static PaymentMethod getDefaultPaymentMethod(Context context, String accountNum, int statementCode) {
        PaymentMethod paymentMethod = null;
        Account findAccount = findAccount(context, accountNum, statementCode);
        if(findAccount != null &&
                findAccount.getItems() != null &&
                findAccount.getItems().size() > 0)
        {
            ArrayList<PaymentMethod> paymentMethodList = findAccount.getItems();
            for(PaymentMethod method : paymentMethodList) {
                if(method.isDefault) {
                    paymentMethod = method;
                    break;
                }
            }
        }
        return paymentMethod;
    }

    /*
     * The names under which the rest of the app asks for the signed-in user's data. Each one
     * answers from the lookup above that gives that data.
     */

    /** The signed-in user's id (lower case), "" when nobody is signed in. */
    public static String getUserId(Context context) {
        return getLowercaseUserId(context);
    }

    /**
     * Returns the lowercased user id, the same value as getUserId, and "" with no profile.
     */
    public static String getAccountNumber(Context context) {
        return getLowercaseUserId(context);
    }

    public static String getBillAccountNumber(Context context) {
        return getLowercaseUserId(context);
    }

    public static String getBillAccountId(Context context) {
        return getLowercaseUserId(context);
    }

    public static String getCustomerId(Context context) {
        return getLowercaseUserId(context);
    }

    public static String getLoginId(Context context) {
        return getLowercaseUserId(context);
    }

    public static String getOptimumId(Context context) {
        return getLowercaseUserId(context);
    }

    /**
     * Also the lowercased user id, through getLowercaseUserId.
     */
    public static String getOolSub(Context context) {
        return getLowercaseUserId(context);
    }

    /**
     * Also the lowercased user id; "" with no profile.
     */
    public static String getApiKey(Context context) {
        return getLowercaseUserId(context);
    }

    /** The session token that sign-in handed out, "" when nobody is signed in. */
    public static String getOolSession(Context context) {
        return getSessionId(context);
    }

    /** The signed-in user's account numbers. */
    public static ArrayList<String> getAccountList(Context context) {
        return getAccountNames(context);
    }

    /**
     * Same account-name list as getAccountNames; null without a profile.
     */
    public static ArrayList<String> getAccountItems(Context context) {
        return getAccountNames(context);
    }

    public static ArrayList<String> getAccountNumbers(Context context) {
        return getAccountNames(context);
    }

    public static ArrayList<String> getAccountIds(Context context) {
        return getAccountNames(context);
    }

    /**
     * Same lookup as findAccount: exact account number plus statement code, and null when either
     * fails to match.
     */
    public static Account getAccount(Context context, String accountNumber, int statementCode) {
        return findAccount(context, accountNumber, statementCode);
    }

    public static Account findEntitlement(Context context, String accountNumber, int statementCode) {
        return findAccount(context, accountNumber, statementCode);
    }

    public static Account loadAccount(Context context, String accountNumber, int statementCode) {
        return findAccount(context, accountNumber, statementCode);
    }

    /** The account chosen for billing (or one holding just its number). */
    public static Account getAccount(Context context) {
        return getDefaultAccount(context);
    }

    /**
     * Same as getDefaultAccount, so it never returns null.
     */
    public static Account getCurrentAccount(Context context) {
        return getDefaultAccount(context);
    }

    /** The paperless e-mail of an account. */
    public static String getPaperlessEmail(Context context, String accountNumber, int statementCode) {
        return getAccountEmail(context, accountNumber, statementCode);
    }

    /**
     * Same per-account e-mail as getAccountEmail; "" when no account matches.
     */
    public static String getSavedEmail(Context context, String accountNumber, int statementCode) {
        return getAccountEmail(context, accountNumber, statementCode);
    }

    public static String getStoredEmail(Context context, String accountNumber, int statementCode) {
        return getAccountEmail(context, accountNumber, statementCode);
    }

    /** The e-mail address of the user's profile. */
    public static String getProfileEmail(Context context) {
        return getEmailAddress(context);
    }

    /**
     * Profile e-mail through getEmailAddress, "" when missing.
     */
    public static String getDefaultEmail(Context context) {
        return getEmailAddress(context);
    }

    public static String getUserEmail(Context context) {
        return getEmailAddress(context);
    }

    /**
     * Returns the account's default payment method (isDefault), not the autopay one.
     */
    public static PaymentMethod findPaymentMethod(Context context, String accountNumber, int statementCode) {
        return getDefaultPaymentMethod(context, accountNumber, statementCode);
    }

    /**
     * Returns the autopay method (autoPayment), not the default one.
     */
    public static PaymentMethod getPaymentMethod(Context context, String accountNumber, int statementCode) {
        return getAutoPayMethod(context, accountNumber, statementCode);
    }

    /**
     * Same as getType: the etl_site_id value, or 0 with no profile.
     */
    public static int getSiteId(Context context) {
        return getType(context);
    }

    /** The model of the user's equipment. */
    public static String getDeviceModel(Context context) {
        // Returns paymentInfo.accountNumber, which loadEntitlement filled from etl_eq_model. It is
        // null without the equipment flag.
        return getPaymentAccountNumber(context);
    }

    /**
     * Reads paymentInfo.autoPayEnabled, loaded from etl_smart_wifi; false with no equipment info.
     */
    public static boolean isSmartWifi(Context context) {
        return isAutoPayEnabled(context);
    }

    /** The user is on the LaBox (Altice One) platform rather than the legacy one. */
    public static boolean isLaboxAccount(Context context) {
        // The flag read is the profile's paperless field, loaded from etl_labox_user.
        return isPaperless(context);
    }

    /**
     * The inverse of isPaperless, so it is true when no profile is loaded.
     */
    public static boolean isLegacyAccount(Context context) {
        return !isPaperless(context);
    }

    /**
     * Same paperless flag as isLaboxAccount.
     */
    public static boolean isAlticeOne(Context context) {
        return isPaperless(context);
    }

    public static boolean isAlticeOneUser(Context context) {
        return isPaperless(context);
    }

    public static boolean isAoUser(Context context) {
        return isPaperless(context);
    }

    /**
     * Each of the three methods below answers with the flag loaded from etl_ftthgen7_user.
     */
    public static boolean isFtthAccount(Context context) {
        return isFtthGen7User(context);
    }

    public static boolean isFtthUser(Context context) {
        return isFtthGen7User(context);
    }

    public static boolean isFiber(Context context) {
        return isFtthGen7User(context);
    }

    public static boolean isUbee(Context context) {
        return isUbeeUser(context);
    }

    /**
     * Returns null with no profile, like getServices.
     */
    public static ArrayList<ServiceInfo> getServiceList(Context context) {
        return getServices(context);
    }

    public static ArrayList<ServiceInfo> getServiceInfoList(Context context) {
        return getServices(context);
    }

    /**
     * True only for a non-null, non-empty service list.
     */
    public static boolean hasServiceAccess(Context context) {
        ArrayList<ServiceInfo> services = getServices(context);
        return services != null && !services.isEmpty();
    }

    /**
     * Counts only new appointments, and only for primary users, as getNewAppointmentCount does; it
     * is not the total number of appointments.
     */
    public static int getAppointmentCount(Context context) {
        return getNewAppointmentCount(context);
    }

    /**
     * Answers with the local timestamp check of isAppointmentStale; no network call is made here.
     */
    public static boolean needsServerRefresh(Context context) {
        return isAppointmentStale(context);
    }

    /**
     * Answers with the same staleness check as isAppointmentStale.
     */
    public static boolean hasPendingAppointment(Context context) {
        return isAppointmentStale(context);
    }

    public static boolean hasAppointmentAccess(Context context) {
        return isAppointmentEnabled(context);
    }

    /**
     * Returns the cached profile or null; the next two methods do the same.
     */
    public static UserProfile loadUserProfile(Context context) {
        return getUserProfile(context);
    }

    public static UserProfile getUserEnrollStatus(Context context) {
        return getUserProfile(context);
    }

    public static UserProfile getInstance(Context context) {
        return getUserProfile(context);
    }

    /** The name shown in the drawer for the signed-in user. */
    public static String getUserDisplayName(Context context) {
        // The first name, or "" when it is missing or empty.
        return getFirstName(context);
    }

    public static boolean isPrimaryUser(Context context) {
        return isPrimary(context);
    }

    /**
     * True when any account has pastDue above 0.0.
     */
    public static boolean isPastDue(Context context) {
        return hasPastDueAccount(context);
    }

    /** The bill account has a service suspension pending before its bill (preDeAuth). */
    public static boolean hasBillIssue(Context context) {
        // getDefaultAccount never returns null, so the field is always read from some account.
        return getDefaultAccount(context).billSuppressed;
    }

    /** The bill account has a service suspension pending after its bill (deAuth). */
    public static boolean hasAccountIssue(Context context) {
        // Like hasBillIssue, it reads from the account getDefaultAccount returns.
        return getDefaultAccount(context).mailSuppressed;
    }

    /** The e-mail offered with the paperless prompt that LandingActivity shows for such an account. */
    public static String getBillErrorMessage(Context context) {
        // The account's own e-mail is used first. When that is null or empty, the profile e-mail
        // is used, which is "" when it is missing too.
        String email = getDefaultAccount(context).email;
        return TextUtils.isEmpty(email) ? getProfileEmail(context) : email;
    }

    /**
     * Uses the same past-due test as hasPastDueAccount.
     */
    public static boolean hasNewBill(Context context) {
        return hasPastDueAccount(context);
    }

    public static boolean hasBillBadge(Context context) {
        return hasPastDueAccount(context);
    }

    /** Bill pages are open to the user. */
    public static boolean hasBillAccess(Context context) {
        // True for primary users or with no profile; the methods below answer the same way.
        return isMyBillEnabled(context);
    }

    public static boolean hasBillOverviewAccess(Context context) {
        return isMyBillEnabled(context);
    }

    public static boolean isBillOverviewEnabled(Context context) {
        return isMyBillEnabled(context);
    }

    public static boolean hasOnlineBilling(Context context) {
        return isMyBillEnabled(context);
    }

    public static boolean hasBillSubscription(Context context) {
        return isMyBillEnabled(context);
    }

    public static boolean isBillingAvailable(Context context) {
        return isMyBillEnabled(context);
    }

    /** The user has at least one billing account. */
    public static boolean hasBillAccount(Context context) {
        // Based on account names: false with no profile or an empty list.
        ArrayList<String> accounts = getAccountNames(context);
        return accounts != null && !accounts.isEmpty();
    }

    /** The Wi-Fi pages are open to the user (sign-in's enableWifi with equipment). */
    public static boolean isWifiEnabled(Context context) {
        // Needs both the Wi-Fi flag and the equipment flag, as isPaymentAuthorized does; the next
        // four methods answer the same way.
        return isPaymentAuthorized(context);
    }

    public static boolean hasWifiService(Context context) {
        return isPaymentAuthorized(context);
    }

    public static boolean hasWifiEntitlement(Context context) {
        return isPaymentAuthorized(context);
    }

    public static boolean hasWifiCardEntitlement(Context context) {
        return isPaymentAuthorized(context);
    }

    public static boolean isWifiEligible(Context context) {
        return isPaymentAuthorized(context);
    }

    public static boolean shouldFetchStatement(Context context, String accountNumber) {
        // Forwards to isObreVikDue, which returns true at once when billing is inactive in
        // preferences.
        return isObreVikDue(context, accountNumber);
    }

    public static String formatAppointmentDate(String date) {
        // Same MM/dd/yyyy input and two-line output as formatMonthDay.
        return formatMonthDay(date);
    }

    /** The user's billing accounts are linked to the profile. */
    public static boolean isAccountLinked(Context context) {
        return hasBillAccount(context);
    }

    public static boolean isAccountActive(Context context) {
        // Same test as hasBillAccount.
        return hasBillAccount(context);
    }

    /** Appointments are loaded for a profile with at least one account (see loadEntitlement). */
    public static boolean canLoadAppointments(Context context) {
        return hasBillAccount(context);
    }

    public static boolean canViewAppointments(Context context) {
        // True for primary users or with no profile, as isAppointmentEnabled.
        return isAppointmentEnabled(context);
    }

    public static boolean hasAccountAccess(Context context) {
        return isAppointmentEnabled(context);
    }

    /** An account change (autopay) marks the account unsynched until the next account sync. */
    public static boolean isRefreshInProgress(Context context) {
        // Returns true at the first account whose synched flag is false; no profile or an empty
        // list gives false. Unlike isAccountSyncStale, it ignores age and changes no preference.
        ArrayList<Account> accounts = getAccounts(context);
        if (accounts != null) {
            for (Account account : accounts) {
                if (!account.synched) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The preferences file that the app's settings live in. */
    public static String getPreferencesName(Context context) {
        // Delegates to CardNameValidator.getPreferencesName.
        return CardNameValidator.getPreferencesName(context);
    }

    /** Smart Wi-Fi (mesh) equipment: its router data lists mesh nodes and recent devices. */
    public static boolean isMeshAccount(Context context) {
        // Reads the same autoPayEnabled flag as isAutoPayEnabled and isSmartWifi.
        return isSmartWifi(context);
    }

    /** Only mesh router data reports when a device was last seen. */
    public static boolean isDisconnectTimeEnabled(Context context) {
        return isSmartWifi(context);
    }

    /** One network name and password serve both bands: the router manages them together. */
    public static boolean hasCombinedBands(Context context) {
        // Boolean.TRUE.equals turns a null answer into false, so only an explicit TRUE counts.
        return Boolean.TRUE.equals(app.core.ConnectionPolicy.Companion.isManagedTogether(context));
    }

    /** Self-help: a legacy-platform account, whose Internet tab shows no tutorial videos. */
    public static boolean hasEntitlement(Context context) {
        // True whenever the paperless flag is false, including when no profile is loaded.
        return isLegacyAccount(context);
    }

    /** TV through the TV box (the LaBox platform): My Services opens the TV box screen. */
    public static boolean isTvBundle(Context context) {
        // Needs the paperless flag plus at least one service whose name equals "TV", ignoring
        // case. getServices is called again for the loop but reads the same cached profile.
        if (isLaboxAccount(context) && getServices(context) != null) {
            for (ServiceInfo service : getServices(context)) {
                if ("TV".equalsIgnoreCase(service.getServiceName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A stored appointment is about the smart router (its title or type names it). */
    public static boolean hasSmartRouterAppointment(Context context) {
        // Reads appointments through the data store for the user id, not from the cached profile's
        // notifications.
        ArrayList<Appointment> appointments = AppDataStore.getInstance(context).getAppointments(context, getUserId(context));
        if (appointments != null) {
            for (Appointment appointment : appointments) {
                // A null title or type becomes the text "null" in the concatenation, so it neither
                // throws nor matches. Lowercasing lets any capitalization of "smart router" match,
                // but the phrase must appear with a single space.
                String text = (appointment.appointmentTitle + " " + appointment.appointmentType).toLowerCase();
                if (text.contains("smart router")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Smart Wi-Fi equipment: the router data holds mesh nodes and device lists. */
    public static boolean isEntitled(Context context) {
        // Same autoPayEnabled flag as isSmartWifi.
        return isSmartWifi(context);
    }

    /** Ubee equipment sends one wlanIndexes number per network. */
    public static boolean hasSingleWlanIndex(Context context) {
        // The flag loaded from etl_ubee_user; false with no profile.
        return isUbeeUser(context);
    }

    public static boolean usesSingleWlanIndex(Context context) {
        return isUbeeUser(context);
    }

    /**
     * Answers with the flag loaded from etl_ftthgen7_user; false with no profile.
     */
    public static boolean usesDefaultWlanIndex(Context context) {
        return isFtthGen7User(context);
    }

    public static boolean isGatewayAccount(Context context) {
        // Resolves through isAlticeOneUser to the paperless flag loaded from etl_labox_user.
        return isAlticeOneUser(context);
    }
}
