/*
 * Shows a bill overview screen: a payment card, account summary rows, autopay and paperless
 * switches, the last bill and a contact card, all built from one Account result. onResume
 * registers a local broadcast receiver and, for a linked account, starts BillOverviewService. A
 * success broadcast calls refreshBillOverview, which stores the bill account and code and
 * (re)starts loader 0. onLoadFinished takes the Account, resets every optional view to GONE and
 * rebuilds text and visibility from the data. Views are bound in onActivityCreated, which must run
 * before any load because loadBillOverview touches paymentCardLayout. User actions go to the host
 * through navigator and paperlessListener, and the host activity is cast to LandingActivity for
 * progress, badge and paperless calls.
 */
package bill.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DialogHandler;
import com.velrato.common.utils.StringUtils;
import com.velrato.mybill.request.service.BillOverviewService;
import com.velrato.mybill.request.service.PaperlessBillService;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.text.concat.ConcatBuilder;
import app.core.analytics.AnalyticsTracker;

import app.billing.summary.Account;
import app.obrevik.BillPayRefresher;
import app.payment.listener.MessageView;
import app.payment.listener.PaymentHandler;
import app.payment.listener.SessionProvider;
import app.bill.data.BillingInfoLoader;
import app.billing.items.PaymentMethod;
import app.prefs.store.AppPrefs;
import app.dialog.ButtonedDialogBuilder;
import app.dialog.ButtonedDialogCompat;
import app.dialog.LegacyAlertDialogs;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

/**
 * Acts as its own click, check, touch, dialog and loader listener, so every view registers this
 * and each callback picks its case by view id or request code.
 */
public class BillOverviewFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener, ButtonedDialogCompat.CompatButtonListener, LoaderManager.LoaderCallbacks {

    /**
     * Used as the fragment-manager tag for every dialog this class shows.
     */
    public static final String logTag = BillOverviewFragment.class.getSimpleName();
    /**
     * Holds the application context stored in onAttach(Activity), not the activity. It is used for
     * prefs, config lookups, strings and loader creation.
     */
    public Context context;
    /**
     * Cast to LandingActivity in many places (progress, badge, paperless callbacks), so this
     * fragment only works when hosted by that activity.
     */
    public Activity activity;
    /**
     * Set by onTouch and cleared in onCheckedChanged. This lets a check change made by the user be
     * told apart from one made in code through setChecked, which never touches it.
     */
    public boolean switchTouched = false;
    /**
     * Both expanded flags start false and are flipped only in onClick, which also swaps the arrow
     * icon and shows or hides the matching section.
     */
    public boolean payMoreInfoExpanded = false;
    public boolean accMoreInfoExpanded = false;
    public TextView_VL paymentTitle, amountText, amountType, amountDue, moreInfoDetail,
            serviceSubtitle, restoreFee, autopayTitle, autopayDetail, morePaymentOptions,
            lastBillTitle, lastBillValue, moreStatements, billPayMsg, contactUsText,
            findPaymentCenter, setupAutopay;
    public TextView_VL accPayReceivedTitle, accPayReceivedAmount, accPayReceivedAmountText,
            accAmountDueTitle, accPastDue, accBalance, accPastDueMsg,
            accPayReceivedMsg, accPpvBalance, accAmountDueMsg, accBalanceMsg, accPpvBalanceMsg;
    public Button_VL payNowButton;
    public ImageView alertImage, payMoreInfoDropdown, accMoreInfoDropdown;
    public ConstraintLayout paymentCardLayout,
            autopayContainer, payMoreInfoLayout, accMoreInfoLayout;
    public Group paperlessContainer, moreInfoContent, paymentSuccessContainer, autopayDetailContent,
            accAmountDueContainer, accPastDueContainer, accBalanceContainer,
            accPayReceivedContainer, accPpvContainer;
    public LinearLayout  accMoreInfoContainer;
    public LinearLayout accPayReceivedInfo,  accPpvInfo, accAmountDueInfo, accPastDueInfo, accBalanceInfo;
    public SwitchCompat paperlessSwitch, autopaySwitch;
    public CardView paperlessInfoCard, contactUsCard;
    public View autopaySeparator;

    /**
     * The last non-null Account delivered by the loader; each onLoadFinished replaces it before
     * reading any of its fields.
     */
    public Account billData;
    /**
     * Assigned in onAttach only when the host implements PaymentHandler or MessageView, so both
     * stay null under a host that implements neither.
     */
    public PaymentHandler navigator;
    public MessageView paperlessListener;
    /**
     * Created once in the constructor, so the same receiver object is registered in onResume and
     * unregistered in onPause. receiverRegistered keeps either call from running twice in a row.
     */
    public BroadcastReceiver billReceiver;
    public boolean receiverRegistered;
    /**
     * Written by loadBillOverview just before loader 0 is started and read by onCreateLoader, so
     * they always describe the most recently requested account.
     */
    public String loaderKey;
    public int loaderId;
    /**
     * Layout defaults captured in onActivityCreated before any data arrives, so onLoadFinished can
     * undo the alert colour and error text set when autopay reports an error.
     */
    private ColorStateList autopayTitleColors;
    private CharSequence autopayDetailText;

