/*
 * Shows the auto-pay state of the stored account and runs enrollment, update and opt-out requests.
 * onActivityCreated reads the cached profile and payment method, or a BillingAccount passed in the
 * arguments, copies them into autoPayInfo and calls refreshView to choose between the setup card
 * and the confirmation card. A submit sets autoPayInfo.paymentCount to an action code and calls
 * sendCardData, which asks the WebView page to encrypt. The page answers through EncryptionBridge,
 * which starts RecurringPaymentService. Its local broadcasts reach autoPayReceiver only between
 * onResume and onPause, and the dialogs it opens carry ids that onDialogPositive uses to pick the
 * next step.
 */
package app.autopay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.velrato.autopay.RecurringPaymentService;
import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DialogHandler;
import com.velrato.common.utils.StringUtils;
import com.velrato.login.tos.WebActivity;
import com.velrato.mybill.request.service.BillOverviewService;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import org.json.JSONObject;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bill.focus.AutoPayMethodFragment;
import app.billing.summary.Account;
import app.dialog.ButtonedDialogCompat;
import app.payment.listener.MessageView;
import app.payment.listener.PaymentHandler;
import app.billing.items.BillingAccount;
import app.billing.items.PaymentMethod;
import app.prefs.store.AppPrefs;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

/**
 * Handles every tap on the screen and every dialog button from ButtonedDialogCompat. Dialog ids 11
 * to 19 link each dialog to its follow-up step in onDialogPositive or onDialogNegative.
 */
