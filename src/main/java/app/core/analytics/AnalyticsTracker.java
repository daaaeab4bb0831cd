/*
 * Builds analytics context-data maps for screen views, menu and exit links, forms, payments,
 * appointment changes, logins and paperless changes, and passes them to AnalyticsSender as either
 * a state or an action. Most action paths end in trackAction. It splits a "page|channel" string
 * into pageName and s.channel, or gets the channel from resolveChannel, and then merges login and
 * account fields from addCommonData before sending. The screen paths fill pageName and s.channel
 * themselves and send with trackState. Each method that builds a map wraps its work in a catch-all
 * that reports to DiagnosticLog, so a bad argument or failed lookup drops the event instead of
 * throwing. The class has no fields; every method is static and reads login and account state from
 * AppPrefs and AccountEntitlements at call time.
 */
package app.core.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velrato.autopay.RecurringPaymentService;
import com.velrato.mybill.request.service.PaperlessBillService;
import com.velrato.mybill.request.service.PayNowService;
import com.velrato.viewgroup.customview.Button_VL;

import lib.analytics.AnalyticsSender;

import app.appointment.model.Appointment;
import app.billing.summary.Account;
import app.prefs.store.AppPrefs;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

import java.util.HashMap;

/**
 * Stateless set of static trackers; the pipe-joined strings they build are parsed again by
 * trackAction, so the order of the segments matters.
 */
public class AnalyticsTracker {

    /**
     * Sends the action as "action|page" with only the common login and account fields; no pageName
     * or s.channel is added.
     */
    public static void trackSignInOutAction(Context context, String page, String action) {
        try {
            String message = "Tracking sign in and out Action :" + action + "|" + page + ", lb.ID:" + AccountEntitlements.getLoginId(context);
            DiagnosticLog.logEvent();
            HashMap<String,Object> data = new HashMap();
            // The map starts empty, so addCommonData supplies every key sent with this action.
            addCommonData(context,data);
            AnalyticsSender.trackAction(action + "|" + page, data);
        } catch (Exception e) {
            DiagnosticLog.logError();
        }

    }

