/*
 * Runs a pay-now screen. It shows the bill account's amounts, lets the user choose an amount
 * (amount due, account balance or a typed other amount) and a payment method, and submits the
 * payment. Bill data first comes from cached entitlements in onActivityCreated, then from a
 * BillingInfoLoader started on every onResume; onLoadFinished sets the messages, radio states and
 * due date, and refreshPaymentView recomputes amountToPay and the button label. Confirming a
 * payment asks a local page in the WebView to encrypt card data; the page answers through
 * PayNowJsBridge, which starts PayNowService. The service's outcome comes back as a local
 * broadcast, registered only from onResume to onPause, and opens a success or failure dialog.
 */
package app.autopay.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.velrato.common.activities.AddNewAccountActivity;
import com.velrato.common.activities.AddNewCardActivity;
import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DialogHandler;
import com.velrato.common.utils.StringUtils;
import com.velrato.mybill.request.service.PayNowService;
import com.velrato.mybill.viewbill.ui.PDFViewActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.bill.data.BillingInfoLoader;
import app.billing.items.BillingAccount;
import app.billing.items.PaymentMethod;
import app.billing.summary.Account;
import app.dialog.ButtonedDialogCompat;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.main.pager.PaymentMethodBottomSheet;
import app.payment.listener.PaymentHandler;
import app.payment.listener.ResultCallback;
import app.prefs.store.AppPrefs;
import bill.fragment.BillFragment;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A common fragment that represents the PayNow Tab.
 */
public class PayNowFragment extends Fragment implements View.OnClickListener, View.OnKeyListener, ResultCallback, ButtonedDialogCompat.CompatButtonListener, LoaderManager.LoaderCallbacks<Account> {

    /*Beans*/
    public Account billData;
    /**
     * Read from cached entitlements in onActivityCreated and used there only to build the initial
     * selectedPayment.
     */
    public PaymentMethod savedPaymentMethod;
    /**
     * Method the payment is charged to. It stays null until a saved method exists or the user
     * picks or adds one, and the pay button opens its confirmation only when this is non-null.
     */
    public BillingAccount selectedPayment;

    /*View Variables*/
    public TextView_VL paymentNameView;
    /**
     * Prompt shown in place of paymentDetailsGroup while no method is selected;
     * refreshPaymentMethod and refreshPaymentView hide it again.
     */
    public TextView_VL selectPaymentView;
    public TextView_VL amountDueView;
    public TextView_VL accountBalanceView;
    public TextView_VL restoreMessageView;
    public TextView_VL lastBillAmountView;
    public TextView_VL viewBillView;
    public TextView_VL nextPaymentView;
    public TextView_VL changePaymentView;
    public TextView_VL termsView;
    public TextView_VL findStoreView;
    public TextView_VL errorTitleView;
    public TextView_VL errorMessageView;
    public RadioButton amountDueRadio;
    public RadioButton accountBalanceRadio;
    public RadioButton otherAmountRadio;
    /**
     * Free amount entry: amountInputFilter limits what can be typed, OtherAmountWatcher turns the
     * text into amountToPay, and onKey pads the decimals when Enter is released.
     */
    public EditText_VL otherAmountField;
    public RelativeLayout errorLayout;
    public Button_VL payNowButton;
    public ImageView_VL paymentIconView;
    /**
     * Hosts the local encryption page, which reaches this fragment through the bridge registered
     * as javaCallback.
     */
    public WebView webView;
    public Group paymentDetailsGroup;
    public Group otherAmountErrorGroup;

    /**
     * Also used as the fragment tag for the confirmation and result dialogs.
     */
    public static final String TAG = PayNowFragment.class.getSimpleName();

    /**
     * Label sent to PayNowService for the chosen amount option; the pay button handler sets it to
     * one of three fixed strings.
     */
    public String paymentType = "Amount_Due";

    /*
     * loader/load data related variables
     * */
    public String accountNumber;
    /**
     * Group code copied from AppPrefs in onResume just before the loader starts, so onCreateLoader
     * can pass it along with accountNumber.
     */
    public int accountGroup;
    /**
     * Keeps onResume from registering paymentResultReceiver twice and onPause from unregistering a
     * receiver that is not registered.
     */
    public boolean receiverRegistered;

    /*
     * payment related variables
     * */
    public Context appContext;
    public String successMessage;
    /**
     * Amount of the pending payment. Radio clicks, the other-amount watcher, refreshPaymentView
     * and the pay button rewrite it, and the bridge and result dialogs read it later, rounded to
     * two decimals.
     */
    public double amountToPay;
    /**
     * Set only when the host context implements PaymentHandler; the OK button of the success
     * dialog calls it.
     */
    public PaymentHandler paymentListener;