public class AutoPayFragment extends Fragment
        implements View.OnClickListener, ButtonedDialogCompat.CompatButtonListener {
    /**
     * Used as the fragment-manager tag for every dialog this fragment opens.
     */
    public static final String TAG = AutoPayFragment.class.getSimpleName();

    public AppCompatActivity hostActivity;
    /**
     * Assigned in onAttach only when the host activity implements PaymentHandler. Until then it is
     * null, and the row taps in onClick call it directly.
     */
    public PaymentHandler navigator;
    /**
     * Assigned in onAttach only when the host implements MessageView. It receives the three
     * paperless actions.
     */
    public MessageView paperlessListener;
    /**
     * The context passed to onAttach. Broadcast registration, cache lookups and the payment
     * service call all use it.
     */
    public Context appContext;
    /**
     * Registered with the WebView as "javaCallback" in onActivityCreated. It holds the
     * BillingAccount that resultOfEncryption submits.
     */
    public EncryptionBridge jsBridge;

    public WebView webView;
    /**
     * The working copy of the auto-pay setup. buildAutoPayInfo fills it from the profile and
     * payment method, or it comes from the fragment arguments. Its paymentCount field carries the
     * pending action code that the receiver switches on. Its defaultAccount field guards the Edit
     * button and chooses between opt-in and update.
     */
    public BillingAccount autoPayInfo;
    /**
     * Looked up with the same view id as optOutBtn, so both fields point at one button.
     */
    public Button_VL confirmOptOutBtn;
    public Button_VL autoPayEnrollBtn, cancelBtn, editBtn, optOutBtn, enrollNowBtn;
    public TextView_VL paperlessEnrollBtn, paperlessChangeEmailBtn, paperlessOptBtn;
    public TextView_VL paperlessMsgText, paperlessEmailText, confirmEnrollmentText, nextPayText, nextPayAlertText,
            paymentMethodText, paymentAmountLabelText, amountText, paymentDateLabelText, enrollmentText, visaText,
            paymentDateText, emailText, messageText;
    public View autoPayView;
    public View autoPayViewLast;
    public RelativeLayout errorLayout;
    public LinearLayout payMethodContainer, payAmountContainer, payDateContainer, payNotificationContainer, paperlessEmailContainer;

    /**
     * Null when the cache has no stored method for this account. refreshView treats null, with
     * autoPayInfo present, as the confirm-before-enrolling case.
     */
    public PaymentMethod paymentMethod = null;
    /**
     * Cached account record for the stored account number and statement code. It supplies the
     * amounts, the day values, the error flags and the enrollment and terms flags.
     */
    public Account paymentProfile;
    public CardView paymentCard, confirmCard, billpayBlockedCard;
    public ImageView cardImage;
    public CardView paperlessCard;
    public TextView_VL billpayTitleText;
    public TextView_VL findStoreText;

    /**
     * Keeps onResume and onPause from registering the receiver twice or unregistering it when it
     * is not registered.
     */
    public boolean receiverRegistered;
    /**
     * Starts at 1, the same code the payment-method row sends. onClick passes it to the navigator
     * when Edit is tapped.
     */
    public int payActionCode = 1;
    /**
     * Dispatches on the broadcast action. Success and failure actions come from
     * RecurringPaymentService, and the two billoverviewservice actions report the account refresh.
     */
    public BroadcastReceiver autoPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras may be missing, in which case these strings are null.
            String action = intent.getAction();
            String apiMsg = intent.getStringExtra("api_msg");
            String apiTitle = intent.getStringExtra("api_title");
            String apiStatusMsg = intent.getStringExtra("api_status_code");
            String apiMessage = intent.getStringExtra("api_status_message");
            String logTag = TAG;
            String actionLog = "autopayReceiver Action " + action;

            // A broadcast with no action is ignored.
            if (action != null) {
                // A submission finished. The button set is first switched to the enrolled layout,
                // and then the dialog is chosen from the action code that was stored in
                // paymentCount before the request.
                if (action.equalsIgnoreCase(RecurringPaymentService.successAction)) {
                    ((LandingActivity) getActivity()).hideProgress();
                    autoPayEnrollBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.GONE);
                    autoPayView.setVisibility(View.VISIBLE);
                    editBtn.setVisibility(View.VISIBLE);
                    optOutBtn.setVisibility(View.VISIBLE);
                    // Each case picks a dialog id, and that id decides what happens when the user
                    // presses OK in onDialogPositive.
                    switch (autoPayInfo.paymentCount) {
                        case 0:
                            // Status 10048 shows the title text with each "<br>" turned into a
                            // line break, so "Card<br>declined" becomes two lines. Id 11 ends the
                            // flow and calls navigator.isReady.
                            if (apiStatusMsg.equals("10048")) {
                                DialogHandler.showAutoPayDialogFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                        getString(R.string.ap_dialogbox_sorry_tittle), apiTitle.replaceAll("<br>", "\n"), new int[]{R.string.autopay_dailagbox_ok}, 11, false);
                            } else if (apiStatusMsg.equals("900001")) {
                                // Status 900001 shows the same converted title under id 15, which
                                // returns to the setup card and drops autoPayInfo.
                                DialogHandler.showAutoPayDialogFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                        getString(R.string.ap_dialogbox_sorry_tittle), apiTitle.replaceAll("<br>", "\n"), new int[]{R.string.autopay_dailagbox_ok}, 15, false);
                            } else if (apiStatusMsg.equals("00000")) {
                                // Status "00000" is the only branch in this case that uses the
                                // ap_dailogbox_title heading rather than the sorry heading. It
                                // uses id 11.
                                DialogHandler.showAutoPayDialogFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                        getString(R.string.ap_dailogbox_title), apiMsg, new int[]{R.string.autopay_dailagbox_ok}, 11, false);
                            } else if (apiMsg.equals(apiTitle)) {
                                DialogHandler.showAutoPayDialogFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                        getString(R.string.ap_dialogbox_sorry_tittle), apiMsg, new int[]{R.string.autopay_dailagbox_ok}, 15, false);
                            } else {
                                DialogHandler.showAutoPayDialogFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                        getString(R.string.ap_dialogbox_sorry_tittle), apiMsg + " " + apiTitle, new int[]{R.string.autopay_dailagbox_ok}, 15, false);
                            }
                            break;

                        // Code 1: a "00000" status opens the message dialog with id 19. Any other
                        // status uses id 16, which keeps the confirmation card and redraws it.
                        case 1:
                            if (apiStatusMsg.equals("00000")) {
                                DialogHandler.showAutopayDialogMsgFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                        getString(R.string.ap_update_dailogbox_title), new int[]{R.string.autopay_dailagbox_ok}, 19, false);
                            } else {
                                if (apiMsg.equals(apiTitle)) {
                                    DialogHandler.showAutoPayDialogFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                            getString(R.string.ap_dialogbox_sorry_tittle), apiMsg, new int[]{R.string.autopay_dailagbox_ok}, 16, false);
                                } else {
                                    DialogHandler.showAutoPayDialogFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                            getString(R.string.ap_dialogbox_sorry_tittle), apiMsg + " " + apiTitle, new int[]{R.string.autopay_dailagbox_ok}, 16, false);
                                }
                            }
                            break;

                        // Code 2: a "00000" status uses id 13, which ends the flow and resets to
                        // the setup card. Any other status shows the api_status_message extra
                        // under id 14, not api_msg.
                        case 2:
                            ((LandingActivity) getActivity()).hideProgress();
                            if (apiStatusMsg.equals("00000")) {
                                DialogHandler.showAutopayDialogMsgFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                        getString(R.string.ap_optout_success_dialog_title), new int[]{R.string.paynow_dailagbox_ok}, 13, false);
                            } else {

                                DialogHandler.showDialogFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                                        getString(R.string.ap_dialogbox_sorry_tittle), apiMessage, new int[]{R.string.paynow_dailagbox_ok}, 14, false);
                            }
                            break;
                    }
                } else if (action.equalsIgnoreCase(RecurringPaymentService.failureAction)) {
                    ((LandingActivity) getActivity()).hideProgress();
                    // Falls back to the configured general error, or to the built-in critical
                    // error string. A non-empty api_msg replaces it.
                    String failureMessage = ConfigHelper.getErrorMessageOrDefault(getContext(), ConfigHelper.ErrorKey.ERROR_GENERAL.key, getString(R.string.gen_error_app_critical));
                    failureMessage = TextUtils.isEmpty(apiMsg) ? failureMessage : apiMsg;

                    // Id 17 has no branch in onDialogPositive, so pressing OK only dismisses the
                    // dialog.
                    showErrorDialog(failureMessage);
                } else if (action.equalsIgnoreCase("billoverviewservice_api_success")) {
                    ((LandingActivity) getActivity()).hideProgress();
                    // Reloads the cache after the refresh. For an enrolled profile it then forces
                    // the enrolled layout, in case reloadData skipped redrawing because no method
                    // was cached.
                    reloadData();
                    if (paymentProfile != null) {
                        if (paymentProfile.enrollAutoPayFlag) {
                            String tag = TAG;
                            paymentProfile.getAutoPayErrorMsg();
                            if (autoPayInfo != null) {
                                // Clearing defaultAccount lets the next Edit tap navigate again.
                                autoPayInfo.defaultAccount = false;
                            }
                            confirmCard.setVisibility(View.VISIBLE);
                            paymentCard.setVisibility(View.GONE);
                            editBtn.setVisibility(View.VISIBLE);
                            confirmOptOutBtn.setVisibility(View.VISIBLE);
                            messageText.setVisibility(View.VISIBLE);
                            autoPayViewLast.setVisibility(View.VISIBLE);
                            autoPayEnrollBtn.setVisibility(View.GONE);
                            cancelBtn.setVisibility(View.GONE);
                            enrollmentText.setVisibility(View.VISIBLE);
                            confirmEnrollmentText.setVisibility(View.GONE);

                        }
                    }
                } else if (action.equalsIgnoreCase("billoverviewservice_api_unavailable")) {
                    // The payment or the refresh could not reach the server: the flow ends here.
                    ((LandingActivity) getActivity()).endPaymentFlow();
                    ((LandingActivity) getActivity()).hideProgress();
                }
            }
        }
    };

    //region LifeCycle Methods
    @Override
    public void onPause() {
        // Unregisters here so that results arriving while the fragment is paused never touch its
        // views. Those results are not replayed on resume.
        super.onPause();
        DiagnosticLog.logEvent();
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(autoPayReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DiagnosticLog.logEvent();
        // One receiver instance listens to both the payment-service result filter and the
        // bill-overview filter.
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(appContext).registerReceiver(autoPayReceiver, RecurringPaymentService.createResultFilter());
            LocalBroadcastManager.getInstance(appContext).registerReceiver(autoPayReceiver, BillOverviewService.createIntentFilter());
            receiverRegistered = true;
        }
    }

    // endregion
    public final void refreshView() {
        // With neither a stored method nor a passed-in setup, only the setup card is shown.
        if (paymentMethod == null && autoPayInfo == null) {
            paymentCard.setVisibility(View.VISIBLE);
            confirmCard.setVisibility(View.GONE);
        }

        if (autoPayInfo != null) {
            String max = "MAX " + autoPayInfo.longitude;
            DiagnosticLog.logEvent();
            String last = "OTHER " + autoPayInfo.minimumPayment;
            String next = "NextBillDate " + autoPayInfo.getBankName();

            // buildAutoPayInfo stores the next scheduled date in bankName. The line stays hidden
            // when that date is empty.
            if (!TextUtils.isEmpty(autoPayInfo.getBankName())) {

                // Reformats a "MM/dd/yy" value into "MMMM d, yyyy", with the full month name and
                // no leading zero on the day.
                String date = DateUtils.convertDateLogged("MM/dd/yy", "MMMM d, yyyy", autoPayInfo.getBankName());
                double amount = autoPayInfo.totalAmount;
                // A positive totalAmount, copied from autoBillNextScheduleAmount, fills the amount
                // template before the date tag is replaced. Zero or a negative amount uses the
                // date-only alert string instead.
                String Text = StringUtils.replaceAPDateTag(date, amount > 0 ? StringUtils.replaceAmtConstant(amount, getString(R.string.auto_payment_next), "") : getResources().getString(R.string.auto_payment_next_date_alret));

                nextPayText.setVisibility(View.VISIBLE);
                nextPayText.setText(Text);
            }
            visaText.setText(autoPayInfo.getPaymentDate());

            // recurring holds the profile's auto-pay error flag, and getPaymentMethod returns the
            // error code compared with CardAlert. In all three branches the alert text comes from
            // getAccountType.
            if (autoPayInfo.recurring == true) {
                // An expired card turns the method label red and hides the next-payment line.
                if (CardAlert.AP_CARD_EXPIRED.code.equals((autoPayInfo.getPaymentMethod()))) {
                    errorLayout.setVisibility(View.VISIBLE);
                    nextPayAlertText.setText((autoPayInfo.getAccountType()));
                    nextPayAlertText.setVisibility(View.VISIBLE);
                    paymentMethodText.setTextColor(getResources().getColor(R.color.auto_pay_alert_color_red));
                    nextPayText.setVisibility(View.GONE);
                } else if (CardAlert.AP_CARD_WILL_EXPIRE.code.equals(autoPayInfo.getPaymentMethod())) {
                    errorLayout.setVisibility(View.VISIBLE);
                    nextPayAlertText.setText((autoPayInfo.getAccountType()));
                    nextPayAlertText.setVisibility(View.VISIBLE);
                    paymentMethodText.setTextColor(getResources().getColor(R.color.auto_pay_alert_color_red));
                } else {
                    // Any other error code turns the amount label red and hides the next-payment
                    // line.
                    errorLayout.setVisibility(View.VISIBLE);
                    String autopatAlert = autoPayInfo.getAccountType();
                    nextPayAlertText.setText((autoPayInfo.getAccountType()));
                    nextPayAlertText.setVisibility(View.VISIBLE);
                    paymentAmountLabelText.setTextColor(getResources().getColor(R.color.auto_pay_alert_color_red));
                    nextPayText.setVisibility(View.GONE);
                }
            } else {
                // With no error, the alert is hidden and all three labels return to grey.
                errorLayout.setVisibility(View.GONE);
                paymentMethodText.setTextColor(getResources().getColor(R.color.auto_pay_grey_color));
                paymentAmountLabelText.setTextColor(getResources().getColor(R.color.auto_pay_grey_color));
                paymentDateLabelText.setTextColor(getResources().getColor(R.color.auto_pay_grey_color));
            }

            // longitude, latitude and minimumPayment hold the cap amount, the amount due and the
            // fixed amount. A non-zero cap shows the amount due and zeroes the fixed amount. A
            // non-zero fixed amount shows itself and zeroes the cap. For example, cap 0, fixed 25
            // and due 80 display 25 and set the cap to 0.
            if (autoPayInfo.longitude != 0.00) {
                amountText.setText(StringUtils.formatTwoDecimal(getContext(), autoPayInfo.latitude));
                autoPayInfo.minimumPayment = 0.00;
            } else if (autoPayInfo.minimumPayment != 0.00) {
                amountText.setText(StringUtils.formatTwoDecimal(getContext(), autoPayInfo.minimumPayment));
                autoPayInfo.longitude = 0.00;
            } else {
                amountText.setText(StringUtils.formatTwoDecimal(getContext(), autoPayInfo.latitude));
            }

            String statusCode = "" + autoPayInfo.failedCount;
            String mDays = "" + autoPayInfo.daysPastDue;
            // failedCount, copied from statusCode, wins over daysPastDue. It shows "1" with the
            // singular due-day string, or "N" with the plural one.
            if (autoPayInfo.failedCount != 0) {
                if (autoPayInfo.failedCount == 1) {
                    mDays = String.valueOf(autoPayInfo.failedCount) + " " + getString(R.string.txt_due_day);
                } else {
                    mDays = String.valueOf(autoPayInfo.failedCount) + " " + getString(R.string.txt_due_days);
                }
                paymentDateText.setText(mDays);
            } else if (autoPayInfo.daysPastDue != 0) {
                String day = StringUtils.getDayNumberSuffix(Integer.valueOf(autoPayInfo.daysPastDue));
                mDays = autoPayInfo.daysPastDue + day + " " + getString(R.string.txt_day_of_month);
                paymentDateText.setText(mDays);
            }

            // buildAutoPayInfo stores the profile's e-mail in dueDate, so this is the address for
            // notifications.
            String message = autoPayInfo.getDueDate();
            emailText.setText(message);
            // A setup with no stored method came from the arguments and has not been saved yet.
            // The confirmation card therefore shows Enroll and Cancel instead of Edit and Opt-out.
            if (paymentMethod == null) {
                confirmCard.setVisibility(View.VISIBLE);
                paymentCard.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                nextPayText.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                autoPayViewLast.setVisibility(View.GONE);
                nextPayAlertText.setVisibility(View.GONE);

                editBtn.setVisibility(View.GONE);
                confirmOptOutBtn.setVisibility(View.GONE);
                autoPayEnrollBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                enrollmentText.setVisibility(View.GONE);
                confirmEnrollmentText.setVisibility(View.VISIBLE);
                // The card type text chooses the icon, either as a full name or as a single
                // letter. A non-empty value matching none of them leaves the current image, and an
                // empty value shows the bank-account icon.
                if (!TextUtils.isEmpty(autoPayInfo.getMaskedNumber())) {
                    if (autoPayInfo.getMaskedNumber().equals("VISA") || autoPayInfo.getMaskedNumber().equals("V")) {
                        cardImage.setImageResource(R.drawable.ic_visa);
                    }
                    if (autoPayInfo.getMaskedNumber().equals("MASTERCARD") || autoPayInfo.getMaskedNumber().equals("M")) {
                        cardImage.setImageResource(R.drawable.ic_master);
                    }
                    if (autoPayInfo.getMaskedNumber().equals("DISCOVER") || autoPayInfo.getMaskedNumber().equals("D")) {
                        cardImage.setImageResource(R.drawable.ic_discovery);
                    }
                    if (autoPayInfo.getMaskedNumber().equals("AMEX") || autoPayInfo.getMaskedNumber().equals("A")) {
                        cardImage.setImageResource(R.drawable.ic_amex);
                    }
                } else
                    cardImage.setImageResource(R.drawable.ic_checking_account_filled);
                // An already-enrolled profile means these are changes to an existing setup, so the
                // button and heading read as an update.
                if (paymentProfile.enrollAutoPayFlag == true) {
                    autoPayEnrollBtn.setText("Save Changes");
                    confirmEnrollmentText.setText("Confirm changes");
                } else {
                    autoPayEnrollBtn.setText("ENROLL NOW");
                    confirmEnrollmentText.setText("Confirm Your Enrollment");
                }
            } else {
                // A stored method means the account is enrolled, so the enrolled layout with Edit
                // and Opt-out is shown. defaultAccount is cleared so that Edit works.
                autoPayInfo.defaultAccount = false;
                confirmCard.setVisibility(View.VISIBLE);
                paymentCard.setVisibility(View.GONE);
                editBtn.setVisibility(View.VISIBLE);
                confirmOptOutBtn.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
                autoPayViewLast.setVisibility(View.VISIBLE);
                autoPayEnrollBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                enrollmentText.setVisibility(View.VISIBLE);
                confirmEnrollmentText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(autoPayInfo.getMaskedNumber())) {
                    if (autoPayInfo.getMaskedNumber().equals("VISA") || autoPayInfo.getMaskedNumber().equals("V")) {
                        cardImage.setImageResource(R.drawable.ic_visa);
                    }
                    if (autoPayInfo.getMaskedNumber().equals("MASTERCARD") || autoPayInfo.getMaskedNumber().equals("M")) {
                        cardImage.setImageResource(R.drawable.ic_master);
                    }
                    if (autoPayInfo.getMaskedNumber().equals("DISCOVER") || autoPayInfo.getMaskedNumber().equals("D")) {
                        cardImage.setImageResource(R.drawable.ic_discovery);
                    }
                    if (autoPayInfo.getMaskedNumber().equals("AMEX") || autoPayInfo.getMaskedNumber().equals("A")) {
                        cardImage.setImageResource(R.drawable.ic_amex);
                    }
                } else
                    cardImage.setImageResource(R.drawable.ic_checking_account_filled);

                // For an enrolled profile, the fields are overwritten from the cache so the screen
                // matches the stored record, not the values set above.
                if (paymentProfile.enrollAutoPayFlag == true) {
                    paymentMethod = AccountEntitlements.getPaymentMethod(appContext, paymentProfile.getAccountNumber(), paymentProfile.statementCode);
                    if (paymentMethod != null){
                        visaText.setText(paymentMethod.getPayMethodName());

                        // A fixed amount above zero wins. Otherwise a positive amount due is
                        // shown, or the cap amount when the error code says the statement exceeds
                        // the cap. If neither is positive, the earlier amount text stays.
                        if (paymentProfile.fixAmount > 0.00) {
                            amountText.setText(StringUtils.formatTwoDecimal(appContext, paymentProfile.fixAmount));
                        } else if (paymentProfile.amountDue > 0.00) {
                            if (CardAlert.AP_CARD_STATEMENT_EXCEEDS.code.equals(autoPayInfo.getPaymentMethod())) {
                                amountText.setText(StringUtils.formatTwoDecimal(appContext, paymentProfile.capAmount));
                            } else {
                                amountText.setText(StringUtils.formatTwoDecimal(appContext, paymentProfile.amountDue));
                            }
                        }

                        // The day values are copied back into autoPayInfo, with the other one set
                        // to zero. This keeps the rule that at most one of failedCount and
                        // daysPastDue is non-zero, which the earlier block relies on.
                        if (paymentProfile.statusCode > 0) {
                            if (paymentProfile.statusCode == 1) {
                                mDays = String.valueOf(paymentProfile.statusCode) + " " + getString(R.string.txt_due_day);

                            } else {
                                mDays = String.valueOf(paymentProfile.statusCode) + " " + getString(R.string.txt_due_days);
                            }
                            paymentDateText.setText(mDays);
                            autoPayInfo.failedCount = paymentProfile.statusCode;
                            autoPayInfo.daysPastDue = 0;
                        } else if (paymentProfile.retryCount > 0) {
                            String day = StringUtils.getDayNumberSuffix(Integer.valueOf(paymentProfile.retryCount));
                            mDays = paymentProfile.retryCount + day + " " + getString(R.string.txt_day_of_month);
                            paymentDateText.setText(mDays);
                            autoPayInfo.failedCount = 0;
                            autoPayInfo.daysPastDue = paymentProfile.retryCount;
                        }
                        emailText.setText(paymentProfile.getEmail());
                    }
                }
            }
        }
    }

    /**
     * Re-reads profile and method for the stored account and statement code. It redraws only
     * when the cached profile exists and is enrolled.
     */
    public final void reloadData() {
        paymentProfile = AccountEntitlements.getAccount(appContext, AppPrefs.getAccountNumber(appContext), AppPrefs.getStatementCode(appContext));
        paymentMethod = AccountEntitlements.getPaymentMethod(appContext, AppPrefs.getAccountNumber(appContext), AppPrefs.getStatementCode(appContext));
        if (paymentProfile != null && paymentProfile.enrollAutoPayFlag) {
            if (paymentMethod != null) {
                // Without a cached method, the previous autoPayInfo is kept rather than rebuilt.
                buildAutoPayInfo();
            }
            refreshView();
        }
    }

    /**
     * Needs non-null paymentMethod and paymentProfile. It replaces autoPayInfo with a new object,
     * so an action code or defaultAccount value set on the old one is not carried over. Several
     * fields are stored under names unrelated to their content, and refreshView reads them back by
     * those names.
     */
    public final void buildAutoPayInfo() {
        autoPayInfo = new BillingAccount();
        autoPayInfo.paymentDate = paymentMethod.getPayMethodName();
        autoPayInfo.latitude = paymentProfile.amountDue;
        autoPayInfo.longitude = paymentProfile.capAmount;
        autoPayInfo.minimumPayment = paymentProfile.fixAmount;
        autoPayInfo.totalAmount = paymentProfile.autoBillNextScheduleAmount;
        autoPayInfo.amount = paymentProfile.lastBillAmount;
        autoPayInfo.bankName = paymentProfile.getAutoBillNextScheduleDate();
        autoPayInfo.minimumPayment = paymentProfile.fixAmount;
        autoPayInfo.failedCount = paymentProfile.statusCode;
        autoPayInfo.daysPastDue = paymentProfile.retryCount;
        autoPayInfo.dueDate = paymentProfile.getEmail();
        autoPayInfo.nickname = paymentMethod.getPayMethodName();
        autoPayInfo.displayName = paymentMethod.getAccountType();
        autoPayInfo.note = paymentMethod.getPaymentAccountNumber();
        autoPayInfo.billerName = paymentMethod.getNameOnAccount();
        autoPayInfo.accountId = paymentMethod.getExpDate();
        autoPayInfo.paymentUrl = paymentMethod.getMethodType();
        autoPayInfo.maskedNumber = paymentMethod.getCardType();
        autoPayInfo.paymentMethod = paymentProfile.getAutoPayErrorCode();
        autoPayInfo.recurring = paymentProfile.autoPayErrorFlag;
        autoPayInfo.accountType = paymentProfile.getAutoPayErrorMsg();
        autoPayInfo.setMopCode(paymentMethod.getMopCode());
        autoPayInfo.setMopSequence(paymentMethod.getMopSequence());
        autoPayInfo.setCallCenterGroupingCode(paymentMethod.getCallCenterGroupingCode());
    }

    /**
     * Shows the failure title with the given text under id 17, which onDialogPositive only
     * dismisses.
     */
    public final void showErrorDialog(String message) {
        DiagnosticLog.logEvent();
        String statusMsg = getActivity().getResources().getString(R.string.paynow_dailogbox_failure_title);
        DialogHandler.showAutoPayDialogFragment(getFragmentManager(), AutoPayFragment.this, getActivity().getApplicationContext(), TAG,
                statusMsg, message, new int[]{R.string.paynow_dailagbox_ok}, 17, false);
    }

    @Override
    public void onClick(View view) {

        // The numbers passed to navigator.handleResult choose which setup screen the host opens: 1
        // for the method, 2 for the amount, 3 for the date and 4 for notifications.
        switch (view.getId()) {

            case R.id.btn_enroll_now:
                // Starting a new enrollment passes null because there is no setup to edit.
                navigator.handleResult(1, null);
                break;

            case R.id.btn_opt_out:
                // The opt-out code is stored before the confirmation dialog opens. Id 12 submits
                // on positive and hides progress on negative.
                autoPayInfo.paymentCount = BillingAccount.AutopayAction.OPT_OUT_AUTOPAY.code;
                DialogHandler.showDialogMsgFragment(getFragmentManager(), this, getActivity().getApplicationContext(), TAG,
                        getString(R.string.ap_optout_dialog_title), new int[]{R.string.autopayoptout_dailagbox_cancel,
                                R.string.autopayoptout_dailagbox_ok}, 12, false);
                break;

            case R.id.autopay_confirm_pay_method_view:
                navigator.handleResult(1, autoPayInfo);
                break;

            case R.id.autopay_confirm_pay_amount_view:
                navigator.handleResult(2, autoPayInfo);
                break;

            case R.id.autopay_confirm_pay_date_view:
                navigator.handleResult(3, autoPayInfo);
                break;

            case R.id.autopay_confirm_pay_notification_view:
                navigator.handleResult(4, autoPayInfo);
                break;

            // For an enrolled profile, Cancel restores the saved state from the cache. Otherwise
            // it goes back to the setup card.
            case R.id.btn_auto_pay_cancel:
                if (paymentProfile.enrollAutoPayFlag){
                    reloadData();
                }else {
                    paymentCard.setVisibility(View.VISIBLE);
                    confirmCard.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_edit:
                // defaultAccount works as a one-time guard, so repeated taps navigate only once.
                // It also stays true for the enroll button, which then sends an update rather than
                // an opt-in.
                if (!autoPayInfo.defaultAccount) {
                    autoPayInfo.defaultAccount = true;
                    navigator.handleResult(payActionCode, autoPayInfo);
                }
                break;

            case R.id.autopay_paperless_enroll_btn:
                // Prefers the paperless address stored for this account and falls back to the
                // user's e-mail when that is empty.
                String email = "";
                if (!TextUtils.isEmpty(AccountEntitlements.getPaperlessEmail(appContext, AppPrefs.getAccountNumber(appContext), AppPrefs.getStatementCode(appContext)))) {
                    email = AccountEntitlements.getPaperlessEmail(appContext, AppPrefs.getAccountNumber(appContext), AppPrefs.getStatementCode(appContext));
                } else {
                    email = AccountEntitlements.getUserEmail(appContext);
                }
                paperlessListener.showError(email);
                break;

            case R.id.autopay_paperless_change_email_btn:
                paperlessListener.showInfo(AccountEntitlements.getCurrentAccount(getContext()).getEmail());
                break;

            case R.id.autopay_paperless_opt_btn:
                paperlessListener.showWarning(getString(R.string.ap_dialog_optout_paperless_title));
                break;

            // The payment flow starts before the branch, so both submission and the terms screen
            // run inside it.
            case R.id.auto_pay_enroll_btn:
                DiagnosticLog.logEvent();
                ((LandingActivity) getActivity()).startPaymentFlow();
                // The terms screen is shown first when they have not been accepted yet
                if (paymentProfile.autoTCAccepted) {
                    if (!autoPayInfo.defaultAccount) {
                        autoPayInfo.paymentCount = BillingAccount.AutopayAction.OPT_IN_AUTOPAY.code;
                        sendCardData(autoPayInfo);
                    } else {
                        autoPayInfo.paymentCount = BillingAccount.AutopayAction.UPDATE_AUTOPAY.code;
                        sendCardData(autoPayInfo);
                    }
                } else {
                    // Opens the configured terms URL in WebActivity with request code 3.
                    // onActivityResult continues the submission.
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", ConfigHelper.getErrorMessageOrDefault(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_AUTOPAY_TOS, ""));
                    intent.putExtra("type", "Terms and Conditions");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 3);
                }
                break;

            case R.id.billpay_find_store_txt:
                // The find-store link comes from configuration and is passed to the navigator
                // together with the analytics parameters.
                String link = ConfigHelper.getErrorMessageOrDefault(appContext, ConfigHelper.UrlKey.URL_FIND_PAYMENT_CENTER, "");
                navigator.logEventWithParams(link, "MyBill", "AutoPay", "lg.findPaymentCenter");
                break;

            default:
                break;
        }
    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int buttonId) {
        dialog.dismiss();
    }

    @Override
    public void onDialogDismissed(DialogFragment dialog, int buttonId) {

    }

    @Override
    public void onDialogPositive(DialogFragment dialog, int buttonId) {
        // The dialog is dismissed first, and then the id chooses the follow-up step.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Id 16 follows a failed update: the confirmation card stays and is redrawn from
        // autoPayInfo.
        if (buttonId == 16) {
            ((LandingActivity) getActivity()).hideProgress();
            confirmCard.setVisibility(View.VISIBLE);
            paymentCard.setVisibility(View.GONE);
            refreshView();
        } else if (buttonId == 15) {
            ((LandingActivity) getActivity()).hideProgress();
            confirmCard.setVisibility(View.GONE);
            paymentCard.setVisibility(View.VISIBLE);
            autoPayInfo = null;
        } else if (buttonId == 13) {
            ((LandingActivity) getActivity()).endPaymentFlow();
            ((LandingActivity) getActivity()).hideProgress();
            confirmCard.setVisibility(View.GONE);
            paymentCard.setVisibility(View.VISIBLE);
            autoPayInfo = null;
        } else if (buttonId == 14) {
            ((LandingActivity) getActivity()).endPaymentFlow();
        } else if (buttonId == 11) {
            ((LandingActivity) getActivity()).endPaymentFlow();
            ((LandingActivity) getActivity()).hideProgress();
            navigator.isReady();
        } else if (buttonId == 12) {
            DiagnosticLog.logEvent();
            ((LandingActivity) getActivity()).startPaymentFlow();
            sendCardData(autoPayInfo);
        } else if (buttonId == 19) {
            ((LandingActivity) getActivity()).endPaymentFlow();
            if (AccountEntitlements.isRefreshInProgress(appContext)) {
                DiagnosticLog.logEvent();
                ((LandingActivity) getActivity()).showProgress();
            } else {
                ((LandingActivity) getActivity()).hideProgress();
            }
        }
    }

    /**
     * The bridge receives the parameter, but the company name in the script is read from the
     * field. JSONObject.quote turns that name into a quoted, escaped string literal, so quotes or
     * backslashes in it cannot break the script.
     */
    public final void sendCardData(BillingAccount autoPayInfo) {
        jsBridge.setAutoPayInfo(autoPayInfo);
        // evaluateJavascript needs API level 19 (KITKAT) or later. Older devices run the call
        // through a javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:cardDataEncrypt(" + JSONObject.quote(this.autoPayInfo.getCompanyName()) + ");", null);
        } else {
            webView.loadUrl("javascript:cardDataEncrypt(" + JSONObject.quote(this.autoPayInfo.getCompanyName()) + ");");
        }
    }

    @Override
    public void onDialogNegative(DialogFragment dialog, int buttonId) {
        dialog.dismiss();
        // Cancelling the opt-out confirmation hides any progress left showing.
        if (buttonId == 12) {
            ((LandingActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Each constant holds the error code string that refreshView compares with the code stored in
     * autoPayInfo.
     */
    public enum CardAlert {
        AP_CARD_EXPIRED("auto_pay_card_expired"),
        AP_CARD_WILL_EXPIRE("auto_pay_card_will_expire"),
        AP_CARD_STATEMENT_EXCEEDS("auto_pay_statement_balance_exceeds");

        public String code;

        CardAlert(String alert) {
            code = alert;
        }
    }

    //region webview javascript interface callback method
    public class EncryptionBridge {
        /**
         * Set by sendCardData just before the encryption call, and read when the page reports
         * back.
         */
        public BillingAccount autoPayInfo;

        public void setAutoPayInfo(BillingAccount autoPayInfo) {
            this.autoPayInfo = autoPayInfo;
        }

        /**
         * Methods exposed to JavaScript run on a WebView background thread, so the progress
         * display is posted to the UI thread. The payment request takes the encrypted data along
         * with the account number, the statement code and the amount due as strings, and its
         * outcome comes back as a local broadcast.
         */
        @JavascriptInterface
        public void resultOfEncryption(String collatedData) {
            getActivity().runOnUiThread(() -> ((LandingActivity) getActivity()).showProgress());
            RecurringPaymentService.startPayment(appContext, autoPayInfo, AppPrefs.getAccountNumber(appContext),
                    String.valueOf(AppPrefs.getStatementCode(appContext)),
                    String.valueOf(paymentProfile.amountDue), collatedData);

        }
    }
    // endregion

    //region Fragment Essentials Method
    @Override
    public View onCreateView(final LayoutInflater inf, final ViewGroup parent, final Bundle state) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        return inf.inflate(R.layout.fragment_auto_pay, parent, false);
    }

    @Override
    public void onViewCreated(final View base, final Bundle state) {
        // do nothing
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        String docId = "" + req + res;
        DiagnosticLog.logEvent();
        // A result code of 3 continues the submission with the same opt-in or update choice as the
        // enroll button.
        if (res == 3) {
            if (!autoPayInfo.defaultAccount) {
                autoPayInfo.paymentCount = BillingAccount.AutopayAction.OPT_IN_AUTOPAY.code;
                sendCardData(autoPayInfo);
            } else {
                autoPayInfo.paymentCount = BillingAccount.AutopayAction.UPDATE_AUTOPAY.code;
                sendCardData(autoPayInfo);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int req, String[] perms, int[] result) {
        // do nothing
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both listener fields depend on which interfaces the host activity implements.
        hostActivity = (AppCompatActivity) getActivity();
        appContext = context;

        if (hostActivity instanceof PaymentHandler) {
            navigator = (PaymentHandler) hostActivity;
        }

        if (hostActivity instanceof MessageView) {
            paperlessListener = (MessageView) hostActivity;
        }
    }

    @Override
    public void onActivityCreated(final Bundle state) {
        super.onActivityCreated(state);
        DiagnosticLog.logEvent();


        // JavaScript and the bridge are set up before the local encryption page loads, so the page
        // can reach javaCallback from the start.
        webView = getView().findViewById(R.id.webViewAutoPay);
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new EncryptionBridge();
        webView.addJavascriptInterface(jsBridge, "javaCallback");

        webView.loadUrl("file:///android_asset/encryption.html");


        paymentCard = getView().findViewById(R.id.autopay_payment_card);
        confirmCard = getView().findViewById(R.id.autopay_confirm_enrollment);
        paperlessCard = getView().findViewById(R.id.autopay_paperless_card);
        TextView_VL contentTxt = getView().findViewById(R.id.txt_auto_payments);
        TextView_VL detailTxt = getView().findViewById(R.id.txt_auto_payments_not_setup);
        ImageView_VL img_view = getView().findViewById(R.id.img_view);
        TextView_VL txt_img_text = getView().findViewById(R.id.txt_img_text);
        TextView_VL txt_pay = getView().findViewById(R.id.txt_pay);
        enrollNowBtn = getView().findViewById(R.id.btn_enroll_now);
        optOutBtn = getView().findViewById(R.id.btn_opt_out);
        paperlessEnrollBtn = getView().findViewById(R.id.autopay_paperless_enroll_btn);
        paperlessChangeEmailBtn = getView().findViewById(R.id.autopay_paperless_change_email_btn);
        paperlessOptBtn = getView().findViewById(R.id.autopay_paperless_opt_btn);


        TextView_VL paperlessTitleText = getView().findViewById(R.id.autopay_paperless_enroll_title_txt);
        paperlessMsgText = getView().findViewById(R.id.autopay_paperless_msg_txt);
        TextView_VL paperlessNoteText = getView().findViewById(R.id.autopay_paperless_notification_txt);
        paperlessEmailText = getView().findViewById(R.id.autopay_paperless_email_txt);
        paperlessEmailContainer = getView().findViewById(R.id.autopay_paperless_email_container);
        enrollmentText = getView().findViewById(R.id.txt_auto_payments_enrollment);
        confirmEnrollmentText = getView().findViewById(R.id.txt_auto_conform_enrollment);
        payMethodContainer = getView().findViewById(R.id.autopay_confirm_pay_method_view);
        payAmountContainer = getView().findViewById(R.id.autopay_confirm_pay_amount_view);
        payDateContainer = getView().findViewById(R.id.autopay_confirm_pay_date_view);
        payNotificationContainer = getView().findViewById(R.id.autopay_confirm_pay_notification_view);
        nextPayText = getView().findViewById(R.id.txt_next_auto_pay);
        errorLayout = getView().findViewById(R.id.rl_auto_pay_error);
        nextPayAlertText = getView().findViewById(R.id.txt_next_auto_pay_alert);
        paymentMethodText = getView().findViewById(R.id.txt_auto_payment_method);
        visaText = getView().findViewById(R.id.txt_auto_payments_method_visa);
        cardImage = getView().findViewById(R.id.auto_payments_visa_img);
        paymentAmountLabelText = getView().findViewById(R.id.txt_auto_payments_payment_amount);
        amountText = getView().findViewById(R.id.txt_auto_payments_amount);
        ImageView amountSymbol = getView().findViewById(R.id.txt_auto_payments_amount_symbol);
        paymentDateLabelText = getView().findViewById(R.id.txt_auto_payments_payment_date_string);
        paymentDateText = getView().findViewById(R.id.txt_auto_payment_date);
        ImageView datesymbol = getView().findViewById(R.id.txt_auto_payments_date_symbol);
        TextView_VL notifyText = getView().findViewById(R.id.txt_auto_payments_payment_send_notification_string);
        emailText = getView().findViewById(R.id.auto_pay_email);
        ImageView notifySymbol = getView().findViewById(R.id.txt_auto_payments_notification_symbol);
        messageText = getView().findViewById(R.id.auto_pay_message);
        autoPayViewLast = getView().findViewById(R.id.auto_pay_view_last);
        autoPayView = getView().findViewById(R.id.auto_pay_view);
        autoPayEnrollBtn = getView().findViewById(R.id.auto_pay_enroll_btn);
        cancelBtn = getView().findViewById(R.id.btn_auto_pay_cancel);
        editBtn = getView().findViewById(R.id.btn_edit);
        // Uses the same id as optOutBtn, so tapping it also goes through the opt-out case in
        // onClick.
        confirmOptOutBtn = getView().findViewById(R.id.btn_opt_out);
        autoPayEnrollBtn.setEnabled(true);

        payMethodContainer.setOnClickListener(this);
        payAmountContainer.setOnClickListener(this);
        payDateContainer.setOnClickListener(this);
        payNotificationContainer.setOnClickListener(this);
        autoPayEnrollBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        optOutBtn.setOnClickListener(this);


        enrollNowBtn.setOnClickListener(this);
        paperlessEnrollBtn.setOnClickListener(this);
        paperlessChangeEmailBtn.setOnClickListener(this);
        paperlessOptBtn.setOnClickListener(this);
        String message = "Paperless Status ---" + AccountEntitlements.getCurrentAccount(getContext()).enrollPaperlessFlag;
        DiagnosticLog.logEvent();
        Account account = AccountEntitlements.getCurrentAccount(getContext());
        // An account enrolled in paperless shows its address with the change and opt-out actions.
        // An older account that is not enrolled hides the paperless card.
        if (account.enrollPaperlessFlag) {
            paperlessEmailContainer.setVisibility(View.VISIBLE);
            paperlessEmailText.setText(AccountEntitlements.getCurrentAccount(getContext()).getEmail());
            paperlessEnrollBtn.setVisibility(View.GONE);
            paperlessChangeEmailBtn.setVisibility(View.VISIBLE);
            paperlessOptBtn.setVisibility(View.VISIBLE);
            paperlessMsgText.setText(R.string.auto_pay_user_email_enrolled);
        } else if (account.isOld) {
            paperlessCard.setVisibility(View.GONE);
        }
        billpayBlockedCard = getView().findViewById(R.id.autopay_billpay_blocked);
        billpayTitleText = getView().findViewById(R.id.billpay_title_txt);
        TextView_VL billpayOtherText = getView().findViewById(R.id.billpay_other_title_txt);
        TextView_VL billpayNoteText = getView().findViewById(R.id.billpay_pay_in_person_txt);
        findStoreText = getView().findViewById(R.id.billpay_find_store_txt);

        // The blocked-payment text comes from configuration, with an empty default.
        String billpayMsg = ConfigHelper.getErrorMessageOrDefault(appContext, ConfigHelper.MessageKey.MSG_BILLPAY_BLOCKED, "");
        billpayTitleText.setText(billpayMsg);
        findStoreText.setOnClickListener(this);
        paymentProfile = AccountEntitlements.getAccount(appContext, AppPrefs.getAccountNumber(appContext), AppPrefs.getStatementCode(appContext));
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Arguments may carry a setup chosen on another screen. In that case no stored method
            // is loaded, and refreshView shows the confirm-before-saving layout.
            autoPayInfo = (BillingAccount) bundle.getSerializable(AutoPayMethodFragment.KEY_PAYMENT_METHODS);
        }
        if (autoPayInfo == null) {
            paymentMethod = AccountEntitlements.getPaymentMethod(appContext, AppPrefs.getAccountNumber(appContext), AppPrefs.getStatementCode(appContext));
        }
        // Runs only when a stored method was loaded, so a setup passed in the arguments is never
        // overwritten.
        if (paymentMethod != null) {
            buildAutoPayInfo();
        }
        refreshView();
        Account currentAccount = AccountEntitlements.getAccount(appContext, AppPrefs.getAccountNumber(appContext), AppPrefs.getStatementCode(appContext));
        boolean isBillpayError = false;
        // Runs after refreshView so that a blocked or older account hides both cards, whatever
        // refreshView chose.
        if (currentAccount != null && (currentAccount.billPayBlocked || currentAccount.isOld)) {
            isBillpayError = true;
        }
        if (isBillpayError) {
            paymentCard.setVisibility(View.GONE);
            confirmCard.setVisibility(View.GONE);
            billpayBlockedCard.setVisibility(View.VISIBLE);
        }
    }

    //endregion
}