    /**
     * Records a navigation link: exitLink is always set, and the menu category adds either
     * lb.category or menuUsage. Example: page "MyServices", section "Internet", menuCategory
     * "FAQs", action "FAQ" gives exitLink "FAQ|Internet", action "FAQ|Internet|MyServices" and
     * screen "Internet|MyServices", which trackAction turns into pageName "Internet|MyServices"
     * and s.channel "MyServices".
     */
    public static void trackExitLink(Context context, String page, String section, String menuCategory, String action) {
        try {
            HashMap<String,Object> data = new HashMap();
            data.put("exitLink",action+"|"+section);
            // A category other than the four help names or "Menu" adds nothing beyond exitLink.
            if (!TextUtils.isEmpty(menuCategory)) {
                if (menuCategory.equalsIgnoreCase("FAQs") || menuCategory.equalsIgnoreCase("tutorialViews") || menuCategory.equalsIgnoreCase("userGuide") || menuCategory.equalsIgnoreCase("quickTips")) {
                    data.put("lb.category", menuCategory);
                }else if(menuCategory.equalsIgnoreCase("Menu")){
                    data.put("menuUsage",action+"|"+menuCategory);
                }
            }
            // With a page the screen becomes "section|page", so trackAction takes the page as the
            // channel; without one there is no pipe and resolveChannel decides the channel from
            // the section.
            String screenName = "";
            if(!TextUtils.isEmpty(page)) {
                screenName = section +"|"+page;
            }else{
                screenName = section;
            }
            String actionName = "";
            if(!TextUtils.isEmpty(section)){
                actionName = action+"|"+section ;
            }else{
                actionName = action;
            }
            // Only these two pages are appended to the action name; other pages appear only in the
            // screen string.
            if(!TextUtils.isEmpty(page) && (page.equalsIgnoreCase("MyServices") || page.equalsIgnoreCase("SelfHelp"))){
                actionName = actionName+"|"+page;
            }
            trackAction(context, actionName, screenName, data);

        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * Builds and sends an action whose page argument may be "page|channel". Only the first two
     * pipe segments are read. A page ending in "|" splits to a single element, so reading parts[1]
     * throws and the catch drops the event. Data passed in is changed in place, so the caller's
     * map ends up holding the added keys.
     */
    public static void trackAction(Context context, String action, String page, HashMap<String, Object> data) {
        try {
            String message = "Tracking Action :" + action + ", lb.ID:" + AccountEntitlements.getLoginId(context);
            DiagnosticLog.logEvent();
            String channel = "";
            if(!TextUtils.isEmpty(page) && page.contains("|")){
                String[] parts = page.split("\\|");
                page = parts[0];
                channel = parts[1];
            }

            // Callers such as trackButtonClick pass null for most cards, so an empty map is
            // created here.
            if(data == null){
                data = new HashMap<>();
            }

            if(!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(page)){
                // A "Menu" page with a channel gets neither pageName nor s.channel; only the
                // common fields go out.
                if(!"Menu".equalsIgnoreCase(page)){
                    // The paperless form is also sent as formName so that form reports see it;
                    // every other page gets only pageName.
                    if(!"GoPaperlessForm".equalsIgnoreCase(page)){
                        data.put("pageName", page + "|" + channel);
                    }else{
                        data.put("formName", page + "|" + channel);
                        data.put("pageName", page + "|" + channel);
                    }
                    data.put("s.channel", channel);
                }
            }else{
                // Reached when there was no pipe or either half was empty. For example,
                // "|SelfHelp" leaves page "" and resolveChannel("") returns "Home_A". A null page
                // throws inside resolveChannel and is caught below.
                channel = resolveChannel(page);
                data.put("s.channel", channel);
            }
            // Common fields are added last, so a caller-supplied lb.ID or lb.loginstatus is
            // overwritten by the current login state.
            addCommonData(context, data);
            String contextData = "Tracking Action Context Data:" + data.toString();
            AnalyticsSender.trackAction(action, data);
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * The state name sent is always "page|section", while pageName and s.channel depend on whether
     * the page is a home variant. Example: page "Home_A", section "MyBill" sends state
     * "Home_A|MyBill" with pageName "MyBill|Home_A" and s.channel "Home_A".
     */
    public static void trackScreen(Context context, String page, String section) {
        try {
            HashMap<String, Object> data = new HashMap();
            // For the home pages the page itself is the channel; for any other page the section is
            // the channel.
            if(page.equalsIgnoreCase("Home_NA") || page.equalsIgnoreCase("Home_A")){
                String message = "Tracking Screen :" + section + "|" + page + ", s.channel:" + page + ", lb.ID:" + AccountEntitlements.getLoginId(context);
                DiagnosticLog.logEvent();
                data.put("pageName", section + "|" + page);
                data.put("s.channel", page);
            }else {
                String message = "Tracking Screen :" + page + "|" + section + ", Section:" + section + ", lb.ID:" + AccountEntitlements.getLoginId(context);
                DiagnosticLog.logEvent();
                data.put("pageName", page + "|" + section);
                data.put("s.channel", section);
            }
            addCommonData(context, data);
            // A null page or section throws before this point, and the catch drops the screen.
            AnalyticsSender.trackState(page + "|" + section, data);
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * The form and screen are joined as "form|screen" for formName, pageName and the state name,
     * with the screen alone as s.channel.
     */
    public static void trackFormScreen(Context context, String formName, String screenName) {
        try {
            String message = "Tracking Form Screen :" + formName + "|" + screenName + ", Section:" + screenName + ", lb.ID:" + AccountEntitlements.getLoginId(context);
            DiagnosticLog.logEvent();
            HashMap<String, Object> data = new HashMap();
            data.put("s.channel", screenName);
            data.put("formName", formName+"|"+screenName);
            data.put("pageName", formName+"|"+screenName);
            addCommonData(context, data);
            AnalyticsSender.trackState(formName + "|" + screenName, data);
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * Maps a page name to its analytics channel; the switch compares with exact case, unlike the
     * case-insensitive checks elsewhere. Examples: "PayNow" gives "MyBill", "Internet|SelfHelp"
     * gives "SelfHelp", and a plain "Internet" gives "Home_A". A null page throws
     * NullPointerException.
     */
    public static String resolveChannel(String page) {
        String channel = "";
        // Only the text before the first pipe is matched; the second segment matters only for the
        // four service pages below.
        if(page.contains("|")) {
            String[] parts = page.split("\\|");
            page = parts[0];
            channel = parts[1];
        }
        switch (page) {
            case "Overview":
            case "ViewBill":
            case "AutoPay":
            case "EzPay":
            case "GoPaperlessForm":
            case "ContactUsForm":
            case "PayNow":
                return "MyBill";
            case "Login":
                return "Login";
            case "Home_A":
                return "Home_A";
            case "Home_NA":
                return "Home_NA";
            case "Appointments":
                return "Appointments";
            case "Internet":
            case "TV":
            case "Billing":
            case "Phone":
                // Internet, TV, Billing and Phone take their channel from the suffix; with no
                // suffix or any other suffix they fall through to "Home_A".
                if(!TextUtils.isEmpty(channel)){
                    if("SelfHelp".equalsIgnoreCase(channel)){
                        return "SelfHelp";
                    }else if("MyServices".equalsIgnoreCase(channel)){
                        return "MyServices";
                    }
                }
                break;
            // Any page not listed, including the empty string, is reported under "Home_A".
            default:
                return "Home_A";
        }
        return "Home_A";
    }

    /**
     * Adds login, account and enrollment fields to the given map and returns that same map so a
     * caller can chain it. A null map throws on the first put, the catch logs it, and null is
     * returned. An exception partway through leaves any keys already added in the map.
     */
    public static HashMap<String, Object> addCommonData(Context context, HashMap<String, Object> data) {
        try {
            // Both conditions are needed: a logged-in flag with an empty login ID is reported as
            // non-authenticated.
            if (AppPrefs.isLoggedIn(context) && !TextUtils.isEmpty(AccountEntitlements.getLoginId(context))) {
                data.put("lb.ID", AccountEntitlements.getLoginId(context));
                data.put("lb.loginstatus", "authenticated");
                data.put("an.AccountStatus", AccountEntitlements.isPastDue(context) ? "pastDue" : "Current");
                // The account is looked up by the stored bill account and code; when none is
                // found, the autopay and paperless statuses are left out but the login fields
                // stay.
                Account account = AccountEntitlements.findAccount(context, AppPrefs.getBillAccount(context),AppPrefs.getJaltaNiaCode(context));
                if(account != null) {
                    if (account.enrollAutoPayFlag) {
                        data.put("autopayOptinStatus", "enrolled");
                    } else {
                        data.put("autopayOptinStatus", "notEnrolled");
                    }

                    if (account.enrollPaperlessFlag) {
                        data.put("paperlessEnrollStatus", "enrolled");
                    } else {
                        data.put("paperlessEnrollStatus", "notEnrolled");
                    }

                    String message = "track Common Login Request on/after Login:" + ",lb.ID:" + AccountEntitlements.getLoginId(context) + ", lb.loginstatus:authenticated, autopayOptinStatus:" + account.enrollAutoPayFlag + ",paperlessEnrollStatus:" + account.enrollPaperlessFlag;
                    DiagnosticLog.logEvent();
                }
            } else {
                data.put("lb.loginstatus", "non-authenticated");
                String message = "track Common Login Request before Login:" + ",lb.ID:" + AccountEntitlements.getLoginId(context) + ", lb.loginstatus:non-authenticated";
                DiagnosticLog.logEvent();
            }
            // This key is added on both the authenticated and the non-authenticated path.
            data.put("User Acct Type", "OPT");
            data.toString();
            DiagnosticLog.logEvent();
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
        return data;
    }

    /**
     * Reports the result of an appointment or callback change. appt.sequence selects the request
     * type: 0 cancel appointment, 1 reschedule appointment, 2 cancel callback, 3 reschedule
     * callback. The success flag is 1 only when the action equals the literal below and 0
     * otherwise. A null appt throws and nothing is sent.
     */
    public static void trackAppointmentResult(Context context, String action, Appointment appt, String errorMsg) {
        try {
            String pageName = "Reschedule|Appointments";
            String screenName = "Reschedule|Appointments";

            HashMap<String, Object> data = new HashMap();

            // Any other action string, including null, is treated as a failure and also records
            // errorMsg.
            if ("api_update_appt_succcess".equals(action)) {
                switch(appt.sequence){
                    case 0: data.put("RequestType", "Cancel Appointment");
                        pageName = "Cancel|Appointments";
                        screenName = "Cancel|Appointments";
                        data.put("AppointmentCancelSuccess", 1);
                        break;
                    case 1: data.put("RequestType", "Reschedule Appointment");
                        pageName = "Reschedule|Appointments";
                        screenName = "Reschedule|Appointments";
                        data.put("AppointmentReschedulesSuccess", 1);
                        break;
                    case 2: data.put("RequestType", "Cancel CallBack");
                        pageName = "CancelCallback|Appointments";
                        // The screen name here matches the page name, so the channel sent
                        // becomes "Appointments".
                        screenName = "CancelCallback|Appointments";
                        data.put("callBackCancelSuccess", 1);
                        break;
                    case 3: data.put("RequestType", "Reschedule CallBack");
                        pageName = "RescheduleCallback|Appointments";
                        screenName = "RescheduleCallback|Appointments";
                        data.put("callBackReschedulesSuccess", 1);
                        break;
                    // An unknown sequence keeps the reschedule names but sends no RequestType or
                    // success flag.
                    default:break;
                }
            } else {
                // The failure branch uses the same names as the success branch and differs only in
                // the 0 flags and in errorMsg.
                data.put("errorMsg", errorMsg);
                switch(appt.sequence){
                    case 0: data.put("RequestType", "Cancel Appointment");
                        pageName = "Cancel|Appointments";
                        screenName = "Cancel|Appointments";
                        data.put("AppointmentCancelSuccess", 0);
                        break;
                    case 1: data.put("RequestType", "Reschedule Appointment");
                        pageName = "Reschedule|Appointments";
                        screenName = "Reschedule|Appointments";
                        data.put("AppointmentReschedulesSuccess", 0);
                        break;
                    case 2: data.put("RequestType", "Cancel CallBack");
                        pageName = "CancelCallback|Appointments";
                        screenName = "CancelCallback|Appointments";
                        data.put("callBackCancelSuccess", 0);
                        break;
                    case 3: data.put("RequestType", "Reschedule CallBack");
                        pageName = "RescheduleCallback|Appointments";
                        screenName = "RescheduleCallback|Appointments";
                        data.put("callBackReschedulesSuccess", 0);
                        break;
                    default:break;
                }
            }

            // The page name becomes the action; the screen "X|Appointments" gives pageName
            // "X|Appointments" and s.channel "Appointments".
            trackAction(context, pageName, screenName, data);
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * Reports a payment result. status false is the one-time PayNow flow and uses the initial page
     * names; status true is the autopay flow, where paymentIndex 0, 1 or 2 means enroll, update or
     * cancel. Success means paymentMethod equals either service's successAction; anything else,
     * including null, is a failure and records errorMsg. A null accountType throws in the switch,
     * and nothing is sent.
     */
    public static void trackPayment(Context context, String paymentMethod, String accountType, String revenue, String payType, String errorMsg, boolean status, double maxAmount, double customAmount, String balanceAmount, int paymentIndex, String autopayStatusFlag) {
        try {
            HashMap<String, Object> data = new HashMap();
            // Used only when status is false: for example, a flag "on" gives the action
            // "on|PayNow|MyBill" with screen "PayNow|MyBill".
            String pageName = autopayStatusFlag + "|PayNow|MyBill";
            String screenName = "PayNow|MyBill";
            if (PayNowService.successAction.equals(paymentMethod)
                    || RecurringPaymentService.successAction.equals(paymentMethod)) {

                String paymentMethodType = "";
                // CC gives "credit/debit", BA gives payType or "Checking" when payType is empty,
                // and any other type gives "MOP"; the failure branch repeats this mapping.
                switch (accountType) {
                    case "CC":
                        paymentMethodType = "credit/debit";
                        break;
                    case "BA":
                        if (TextUtils.isEmpty(payType)) {
                            paymentMethodType = "Checking";
                        } else {
                            paymentMethodType = payType;
                        }
                        break;
                    default:
                        paymentMethodType = "MOP";
                        break;
                }

                // One-time payments record success, revenue and amount here, and the action and
                // method a few lines below.
                if(!status ) {
                    data.put("an.PaySuccess",1);
                }

                if (!status) {
                    data.put("an.revenue", revenue);
                    data.put("an.payAmount", balanceAmount);

                }
                // A paymentIndex outside 0 to 2 keeps "optIn", so it gets enroll page names but no
                // autopayenroll flag.
                String autoPayAction = "optIn";
                if(status) {

                    switch (paymentIndex) {
                        case 0: // Enroll
                            data.put("autopayenroll", 1);
                            autoPayAction = "optIn";
                            break;
                        case 1: // Update
                            autoPayAction = "Update";
                            break;
                        case 2: // Cancel
                            data.put("autopaycancellation", 1);
                            autoPayAction = "optout";
                            break;
                    }
                    // Cancellation sends no pay type or method. Otherwise the pay type follows the
                    // first positive amount: maxAmount, then customAmount, else StatementBalance.
                    // Example: maxAmount 0 and customAmount 25.0 gives "OtherAmount".
                    if(!autoPayAction.equalsIgnoreCase("optout")){
                        if (maxAmount > 0) {
                            data.put("an.payType", "MaxAmount");
                        } else if (customAmount > 0) {
                            data.put("an.payType", "OtherAmount");
                        } else {
                            data.put("an.payType", "StatementBalance");
                        }
                        data.put("an.paymentMethod", paymentMethodType);
                    }
                    // The brand flag selects the AutoPay or EzPay names. Example: cancel on the
                    // AutoPay brand sends action "optout|AutoPay|MyBill" with pageName
                    // "AutoPay|MyBill" and s.channel "MyBill".
                    if (ConfigHelper.isAutoPayBrand(context)) {
                        if(autoPayAction.equalsIgnoreCase("optIn")){
                            pageName = "enrollNow|AutoPay|MyBill";
                        }else if(autoPayAction.equalsIgnoreCase("optout")){
                            pageName = "optout|AutoPay|MyBill";
                        }else if(autoPayAction.equalsIgnoreCase("Update")){
                            pageName = "Update|AutoPay|MyBill";
                        }
                        screenName = "AutoPay|MyBill";
                    } else {
                        if(autoPayAction.equalsIgnoreCase("optIn")){
                            pageName = "enrollNow|EzPay|MyBill";
                        }else if(autoPayAction.equalsIgnoreCase("optout")){
                            pageName = "optout|EzPay|MyBill";
                        }else if(autoPayAction.equalsIgnoreCase("Update")){
                            pageName = "Update|EzPay|MyBill";
                        }
                        screenName = "EzPay|MyBill";
                    }
                }
                if (!status) {
                    data.put("an.payAction", "PayNow");
                    data.put("an.paymentMethod", paymentMethodType);
                }

            } else {
                // The failure path mirrors the success path, but sends 0 flags and never sets
                // an.payType or amounts.
                String paymentMethodType = "";
                switch (accountType) {
                    case "CC":
                        paymentMethodType = "credit/debit";
                        break;
                    case "BA":

                        if (TextUtils.isEmpty(payType)) {
                            paymentMethodType = "Checking";
                        } else {
                            paymentMethodType = payType;
                        }

                        break;
                    default:
                        paymentMethodType = "MOP";
                        break;
                }

                if(!status) {
                    data.put("an.PaySuccess",0);
                    data.put("an.payAction", "PayNow");
                    data.put("an.paymentMethod", paymentMethodType);
                } else {
                    // Failed autopay changes use the same page names as successful ones, so the
                    // flags and errorMsg are what tell them apart.
                    String autoPayAction = "optIn";
                    switch (paymentIndex) {
                        case 0: // Enroll
                            data.put("autopayenroll", 0);
                            autoPayAction = "optIn";
                            break;
                        case 1: // Update
                            autoPayAction = "Update";
                            break;
                        case 2: // Cancel
                            data.put("autopaycancellation", 0);
                            autoPayAction = "optout";
                            break;
                    }
                    if (!autoPayAction.equalsIgnoreCase("optout")) {
                        data.put("an.paymentMethod", paymentMethodType);
                    }
                    if (ConfigHelper.isAutoPayBrand(context)) {
                        if (autoPayAction.equalsIgnoreCase("optIn")) {
                            pageName = "enrollNow|AutoPay|MyBill";
                        } else if (autoPayAction.equalsIgnoreCase("optout")) {
                            pageName = "optout|AutoPay|MyBill";
                        } else if (autoPayAction.equalsIgnoreCase("Update")) {
                            pageName = "Update|AutoPay|MyBill";
                        }
                        screenName = "AutoPay|MyBill";
                    } else {
                        if (autoPayAction.equalsIgnoreCase("optIn")) {
                            pageName = "enrollNow|EzPay|MyBill";
                        } else if (autoPayAction.equalsIgnoreCase("optout")) {
                            pageName = "optout|EzPay|MyBill";
                        } else if (autoPayAction.equalsIgnoreCase("Update")) {
                            pageName = "Update|EzPay|MyBill";
                        }
                        screenName = "EzPay|MyBill";
                    }
                }

                // errorMsg is added on every failure path, for one-time and autopay payments
                // alike.
                data.put("errorMsg", errorMsg);
            }
            // The screen string always has the form "X|MyBill", so trackAction sets s.channel to
            // "MyBill".
            trackAction(context, pageName, screenName, data);
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * Reports a Contact Us submission without going through trackAction, so s.channel is the
     * section exactly as given and no channel is resolved. page carries the result code; status
     * true means a phone request and false an email request; pageName carries the call type. The
     * action sent is "action|formName".
     */
    public static void trackContactUs(Context context, String action, String page, String section, String formName, String pageName, String errorMsg, boolean status,String contactUsSubmit) {
        try {
            String message = "track ContactUs Action :" + action + "|" + formName + ", formName:" + formName + ", Section:" + section + ", lb.ID:" + AccountEntitlements.getLoginId(context)+ ", phone:"+status+", errorMsg:"+errorMsg+",callType:"+pageName+", action:"+page;
            DiagnosticLog.logEvent();
            HashMap<String, Object> data = new HashMap();
            // The form name fills both formName and pageName, with no pipe suffix.
            data.put("formName", formName);
            data.put("pageName", formName);
            data.put("s.channel", section);
            data.put("an.ContactUSSubmit", contactUsSubmit);
            // Either literal counts as success; any other value, including null, takes the failure
            // branch and adds errorMsg.
            if ("api_succcess".equals(page) || "api_email_succcess".equals(page)) {
                if (status) {
                    data.put("phoneSuccess", 1);
                    // Only "immediate" or "scheduled" is recorded as callType; a null pageName
                    // throws here and the event is dropped.
                    if (pageName.equalsIgnoreCase("immediate") || pageName.equalsIgnoreCase("scheduled")) {
                        data.put("callType", pageName);
                    }
                } else {
                    data.put("emailSuccess", 1);
                }
            } else {
                if (status) {
                    data.put("phoneSuccess", 0);
                    data.put("errorMsg", errorMsg);
                    if (pageName.equalsIgnoreCase("immediate") || pageName.equalsIgnoreCase("scheduled")) {
                        data.put("callType", pageName);
                    }
                } else {
                    data.put("emailSuccess", 0);
                    data.put("errorMsg", errorMsg);
                }
            }
            // Common fields come after the form keys, so they overwrite any form key of the same
            // name.
            addCommonData(context, data);
            AnalyticsSender.trackAction(action + "|" + formName, data);
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * Maps a home card button to a channel by its index, 0 to 4, with the button text as the
     * action prefix. Any other index sends nothing. A view that is not a Button_VL throws
     * ClassCastException, which is caught.
     */
    public static void trackButtonClick(Context context, int index, View view) {
        try {
            String screenName = ((Button_VL) view).getText().toString();
            boolean status = AppPrefs.isLoggedIn(context);
            String page = status ? "Home_A" : "Home_NA";
            // Only the bill card with a logged-in user starts from its own map; all other cases
            // pass null, and trackAction creates the map.
            HashMap<String, Object> data = null;
            if (status) {
                data = new HashMap();
            }
            // Example: logged in, index 0, button text "Pay" sends action "Pay|MyBill|Home_A" with
            // pageName "MyBill|Home_A" and s.channel "Home_A".
            switch (index) {
                case 0: // My Bill
                    trackActionWithPage(context, page, "MyBill", screenName, data);
                    break;
                case 1: // Self Help
                    trackActionWithPage(context, page, "SelfHelp", screenName, null);
                    break;
                case 2: // My Appointment
                    trackActionWithPage(context, page, "Appointments", screenName, null);
                    break;
                case 3: // My Services
                    trackActionWithPage(context, page, "MyServices", screenName, null);
                    break;
                case 4: // WIFI
                    trackActionWithPage(context, page, "WiFi", screenName, null);
                    break;
            }
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /*Track a login attempt and its result*/
    public static void trackLogin(Context context, String action,boolean status,String errorMsg) {
        try {
            String message = "trackLoginAction :" + "lb.ID:" + AccountEntitlements.getLoginId(context);
            DiagnosticLog.logEvent();
            HashMap<String, Object> data = new HashMap();
            // On success the common fields are added here and again in trackAction. That second
            // pass sets lb.loginstatus and the account keys from the AppPrefs state at send time.
            if (status) {
                data.put("lb.loginstatus", "authenticated");
                data.put("lb.loginsuccess", 1);
                addCommonData(context, data);
            } else {
                // A failed login skips the account lookup here, but trackAction still adds the
                // common fields from the current preferences.
                data.put("lb.loginstatus", "non-authenticated");
                data.put("lb.loginsuccess", 0);
                data.put("errorMsg",errorMsg);

            }
            // "Login|Login" gives pageName "Login|Login" and s.channel "Login".
            trackAction(context, action, "Login|Login", data);

        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * Joins the parts in a fixed order: the action is "section|channel|page" and the page is
     * "channel|page", so trackAction uses the home page variant as s.channel.
     */
    public static void trackActionWithPage(Context context, String page, String channel, String section,HashMap<String, Object> data) {
        trackAction(context, section + "|" + channel + "|" + page, channel + "|" + page, data);
    }

    /**
     * Reports a paperless enroll or cancel by comparing actionType with the PaperlessAction
     * ordinals, so the caller must pass an ordinal from that enum. A setup keeps the enrollNow
     * name, a cancel switches to optOut, and any other type is reported under "MyBill". An action
     * that is neither success nor failure records only errorMsg.
     */
    public static void trackPaperlessForm(Context context, String action, int actionType, String errorMsg) {
        try {
            HashMap<String, Object> data = new HashMap();
            String pageName = "enrollNow|GoPaperlessForm|MyBill";
            if (PaperlessBillService.successAction.equals(action)) {
                // Only a successful setup adds enrolltype; the failed setup records
                // paperlessenroll 0 with errorMsg.
                if(actionType == PaperlessBillService.PaperlessAction.SETUP_PAPERLESS_BILL.ordinal()) {
                    data.put("enrolltype","enrolled");
                    data.put("paperlessenroll", 1);
                }else if(actionType == PaperlessBillService.PaperlessAction.CANCEL_PAPERLESS_BILL.ordinal()) {
                    data.put("paperlesscancellation", 1);
                    pageName = "optOut|GoPaperlessForm|MyBill";
                }else{
                    pageName = "MyBill";
                }
            } else if (PaperlessBillService.failureAction.equals(action)) {
                if(actionType == PaperlessBillService.PaperlessAction.SETUP_PAPERLESS_BILL.ordinal()) {
                    data.put("paperlessenroll", 0);
                    data.put("errorMsg", errorMsg);
                }else if(actionType == PaperlessBillService.PaperlessAction.CANCEL_PAPERLESS_BILL.ordinal()) {
                    data.put("paperlesscancellation", 0);
                    data.put("errorMsg", errorMsg);
                    pageName = "optOut|GoPaperlessForm|MyBill";
                }else{
                    pageName = "MyBill";
                }
            }else{
                data.put("errorMsg", errorMsg);
                pageName = "MyBill";
            }
            // The fixed screen makes trackAction set formName and pageName to
            // "GoPaperlessForm|MyBill" and s.channel to "MyBill", whatever page name was chosen.
            trackAction(context, pageName, "GoPaperlessForm|MyBill", data);
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }


    /**
     * Picks the home variant from the login flag; trackScreen then sends pageName "MyBill|Home_A"
     * or "MyBill|Home_NA" with that variant as s.channel. The three home trackers below work the
     * same way with their own sections.
     */
    public static void trackMyBillHome(Context context) {
        boolean status = AppPrefs.isLoggedIn(context);
        String page = status ? "Home_A" : "Home_NA";
        trackScreen(context, page, "MyBill");
    }

    public static void trackSelfHelpHome(Context context) {
        boolean status = AppPrefs.isLoggedIn(context);
        String page = status ? "Home_A" : "Home_NA";
        trackScreen(context, page, "SelfHelp");
    }

    public static void trackMyServicesHome(Context context) {
        boolean status = AppPrefs.isLoggedIn(context);
        String page = status ? "Home_A" : "Home_NA";
        trackScreen(context, page, "MyServices");
    }

    public static void trackAppointmentsHome(Context context) {
        boolean status = AppPrefs.isLoggedIn(context);
        String page = status ? "Home_A" : "Home_NA";
        trackScreen(context, page, "Appointments");
    }

    /**
     * The caller must pass a map that is not null, because trackScreenWithUserInfo adds to it; a
     * null map throws there and is caught.
     */
    public static void trackWiFiHome(Context context, HashMap<String, Object> data) {
        boolean status = AppPrefs.isLoggedIn(context);
        String page = status ? "Home_A" : "Home_NA";
        trackScreenWithUserInfo(context, page, "WiFi",data);
    }

    /**
     * Like trackScreen, but adds a userInfo type and always uses the section as s.channel, even
     * for the home pages. The checks run in order, so a user matching several types is labelled by
     * the first: Fiber, then AO, then Ubee, then Legacy.
     */
    public static void trackScreenWithUserInfo(Context context, String page, String section, HashMap<String, Object> data) {
        try {
            if(AccountEntitlements.isFiber(context)){
                data.put("userInfo","Fiber");
            }else if(AccountEntitlements.isAoUser(context)){
                data.put("userInfo","AO");
            }else if(AccountEntitlements.isUbee(context)){
                data.put("userInfo","Ubee");
            }else{
                data.put("userInfo","Legacy");
            }

            // For the home pages pageName is "section|page", for others "page|section"; the state
            // name is "page|section" in both cases.
            if(page.equalsIgnoreCase("Home_NA") || page.equalsIgnoreCase("Home_A")){
                String message = "Tracking Screen :" + section + "|" + page + ", s.channel:"+section + ", lb.ID:" + AccountEntitlements.getLoginId(context)+ ", userInfo:" + data.get("userInfo");
                DiagnosticLog.logEvent();
                data.put("pageName", section +"|"+ page);
                data.put("s.channel", section);
            }else {
                String message = "Tracking Screen :" + page + "|" + section + ", Section:" + section + ", lb.ID:" + AccountEntitlements.getLoginId(context)+ ", userInfo:" + data.get("userInfo");
                DiagnosticLog.logEvent();
                data.put("pageName", page + "|" + section);
                data.put("s.channel", section);
            }
            addCommonData(context, data);
            AnalyticsSender.trackState(page + "|" + section, data);
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /**
     * Sends a help card action with its link and card type. It sends only when page has the form
     * "page|channel" with both parts non-empty; otherwise nothing is sent and nothing is logged.
     * addCommonData is never called, so no login or account fields go out.
     */
    public static void trackSelfHelpAction(Context context,String page, String action,String selfHelpUrl,String cardType){
        try {
            String message = "Tracking Action :" + action + ", lb.ID:" + AccountEntitlements.getLoginId(context);
            DiagnosticLog.logEvent();
            String channel = "";
            if(!TextUtils.isEmpty(page) && page.contains("|")){
                String[] parts = page.split("\\|");
                page = parts[0];
                channel = parts[1];
            }
            HashMap<String, Object> data = new HashMap<>();
            if(!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(page)) {
                data.put("pageName", page + "|" + channel);
                data.put("s.channel", channel);
                data.put("selfHelpUrl", selfHelpUrl);
                data.put("cardType", cardType);
                AnalyticsSender.trackAction(action, data);
            }
        } catch (Exception e) {
            DiagnosticLog.logError();
        }
    }

    /*
     * The names under which the screens send their events; each one goes through the tracker
     * above that builds that event.
     */

    public static void trackEvent(Context context, String page, String section, String menuCategory, String action) {
        // Same arguments, passed straight to the exit-link tracker.
        trackExitLink(context, page, section, menuCategory, action);
    }

    public static void trackEvent(Context context, String page, String section, HashMap<String, Object> data) {
        trackScreenWithUserInfo(context, page, section, data);
    }

    /**
     * This three-argument overload is distinct from the four-argument trackAction; it takes page
     * before action and goes to the sign-in/out tracker.
     */
    public static void trackAction(Context context, String page, String action) {
        trackSignInOutAction(context, page, action);
    }

    /**
     * Routes to trackFormScreen, which sends the form as a state.
     */
    public static void trackFormView(Context context, String formName, String screenName) {
        trackFormScreen(context, formName, screenName);
    }

    /** The landing screen opens on the home pager, whose first card is the bill card. */
    public static void trackLaunch(Context context) {
        // Sends the same event as trackFirstPage, so both record the bill home screen.
        trackMyBillHome(context);
    }

    /** Home pager cards: bill, help, Wi-Fi (fiber users), appointments and services. */
    public static void trackFirstPage(Context context) {
        trackMyBillHome(context);
    }

    public static void trackSecondPage(Context context) {
        trackSelfHelpHome(context);
    }

    /**
     * The caller's map receives the userInfo, pageName, channel and common keys in place.
     */
    public static void trackFtthPage(Context context, HashMap<String, Object> data) {
        trackWiFiHome(context, data);
    }

    public static void trackAppointmentsPage(Context context) {
        trackAppointmentsHome(context);
    }

    public static void trackServicesPage(Context context) {
        trackMyServicesHome(context);
    }

}