    /**
     * Handles the three actions in payNowFilter. Each one resumes the idle timer and hides the
     * progress that the bridge showed when it started the service; success and failure then open
     * their dialogs. Casting getActivity() requires the host to be a LandingActivity.
     */
    public BroadcastReceiver paymentResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Text sent by the service; for the default brand, showPaymentSuccess puts it in front
            // of the success template.
            String message = intent.getStringExtra("api_msg");
            String logMessage = "Payment API Receiver -- " + action;
            // A broadcast without an action falls through every branch and is ignored.
            if (action != null) {
                if (action.equalsIgnoreCase(PayNowService.successAction)) {
                    ((LandingActivity) getActivity()).resumeIdleTimer();
                    ((LandingActivity) getActivity()).hideProgress();
                    showPaymentSuccess(message);
                } else if (action.equalsIgnoreCase(PayNowService.failureAction)) {
                    ((LandingActivity) getActivity()).resumeIdleTimer();
                    ((LandingActivity) getActivity()).hideProgress();
                    showPaymentFailure();

                } else if (action.equalsIgnoreCase("billoverviewservice_api_unavailable")) {
                    // The server could not be reached; the landing screen reports it.
                    ((LandingActivity) getActivity()).resumeIdleTimer();
                    ((LandingActivity) getActivity()).hideProgress();
                }
            }
        }
    };

    /**
     * The pay-now results, and the unavailable action that PayNowService sends when the server
     * cannot be reached.
     */
    public static IntentFilter payNowFilter() {
        // Starts from the filter PayNowService builds and adds the unavailable action, so the
        // receiver's third branch can be reached with one registration.
        IntentFilter filter = PayNowService.createPayNowFilter();
        filter.addAction("billoverviewservice_api_unavailable");
        return filter;
    }

    private final Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pay_now, container, false);
    }

    /**
     * The host becomes the payment listener only when it implements PaymentHandler; otherwise
     * paymentListener stays null.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof PaymentHandler) {
            paymentListener = (PaymentHandler) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context outlives the activity and is used for preference lookups,
        // entitlement lookups and number formatting throughout.
        appContext = activity.getApplicationContext();
    }

    /**
     * Wires the views, the WebView bridge and the click and input listeners, then seeds the bill
     * and method state from cache before any loader result exists. The order matters: billData
     * must be set before resetPaymentOptions reads it at the end.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView = getView().findViewById(R.id.webViewPayNow);

        // JavaScript must be enabled for cardDataEncrypt to run and for the page to call back into
        // the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        PayNowJsBridge payNowJsBridge = new PayNowJsBridge();
        // An object added with addJavascriptInterface becomes visible to a page only on its next
        // load, so it is added before loadUrl.
        webView.addJavascriptInterface(payNowJsBridge, "javaCallback");
        webView.loadUrl("file:///android_asset/" + "encryption.html");


        TextView_VL paymentMethodMessage = getView().findViewById(R.id.txt_payment_method);
        selectPaymentView = getView().findViewById(R.id.txt_select_payment);
        paymentNameView = getView().findViewById(R.id.txt_payment_name);
        errorLayout = getView().findViewById(R.id.rl_paynow_error);
        errorTitleView = getView().findViewById(R.id.paynow_error_title);
        errorMessageView = getView().findViewById(R.id.paynow_error_message);
        changePaymentView = getView().findViewById(R.id.txt_change);
        paymentDetailsGroup = getView().findViewById(R.id.rl_payment_details);
        paymentIconView = getView().findViewById(R.id.img_paynow_payment_method);
        RadioGroup amountRadioGroup = getView().findViewById(R.id.rg_amt_to_pay);
        amountDueRadio = getView().findViewById(R.id.rd_btn_amt_due);
        TextView_VL amountDueDesc = getView().findViewById(R.id.txt_amt_pay);
        amountDueView = getView().findViewById(R.id.txt_amount_due);

        TextView_VL amountDueError = getView().findViewById(R.id.txt_amt_due_restore_msg);
        accountBalanceRadio = getView().findViewById(R.id.rd_btn_acc_balance);
        accountBalanceView = getView().findViewById(R.id.txt_acc_balance);
        Group restoreSectionGroup = getView().findViewById(R.id.rl_restore_section);
        restoreMessageView = getView().findViewById(R.id.txt_restore_serv_msg);
        lastBillAmountView = getView().findViewById(R.id.txt_last_bill_amt);
        viewBillView = getView().findViewById(R.id.txt_view_mybill);
        nextPaymentView = getView().findViewById(R.id.txt_next_payment);
        termsView = getView().findViewById(R.id.txt_terms_conditions);
        otherAmountRadio = getView().findViewById(R.id.rd_btn_other_amt);
        otherAmountErrorGroup = getView().findViewById(R.id.other_amount_error_txt);
        otherAmountField = getView().findViewById(R.id.ed_txt_other_amt);
        otherAmountField.setOnKeyListener(this);
        // The filter refuses any edit whose result would not be a valid amount, so later parsing
        // sees only digits, at most one dot and at most two decimals.
        otherAmountField.setFilters(new InputFilter[]{amountInputFilter});
        // The watcher updates amountToPay and the pay button on every edit, including edits the
        // code makes itself through setText.
        otherAmountField.addTextChangedListener(new OtherAmountWatcher(otherAmountField));
        TextView_VL otherWayToPayView = getView().findViewById(R.id.txt_other_way_to_pay);
        findStoreView = getView().findViewById(R.id.txt_find_local_store);
        payNowButton = getView().findViewById(R.id.btn_pay_now);
        FrameLayout progressFrame = getView().findViewById(R.id.fl_progress_frame);

        selectPaymentView.setOnClickListener(this);
        amountDueRadio.setOnClickListener(this);
        accountBalanceRadio.setOnClickListener(this);
        otherAmountRadio.setOnClickListener(this);
        payNowButton.setOnClickListener(this);
        changePaymentView.setOnClickListener(this);
        viewBillView.setOnClickListener(this);
        termsView.setOnClickListener(this);
        findStoreView.setOnClickListener(this);

        // Both lookups are keyed by the stored bill account and group code, so the screen has data
        // to draw before the loader delivers fresh values.
        billData = AccountEntitlements.getAccount(appContext, AppPrefs.getBillAccount(appContext), AppPrefs.getJaltaNiaCode(appContext));
        savedPaymentMethod = AccountEntitlements.findPaymentMethod(appContext, AppPrefs.getBillAccount(appContext), AppPrefs.getJaltaNiaCode(appContext));

        // A saved method is copied into a BillingAccount so that later code handles a single
        // payment type. Its name goes into both paymentDate and nickname, and its card type goes
        // into maskedNumber, which refreshPaymentView uses to choose the icon.
        if (savedPaymentMethod != null) {

            selectedPayment = new BillingAccount();
            selectedPayment.priority = BillingAccount.PaymentMethod.METHOD_PAYMENT_MOP.code;
            selectedPayment.paymentDate = savedPaymentMethod.getPayMethodName();
            selectedPayment.nickname = savedPaymentMethod.getPayMethodName();
            selectedPayment.setMopCode(savedPaymentMethod.getMopCode());
            selectedPayment.setMopSequence(savedPaymentMethod.getMopSequence());
            selectedPayment.setCallCenterGroupingCode(savedPaymentMethod.getCallCenterGroupingCode());
            selectedPayment.displayName = savedPaymentMethod.getAccountType();
            selectedPayment.paymentUrl = savedPaymentMethod.getMethodType();
            selectedPayment.maskedNumber = savedPaymentMethod.getCardType();

        } else {

            // With no saved method, the select prompt stands in for the details group until the
            // user picks one from the bottom sheet.
            selectPaymentView.setVisibility(View.VISIBLE);
            paymentDetailsGroup.setVisibility(View.GONE);

        }

        // Leaves every radio unchecked and disabled; onLoadFinished later enables only the options
        // the loaded account allows.
        resetPaymentOptions();
        // The focus listener receives this fragment, so it can act on the fragment's state.
        otherAmountField.setOnFocusChangeListener(new EditTextFocusListener(this));
    }

    /**
     * Receives the method created by the add screens. Codes 3 and 5 match the card and
     * checking-account launches in onResult, and code 7 reads the savings-account extra. The
     * serialized BillingAccount extra becomes selectedPayment and is redrawn. A null data intent
     * leaves the current selection unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 3) {
            if (data != null) {
                String currentAddedCard = data.getStringExtra(AddNewCardActivity.EXTRA_CARD_NO);
                selectedPayment = (BillingAccount) data.getSerializableExtra(AddNewCardActivity.EXTRA_PAYMENT_METHOD);
                refreshPaymentMethod();
            }
        } else if (requestCode == 5) {
            if (data != null) {
                String currentAddedAccount = data.getStringExtra(AddNewAccountActivity.checkingAccountExtra);
                selectedPayment = (BillingAccount) data.getSerializableExtra(AddNewAccountActivity.paymentMethodExtra);
                refreshPaymentMethod();
            }
        } else if (requestCode == 7) {
            if (data != null) {
                String currentAddedAccount = data.getStringExtra(AddNewAccountActivity.savingAccountExtra);
                selectedPayment = (BillingAccount) data.getSerializableExtra(AddNewAccountActivity.paymentMethodExtra);
                refreshPaymentMethod();
            }
        }
    }

    /**
     * Receives the choice from the bottom sheet opened in onClick. The text of result decides
     * whether to open the add-card screen, open the add-checking-account screen, or take
     * paymentAccount as an existing method. Any other value does nothing.
     */
    @Override
    public void onResult(Object result, BillingAccount paymentAccount) {

        String paymentAction = result.toString();
        if (paymentAction.equalsIgnoreCase(PaymentMethodBottomSheet.PaymentAction.NEW_CREDIT_DEBIT_CARD.value)) {
            Intent intent = new Intent(getContext(), AddNewCardActivity.class);
            // Together with SINGLE_TOP, an add screen already in the task is brought forward and
            // reused instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("reDirectAcc", "credit/debit card");
            startActivityForResult(intent, 3);
        } else if (paymentAction.equalsIgnoreCase(PaymentMethodBottomSheet.PaymentAction.NEW_CHECKING_ACCOUNT.value)) {
            Intent intent = new Intent(getContext(), AddNewAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("reDirectAcc", "Checking");
            startActivityForResult(intent, 5);
        } else if (paymentAction.equalsIgnoreCase(PaymentMethodBottomSheet.PaymentAction.MOP_PAYMENT.value)) {

            // An existing method needs no extra screen and is shown at once.
            selectedPayment = paymentAccount;
            refreshPaymentMethod();
        }

    }


    /**
     * Swaps the prompt for the details group, shows the chosen method's name, then lets
     * refreshPaymentView recompute the amount, icon and label. Requires selectedPayment to be
     * non-null.
     */
    public final void refreshPaymentMethod() {

        selectPaymentView.setVisibility(View.GONE);
        paymentDetailsGroup.setVisibility(View.VISIBLE);
        paymentNameView.setText(selectedPayment.getPaymentDate());
        refreshPaymentView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because the receiver is removed here, results broadcast while the fragment is paused
        // never reach it.
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(paymentResultReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DiagnosticLog.logEvent();

        Fragment currentFragment = getActivity()
                .getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_view);

        // The idle timer resumes only when the content container holds BillFragment with its tab
        // host on index 1.
        boolean isMyBillTab = currentFragment instanceof BillFragment && ((BillFragment) currentFragment).tabHost.getCurrentTab() == 1;
        if (isMyBillTab) {
            ((LandingActivity) getActivity()).resumeIdleTimer();
        }

        // Options are reset before the reload so an earlier selection does not outlive the resume;
        // onLoadFinished enables them again.
        resetPaymentOptions();
        if (!receiverRegistered) {
            // The receiver is registered before the loader starts, so a result broadcast during
            // the load is still caught.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(paymentResultReceiver, payNowFilter());
            receiverRegistered = true;
        }
        // Without a stored bill account no loader starts, and the screen keeps the cached data
        // from onActivityCreated.
        if (!TextUtils.isEmpty(AppPrefs.getBillAccount(getContext()))) {
            accountNumber = AppPrefs.getBillAccount(getContext());
            accountGroup = AppPrefs.getJaltaNiaCode(getContext());
            String message = "Starting loader : " + accountNumber;
            DiagnosticLog.logEvent();
            // Loader id 0 does not exist on the first resume, so initLoader creates it. Later
            // resumes call restartLoader, which drops the old result and loads fresh data.
            if (LoaderManager.getInstance(this).getLoader(0) != null)
                LoaderManager.getInstance(this).restartLoader(0, null, this);
            else
                LoaderManager.getInstance(this).initLoader(0, null, this);
        }
    }


    @Override
    public Loader<Account> onCreateLoader(int i, Bundle bundle) {
        // accountNumber and accountGroup were set by onResume just before the loader started; the
        // customer id comes from entitlements.
        return new BillingInfoLoader(getContext(), accountNumber, AccountEntitlements.getCustomerId(getContext()), accountGroup);
    }

    /**
     * A null account is ignored and the previous billData stays. For a matching brand the past-due
     * messages are chosen and the radio options set up; then, for any account, the last-bill line,
     * the due date text and the amount and button are refreshed.
     */
    @Override
    public void onLoadFinished(Loader<Account> loader, Account account) {

        if (account != null) {
            billData = account;

            if (ConfigHelper.isDefaultBrand(getContext())) {

                // Each later showPaymentMessage or showErrorTitle call overwrites the text, so the
                // last matching condition wins. Example: with pastDueDays 45 and nonPay 1, the
                // restore message is picked first and the 30-day message then replaces it.
                if (billData.pastDue > 0) {

                    showErrorTitle(getString(R.string.paynow_error_title));

                    // Days from 1 to 30, or any positive count while the PPV inhibit flag is set,
                    // get the 30-day message.
                    if (billData.pastDueDays > 0 && (billData.pastDueDays <= 30 || billData.ppvInhibitFlag)) {
                        showPaymentMessage(ConfigHelper.MessageKey.MSG_PASTDUE_30DAYS);
                    } else {
                        showPaymentMessage(ConfigHelper.MessageKey.MSG_PAYNOW_TO_RESTORE);
                    }
                    if ((billData.nonPay == 1 || billData.nonPay == 2) && (billData.pastDueDays >= 30 && billData.pastDueDays <= 60)) {
                        showPaymentMessage(ConfigHelper.MessageKey.MSG_PASTDUE_30DAYS);
                    }
                    // Bill or mail suppression swaps the title for the configured 30-day text and
                    // shows its own message. When both flags are set, the mail-suppressed message
                    // is the one left visible.
                    if (billData.billSuppressed) {

                        showErrorTitle(ConfigHelper.getErrorMessageOrDefault(getContext(), ConfigHelper.MessageKey.MSG_PASTDUE_30DAYS, ""));
                        showPaymentMessage(ConfigHelper.MessageKey.MSG_PAYNOW_TOPCARD_PREDEAUTH);

                    }
                    if (billData.mailSuppressed) {

                        showErrorTitle(ConfigHelper.getErrorMessageOrDefault(getContext(), ConfigHelper.MessageKey.MSG_PASTDUE_30DAYS, ""));
                        showPaymentMessage(ConfigHelper.MessageKey.MSG_PAY_TO_RESTORE);
                    }
                } else {

                    if (billData.amountDue > 0 && billData.ppvInhibitFlag) ;

                }
                updatePaymentOptions(billData.amountDue, billData.pastDue, billData.accountBalance, billData.nonPay);

            }

            // The alternate brand shows a generic past-due title plus a suppression message; when
            // both flags are set the mail message overwrites the bill one.
            if (ConfigHelper.isAlternateBrand(getContext())) {
                if (billData.pastDue > 0) {
                    showErrorTitle(getString(R.string.paynow_error_title));
                    if (billData.billSuppressed) {
                        showPaymentMessage(ConfigHelper.MessageKey.MSG_PASTDUE_PREDEAUTH_SVC_INTERR);
                    }
                    if (billData.mailSuppressed) {
                        showPaymentMessage(ConfigHelper.MessageKey.MSG_PAY_TO_RESTORE);
                    }
                }
                updatePaymentOptions(billData.amountDue, billData.pastDue, billData.accountBalance, billData.nonPay);
            }

            //Populate the last bill amount data
            if (billData.lastBillAmount != 0) {
                // A last bill amount of zero hides both the statement line and the view-bill link.
                lastBillAmountView.setText(getString(R.string.paynow_lastbill_statement_txt)
                        + StringUtils.formatTwoDecimal(appContext, billData.lastBillAmount));
            } else {
                lastBillAmountView.setVisibility(View.GONE);
                viewBillView.setVisibility(View.GONE);
            }

            /*
            If there is past due value, we need to show the past due due_date
            else , if there is past due value as 0 but has amount_due, we need to show the next_bill_due_date
            */

            if (billData.pastDue > 0) {

                // A due date after the account's system date gets the future-due wording and any
                // other date the past-due wording; an empty due date hides the line.
                if (!TextUtils.isEmpty(billData.getDueDate())) {

                    if (DateUtils.isDateAfter(billData.getDueDate(), billData.getSystemDate())) {

                        showDueDate(billData.getDueDate(), getResources().getString(R.string.paynow_past_payment_future_due_date));

                    } else
                        showDueDate(billData.getDueDate(), getResources().getString(R.string.paynow_past_payment_due_date));

                } else
                    nextPaymentView.setVisibility(View.GONE);
            }
            // With nothing past due, the due date is shown only when an amount is due; otherwise
            // the next bill date is shown, and when that is empty too the line is hidden. A
            // negative pastDue matches neither block and leaves the line as it was.
            if (billData.pastDue == 0) {

                //If pastDue amount is 0 but amounDue has value and then the due_date should be shown.
                if (billData.amountDue > 0 && !TextUtils.isEmpty(billData.getDueDate())) {

                    showDueDate(billData.getDueDate(), getResources().getString(R.string.paynow_next_payment_due_date));

                } else if (!TextUtils.isEmpty(billData.getNextBillDate())) {

                    showDueDate(billData.getNextBillDate(), getResources().getString(R.string.paynow_next_payment_due_date));

                } else
                    nextPaymentView.setVisibility(View.GONE);
            }

            // Runs after updatePaymentOptions so that amountToPay follows the radio that was just
            // checked.
            refreshPaymentView();

            String message = "onLoadFinished ..." + toString();
            DiagnosticLog.logEvent();

        }
    }

    /**
     * Takes amountToPay from whichever radio is checked and, when a method is selected, shows its
     * name, card icon and pay label. If no radio is checked, or Other is checked with an empty
     * field, amountToPay keeps its previous value.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshPaymentView() {

        if (billData != null) {

            if (amountDueRadio.isChecked()) {
                amountToPay = billData.amountDue;
            } else if (accountBalanceRadio.isChecked()) {
                amountToPay = billData.accountBalance;
            } else if (otherAmountRadio.isChecked() && !TextUtils.isEmpty(otherAmountField.getText().toString())) {
                amountToPay = Double.valueOf(otherAmountField.getText().toString());
            }
        }


        if (selectedPayment != null) {
            selectPaymentView.setVisibility(View.GONE);
            paymentDetailsGroup.setVisibility(View.VISIBLE);
            paymentNameView.setText(selectedPayment.getPaymentDate());
            // maskedNumber holds the card type here. A full network name or its single letter
            // chooses the matching icon, an unknown non-empty value leaves the icon as it was, and
            // an empty value is treated as a bank account and shows the checking icon.
            if (!TextUtils.isEmpty(selectedPayment.getMaskedNumber())) {
                if (selectedPayment.getMaskedNumber().equals("VISA") || selectedPayment.getMaskedNumber().equals("V")) {
                    paymentIconView.setBackground(getResources().getDrawable(R.drawable.ic_visa));

                }

                if (selectedPayment.getMaskedNumber().equals("MASTERCARD") || selectedPayment.getMaskedNumber().equals("M")) {
                    paymentIconView.setBackground(getResources().getDrawable(R.drawable.ic_master));
                }

                if (selectedPayment.getMaskedNumber().equals("DISCOVER") || selectedPayment.getMaskedNumber().equals("D")) {
                    paymentIconView.setBackground(getResources().getDrawable(R.drawable.ic_discovery));

                }

                if (selectedPayment.getMaskedNumber().equals("AMEX") || selectedPayment.getMaskedNumber().equals("A")) {

                    paymentIconView.setBackground(getResources().getDrawable(R.drawable.ic_amex));
                }
            } else {
                paymentIconView.setBackground(getResources().getDrawable(R.drawable.ic_checking_account_filled));
            }

            if (billData.amountDue > 0 || billData.accountBalance > 0) {
                payNowButton.setEnabled(true);
                updatePayButton(amountToPay, paymentNameView.getText().toString());
            }
            updatePayButton(amountToPay, paymentNameView.getText().toString());

        }
    }

    @Override
    public void onLoaderReset(Loader<Account> loader) {
    }


    /**
     * Returns the amount controls to a neutral state: all radios unchecked and disabled, the
     * restore message hidden, and the other field disabled, unfocused and without a drawable.
     * Reads billData, so billData must be set first. When a named method is selected, the button
     * is enabled and relabeled with the current amountToPay, and updatePayButton disables it again
     * if that amount is not positive.
     */
    public final void resetPaymentOptions() {

        //Radio buttons reset
        amountDueRadio.setChecked(false);
        amountDueRadio.setEnabled(false);
        accountBalanceRadio.setChecked(false);
        accountBalanceRadio.setEnabled(false);

        //Error messages associated with radio button reset
        restoreMessageView.setVisibility(View.GONE);

        //Except for PPV Suppressed Other amount
        if (!billData.ppvInhibitFlag) {
            // Under the PPV inhibit flag the field keeps its text, which the option setup fills
            // with the PPV balance. Otherwise the condition clears the field in every case except
            // Other checked with an already empty field, so it always ends up empty.
            if (!otherAmountRadio.isChecked() || (otherAmountRadio.isChecked()
                    && !TextUtils.isEmpty(otherAmountField.getText().toString()))) {
                otherAmountField.setText("");
            }
        }
        otherAmountField.setEnabled(false);

        otherAmountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        otherAmountField.clearFocus();

        otherAmountRadio.setChecked(false);
        otherAmountRadio.setEnabled(false);

        if (selectedPayment != null && selectedPayment.getPaymentDate() != null) {
            payNowButton.setEnabled(true);
            updatePayButton(amountToPay, paymentNameView.getText().toString());
        }
    }

    /**
     * Decides which amount radios are enabled and checked from the loaded amounts, then writes the
     * formatted balance and amount due. Both callers pass billData's own values, which the checks
     * mix with direct billData reads. It runs after resetPaymentOptions, so only the options
     * enabled here become usable.
     */
    public final void updatePaymentOptions(double amountDue, double pastDue, double accountBalance, int nonPay) {

        accountBalanceView.setText(StringUtils.formatTwoDecimal(appContext, accountBalance));

        if (billData.pastDue > 0) {

            // Any past-due amount colors the amount-due option and its value red.
            amountDueRadio.setTextColor(getResources().getColor(R.color.auto_pay_alert_color_red));
            amountDueView.setTextColor(getResources().getColor(R.color.auto_pay_alert_color_red));

        }


        // Past due with nonPay other than 2 and no suppression: amount due is preselected and
        // Other is allowed, while the account balance radio stays disabled.
        if (billData.pastDue > 0 && (nonPay != 2) && !billData.billSuppressed && !billData.mailSuppressed) {

            amountDueRadio.setEnabled(true);
            amountDueRadio.setChecked(true);
            otherAmountRadio.setEnabled(true);

        }
        // Past due with nonPay 2, the PPV inhibit flag or suppression also preselects amount due.
        // This can run after the block above; both only enable and check, so the results combine.
        if (billData.pastDue > 0 && (nonPay == 2 || billData.ppvInhibitFlag || billData.mailSuppressed || billData.billSuppressed)) {

            amountDueRadio.setEnabled(true);
            amountDueRadio.setChecked(true);

            // When a PPV balance exists under the inhibit flag, the field is prefilled with it,
            // rounded to two decimals. Other is enabled only with no nonPay 2, no suppression and
            // at most 59 past-due days. Example: pastDueDays 20, nonPay 0, balance 12.5 enables
            // Other with 12.5 prefilled.
            if (billData.ppvOrDemondBalance != 0 && billData.ppvInhibitFlag) {
                if (nonPay != 2 && !billData.billSuppressed && !billData.mailSuppressed && billData.pastDueDays <= 59) {
                    otherAmountRadio.setEnabled(true);
                } else {
                    otherAmountField.setEnabled(false);

                }
                otherAmountField.setText(String.valueOf(StringUtils.roundTwoDecimal(billData.ppvOrDemondBalance)));
                otherAmountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else if (amountDue <= 0 && pastDue == 0) {
            // Nothing due and nothing past due: only Other is offered, already checked and
            // editable. The pay button starts disabled until the watcher sees a positive amount.
            otherAmountRadio.setChecked(true);
            amountDueRadio.setEnabled(false);
            accountBalanceRadio.setEnabled(false);
            otherAmountRadio.setEnabled(true);

            if (otherAmountRadio.isChecked()) {
                otherAmountField.setEnabled(true);
            }
            if (amountDue <= 0) {
                payNowButton.setEnabled(false);
            }
        } else if ((amountDue > 0 || billData.ppvInhibitFlag) && pastDue == 0) {
            // No past due, with an amount due or the PPV flag: amount due is preselected and all
            // three options are enabled. updateOtherAmountField then settles the field for the PPV
            // case.
            amountDueRadio.setChecked(true);
            amountDueRadio.setEnabled(true);
            accountBalanceRadio.setEnabled(true);
            otherAmountRadio.setEnabled(true);
            if (otherAmountRadio.isChecked()) {
                otherAmountField.setEnabled(true);
            }
            updateOtherAmountField();
        }

        accountBalanceView.setText(StringUtils.formatTwoDecimal(appContext, accountBalance));
        // Both values are written after the branches, so they show even when no branch above
        // matched.
        amountDueView.setText(StringUtils.formatTwoDecimal(appContext, amountDue));

    }


    /**
     * Shows the error box with a title only and hides the message line; a later showPaymentMessage
     * makes the message line visible again.
     */
    public final void showErrorTitle(String errorTitle) {

        errorLayout.setVisibility(View.VISIBLE);
        errorTitleView.setText(errorTitle);
        errorMessageView.setVisibility(View.GONE);
    }

    public final void showPaymentMessage(ConfigHelper.MessageKey refKey) {

        errorLayout.setVisibility(View.VISIBLE);
        errorMessageView.setVisibility(View.VISIBLE);


        // Missing configured text falls back to an empty string, which still leaves the message
        // line visible.
        String message = ConfigHelper.getErrorMessageOrDefault(getContext(), refKey, "");

        // A DD/MM placeholder is filled with the account's interrupt date, converted from MM/dd/yy
        // to MM/dd.
        if (message.contains("DD/MM")) {

            String actTodate = DateUtils.convertDateLogged("MM/dd/yy", "MM/dd", billData.getDeAuthInterruptDate());
            message = StringUtils.replaceDateConstant(actTodate, message);
        }

        errorMessageView.setText(message);
    }

    public final void showDueDate(String date, String dueDateMessage) {

        // Due dates arrive as MM/dd/yyyy and are shown as MM/dd inside the caller's template.
        date = DateUtils.convertDateLogged("MM/dd/yyyy", "MM/dd", date);

        dueDateMessage = StringUtils.replaceDateConstant(date, dueDateMessage);

        nextPaymentView.setText(dueDateMessage);

    }

    public final void showRestoreMessage(double amountDue, String message) {
        // Only a positive amount fills and shows the message; for zero or less, the line keeps its
        // earlier visibility.
        if (amountDue > 0) {
            message = StringUtils.replaceAmtConstant(amountDue, message, "");
            restoreMessageView.setText(message);
            restoreMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses one of four labels by whether amount is positive and paymentName is non-empty:
     * amount with method, method only, amount only, or plain text. A non-positive amount also
     * disables the button, but a positive one never enables it, so callers enable it themselves.
     * Example: amount 0 with a method name gives the method-only label and a disabled button.
     */
    public void updatePayButton(double amount, String paymentName) {
        String buttonText = amount > 0 && !TextUtils.isEmpty(paymentName)
                ? StringUtils.replaceAmtConstant(amount, getString(R.string.paynow_btn_txt_with_amt_pay_type), paymentName)
                : !TextUtils.isEmpty(paymentName)
                ? StringUtils.replaceAmtConstant(amount, getString(R.string.paynow_btn_txt_with_pay_type), paymentName)
                : amount > 0
                ? StringUtils.replaceAmtConstant(amount, getString(R.string.paynow_btn_txt_with_amt), paymentName)
                : getString(R.string.paynow_btn_txt);
        if (amount <= 0) {
            payNowButton.setEnabled(false);
        }
        payNowButton.setText(buttonText);
    }

    /**
     * Mode 1 is the amount-due radio and mode 2 the balance radio, as onClick passes them. Each
     * mode unchecks the other two radios, disables and unfocuses the other field, hides the
     * restore message, then lets updateOtherAmountField settle the field. Any other mode does
     * nothing.
     */
    public final void selectAmountOption(int amountMode) {

        switch (amountMode) {

            case 1:
                accountBalanceRadio.setChecked(false);
                otherAmountRadio.setChecked(false);
                otherAmountField.clearFocus();
                otherAmountField.setEnabled(false);
                otherAmountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                restoreMessageView.setVisibility(View.GONE);
                updateOtherAmountField();
                break;

            case 2:
                amountDueRadio.setChecked(false);
                otherAmountRadio.setChecked(false);
                otherAmountField.clearFocus();
                otherAmountField.setEnabled(false);
                otherAmountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                restoreMessageView.setVisibility(View.GONE);
                updateOtherAmountField();
                break;
        }
    }

    /**
     * Without the PPV flag, the field is editable only when Other is checked, and it is cleared
     * whenever Other is unchecked. With the flag, the field is refilled with the PPV balance, made
     * editable only when Other is checked, and the pay button is re-enabled and relabeled with the
     * current amountToPay.
     */
    public final void updateOtherAmountField() {

        if (!billData.ppvInhibitFlag) {
            if (otherAmountRadio.isChecked()) {
                otherAmountField.setEnabled(true);
            }
            if (!otherAmountRadio.isChecked() || (otherAmountRadio.isChecked()
                    && (TextUtils.isEmpty(otherAmountField.getText().toString())))) {
                otherAmountField.setText("");
            }
        } else {
            otherAmountField.setEnabled(false);
            otherAmountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            otherAmountField.setText(String.valueOf(StringUtils.roundTwoDecimal(billData.ppvOrDemondBalance)));
            if (otherAmountRadio.isChecked()) {
                otherAmountField.setEnabled(true);
            }
            payNowButton.setEnabled(true);
            updatePayButton(amountToPay, paymentNameView.getText().toString());
        }
    }

    /**
     * action is the code given when each dialog was shown: 1 for the pay confirmation, 11 for
     * success, 12 for failure. The popup is closed first for every code.
     */
    @Override
    public void onDialogPositive(DialogFragment popUp, int action) {

        popUp.dismiss();
        switch (action) {

            case 1:
                ((LandingActivity) getActivity()).pauseIdleTimer();
                if (getActivity() != null) {
                    // Pass the card data as a quoted JS string literal
                    String cardData = JSONObject.quote(selectedPayment.getCompanyName());
                    // evaluateJavascript exists from API 19; older versions run the same call
                    // through a javascript: URL. The callback here is null, so the result comes
                    // back only through PayNowJsBridge.resultOfEncryption.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript("javascript:cardDataEncrypt("
                                + cardData + ");", null);
                    } else {
                        webView.loadUrl("javascript:cardDataEncrypt("
                                + cardData + ");");
                    }
                }
                break;
            case 11:

                // OK on the success dialog hands control back to the host activity.
                paymentListener.isReady();

                break;
            case 12:
                popUp.dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Routes clicks from the method prompt, the amount radios, the pay button and the three links.
     * Each amount radio sets amountToPay and the button state itself, and the pay button
     * recomputes both again before confirming.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.txt_select_payment:
            case R.id.txt_change:

                // The sheet receives the account number, statement code and saved methods as
                // arguments. Because its listener is this fragment, the user's choice returns
                // through onResult.
                PaymentMethodBottomSheet paymentMethodBottomSheet = new PaymentMethodBottomSheet();

                String accountNumber = billData.getAccountNumber();
                int selectedStatementCode = billData.statementCode;
                ArrayList<PaymentMethod> payInformation = billData.getItems();

                Bundle args = new Bundle();
                args.putString("accountNumber", accountNumber);
                args.putInt("statementCode", selectedStatementCode);
                args.putParcelableArrayList("paymentMethods", payInformation);
                paymentMethodBottomSheet.setArguments(args);

                paymentMethodBottomSheet.listener = this;
                paymentMethodBottomSheet.show(getFragmentManager(), paymentMethodBottomSheet.getTag());
                break;

            case R.id.rd_btn_amt_due:

                // Amount due: the button is enabled and labeled only when the amount is positive
                // and a named method is selected; otherwise it shows the no-amount label and stays
                // disabled.
                selectAmountOption(1);
                if (billData.amountDue <= 0) {
                    payNowButton.setEnabled(false);
                }
                amountToPay = billData.amountDue;
                if (amountToPay > 0 && selectedPayment != null && selectedPayment.getPaymentDate() != null) {
                    payNowButton.setEnabled(true);
                    updatePayButton(amountToPay, paymentNameView.getText().toString());
                } else {
                    updatePayButton(0, paymentNameView.getText().toString());
                    payNowButton.setEnabled(false);
                }
                break;

            case R.id.rd_btn_acc_balance:

                // Account balance follows the same rule, using billData.accountBalance in place of
                // the amount due.
                selectAmountOption(2);
                amountToPay = billData.accountBalance;
                if (selectedPayment != null && selectedPayment.getPaymentDate() != null && billData.accountBalance > 0) {
                    payNowButton.setEnabled(true);
                    updatePayButton(amountToPay, paymentNameView.getText().toString());
                } else {
                    updatePayButton(0, paymentNameView.getText().toString());
                    payNowButton.setEnabled(false);
                }
                break;

            case R.id.rd_btn_other_amt:
                // Other amount starts with the button disabled; OtherAmountWatcher enables it once
                // a valid entry is typed.
                updatePayButton(amountToPay, paymentNameView.getText().toString());
                payNowButton.setEnabled(false);
                updateOtherAmountField();
                amountDueRadio.setChecked(false);
                accountBalanceRadio.setChecked(false);
                // The restore messages are checked in turn, so when several conditions hold, the
                // last one with a positive amount is the text shown. With the PPV inhibit flag
                // set, that is the PPV message with its balance.
                if (billData.pastDueDays > 0 && billData.pastDueDays <= 30) {
                    showRestoreMessage(billData.amountDue, ConfigHelper.getErrorMessageOrDefault(getContext(), ConfigHelper.MessageKey.MSG_PAYNOW_PAST_DUE, ""));
                }
                if (billData.mailSuppressed) {
                    showRestoreMessage(billData.amountDue, ConfigHelper.getErrorMessageOrDefault(getContext(), ConfigHelper.MessageKey.MSG_PAYNOW_PRE_POST_DEAUTH, ""));
                }
                if (billData.billSuppressed) {
                    showRestoreMessage(billData.amountDue, ConfigHelper.getErrorMessageOrDefault(getContext(), ConfigHelper.MessageKey.MSG_PAYNOW_PRE_POST_DEAUTH, ""));
                }
                if (billData.ppvInhibitFlag) {
                    showRestoreMessage(billData.ppvOrDemondBalance, ConfigHelper.getErrorMessageOrDefault(getContext(), ConfigHelper.MessageKey.MSG_PAYNOW_PPV_RESTORE, ""));
                }
                if (!otherAmountField.isEnabled()) {
                    String message = "mEdTxtOtherAmt.isEnabled " + otherAmountField.isEnabled();
                    DiagnosticLog.logEvent();
                    otherAmountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                break;

            case R.id.btn_pay_now:
                // The toast covers Other checked with an empty field; the same empty case is
                // caught again below without a message.
                if (otherAmountRadio.isChecked() && TextUtils.isEmpty(otherAmountField.getText().toString())) {
                    Toast.makeText(getActivity().getApplicationContext(), "Make sure you enter other Amount", Toast.LENGTH_LONG).show();
                    return;
                }
                if (accountBalanceRadio.isChecked()) {
                    paymentType = "Account_Balance";
                    // Balance under past due with the PPV inhibit flag pays pastDue plus the PPV
                    // balance, not the account balance. Example: pastDue 40 and balance 12.5 give
                    // 52.5.
                    if (billData.pastDue > 0 && billData.ppvInhibitFlag) {
                        amountToPay = billData.pastDue + billData.ppvOrDemondBalance;

                    } else {
                        amountToPay = billData.accountBalance;
                    }
                } else if (amountDueRadio.isChecked()) {
                    paymentType = "Amount_Due";

                    amountToPay = billData.amountDue;
                } else {
                    // With neither amount radio checked the payment is treated as Other; an empty
                    // field ends the click with no dialog.
                    if (TextUtils.isEmpty(otherAmountField.getText().toString())) {
                        return;
                    }
                    paymentType = "Other_Amount";
                    amountToPay = Double.valueOf(otherAmountField.getText().toString());
                }

                // The confirmation shows the amount rounded to two decimals and the method name;
                // if rounding fails, 0 appears. Code 1 matches the case in onDialogPositive that
                // starts encryption.
                if (selectedPayment != null) {
                    double amount = 0;
                    try {
                        amount = Double.valueOf(StringUtils.roundTwoDecimal(amountToPay));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String message = getString(R.string.paynow_dailogbox_content);
                    message = StringUtils.replaceAmtConstant(amount, message, selectedPayment.getPaymentDate());

                    DialogHandler.showDialogFragment(getFragmentManager(), this, getActivity()
                            .getApplicationContext(), TAG, getString(R.string.paynow_dialogbox_title), message, new int[]{R.string.paynow_dialogbox_paynow_txt, R.string.Paynow_Dialogbox_cancel}, 1, false);
                }
                break;

            case R.id.txt_view_mybill:
                // Opens the PDF view for the account data loaded most recently.
                PDFViewActivity.startPdfView(getActivity()
                        .getApplicationContext(), billData);
                break;

            case R.id.txt_terms_conditions:


                ((LandingActivity) getActivity()).showDialogWithLink(ConfigHelper.getErrorMessage(getActivity()
                        .getApplicationContext(), ConfigHelper.UrlKey.URL_PAYBILL_TOS), "MyBill", "PayNow", "", "lg.payBillTos");

                break;

            case R.id.txt_find_local_store:

                ((LandingActivity) getActivity()).showDialogWithLink(ConfigHelper.getErrorMessage(getActivity()
                        .getApplicationContext(), ConfigHelper.UrlKey.URL_FIND_PAYMENT_CENTER), "MyBill", "PayNow", "", "lg.findAnOptimumStore");

                break;
        }
    }

    /**
     * Receives the encrypted value from the page and starts the payment. JavaScript interface
     * methods run on a WebView background thread, so the progress display is posted to the UI
     * thread. The service receives the account, the rounded amount, the statement code, the
     * selected method, paymentType, the pay button's current label and the encrypted value.
     */
    public class PayNowJsBridge { //pay now payment information in js bridge interface
        @JavascriptInterface
        public void resultOfEncryption(String cipherKey) {

            getActivity().runOnUiThread(() -> ((LandingActivity) getActivity()).showProgress());
            double amount = 0;
            try {
                // If rounding fails the service is started with 0.
                amount = Double.valueOf(StringUtils.roundTwoDecimal(amountToPay));
            } catch (Exception e) {
                e.printStackTrace();
            }
            PayNowService.startPayNowService(getContext(),
                    billData.getAccountNumber(),
                    amount,
                    billData.statementCode,
                    selectedPayment,
                    paymentType,
                    payNowButton.getText().toString().trim(),
                    cipherKey);

        }
    }

    /**
     * When Enter is released, pads the other amount to two decimals: 25 becomes 25.00, 25. becomes
     * 25.00, 25.5 becomes 25.50, and two decimals stay as typed. Returning false leaves the key to
     * the default handling as well.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (otherAmountField.getText().length() > 0 && !otherAmountField.getText().toString().contains(".")) {
                String newval = String.format("%s", otherAmountField.getText().toString());
                otherAmountField.setText(String.format("%s.00", newval));
            } else if (otherAmountField.getText().length() > 0 && otherAmountField.getText().toString().contains(".")) {

                int pos = otherAmountField.getText().toString().indexOf(".");
                String newVal;
                // Branches on the number of characters after the dot; the input filter allows at
                // most two, so these three cases cover every value it accepts.
                switch (otherAmountField.getText().toString().substring(pos + 1).length()) {
                    case 2:
                        if (otherAmountField.getText().toString().charAt(pos + 1) <= 0 || otherAmountField.getText().toString().charAt(pos + 2) <= 0)
                            break;
                        newVal = String.format("%s", otherAmountField.getText().toString());
                        otherAmountField.setText(String.format("%s", newVal));
                        break;
                    case 1:
                        if (otherAmountField.getText().toString().charAt(pos + 1) <= 0)
                            break;
                        newVal = String.format("%s", otherAmountField.getText().toString());
                        otherAmountField.setText(String.format("%s0", newVal));
                        break;
                    case 0:
                        if (otherAmountField.getText().toString().contains(".")) {
                            newVal = String.format("%s", otherAmountField.getText().toString());
                            otherAmountField.setText(String.format("%s00", newVal));
                        }
                        break;

                }
            }
        }
        return false;
    }

    /**
     * Reacts only while Other is checked. It keeps amountToPay equal to the typed value, marks
     * zero with the error group and error background, raises any value between 0 and 1 to 1, and
     * enables the button for a positive value once a named method is selected. Clearing the field
     * resets amountToPay to 0 and disables the button.
     */
    public class OtherAmountWatcher implements TextWatcher {

        public OtherAmountWatcher(View view) {

        }

        public void afterTextChanged(Editable s) {
            if (otherAmountRadio.isChecked()) {
                if (s.length() > 0) {
                    // Text that passes the input filter has digits, at most one dot and no leading
                    // dot, which Double.valueOf accepts.
                    amountToPay = Double.valueOf(otherAmountField.getText().toString());
                    double amountEntered = Double.valueOf(s.toString());
                    // A value of exactly zero shows the inline error; any other value clears it.
                    if (amountEntered == 0) {
                        otherAmountErrorGroup.setVisibility(View.VISIBLE);
                        otherAmountField.setBackgroundResource(R.drawable.spinner_error_selector);

                    } else {
                        otherAmountErrorGroup.setVisibility(View.GONE);
                        otherAmountField.setBackgroundResource(R.drawable.rounded_edittext);
                    }
                    if (amountEntered < 1 && amountEntered > 0 && selectedPayment != null && selectedPayment.getPaymentDate() != null) {
                        // setText calls this method again with the raised value, and that nested
                        // call sets amountToPay to 1 before the label is written here. Example:
                        // typing 0.5 leaves the rounded form of 1 in the field and a label for 1.
                        otherAmountField.setText(String.valueOf(StringUtils.roundTwoDecimal(1.0)));
                        payNowButton.setEnabled(true);
                        updatePayButton(amountToPay, paymentNameView.getText().toString());
                    } else if (amountEntered > 0 && selectedPayment != null && selectedPayment.getPaymentDate() != null) {
                        payNowButton.setEnabled(true);
                        updatePayButton(amountToPay, paymentNameView.getText().toString());
                    } else {
                        payNowButton.setEnabled(false);
                    }
                } else {
                    // An empty field means nothing to pay, so the label drops the amount and the
                    // button is disabled.
                    amountToPay = 0;
                    otherAmountErrorGroup.setVisibility(View.GONE);
                    otherAmountField.setBackgroundResource(R.drawable.rounded_edittext);
                    updatePayButton(0, paymentNameView.getText().toString());
                    payNowButton.setEnabled(false);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // unused

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // unused

        }
    }

    /**
     * Builds the result text from the rounded amountToPay and the method name; the default brand
     * puts the service's message in front of its own template. Code 11 matches the case that
     * notifies paymentListener.
     */
    public void showPaymentSuccess(String errorMsg) {
        DiagnosticLog.logEvent();
        String title = getString(R.string.paynow_dialogbox_success_title);
        double amount = 0;
        try {
            amount = Double.valueOf(StringUtils.roundTwoDecimal(amountToPay));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ConfigHelper.isDefaultBrand(getContext())) {

            successMessage = getString(R.string.paynow_dialogbox_success_msg_content);
            successMessage = StringUtils.replaceAmtConstant(amount, (errorMsg != null ? errorMsg : "") + successMessage, selectedPayment.getPaymentDate());

        } else {

            successMessage = getString(R.string.paynow_dailog_opt_success_content);
            successMessage = StringUtils.replaceAmtConstant(amount, successMessage, selectedPayment.getPaymentDate());

        }

        DialogHandler.showDialogFragment(getFragmentManager(), this, getActivity()
                .getApplicationContext(), TAG, title, successMessage, new int[]{R.string.paynow_dailagbox_ok}, 11, false);
    }

    /**
     * Shows a fixed failure title and text; code 12 matches the case that closes the dialog.
     */
    public void showPaymentFailure() {
        DiagnosticLog.logEvent();
        String title = getString(R.string.paynow_dailogbox_failure_title);
        String message = getString(R.string.paynow_dailogbox_failure_desc);

        double amount = 0;
        try {
            amount = Double.valueOf(StringUtils.roundTwoDecimal(amountToPay));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogHandler.showDialogFragment(getFragmentManager(), this, getActivity()
                .getApplicationContext(), TAG, title, message, new int[]{R.string.paynow_dailagbox_ok}, 12, false);
    }


    /**
     * Flattens the loaded account into a single brace-wrapped line of labelled values, used for
     * the diagnostic text in onLoadFinished. Requires billData to be non-null. Text fields tested
     * with isEmpty print as empty when missing, while getter values print as they are returned.
     */
    @Override
    public String toString() {
        String accointNumber = "accountNumer:" + billData.getAccountNumber();
        String userId = ", userId:" + (!TextUtils.isEmpty(billData.userId) ? billData.userId : "");
        String amountDue = ", amountDue:" + billData.amountDue;
        String pastDue = ", pastDue:" + billData.pastDue;
        String pastDueDays = ", pastDueDays:" + billData.pastDueDays;
        String autoBillDate = ", autoScheduleDate:" + (billData.getAutoBillNextScheduleDate());
        String autoScheduleAmount = ", autoScheduleAmount:" + billData.autoBillNextScheduleAmount;
        String billPeriodBalance = ", accountBalance:" + billData.accountBalance;
        String dueInDays = ", dueInDays:" + billData.dueInDays;
        String payNowWithMode = ", payNowMode:" + (!TextUtils.isEmpty(billData.payNowWithMode) ? billData.payNowWithMode : "");
        String billPayBlocked = ", isBillPayBlocked:" + billData.billPayBlocked;
        String paymentReceivedDate = ", payReceivedDate:" + (billData.getPaymentReceivedDate());
        String paymentReceivedAmount = ", payReceivedAmount:" + billData.paymentReceivedAmount;
        String autopayEnrolled = ", isAutoPayEnabled:" + billData.enrollAutoPayFlag;
        String paperlessEnrolled = ", isPaperlessEnabled:" + billData.enrollPaperlessFlag;
        String autoPayErrorFlag = ", isAutoPayError:" + billData.autoPayErrorFlag;
        String autoPayErrorMsg = ", autoPayErrorMsg:" + (billData.getAutoPayErrorMsg());
        String lastBillDate = ", lastBillDate:" + (billData.getLastBillDate());
        String docKey = ", lastBillDocumentKey:" + (billData.getLastBillDocumentKey());
        String lastBillAmount = ", lastBillAmount:" + billData.lastBillAmount;
        String nextBillDate = ", nextBillDate:" + (billData.getNextBillDate());
        String ppvInhibt = ", isPPVInhibit:" + billData.ppvInhibitFlag;
        String ppvInhibtDays = ", isPPVInhibitDays:" + billData.ppvInhibitedDays;
        String ppvpastDue = ", pPVPastDue:" + billData.ppvPastDueAmount;
        String ppvOnDemondBalance = ", pPVOnDemondBalance" + billData.ppvOrDemondBalance;
        String ppvPastDueBalance = ", pPVPastDueBalance:" + billData.ppvPastDueBalance;
        String deAuthInterrutDate = ", isPostDeAuth:" + billData.mailSuppressed;
        String deAuthInterruptDate = ", deAuthInterruptDate" + (billData.getDeAuthInterruptDate());
        String restoreFee = ", restoreFee:" + billData.restoreFee;
        String statementCode = ", statementCode:" + billData.statementCode;
        String emailAddress = ", emailAddress:" + (billData.getEmail());
        String findPaymentCenter = ", findPayementCenter:" + (!TextUtils.isEmpty(billData.findPaymentCenter) ? billData.findPaymentCenter : "");
        String statusMessage = ", statusMessage:" + (!TextUtils.isEmpty(billData.statusMessage) ? billData.statusMessage : "");
        String nonPay = ", nonPay" + billData.nonPay;
        ArrayList<PaymentMethod> paymentTypePojo = billData.getItems();
        String paymentMethodType = ", paymentTypePojo" + paymentTypePojo;

        return "{" +
                accointNumber +
                userId +
                amountDue +
                pastDue +
                pastDueDays +
                autoBillDate +
                autoScheduleAmount +
                billPeriodBalance +
                dueInDays +
                payNowWithMode +
                billPayBlocked +
                paymentReceivedDate +
                paymentReceivedAmount +
                autopayEnrolled +
                paperlessEnrolled +
                autoPayErrorFlag +
                autoPayErrorMsg +
                lastBillDate +
                docKey +
                lastBillAmount +
                nextBillDate +
                ppvInhibt +
                ppvInhibtDays +
                ppvpastDue +
                ppvOnDemondBalance +
                ppvPastDueBalance +
                deAuthInterrutDate +
                deAuthInterruptDate +
                restoreFee +
                statementCode +
                emailAddress +
                findPaymentCenter +
                statusMessage +
                nonPay +
                paymentMethodType + "}";
    }

    @Override
    public void onDialogDismissed(DialogFragment dialog, int requestCode) {
    }

    /**
     * Cancelling any dialog only closes it; amountToPay, paymentType and the selection stay as
     * they were.
     */
    @Override
    public void onDialogNegative(DialogFragment dialog, int requestCode) {
        dialog.dismiss();
    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {
    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int requestCode) {
    }

    /**
     * Attached to the other field in onActivityCreated, so every keystroke and paste passes
     * through it before the watcher sees the text.
     */
    public InputFilter amountInputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder(dest);
            String replacement = source.subSequence(start, end).toString();
            sb.replace(dstart, dend, replacement);
            // Builds the text the edit would produce and accepts it only if it is empty, or up to
            // four digits with an optional dot and up to two decimals, and does not start with a
            // dot. Example: inserting 5 into 12.34 gives 12.345 and is refused. Deleting the dot
            // from 1234.5 would give 12345, so the removed span is returned and restored.
            if (sb.toString().startsWith(".") || !sb.toString().matches("(([0-9]{1})([0-9]{0,3})?)?(\\.[0-9]{0,2})?")) {
                // An empty source means a deletion: returning the removed span puts it back. A
                // refused insertion returns empty, so nothing is inserted.
                if (source.length() == 0) {
                    return dest.subSequence(dstart, dend);
                } else
                    return "";
            }
            // Null tells the framework to accept the edit unchanged.
            return null;
        }
    };

}