	/**
	 * The receiver compares the service actions by string with equalsIgnoreCase and the paperless
	 * actions with equals against PaperlessBillService constants. Each branch that ends a request
	 * hides the host's progress indicator.
	 */
	public BillOverviewFragment() {
        billReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String logMessage = "My bill Receiver -- " + action;
                DiagnosticLog.logEvent();
                // On success the bill badge in LandingActivity is shown or hidden from
                // AccountEntitlements, then the overview is reloaded from the loader.
                if(action.equalsIgnoreCase("billoverviewservice_api_success")) {
                    if(AccountEntitlements.hasBillBadge(getContext()))
                        ((LandingActivity)activity).billBadge.setVisibility(View.VISIBLE);
                    else
                        ((LandingActivity)activity).billBadge.setVisibility(View.GONE);
                    refreshBillOverview(BillOverviewFragment.this);
                }
                else if(action.equalsIgnoreCase("billoverviewservice_api_failure")) {
                    // The status_message extra is read as a String here. When it is missing or
                    // empty, the general error text from ConfigHelper is used, shown in a dialog
                    // with a single OK button.
                    dismissLoading(BillOverviewFragment.this);
                    String message = intent.getStringExtra("status_message");
                    if(TextUtils.isEmpty(message)) {
                        message = ConfigHelper.getErrorMessage(BillOverviewFragment.this.context, ConfigHelper.ErrorKey.ERROR_GENERAL.key);
                    }
                    LegacyAlertDialogs.showLegacyDialog(getFragmentManager(), logTag, null, message, new int[]{R.string.dlg_btn_txt_ok});
                }else if (action.equalsIgnoreCase("billoverviewservice_api_unavailable")){
                    dismissLoading(BillOverviewFragment.this);
                }
                else if(action.equals(PaperlessBillService.failureAction)) {
                    dismissLoading(BillOverviewFragment.this);
                    // Here context is onReceive's parameter, which shadows the field of the same
                    // name.
                    showErrorDialog(BillOverviewFragment.this,context.getString(R.string.gen_error_unknown_error));
                }
                else if(action.equals(PaperlessBillService.successAction)) {
                    ((LandingActivity)activity).onPaperlessResponse();
                    // On paperless success the same status_message key is read as an int (default
                    // 0) and used as an index into PaperlessAction.values(), so it must be a valid
                    // ordinal. For example, a missing extra gives 0, the first constant, which
                    // shows the enrollment dialog with the email appended after a space.
                    int result = intent.getIntExtra("status_message", 0);
                    String email = intent.getStringExtra(PaperlessBillService.emailExtraKey);
                    PaperlessBillService.PaperlessAction paperlessAction = PaperlessBillService.PaperlessAction.values()[result];
                    // Reloads the overview before the dialog and before updatePaperlessStatus run;
                    // refreshBillOverview only starts the loader, so the card updates later in
                    // onLoadFinished.
                    refreshBillOverview(BillOverviewFragment.this);
                    if(paperlessAction.ordinal() ==  0) {
                        showErrorDialog(BillOverviewFragment.this,context.getString(R.string.ap_dialog_enroll_sucess_txt) + " " + email);
                    }
                    ((LandingActivity)activity).updatePaperlessStatus();

                } else if(action.equalsIgnoreCase("action_bill_pay_refresh")) {
                    // The refresh action asks the service again with the fragment's application
                    // context and shows progress. The progress is hidden by whichever success,
                    // failure or unavailable branch above handles the reply.
                    Context fragmentContext = BillOverviewFragment.this.context;
                    BillOverviewService.startBillOverview(fragmentContext, AccountEntitlements.getBillAccountNumber(fragmentContext), AccountEntitlements.getAccountItems(BillOverviewFragment.this.context),false);
                    ((LandingActivity)activity).showProgress();
                }
            }
        };
	}

    /**
     * Inflates without attaching to the container. No views are looked up here; view fields stay
     * null until onActivityCreated binds them.
     */
    @Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container,
 			Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		return inflater.inflate(R.layout.fragment_bill_overview,container, false);
 	}

    @Override
    public void onResume() {
        super.onResume();
        DiagnosticLog.logDebug();
        // The filter joins the service's own actions with the paperless actions and the refresh
        // action. Because registration lasts only from onResume to onPause, broadcasts sent while
        // the fragment is paused are not delivered here.
        if(!receiverRegistered) {
            IntentFilter filter = BillOverviewService.createIntentFilter();
            filter.addAction(PaperlessBillService.successAction);
            filter.addAction(PaperlessBillService.emailExtraKey);
            filter.addAction(PaperlessBillService.failureAction);
            filter.addAction("action_bill_pay_refresh");
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(billReceiver, filter);
            receiverRegistered = true;
        }
        // Checks whether the fragment in fl_content_view is a BillFragment showing tab 0. For
        // example, a BillFragment on tab 1 leaves tabIsBillVisible false and the pending refresh
        // flag untouched.
        Fragment fragment =  getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
        boolean tabIsBillVisible = false;
        if (fragment instanceof BillFragment) {
            BillFragment bf = (BillFragment)fragment;
            TabHost host = bf.tabHost;
            if (host.getCurrentTab() == 0) {
                tabIsBillVisible = true;
            }
        }
        // The pending flag is cleared only when the bill tab is visible and a BillPayRefresher
        // instance exists.
        if (tabIsBillVisible && BillPayRefresher.instance != null && BillPayRefresher.pendingRefresh) {
            BillPayRefresher.pendingRefresh = false;
        }

        // A linked account triggers a new service request and shows progress on every resume.
        // Otherwise the host is told the account is not linked and no request is started.
        if(AccountEntitlements.isAccountLinked(context)) {
            BillOverviewService.startBillOverview(context, AccountEntitlements.getBillAccountNumber(context), AccountEntitlements.getAccountItems(context),false);
            ((LandingActivity)activity).showProgress();
        } else {
            ((LandingActivity)activity).setAccountLinked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DiagnosticLog.logDebug();
        // Unregisters only if onResume registered, keeping register and unregister calls paired.
        if(receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(billReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        DiagnosticLog.logDebug();
    }

    /**
     * Static, taking the fragment, so the anonymous receiver can call it. It hides progress first,
     * then shows a one-button OK dialog through DialogHandler.
     */
    public static void showErrorDialog(BillOverviewFragment fragment, String message) {
        ((LandingActivity)fragment.activity).hideProgress();
        DialogHandler.showButtonDialog(fragment.getFragmentManager(), logTag, null, message, new int[]{R.string.dlg_btn_txt_ok});
    }

    /**
     * Starts a load only when a bill account is saved in AppPrefs. Progress is hidden right after
     * the loader is requested, not when onLoadFinished runs, and is hidden even when no load was
     * started.
     */
    public static void refreshBillOverview(BillOverviewFragment fragment) {
        if(!TextUtils.isEmpty(AppPrefs.getBillAccount(fragment.context))) {
            fragment.loadBillOverview(AppPrefs.getBillAccount(fragment.context), AppPrefs.getJaltaNiaCode(fragment.context));
        }
        ((LandingActivity)fragment.activity).hideProgress();
    }

    public static void dismissLoading(BillOverviewFragment fragment) {
        ((LandingActivity)fragment.activity).hideProgress();
    }

    /**
     * Stores the account and code for onCreateLoader, then drives loader id 0. Only this one
     * loader id is used.
     */
    public void loadBillOverview(String pBillAccount, int pStatementCode) {
        loaderKey = pBillAccount;
        loaderId = pStatementCode;
        String logMessage = "Starting loader : " + loaderKey;
        // setVisibility(INVISIBLE) hides the card at once while the fade runs. The card comes back
        // only when onLoadFinished receives a non-null Account.
        paymentCardLayout.animate().alpha(0f).setDuration(250);
        paymentCardLayout.setVisibility(View.INVISIBLE);
        // restartLoader is used when loader 0 already exists so onCreateLoader runs again and
        // picks up the new loaderKey and loaderId. initLoader on an existing id would reuse the
        // old loader and its data.
        Loader<Account> loader = LoaderManager.getInstance(this).getLoader(0);
        if (loader != null) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        } else {
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
    }

    /**
     * The framework's onAttach(Context) calls the deprecated onAttach(Activity) when the host is
     * an activity, so activity and context are already set by then. activity is then replaced by
     * getActivity(), and the AppCompatActivity cast needs such a host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity)getActivity();

        if(context instanceof PaymentHandler)
            navigator = (PaymentHandler) context;
        if(context instanceof SessionProvider) {
            SessionProvider sessionProvider = (SessionProvider) context;
        }
        if(activity instanceof MessageView) {
            paperlessListener = (MessageView) activity;
        }
    }

    /**
     * Keeps the application context in context, so later lookups through it do not hold on to the
     * activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = this.activity.getApplicationContext();
    }

    /**
     * getView() is non-null here because onCreateView returned the inflated layout. Every view
     * field used by the listeners and by onLoadFinished is assigned in this method.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        paymentTitle = (TextView_VL)getView().findViewById(R.id.overview_payment_title);
        amountText = (TextView_VL)getView().findViewById(R.id.overview_amount_txt_view);
        amountType = (TextView_VL)getView().findViewById(R.id.overview_amount_type_txt);
        amountDue = (TextView_VL)getView().findViewById(R.id.overview_amount_due_txt);

        serviceSubtitle = (TextView_VL) getView().findViewById(R.id.overview_payment_service_subtitle_view);
        restoreFee = (TextView_VL)getView().findViewById(R.id.overview_restore_fee_text);

        autopayTitle = (TextView_VL) getView().findViewById(R.id.overview_autopay_title);
        autopayDetail = (TextView_VL) getView().findViewById(R.id.overview_autopay_detail_view);
        // Captured before any load changes them; onLoadFinished restores these values when autopay
        // has no error.
        autopayTitleColors = autopayTitle.getTextColors();
        autopayDetailText = autopayDetail.getText();
        morePaymentOptions = (TextView_VL) getView().findViewById(R.id.overview_more_payment_options);

        payNowButton = (Button_VL) getView().findViewById(R.id.overview_paynow_btn);
        alertImage = (ImageView)getView().findViewById(R.id.overview_alert_img_view);
        paymentCardLayout = (ConstraintLayout) getView().findViewById(R.id.overview_payment_card_layout);
        autopayDetailContent = (Group) getView().findViewById(R.id.overview_autopay_detail_content);

        moreInfoContent = (Group) getView().findViewById(R.id.overview_more_info_content);
        paymentSuccessContainer = (Group) getView().findViewById(R.id.overview_payment_success_container);
        setupAutopay = (TextView_VL) getView().findViewById(R.id.overview_setup_autopay_view);
        payMoreInfoDropdown = (ImageView)getView().findViewById(R.id.overview_pay_more_info_dropdown);
        moreInfoDetail = (TextView_VL) getView().findViewById(R.id.overview_payment_moreinfo_detail);
        billPayMsg = (TextView_VL) getView().findViewById(R.id.overview_bill_pay_msg_txt);
        findPaymentCenter = (TextView_VL) getView().findViewById(R.id.overview_find_payment_center);
        // All click listeners point to this fragment, and onClick tells them apart by view id.
        payNowButton.setOnClickListener(this);
        autopayDetail.setOnClickListener(this);
        findPaymentCenter.setOnClickListener(this);
        morePaymentOptions.setOnClickListener(this);
        setupAutopay.setOnClickListener(this);

        // Account summary
        accPayReceivedTitle = (TextView_VL) getView().findViewById(R.id.acc_pay_received_title);
        accPayReceivedAmountText = (TextView_VL) getView().findViewById(R.id.acc_summary_pay_received);
        accPpvBalance = (TextView_VL) getView().findViewById(R.id.acc_summary_ppv_balance);
        accAmountDueTitle = (TextView_VL) getView().findViewById(R.id.acc_amount_due_title);
        accPayReceivedAmount = (TextView_VL) getView().findViewById(R.id.acc_summary_due);
        accPastDue = (TextView_VL) getView().findViewById(R.id.acc_summary_past_due);
        accBalance = (TextView_VL) getView().findViewById(R.id.acc_summary_balance);

        accPayReceivedContainer = (Group) getView().findViewById(R.id.acc_summary_pay_received_container);
        accPpvContainer = (Group) getView().findViewById(R.id.acc_summary_ppv_container);
        accAmountDueContainer = (Group) getView().findViewById(R.id.acc_summary_amt_due_container);
        accPastDueContainer = (Group) getView().findViewById(R.id.acc_summary_past_due_container);
        accBalanceContainer = (Group) getView().findViewById(R.id.acc_summary_balance_container);

        accPayReceivedInfo = (LinearLayout) getView().findViewById(R.id.acc_summary_info_payment_container);
        accPpvInfo = (LinearLayout) getView().findViewById(R.id.acc_summary_info_ppv_container);
        accAmountDueInfo = (LinearLayout) getView().findViewById(R.id.acc_summary_info_amt_due_container);
        accPastDueInfo = (LinearLayout) getView().findViewById(R.id.acc_summary_info_past_due_container);
        accBalanceInfo = (LinearLayout) getView().findViewById(R.id.acc_summary_info_balance_container);

        TextView_VL accInfoPayReceivedTitle = (TextView_VL) getView().findViewById(R.id.acc_info_pay_received_title);
        accAmountDueMsg = (TextView_VL) getView().findViewById(R.id.acc_info_amt_due_msg);
        accPayReceivedMsg = (TextView_VL) getView().findViewById(R.id.acc_info_pay_received_msg);
        accBalanceMsg = (TextView_VL) getView().findViewById(R.id.acc_info_balance_msg);
        accPpvBalanceMsg = (TextView_VL) getView().findViewById(R.id.acc_info_ppv_balance_msg);
        accPastDueMsg = (TextView_VL) getView().findViewById(R.id.acc_info_past_due_msg);


        payMoreInfoLayout = (ConstraintLayout) getView().findViewById(R.id.overview_pay_more_info);
        accMoreInfoLayout = (ConstraintLayout) getView().findViewById(R.id.overview_acc_summary_more_info);

        accMoreInfoContainer = (LinearLayout) getView().findViewById(R.id.overview_acc_summary_more_info_container);
        accMoreInfoDropdown = (ImageView) getView().findViewById(R.id.overview_acc_summary_more_info_dropdown);
        // The whole header row of each more-info section is clickable, not only the arrow image.
        payMoreInfoLayout.setOnClickListener(this);
        accMoreInfoLayout.setOnClickListener(this);

        // Autopay/paperless
        autopayContainer = (ConstraintLayout) getView().findViewById(R.id.overview_autopay_container);
        paperlessContainer = (Group) getView().findViewById(R.id.overview_paperless_container);

        TextView_VL autopayFeatureInfo = (TextView_VL) getView().findViewById(R.id.overview_autopay_feature_info_txt);
        TextView_VL paperlessFeatureInfo = (TextView_VL) getView().findViewById(R.id.overview_paperless_feature_info_txt);

        autopaySwitch = (SwitchCompat) getView().findViewById(R.id.overview_autopay_switch_view);
        paperlessSwitch = (SwitchCompat) getView().findViewById(R.id.overview_paperless_switch_view);

        paperlessInfoCard = (CardView) getView().findViewById(R.id.overview_paperless_info_card);
        autopaySeparator = getView().findViewById(R.id.overview_enroll_autopay_separator);

        // Each switch gets both listeners. The touch callback fires before the resulting check
        // change, so switchTouched is already true when onCheckedChanged sees a user toggle.
        autopaySwitch.setOnCheckedChangeListener(this);
        autopaySwitch.setOnTouchListener(this);
        paperlessSwitch.setOnCheckedChangeListener(this);
        paperlessSwitch.setOnTouchListener(this);

        lastBillTitle = (TextView_VL) getView().findViewById(R.id.overview_last_bill_title);
        lastBillValue = (TextView_VL) getView().findViewById(R.id.overview_last_bill_value);
        moreStatements = (TextView_VL) getView().findViewById(R.id.overview_bill_more_statements);
        moreStatements.setOnClickListener(this);

        contactUsText = (TextView_VL) getView().findViewById(R.id.overview_help_contact_us_txt);
        contactUsCard = (CardView) getView().findViewById(R.id.overview_contact_us);
        contactUsText.setOnClickListener(this);


        // Starts a first load from saved prefs as soon as views exist. onResume may trigger
        // another one after the service broadcast arrives, and loadBillOverview then restarts
        // loader 0 with the same key.
        if(!TextUtils.isEmpty(AppPrefs.getBillAccount(context))) {
            loadBillOverview(AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context));
        }
    }

    // MISC Events and listeners

    @Override
    public void onDialogPositive(DialogFragment dialogFragment, int which) {
        // Switch states here are set without switchTouched, so onCheckedChanged ignores them.
        // Results: 0 turns autopay off, 2 turns paperless off, 3 turns it on, 1 (the autopay-off
        // confirmation) opens the AutoPay tab, where the opt-out is sent.
        dialogFragment.dismiss();
        switch (which) {
            case 0 :
                autopaySwitch.setChecked(false);
                break;
            case 1 :
                navigator.handleRequest(null);
                break;
            case 2 :
                paperlessSwitch.setChecked(false);
                break;
            case 3 :
                paperlessSwitch.setChecked(true);
                break;
        }
    }

    /**
     * Request code 0 sends handleResult(1, null) to the navigator. The setChecked(true) below runs
     * with switchTouched false, so onCheckedChanged ignores it and no new dialog opens.
     */
    @Override
    public void onDialogNegative(DialogFragment dialogFragment, int i) {
        dialogFragment.dismiss();
        if(i == 0) {
            navigator.handleResult(1, null);
        }
        // Cancel on the autopay-off confirmation leaves autopay on.
        if (i == 1) {
            autopaySwitch.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Handles both switches; a change is only acted on when switchTouched shows it came from a
        // touch.
        switch (compoundButton.getId()) {
            case R.id.overview_autopay_switch_view:
                DiagnosticLog.logEvent();
                // The flag is cleared before any setChecked call made in response, so those
                // programmatic changes are ignored and do not re-enter this branch.
                if(switchTouched) {
                    switchTouched = false;
                    // Turning autopay on opens the same destination as the set-up-autopay link:
                    // handleRequest for the secondary brand, handleResult(1, null) otherwise. It
                    // returns without a dialog.
                    if(isChecked) {
                        if (ConfigHelper.isSecondaryBrand(context)) {
                            navigator.handleRequest(null);
                        } else {
                            navigator.handleResult(1, null);
                        }
                        return;
                    }

                    getActivity().getApplicationContext();
                    // Turning autopay off shows a non-cancelable Yes/Cancel dialog with request
                    // code 1. Its result arrives as case 1 in onDialogPositive or i == 1 in
                    // onDialogNegative, which puts the switch back on.
                    String title = getString(R.string.overview_dlg_title_autopay_disable);
                    String message = getString(R.string.overview_dlg_autopay_msg);
                    ButtonedDialogBuilder dialogBuilder = new ButtonedDialogBuilder<>(getFragmentManager());
                    dialogBuilder.buttonIds = new int[]{R.string.overview_dlg_btn_txt_yes, R.string.overview_dlg_btn_txt_cancel};
                    dialogBuilder.message = title;
                    dialogBuilder.cancelable = false;
                    dialogBuilder.title = message;
                    dialogBuilder.listener = this;
                    dialogBuilder.requestCode = 1;
                    dialogBuilder.show(logTag);
                }
                break;
            case R.id.overview_paperless_switch_view:
                if(switchTouched) {
                    switchTouched = false;
                    // Turning paperless on uses the account-specific email when it is non-empty
                    // and otherwise the default email, hands it to paperlessListener.showError,
                    // then unchecks the switch. A touched switch-off reaches no action in this
                    // method.
                    if (isChecked) {
                        String userEmailID = "";
                        if(!TextUtils.isEmpty(AccountEntitlements.getAccountEmail(context, AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context))))
                            userEmailID = AccountEntitlements.getAccountEmail(context, AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context));
                        else
                            userEmailID = AccountEntitlements.getDefaultEmail(context);
                        paperlessListener.showError(userEmailID);
                        paperlessSwitch.setChecked(false);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Marks the next check change as made by the user
        switchTouched = true;
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only moreInfoDetail is shown or hidden here; the surrounding group's visibility is
            // set by showMessage during onLoadFinished.
            case R.id.overview_pay_more_info:
                if(!payMoreInfoExpanded) {
                    payMoreInfoExpanded = true;
                    payMoreInfoDropdown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_arrow_up));
                    moreInfoDetail.setVisibility(View.VISIBLE);
                } else {
                    payMoreInfoExpanded = false;
                    payMoreInfoDropdown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_arrow_down));
                    moreInfoDetail.setVisibility(View.GONE);
                }
                break;
            case R.id.overview_acc_summary_more_info:
                if(!accMoreInfoExpanded) {
                    accMoreInfoExpanded = true;
                    accMoreInfoDropdown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_arrow_up));
                    accMoreInfoContainer.setVisibility(View.VISIBLE);
                } else {
                    accMoreInfoExpanded = false;
                    accMoreInfoDropdown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_arrow_down));
                    accMoreInfoContainer.setVisibility(View.GONE);
                }
                break;
            // Pay Now is handled entirely by the navigator.
            case R.id.overview_paynow_btn:
                navigator.isEnabled();
                break;
            case R.id.overview_bill_more_statements :
                // Navigation runs first. Any exception from analytics tracking is caught and
                // logged, so a tracking failure never undoes or stops the navigation.
                navigator.resetContent();
                try {
                    AnalyticsTracker.trackAction(getContext(), "MoreStatment|Overview|MyBill", "Overview|MyBill", null);
                } catch (Exception e) {
                    e.getMessage();
                    DiagnosticLog.logError();
                }
                break;
            case R.id.overview_help_contact_us_txt :
                // Sends the configured contact URL, with an empty default, and the back label
                // string to the navigator.
                String url = ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.UrlKey.URL_LIVEPERSON_2,"");
                String description = context.getString(R.string.back_txt);
                navigator.logEvent(url, description);
                break;
            case R.id.overview_autopay_detail_view:
                navigator.handleRequest(null);
                break;
            // Same brand split as turning the autopay switch on: handleRequest for the secondary
            // brand, handleResult(1, null) otherwise.
            case R.id.overview_setup_autopay_view:
                if (ConfigHelper.isSecondaryBrand(context)) {
                    navigator.handleRequest(null);
                } else {
                    navigator.handleResult(1, null);
                }
                break;
            case R.id.overview_find_payment_center:
                // Both link cases pass the configured URL together with fixed screen and event
                // labels for logging.
                navigator.logEventWithParams(ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.UrlKey.URL_FIND_PAYMENT_CENTER,""), "MyBill", "Overview",
                        "lg.findPaymentCenter");
                break;
            case R.id.overview_more_payment_options:
                navigator.logEventWithParams(ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.UrlKey.URL_MORE_PAYMENT_OPTIONS,""), "MyBill", "Overview",
                        "lg.morePaymentOptions");
                break;
            default:
                break;
        }
    }


    // UI Handling Methods
    public final void showAmountDueMessage(String pAmountDueMsg, float pTextSize) {
        amountDue.setText(pAmountDueMsg);
        amountDue.setTextSize(pTextSize);
        amountDue.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the more-info group visible and overwrites moreInfoDetail. When onLoadFinished calls
     * it several times in one pass, only the last message stays, so the order of the checks there
     * decides what the user sees.
     */
    public final void showMessage(ConfigHelper.MessageKey pMsgKey, double pAmount) {
        String message;
        moreInfoContent.setVisibility(View.VISIBLE);
        String helpMessage = ConfigHelper.getErrorMessageOrDefault(context, pMsgKey, "");
        message = StringUtils.replaceAmtConstant(pAmount, helpMessage);
        moreInfoDetail.setText(message);
    }

    /**
     * Same as showMessage but fills two amounts into the template, for example pastDue first and
     * amountDue second.
     */
    public final void showMessageWithAmounts(ConfigHelper.MessageKey pMsgKey, double pAmount1, double pAmount2) {
        String message;
        moreInfoContent.setVisibility(View.VISIBLE);
        String helpMessage = ConfigHelper.getErrorMessageOrDefault(context, pMsgKey, "");
        message = StringUtils.replaceAmtConstant(pAmount1, pAmount2, helpMessage);
        moreInfoDetail.setText(message);
    }

    /**
     * A positive amount wins over the date; the date is used only when the amount is not positive.
     * Every call in this class passes 0, so the date is filled in when non-empty and otherwise the
     * template is shown unchanged. Each call overwrites serviceSubtitle.
     */
    public final void showMessageWithDate(ConfigHelper.MessageKey pMsgKey, String pInterrDate, double pAmount) {
        serviceSubtitle.setVisibility(View.VISIBLE);
        String message = ConfigHelper.getErrorMessageOrDefault(context, pMsgKey, "");
        if(pAmount > 0)
            message = StringUtils.replaceAmtConstant(pAmount, message);
        else if(!TextUtils.isEmpty(pInterrDate))
            message = StringUtils.replaceDateConstant(pInterrDate, message);
        serviceSubtitle.setText(message);
    }

    /**
     * The summary row and its more-info row are always hidden or shown together.
     */
    public final void hideBalanceRow() {
        accBalanceContainer.setVisibility(View.GONE);
        accBalanceInfo.setVisibility(View.GONE);
    }
    public final void showBalanceRow() {
        accBalanceContainer.setVisibility(View.VISIBLE);
        accBalanceInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader<Account> onCreateLoader(int i, Bundle bundle) {
        String logMessage = "onCreate Loader -- " + loaderKey;
        DiagnosticLog.logEvent();
        return new BillingInfoLoader(getActivity().getApplicationContext(), loaderKey, AccountEntitlements.getBillAccountNumber(context),loaderId);
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Account result = (Account) data;
        if(result != null) {
            String loadMessage = "OnLoadFinished : " + result.toString();
            DiagnosticLog.logEvent();
            billData = result;
            // Hide all cards and their info
            autopayDetailContent.setVisibility(View.GONE);
            amountDue.setVisibility(View.GONE);
            payNowButton.setVisibility(View.GONE);
            moreInfoContent.setVisibility(View.GONE);
            morePaymentOptions.setVisibility(View.GONE);
            serviceSubtitle.setVisibility(View.GONE);
            restoreFee.setVisibility(View.GONE);
            billPayMsg.setVisibility(View.GONE);
            findPaymentCenter.setVisibility(View.GONE);

            paymentSuccessContainer.setVisibility(View.GONE);
            accBalanceContainer.setVisibility(View.GONE);
            accBalanceInfo.setVisibility(View.GONE);

            accAmountDueContainer.setVisibility(View.GONE);
            accAmountDueInfo.setVisibility(View.GONE);

            accPastDueContainer.setVisibility(View.GONE);
            accPastDueInfo.setVisibility(View.GONE);

            accPpvContainer.setVisibility(View.GONE);
            accPpvInfo.setVisibility(View.GONE);

            // Shows the absolute amount, so a credit such as -20 is displayed as 20 rounded to two
            // decimals. The credit branch below may replace it with the account balance.
            amountText.setText(StringUtils.roundTwoDecimal(Math.abs(billData.amountDue)));

            // Show payment button
            if(billData.amountDue > 0 || billData.pastDue > 0) {
                payNowButton.setVisibility(View.VISIBLE);

                PaymentMethod pm = AccountEntitlements.findPaymentMethod(context, AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context));
                if(pm != null && !TextUtils.isEmpty(pm.getPayMethodName().toUpperCase())) {
                    payNowButton.setText(String.format(getString(R.string.overview_pay_now_btn_txt), pm.getPayMethodName().toUpperCase()));
                }
            }

            // Show amount due section
            if (billData.amountDue > 0 && billData.pastDue == 0) {

                String dueDateStr;
                if (!TextUtils.isEmpty(billData.getDueDate()) && !billData.ppvInhibitFlag) {
                    dueDateStr = DateUtils.convertDateLogged("MM/dd/yyyy", "MM/dd/yy", billData.getDueDate());
                    dueDateStr = String.format(getString(R.string.pay_card_title_account_bal_due), dueDateStr);
                    paymentTitle.setText(dueDateStr);
                } else {
                    paymentTitle.setText(getString(R.string.pay_card_title_amount_due));
                }
                if (billData.dueInDays > 0) {
                    showAmountDueMessage(String.format(getString(R.string.pay_card_txt_due_days), String.valueOf(billData.dueInDays)), 12f);
                }
            }

            // Nothing owed and nothing past due gives the zero-balance title and message.
            if (billData.amountDue <= 0 && billData.pastDue == 0) {
                paymentTitle.setText(getString(R.string.pay_card_title_amount_due));
                showAmountDueMessage(getString(R.string.pay_card_title_zero_balance_credit), 15f);
            }

            // With a non-zero balance this overrides the block above. For example, amountDue 0,
            // pastDue 0 and accountBalance -35 set the credit title and show 35 as the amount.
            if (billData.amountDue <= 0 && billData.pastDue == 0 && billData.accountBalance != 0) {
                paymentTitle.setText(getString(R.string.pay_card_title_zero_balance_credit));
                amountText.setText(StringUtils.roundTwoDecimal(Math.abs(billData.accountBalance)));
                showAmountDueMessage(getString(R.string.pay_card_title_credit), 15f);
                accAmountDueContainer.setVisibility(View.GONE);
                accAmountDueInfo.setVisibility(View.GONE);
            }

            boolean billPayBlocked = false;
            // A blocked account replaces Pay Now with the blocked message and the
            // find-a-payment-center link. The past-due variant also changes the title. The whole
            // message and autopay block below is skipped, so those views keep their reset state.
            if (billData.billPayBlocked) {
                billPayBlocked = true;
                payNowButton.setVisibility(View.GONE);
                billPayMsg.setVisibility(View.VISIBLE);
                findPaymentCenter.setVisibility(View.VISIBLE);
                String msg = ConfigHelper.getErrorMessageOrDefault(context,ConfigHelper.MessageKey.MSG_BILLPAY_BLOCKED,"");
                if (billData.pastDue > 0) {
                    msg = ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.MessageKey.MSG_PASTDUE_BLOCKED, "");
                    paymentTitle.setText(getString(R.string.pay_card_title_account_past_due));
                }
                billPayMsg.setText(msg);
            }

            if (!billPayBlocked) {
                boolean hasBillPayment = AppPrefs.hasBillPayment(context);
                // The payment-success group follows AppPrefs.hasBillPayment. Within it, the
                // set-up-autopay link is hidden for an account that is not payable.
                if (hasBillPayment) {
                    paymentSuccessContainer.setVisibility(View.VISIBLE);
                    if(!billData.isPayable())
                        setupAutopay.setVisibility(View.GONE);

                } else {
                    paymentSuccessContainer.setVisibility(View.GONE);
                }

                String msg = "";

                // Secondary-brand past-due messages. Later calls overwrite earlier ones: with both
                // billSuppressed and mailSuppressed true, the DEAUTH message and the
                // pay-to-restore subtitle are the ones left.
                if (ConfigHelper.isSecondaryBrand(getContext())) {
                    if (billData.pastDue > 0) {
                        paymentTitle.setText(getString(R.string.pay_card_title_account_past_due));
                        showMessageWithDate(ConfigHelper.MessageKey.MSG_PASTDUE_PREVENT_INTERR,"", 0);
                        if (billData.nonPay == 2) {
                            showMessage(ConfigHelper.MessageKey.MSG_PASTDUE_NONPAY2_NOPPV, billData.pastDue);
                        }
                        if (billData.billSuppressed) {
                            showMessage(ConfigHelper.MessageKey.MSG_PASTDUE_PREDEAUTH_NOPPV, billData.pastDue + billData.amountDue);
                            // Before the de-auth interrupt date, the subtitle shows that date
                            // converted to MM/dd; on or after it, the subtitle asks for immediate
                            // payment.
                            if (DateUtils.isDateBefore(billData.getSystemDate(), billData.getDeAuthInterruptDate())) {
                                msg = DateUtils.convertDateLogged("MM/dd/yyyy", "MM/dd", billData.getDeAuthInterruptDate());
                                showMessageWithDate(ConfigHelper.MessageKey.MSG_PASTDUE_PREDEAUTH_SVC_INTERR, msg, 0);
                            } else {
                                showMessageWithDate(ConfigHelper.MessageKey.MSG_PAY_DUE_IMMEDIATE, "", 0);
                            }
                        }
                        if (billData.mailSuppressed) {
                            showMessage(ConfigHelper.MessageKey.MSG_PASTDUE_DEAUTH_NOPPV, billData.amountDue);
                            showMessageWithDate(ConfigHelper.MessageKey.MSG_PAY_TO_RESTORE, "", 0);
                            if (billData.restoreFee > 0) {
                                restoreFee.setVisibility(View.VISIBLE);
                                String fee = StringUtils.replaceAmtConstant(billData.restoreFee, ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.MessageKey.MSG_PASTDUE_PAYMENT_RESTORE, ""), "");
                                restoreFee.setText(fee);
                            }
                        }
                    }
                }

                // Primary-brand trace, for example pastDue 50, pastDueDays 45, nonPay 1,
                // ppvInhibitFlag true and no suppression: subtitle MSG_PASTDUE_30DAYS. The detail
                // goes NONPAY1_NOPPV, then PPVINHI, then NONPAY1_PPVINHI, which is the text left.
                if (ConfigHelper.isPrimaryBrand(getContext())) {
                    // Past due and PPV inhibit messages with their amounts
                    if (billData.pastDue > 0) {
                        paymentTitle.setText(getString(R.string.pay_card_title_account_past_due));
                        // Past-due days from 1 to 59 give the 30-day subtitle and from 60 up the
                        // 60-day one; 0 or less sets no subtitle here.
                        if (billData.pastDueDays > 0 && billData.pastDueDays < 60) {
                            showMessageWithDate(ConfigHelper.MessageKey.MSG_PASTDUE_30DAYS,"",0);
                            if (billData.nonPay == 1)
                                showMessage(ConfigHelper.MessageKey.MSG_PASTDUE_NONPAY1_NOPPV, billData.amountDue);
                        } else if (billData.pastDueDays >= 60) {
                            showMessageWithDate(ConfigHelper.MessageKey.MSG_PASTDUE_60DAYS,"",0);
                            if (billData.nonPay == 2) {
                                showMessageWithAmounts(ConfigHelper.MessageKey.MSG_PASTDUE_NONPAY2_NOPPV, billData.pastDue, billData.amountDue);
                            }
                        }
                    }
                    if (billData.ppvInhibitFlag) {
                        showMessage(ConfigHelper.MessageKey.MSG_PASTDUE_PPVINHI, 0);
                        if (billData.pastDue > 0) {
                            // The PPV-inhibit brackets are under 30, 30 to 59, and 60 or more
                            // days. The middle one shows a message only when nonPay is 1, and the
                            // last one adds the NONPAY2 message only when nonPay is 2.
                            if (billData.pastDueDays < 30) {
                                showMessage(ConfigHelper.MessageKey.MSG_PASTDUE_PPVINHI_30DAYS, billData.amountDue);
                            }
                            if (billData.pastDueDays >= 30 && billData.pastDueDays < 60) {
                                if (billData.nonPay == 1)
                                    showMessage(ConfigHelper.MessageKey.MSG_PASTDUE_NONPAY1_PPVINHI, billData.amountDue);
                            }
                            if (billData.pastDueDays >= 60) {
                                showMessageWithDate(ConfigHelper.MessageKey.MSG_PASTDUE_PPVINHI_60DAYS,"",0);
                                if (billData.nonPay == 2)
                                    showMessageWithAmounts(ConfigHelper.MessageKey.MSG_PASTDUE_NONPAY2_PPVINHI, billData.pastDue, billData.amountDue);
                            }
                        }
                    }
                    if (billData.pastDue > 0) {
                        // Suppression messages come last in the primary branch, so when they apply
                        // they replace any detail or subtitle set above. The interrupt-date
                        // subtitle is set only when that date is present.
                        if (billData.billSuppressed) {
                            if (billData.ppvInhibitFlag)
                                showMessageWithAmounts(ConfigHelper.MessageKey.MSG_PASTDUE_PREDEAUTH_PPVINHI, billData.pastDue, billData.amountDue);
                            else
                                showMessageWithAmounts(ConfigHelper.MessageKey.MSG_PASTDUE_PREDEAUTH_NOPPV, billData.pastDue, billData.amountDue);

                            if (!TextUtils.isEmpty(billData.getDeAuthInterruptDate())) {
                                if (DateUtils.isDateBefore(billData.getSystemDate(), billData.getDeAuthInterruptDate())) {
                                    msg = DateUtils.convertDateLogged("MM/dd/yyyy", "MM/dd", billData.getDeAuthInterruptDate());
                                    showMessageWithDate(ConfigHelper.MessageKey.MSG_PASTDUE_PREDEAUTH_SVC_INTERR, msg,0);
                                } else {
                                    showMessageWithDate(ConfigHelper.MessageKey.MSG_PAY_DUE_IMMEDIATE,"",0);
                                }
                            }
                        }
                        if (billData.mailSuppressed) {
                            showMessageWithDate(ConfigHelper.MessageKey.MSG_PASTDUE_PAY_TO_RESTORE,"", 0);
                            if (billData.ppvInhibitFlag) {
                                showMessage(ConfigHelper.MessageKey.MSG_PASTDUE_DEAUTH_PPVINHI, billData.amountDue);
                            } else {
                                showMessage(ConfigHelper.MessageKey.MSG_PASTDUE_DEAUTH, billData.amountDue);
                            }
                        }
                    }
                }

                // More payment options shows only when something is owed and no more-info message
                // was shown above. The check depends on running after every showMessage call in
                // this pass.
                if (billData.amountDue > 0) {
                    if(moreInfoContent.getVisibility() == View.GONE) {
                        morePaymentOptions.setVisibility(View.VISIBLE);
                    }
                }

                //Autopay
                if(billData.enrollAutoPayFlag) {
                    if (!TextUtils.isEmpty(billData.getAutoBillNextScheduleDate())) {
                        autopayDetailContent.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(billData.getAutoBillNextScheduleDate())) {
                        msg = DateUtils.convertDateLogged("MM/dd/yyyy", "MM/dd/yy", billData.getAutoBillNextScheduleDate());
                        if (billData.autoBillNextScheduleAmount > 0) {
                            autopayTitle.setText(String.format(getResources().getString(R.string.overview_pay_automatic_title_txt),
                                    StringUtils.formatTwoDecimal(context, billData.autoBillNextScheduleAmount), msg));
                        } else {
                            autopayTitle.setText(String.format(getResources().getString(R.string.overview_pay_automatic_title_date_txt), msg));
                        }
                    }

                    // An autopay error overrides the scheduled title with the error text in alert
                    // colour and changes the detail link's text. Otherwise the captured layout
                    // colour and text are restored.
                    if (billData.autoPayErrorFlag) {
                        autopayDetailContent.setVisibility(View.VISIBLE);
                        autopayTitle.setText(billData.getAutoPayErrorMsg());
                        ConcatBuilder.setTextColor(this, R.color.overview_alert_txt_color, autopayTitle);
                        autopayDetail.setText(context.getString(R.string.overview_autopay_error_change_btn_txt));
                    } else {
                        autopayTitle.setTextColor(autopayTitleColors);
                        autopayDetail.setText(autopayDetailText);
                    }
                }
            }

            // Account Summary Section
            String paymentDate = "";
            // The payment-received title gets the converted date, or an empty value when no date
            // is given.
            if (!TextUtils.isEmpty(billData.getPaymentReceivedDate())) {
                paymentDate = DateUtils.convertDateLogged("MM/dd/yyyy", "MM/dd/yy", billData.getPaymentReceivedDate());
            }

            accPayReceivedTitle.setText(String.format(getString(R.string.overview_summary_payment_received_title), paymentDate));
            accPayReceivedAmountText.setText(StringUtils.formatDollarAmount(context, StringUtils.roundTwoDecimal(billData.paymentReceivedAmount)));
            // accPayReceivedAmount is bound to acc_summary_due and receives amountDue.
            accPayReceivedAmount.setText(StringUtils.formatTwoDecimal(context, billData.amountDue));

            String balanceAmount = StringUtils.formatTwoDecimal(context, billData.accountBalance);
            // A positive balance is formatted as is. A negative one becomes a minus sign, the
            // formatted absolute value and the balance_text string; for example -12.5 becomes "-"
            // plus formatTwoDecimal(12.5) plus that text.
            if (billData.accountBalance != 0) {
                if (billData.accountBalance > 0) {
                    // A positive balance is shown as is; a credit gets a minus sign and the balance text
                    balanceAmount = StringUtils.formatTwoDecimal(context, billData.accountBalance);
                } else {
                    balanceAmount = "-" + StringUtils.formatTwoDecimal(context, Math.abs(billData.accountBalance)) + getString(R.string.balance_text);
                }
            }

            accBalance.setText(balanceAmount);

            // Show on UI
            accPpvBalance.setText(StringUtils.formatTwoDecimal(context, billData.ppvOrDemondBalance));
            accPastDue.setText(StringUtils.formatTwoDecimal(context, billData.pastDue));

            // Show the balance row
            if (billData.accountBalance != 0) showBalanceRow();
            if (billData.accountBalance == 0 && billData.amountDue == 0) showBalanceRow();

            // Show the payment received row only when a payment was received
            if (billData.paymentReceivedAmount <= 0) {
                accPayReceivedContainer.setVisibility(View.GONE);
                accPayReceivedInfo.setVisibility(View.GONE);
            } else {
                accPayReceivedContainer.setVisibility(View.VISIBLE);
                accPayReceivedInfo.setVisibility(View.VISIBLE);
            }

            // Amount due and past due rows replace the balance row
            if (billData.amountDue > 0) {
                hideBalanceRow();
                accAmountDueContainer.setVisibility(View.VISIBLE);
                accAmountDueInfo.setVisibility(View.VISIBLE);
            }

            if (billData.pastDue > 0) {
                hideBalanceRow();
                accPastDueContainer.setVisibility(View.VISIBLE);
                accPastDueInfo.setVisibility(View.VISIBLE);
            }

            // The PPV rows are only switched on here; without the flag they stay hidden from the
            // reset.
            if(billData.ppvInhibitFlag) {
                accPpvContainer.setVisibility(View.VISIBLE);
                accPpvInfo.setVisibility(View.VISIBLE);
            }

            // The more-info texts come from config. The payment-received one gets a period
            // appended, and the PPV one has the PPV balance filled in.
            accPayReceivedMsg.setText(ConfigHelper.getErrorMessageOrDefault(context,ConfigHelper.MessageKey.MSG_MOREINFO_PAY_RECEIVED,"") + ".");
            accAmountDueMsg.setText(ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.MessageKey.MSG_MOREINFO_AMOUNT_DUE, ""));
            accBalanceMsg.setText(ConfigHelper.getErrorMessageOrDefault(context,ConfigHelper.MessageKey.MSG_MOREINFO_ACCT_BALANCE,""));
            accPpvBalanceMsg.setText(StringUtils.replaceInhibitAmount(context, billData.ppvOrDemondBalance, ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.MessageKey.MSG_MOREINFO_PPV_INHIBIT, "")));
            accPastDueMsg.setText(ConfigHelper.getErrorMessageOrDefault(context,ConfigHelper.MessageKey.MSG_MOREINFO_PAST_DUE,""));

            // For mail-suppressed accounts without PPV inhibit, the past-due info text is replaced
            // by the DEAUTH message with amountDue filled in.
            if (billData.mailSuppressed) {
                if (!billData.ppvInhibitFlag) {
                    String pastDueMessage = StringUtils.replaceAmtConstant(billData.amountDue, ConfigHelper.getErrorMessageOrDefault(context,ConfigHelper.MessageKey.MSG_PASTDUE_DEAUTH,""));
                    accPastDueMsg.setText(pastDueMessage);
                }
            }

            // Autopay is hidden for accounts that are not payable. Paperless and its separator are
            // hidden when already enrolled or when isOld is set. The info card disappears only
            // when both are gone.
            if (!billData.isPayable()) {
                autopayContainer.setVisibility(View.GONE);
            }

            if (billData.enrollPaperlessFlag || billData.isOld) {
                paperlessContainer.setVisibility(View.GONE);
                autopaySeparator.setVisibility(View.GONE);
            }

            if (autopayContainer.getVisibility() == View.GONE && paperlessContainer.getVisibility() == View.GONE) {
                paperlessInfoCard.setVisibility(View.GONE);
            }

            // Last bill statement

            if (ConfigHelper.isPrimaryBrand(context)) {
                String lastBillTitleTxt = String.format(getString(R.string.overview_lastbill_statement_title_txt), billData.getLastBillDate());
                lastBillTitle.setText(lastBillTitleTxt);
                lastBillValue.setText(StringUtils.formatTwoDecimal(context, billData.lastBillAmount));
            }

            if (ConfigHelper.isSecondaryBrand(context)) {
                lastBillTitle.setText(getString(R.string.overview_lastbill_statement_title_txt_sdl));
                lastBillValue.setText(billData.getLastBillDate());
            }


            // Any past-due, PPV-inhibit or suppression flag switches the card to the alert
            // background, icon, colours and bold text. The else branch restores normal colours and
            // regular weight, since the same views may have been styled by an earlier load.
            if (billData.pastDue > 0 || billData.ppvInhibitFlag || billData.mailSuppressed || billData.billSuppressed) {
                paymentCardLayout.setBackground(getResources().getDrawable(R.drawable.overview_past_due_alert));
                alertImage.setVisibility(View.VISIBLE);
                ConcatBuilder.setTextColor(this, R.color.overview_alert_txt_color, paymentTitle);
                ConcatBuilder.setTextColor(this, R.color.overview_alert_txt_color, accAmountDueTitle);
                ConcatBuilder.setTextColor(this, R.color.overview_alert_txt_color, accPayReceivedAmount);
                accAmountDueTitle.makeBold(context);
                accPayReceivedAmount.makeBold(context);
                ConcatBuilder.setTextColor(this, R.color.overview_alert_txt_color, amountText);
                ConcatBuilder.setTextColor(this, R.color.overview_alert_txt_color, amountType);
                ConcatBuilder.setTextColor(this,R.color.overview_alert_txt_color,amountDue);
                if (billData.pastDue > 0) {
                    amountDue.setVisibility(View.GONE);
                }
            } else {
                paymentCardLayout.setBackground(null);
                alertImage.setVisibility(View.GONE);
                ConcatBuilder.setTextColor(this, R.color.overview_payment_title_color, paymentTitle);
                ConcatBuilder.setTextColor(this, R.color.overview_acc_summary_topic_txt_color, accAmountDueTitle);
                accAmountDueTitle.makeRegular(context);
                ConcatBuilder.setTextColor(this, R.color.overview_acc_summary_topic_txt_color, accPayReceivedAmount);
                accPayReceivedAmount.makeRegular(context);

                ConcatBuilder.setTextColor(this, R.color.overview_payment_amt_txt_color, amountText);
                ConcatBuilder.setTextColor(this,R.color.overview_payment_amt_txt_color,amountType);
                ConcatBuilder.setTextColor(this, R.color.overview_payment_amt_txt_color, amountDue);

                if (billData.pastDue > 0) {
                    amountDue.setVisibility(View.GONE);
                }
            }

            // The contact card is hidden for the secondary brand and is not shown again anywhere
            // in this code.
            if (ConfigHelper.isSecondaryBrand(context)) {
                contactUsCard.setVisibility(View.GONE);
            }

            // Brings the card back after loadBillOverview hid it. This is the only place it
            // becomes visible again.
            paymentCardLayout.animate().alpha(1f).setDuration(500);
            paymentCardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No cleanup: billData and the views keep the last result when the loader is reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * The remaining dialog callbacks do nothing. The autopay-off dialog is built with cancelable
     * false, so its outcome always arrives through the positive or negative callback.
     */
    @Override
    public void onDialogDismissed(DialogFragment dialogFragment, int i) {

    }

    @Override
    public void onDialogNeutral(DialogFragment dialogFragment, int i) {

    }

    @Override
    public void onDialogCancel(DialogFragment dialogFragment) {

    }
}
