/*
 * Lists the local store's operations in two groups. The reads return lists of time slots, callback
 * times and dates, self-help items, tutorials, FAQs, appointments, router self-help entries and
 * search results, plus one Account. The writes save appointments, tutorials, bills, search data,
 * accounts, profile-derived data and config. The interface itself fixes no order in which these
 * calls must be made.
 */
package app.data.store;

import android.content.Context;

import app.appointment.model.Appointment;
import app.appointment.model.CallTime;
import app.appointment.model.TimeSlot;
import app.billing.items.SelfHelpConfig;
import app.billing.items.SelfHelpItem;
import app.billing.items.UrlEntry;
import app.billing.items.UserAccounts;
import app.billing.items.UserProfile;
import app.billing.summary.Account;
import app.billing.summary.BillSummary;
import app.search.model.SearchResult;
import app.selfhelp.model.FaqItem;
import app.selfhelp.model.Tutorial;

import java.util.ArrayList;
import java.util.List;

/**
 * Type returned by ServiceLocator: the local store's reads and writes, implemented by AppDataStore.
 */
public interface StorageContract {

    List<TimeSlot> getTimeSlots(Context context, String appToken);

    List<CallTime> getCallbackTimes(Context context, String dispDate);

    ArrayList<SelfHelpItem> getSelfHelpItems(Context context, String shCat, String shType);

    /**
     * Takes a display date in addition to the app token that getTimeSlots takes.
     */
    List<TimeSlot> getTimeSlotsForDate(Context context, String dispDate, String appToken);

    ArrayList<Tutorial> getTutorials(Context context);

    ArrayList<FaqItem> getFaqs(Context context);

    ArrayList<Appointment> getAppointments(Context context, String userId);

    boolean saveAppointments(Context context, ArrayList<Appointment> appointments);

    boolean saveTutorials(Context context, ArrayList<Tutorial> tutorials);

    /**
     * Bills are keyed by account number plus statement code, and the statement code is an int
     * here, as it is in getAccount.
     */
    boolean saveBills(Context context, ArrayList<BillSummary> bills, String accNo, int stmtCode);

    ArrayList<UrlEntry> getRouterSelfHelp(Context context);

    void saveSsoDetails(Context context, UserProfile userProfile);

    boolean saveEntitlement(Context context, UserProfile userProfile, boolean isRefresh);

    /**
     * Unlike saveBills and getAccount, this call takes the statement code as a String and needs no
     * Context.
     */
    void updateAutoPay(String userId, String accNo, String stmtCode, boolean autoPay);

    /**
     * saveConfig, updateAutoPay, getCallbackTimeToken and saveAccounts are the only operations
     * that take no Context.
     */
    boolean saveConfig(SelfHelpConfig config);

    Account getAccount(Context context, String accNum, String userId, int statementCode);

    ArrayList<SearchResult> searchData(Context context, String category);

    boolean saveSearchData(Context context, ArrayList<SearchResult> searchList);

    List<CallTime> getCallbackDisplayDates(Context context);

    /**
     * Both the date and the start time are passed as plain strings, with no Context.
     */
    String getCallbackTimeToken(String date, String startTime);

    boolean saveAccounts(UserAccounts userAccounts);
}
