/*
 * Drives a four-step autopay setup form for the selected bill account: payment method, payment
 * amount, payment date, then email notification. onActivityCreated loads the account and its
 * payment method from AccountEntitlements and takes a BillingAccount either from the arguments or
 * built from that method. It binds every view, pre-fills each step from that object, opens the
 * step named by the position argument, and only then attaches most listeners. Each step's Next
 * handler in onClick writes its choice into the shared paymentInfo, and the email step passes it
 * to the host's PaymentHandler. Card or account pickers and the day picker report back through
 * onResult, onActivityResult and onDatePicked. These replace or update paymentInfo while keeping
 * its date choices and default flag.
 */
package bill.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.velrato.common.activities.AddNewAccountActivity;
import com.velrato.common.activities.AddNewCardActivity;
import com.velrato.common.utils.StringUtils;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.RadioButton_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.ui.DueDayPickerDialog;
import app.payment.listener.PaymentHandler;
import app.payment.listener.ResultCallback;
import app.payment.listener.Tagged;
import app.billing.items.BillingAccount;
import app.billing.items.PaymentMethod;
import app.main.pager.PaymentMethodBottomSheet;
import app.billing.summary.Account;
import app.prefs.store.AppPrefs;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.validation.CardNameValidator;

import java.util.ArrayList;

/**
 * Class to handle autopay method fragment actions.
 */
public class AutoPayMethodFragment extends Fragment implements View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, ResultCallback, Tagged {

    public static final String TAG = AutoPayMethodFragment.class.getSimpleName();
    /**
     * Argument keys: the first three fill the DueDayPickerDialog bundle in showDayPicker, and
     * KEY_POSITION and KEY_PAYMENT_METHODS are read from this fragment's own arguments in
     * onActivityCreated.
     */
    public static String KEY_TXT_CONTENT = "txt_content";
    public static String KEY_DAY_MONTH = "day_month";
    public static String KEY_MAX_VALUE = "max_value";
    public static String KEY_POSITION = "position";
    public static String KEY_PAYMENT_METHODS = "paymentMethods";
    /**
     * Static, so every instance shares these two date views; onActivityCreated reassigns them and
     * onDestroyView nulls them only when they still point into the view being destroyed.
     */
    public static TextView_VL dueDateText;
    public static TextView_VL dayOfMonthText;
    /**
     * Stored method from AccountEntitlements for the selected account, or null when none is found;
     * used to build paymentInfo when no BillingAccount arrives in the arguments.
     */
    public PaymentMethod paymentMethod;
    public BillingAccount paymentInfo;
    public Context context;
    /**
     * Step to open on entry, 1 to 4; read from KEY_POSITION with a default of 0, which matches no
     * case of the switch in onActivityCreated, so no step is opened there.
     */
    public int position;
    public EditText emailField;
    public Account selectedAccount;
    public LinearLayout firstHeaderLayout;
    public LinearLayout otherAmountErrorLayout;
    public LinearLayout firstInnerLayout;
    public TextView_VL firstHeaderText;
    public RelativeLayout paymentMethodDetailsLayout;
    public TextView_VL cardSelectText;
    public TextView_VL cardTitleText;
    public ImageView_VL cardTypeImage;
    public ImageView_VL firstStepImage;
    public TextView_VL firstTitleText;
    public TextView_VL changeText;
    public Button_VL paymentMethodNextButton;
    public LinearLayout secondHeaderLayout;
    public LinearLayout maxAmountErrorLayout;
    public TextView_VL secondHeaderText;
    public ImageView_VL secondStepImage;
    public TextView_VL secondTitleText;
    public LinearLayout secondInnerLayout;
    public TextView_VL lastBillText;
    public LinearLayout thirdHeaderLayout;
    public TextView_VL thirdHeaderText;
    public ImageView_VL thirdStepImage;
    public TextView_VL thirdTitleText;
    public LinearLayout thirdInnerLayout;
    public RadioButton_VL dueDateRadio;
    public RadioButton_VL dayMonthRadio;
    public LinearLayout fourthHeaderLayout;
    public TextView_VL fourthTitleText;
    public TextView_VL fourthHeaderText;
    public ImageView_VL fourthStepImage;
    public LinearLayout fourthInnerLayout;
    public EditText_VL maxAmountEdit;
    public Button_VL emailNextButton;
    public Button_VL paymentAmountNextButton;
    public Button_VL emailBackButton;
    public LinearLayout emailErrorLayout;
    public View emailNotifSeparator;
    public View paymentAmountSeparator;
    public View paymentMethodSeparator;
    public Button_VL paymentAmountBackButton;
    public RadioButton_VL standardBalanceRadio;
    public RadioButton_VL otherAmountRadio;
    public EditText_VL otherAmountEdit;
    public Button_VL paymentDateNextButton;
    public Button_VL paymentDateBackButton;
    /**
     * Day chosen in the picker since the last radio switch. 0 means nothing picked, which makes
     * the date step's Next fall back to the value already stored in paymentInfo, or to 1.
     */
    public int selectedDay = 0;
    public CheckBox maxAmountCheckBox;
    /**
     * Set in onAttach only when the host implements PaymentHandler; the email step's Next calls it
     * without a null check, so hosts are expected to implement it.
     */
    public PaymentHandler paymentMethodCallback;
    /**
     * Shared by both amount fields (set in onActivityCreated). It builds the text that would
     * result from the edit and accepts it only if it has one to four integer digits and up to two
     * decimals. The text may not begin with a dot.
     */
    public InputFilter decimalFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Remove the string out of destination that is to be replaced
            String newVal = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
            // Add the new string in
            newVal = newVal.substring(0, dstart) + source.subSequence(start, end) + newVal.substring(dstart, newVal.length());

            // Example: dest "123.4" with "5" typed at the end gives "123.45", which matches, so
            // the edit is kept; typing "6" next gives "123.456", which fails. "12345" fails for
            // its fifth integer digit. An empty result matches, because every group in the pattern
            // is optional.
            if (newVal.toString().startsWith(".") || !newVal.toString().matches("(([0-9]{1})([0-9]{0,3})?)?(\\.[0-9]{0,2})?")) {

                // Keep the removed text when a deletion would leave an invalid value
                if (source.length() == 0) {
                    // A deletion has an empty source; returning the replaced span puts it back.
                    // For example, deleting the "1" from "1.5" would leave ".5", so the "1" stays.
                    return dest.subSequence(dstart, dend);
                }
                // An insertion that would make the text invalid is dropped entirely.
                return "";
            }

            // Null tells the framework to accept the edit unchanged.
            return null;
        }
    };

    /**
     * Refreshes step one after paymentInfo has been replaced by a picker or a new card or account,
     * and enables its Next button. It picks the icon from the masked number (full brand name or
     * single letter) first, then the alias, and uses the checking icon for anything else.
     */
    public final void updateCardInfo() {
        paymentMethodNextButton.setEnabled(true);
        firstInnerLayout.setVisibility(View.VISIBLE);
        paymentMethodDetailsLayout.setVisibility(View.VISIBLE);
        cardSelectText.setVisibility(View.GONE);
        cardTitleText.setText(paymentInfo.getPaymentDate());
        if (paymentInfo.getMaskedNumber().equals("VISA") || paymentInfo.getMaskedNumber().equals("V")) {
            cardTypeImage.setImageResource(R.drawable.ic_visa);
        } else if (paymentInfo.getMaskedNumber().equals("MASTERCARD") || paymentInfo.getMaskedNumber().equals("M")) {
            cardTypeImage.setImageResource(R.drawable.ic_master);
        } else if (paymentInfo.getMaskedNumber().equals("AMEX") || paymentInfo.getMaskedNumber().equals("A")) {
            cardTypeImage.setImageResource(R.drawable.ic_amex);
        } else if (paymentInfo.getMaskedNumber().equals("DISCOVER") || paymentInfo.getMaskedNumber().equals("D")) {
            cardTypeImage.setImageResource(R.drawable.ic_discovery);
        } else if (paymentInfo.getAlias().equals("SAVING")) {
            cardTypeImage.setImageResource(R.drawable.ic_savings_filled);
        } else if (paymentInfo.getAlias().equals("CHECKING")) {
            cardTypeImage.setImageResource(R.drawable.ic_checking_account_filled);
        } else {
            cardTypeImage.setImageResource(R.drawable.ic_checking_account_filled);
        }
    }

    /**
     * Collapses all four step bodies and greys all four titles. Every navigation handler calls
     * this first and then opens exactly one step with activateStep or activateStepAndSwap.
     */
    public final void resetSteps() {

        firstInnerLayout.setVisibility(View.GONE);
        secondInnerLayout.setVisibility(View.GONE);
        thirdInnerLayout.setVisibility(View.GONE);
        fourthInnerLayout.setVisibility(View.GONE);
        firstTitleText.setTextColor(getResources().getColor(R.color.ap_method_text_grey_color));
        secondTitleText.setTextColor(getResources().getColor(R.color.ap_method_text_grey_color));
        thirdTitleText.setTextColor(getResources().getColor(R.color.ap_method_text_grey_color));
        fourthTitleText.setTextColor(getResources().getColor(R.color.ap_method_text_grey_color));
    }

    /**
     * Keeps the host context for the AccountEntitlements and AppPrefs lookups in
     * onActivityCreated, and the host itself as the callback when it implements PaymentHandler.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        if (context instanceof PaymentHandler) {
            paymentMethodCallback = (PaymentHandler) context;
        }
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_autopay_method, container, false);
    }

    /**
     * The identity checks matter because a newer instance may already have stored its own views in
     * the static fields; nulling those would leave that instance without its date views.
     */
    @Override
    public void onDestroyView() {
        // Drop the shared date views only while they still belong to this view.
        View root = getView();
        if (root != null && dueDateText == root.findViewById(R.id.txt_due_date)) {
            dueDateText = null;
        }
        if (root != null && dayOfMonthText == root.findViewById(R.id.txt_day_of_month)) {
            dayOfMonthText = null;
        }
        super.onDestroyView();
    }

    /**
     * Uses the window token of the view passed in, so the caller passes the clicked button, which
     * is in the same window as the fields.
     */
    public final void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Dims all four step badges to 30% opacity, then restores the one passed in, so exactly one
     * badge stands out; the argument must be one of the four step images.
     */
    public void highlightStepImage(ImageView_VL imageView) {

        firstStepImage.setAlpha(0.3f);
        secondStepImage.setAlpha(0.3f);
        thirdStepImage.setAlpha(0.3f);
        fourthStepImage.setAlpha(0.3f);

        imageView.setAlpha(1.0f);

    }

    /**
     * Does all setup only when an account loads; if loadAccount returns null, no views are bound
     * and no listeners are attached, and a click could then find null fields. Requires getView()
     * and getArguments() to be non-null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Read before the account check, so it is set even when the rest of the setup is skipped.
        position = getArguments().getInt(KEY_POSITION, 0);

        // The bill account and the second preference value from AppPrefs pick the cached account.
        selectedAccount = AccountEntitlements.loadAccount(context, AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context));
        if (selectedAccount != null) {

            // The same lookup runs twice, once as the test and once for the value; if it returns
            // null, paymentMethod stays null.
            if (AccountEntitlements.findPaymentMethod(getContext(), selectedAccount.getAccountNumber(), selectedAccount.statementCode) != null) {
                paymentMethod = AccountEntitlements.findPaymentMethod(getContext(), selectedAccount.getAccountNumber(), selectedAccount.statementCode);
            }

            // Edit the PaymentInfo business logic
            if (getArguments().getSerializable(KEY_PAYMENT_METHODS) != null) {
                // A BillingAccount passed in the arguments wins over the one built from the stored
                // method.
                paymentInfo = (BillingAccount) getArguments().getSerializable(KEY_PAYMENT_METHODS);
            } else if (paymentMethod != null && paymentMethod != null) {
                // Maps the account and stored method into BillingAccount fields as the rest of
                // this class reads them. latitude holds amountDue, longitude the cap, and
                // minimumPayment the fixed amount. failedCount holds the status code and
                // daysPastDue the retry count, which the date step treats as its two choices.
                // dueDate holds the email.
                paymentInfo = new BillingAccount();

                paymentInfo.paymentDate = paymentMethod.getPayMethodName();

                paymentInfo.latitude = selectedAccount.amountDue;
                paymentInfo.longitude = selectedAccount.capAmount;
                paymentInfo.minimumPayment = selectedAccount.fixAmount;
                paymentInfo.setAmount(selectedAccount.lastBillAmount);
                paymentInfo.setBankName(selectedAccount.getAutoBillNextScheduleDate());
                paymentInfo.failedCount = selectedAccount.statusCode;
                paymentInfo.daysPastDue = selectedAccount.retryCount;
                paymentInfo.dueDate = selectedAccount.getEmail();/*Email*/
                paymentInfo.nickname = paymentMethod.getPayMethodName();
                paymentInfo.displayName = paymentMethod.getAccountType();
                paymentInfo.note = paymentMethod.getPaymentAccountNumber();
                paymentInfo.billerName = paymentMethod.getNameOnAccount();
                paymentInfo.accountId = paymentMethod.getExpDate();
                paymentInfo.paymentUrl = paymentMethod.getMethodType();
                paymentInfo.maskedNumber = paymentMethod.getCardType();
                paymentInfo.setPaymentMethod(selectedAccount.getAutoPayErrorCode());
                paymentInfo.setRecurring(selectedAccount.autoPayErrorFlag);
                paymentInfo.setAccountType(selectedAccount.getAutoPayErrorMsg());
                paymentInfo.setMopCode(paymentMethod.getMopCode());
                paymentInfo.setMopSequence(paymentMethod.getMopSequence());
                paymentInfo.setCallCenterGroupingCode(paymentMethod.getCallCenterGroupingCode());
            }

            //First step
            firstHeaderLayout = (LinearLayout) getView().findViewById(R.id.ll_first_header);
            firstHeaderText = (TextView_VL) getView().findViewById(R.id.txt_first_header_content);
            firstTitleText = (TextView_VL) getView().findViewById(R.id.txt_title_payment_method);
            firstStepImage = (ImageView_VL) getView().findViewById(R.id.img_first_header_count);
            firstInnerLayout = (LinearLayout) getView().findViewById(R.id.ll_first_inner_content);

            paymentMethodDetailsLayout = (RelativeLayout) getView().findViewById(R.id.payment_method_details);
            cardSelectText = (TextView_VL) getView().findViewById(R.id.txt_card_select_pay);
            cardTitleText = (TextView_VL) getView().findViewById(R.id.txt_card_title);
            cardTypeImage = (ImageView_VL) getView().findViewById(R.id.img_view_visa);
            changeText = (TextView_VL) getView().findViewById(R.id.txt_change);
            paymentMethodNextButton = (Button_VL) getView().findViewById(R.id.payment_method_next_btn);
            // Stays disabled until pre-fill or updateCardInfo confirms that a method is present.
            paymentMethodNextButton.setEnabled(false);
            paymentMethodSeparator = getView().findViewById(R.id.view_pay_method_seperator);
            firstHeaderText.setVisibility(View.GONE);

            //second Step
            secondHeaderLayout = (LinearLayout) getView().findViewById(R.id.ll_second_header);
            secondHeaderText = (TextView_VL) getView().findViewById(R.id.txt_second_header_content);
            secondTitleText = (TextView_VL) getView().findViewById(R.id.txt_title_payment_amt);
            secondStepImage = (ImageView_VL) getView().findViewById(R.id.img_second_header_count);
            secondInnerLayout = (LinearLayout) getView().findViewById(R.id.ll_second_inner_content);

            standardBalanceRadio = (RadioButton_VL) getView().findViewById(R.id.rd_btn_txt_standard_balance);

            final LinearLayout maxLayout = (LinearLayout) getView().findViewById(R.id.ll_max_amount);

            maxAmountCheckBox = (CheckBox) getView().findViewById(R.id.chk_box_txt_set_max_amt);
            maxAmountEdit = (EditText_VL) getView().findViewById(R.id.ed_txt_max_amt_val);
            lastBillText = (TextView_VL) getView().findViewById(R.id.txt_last_bill);
            // Both amount fields share one filter, so the same 4.2 digit limit applies to the cap
            // and to the other amount.
            maxAmountEdit.setFilters(new InputFilter[]{decimalFilter});

            maxAmountEdit.setEnabled(false);
            otherAmountRadio = (RadioButton_VL) getView().findViewById(R.id.rd_btn_txt_other_amt);
            otherAmountEdit = (EditText_VL) getView().findViewById(R.id.ed_txt_other_amt_val);
            // Reflects only the layout's initial checked state; pre-fill below can check the radio
            // and enable the field again.
            if (otherAmountRadio.isChecked()) {
                otherAmountEdit.setEnabled(true);
            } else {
                otherAmountEdit.setEnabled(false);
            }
            otherAmountErrorLayout = (LinearLayout) getView().findViewById(R.id.other_amt_error_txt);
            maxAmountErrorLayout = (LinearLayout) getView().findViewById(R.id.max_amt_error_txt);
            paymentAmountNextButton = (Button_VL) getView().findViewById(R.id.btn_payment_amount_next);
            paymentAmountNextButton.setEnabled(false);
            paymentAmountBackButton = (Button_VL) getView().findViewById(R.id.btn_back_payment_amount);
            paymentAmountBackButton.setEnabled(true);
            paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_rounded_corners));
            paymentAmountSeparator = getView().findViewById(R.id.view_pay_amt_seperator);
            paymentAmountSeparator.setVisibility(View.GONE);
            // Attached before pre-fill, so the setText calls during pre-fill already run the
            // watcher's validation and can enable or disable the amount Next button.
            maxAmountEdit.addTextChangedListener(new InputTextWatcher(maxAmountEdit));
            otherAmountEdit.addTextChangedListener(new InputTextWatcher(otherAmountEdit));
            secondHeaderText.setVisibility(View.GONE);

            otherAmountEdit.setFilters(new InputFilter[]{decimalFilter});
            // Enter in either amount field pads the decimals (see onKey).
            maxAmountEdit.setOnKeyListener(this);
            otherAmountEdit.setOnKeyListener(this);

            //Third step
            thirdHeaderLayout = (LinearLayout) getView().findViewById(R.id.ll_third_header);
            thirdHeaderText = (TextView_VL) getView().findViewById(R.id.txt_third_header_content);
            thirdTitleText = (TextView_VL) getView().findViewById(R.id.txt_title_payment_date);
            thirdStepImage = (ImageView_VL) getView().findViewById(R.id.img_third_header_count);
            thirdInnerLayout = (LinearLayout) getView().findViewById(R.id.ll_third_inner_content);

            dueDateRadio = (RadioButton_VL) getView().findViewById(R.id.rd_btn_txt_specific_due_date);
            dayMonthRadio = (RadioButton_VL) getView().findViewById(R.id.rd_btn_txt_specific_day_month);
            // Overwrites the static fields with this instance's views; onDestroyView relies on
            // this identity.
            dueDateText = (TextView_VL) getView().findViewById(R.id.txt_due_date);
            dayOfMonthText = (TextView_VL) getView().findViewById(R.id.txt_day_of_month);
            paymentDateNextButton = (Button_VL) getView().findViewById(R.id.btn_next_payment_date);
            paymentDateBackButton = (Button_VL) getView().findViewById(R.id.btn_back_payment_date);
            paymentDateBackButton.setEnabled(true);
            paymentDateBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));

            emailNotifSeparator = getView().findViewById(R.id.view_email_notif_seperator);
            emailNotifSeparator.setVisibility(View.GONE);
            thirdHeaderText.setVisibility(View.GONE);

            //Fourth step
            fourthHeaderLayout = (LinearLayout) getView().findViewById(R.id.ll_fourth_header);
            fourthHeaderText = (TextView_VL) getView().findViewById(R.id.txt_fourth_header_content);
            fourthStepImage = (ImageView_VL) getView().findViewById(R.id.img_fourth_header_count);
            fourthTitleText = (TextView_VL) getView().findViewById(R.id.txt_title_email_notification);
            fourthInnerLayout = (LinearLayout) getView().findViewById(R.id.ll_fourth_inner_content);
            emailBackButton = (Button_VL) getView().findViewById(R.id.btn_back_email_notification);
            emailNextButton = (Button_VL) getView().findViewById(R.id.btn_next_email_notification);
            emailErrorLayout = (LinearLayout) getView().findViewById(R.id.email_error_txt);
            emailErrorLayout.setVisibility(View.GONE);
            // Its watcher enables the email Next only for an address that CardNameValidator
            // accepts, and its focus listener sets the hint.
            emailField = (EditText) getView().findViewById(R.id.edt_txt_email);
            emailField.addTextChangedListener(new InputTextWatcher(emailField));
            emailField.setOnFocusChangeListener(this);
            emailNextButton.setEnabled(true);

            emailBackButton.setEnabled(true);
            emailBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
            // Pre-fill the steps from the existing payment info
            if (paymentInfo != null) {
                cardSelectText.setVisibility(View.GONE);
                paymentMethodDetailsLayout.setVisibility(View.VISIBLE);
                cardTitleText.setText(paymentInfo.getPaymentDate());
                firstHeaderText.setText(paymentInfo.getPaymentDate());
                // The default flag (an update, not an opt-in) is true when the account has an
                // autopay method. Later changes of payment method copy this flag onto the new object.
                if (AccountEntitlements.getAutoPayMethod(context, selectedAccount.getAccountNumber(), selectedAccount.statementCode) != null) {
                    paymentInfo.defaultAccount = true;
                } else {
                    paymentInfo.defaultAccount = false;
                }

                // An empty masked number means a bank account, so the checking icon is shown;
                // unlike updateCardInfo, the savings alias is not checked here.
                if (!TextUtils.isEmpty(paymentInfo.getMaskedNumber())) {

                    if (paymentInfo.getMaskedNumber().equals("VISA") || paymentInfo.getMaskedNumber().equals("V")) {
                        cardTypeImage.setImageResource(R.drawable.ic_visa);
                    }
                    if (paymentInfo.getMaskedNumber().equals("MASTERCARD") || paymentInfo.getMaskedNumber().equals("M")) {
                        cardTypeImage.setImageResource(R.drawable.ic_master);
                    }
                    if (paymentInfo.getMaskedNumber().equals("DISCOVER") || paymentInfo.getMaskedNumber().equals("D")) {
                        cardTypeImage.setImageResource(R.drawable.ic_discovery);
                    }
                    if (paymentInfo.getMaskedNumber().equals("AMEX") || paymentInfo.getMaskedNumber().equals("A")) {
                        cardTypeImage.setImageResource(R.drawable.ic_amex);
                    }
                } else {
                    cardTypeImage.setImageResource(R.drawable.ic_checking_account_filled);
                }

                paymentMethodNextButton.setEnabled(true);

                // A nonzero minimumPayment means the user chose a custom amount: the other-amount
                // radio is checked and the cap is unchecked and locked. For example,
                // minimumPayment 25.5 puts the rounded value in the field and a two-decimal
                // formatted amount in the step-two header.
                if (paymentInfo.minimumPayment != 0) {
                    otherAmountRadio.setChecked(true);
                    otherAmountEdit.setEnabled(true);
                    otherAmountEdit.setText(String.valueOf(StringUtils.roundTwoDecimal(paymentInfo.minimumPayment)));
                    standardBalanceRadio.setChecked(false);
                    maxAmountCheckBox.setChecked(false);
                    maxAmountCheckBox.setEnabled(false);
                    secondHeaderText.setText(String.valueOf(StringUtils.formatTwoDecimal(getContext(), Double.parseDouble(otherAmountEdit.getText().toString()))));
                } else {
                    // With the standard balance, a nonzero longitude restores the cap. The
                    // checkbox listener is not attached yet, so only the field's watcher reacts to
                    // this setText.
                    if (paymentInfo.longitude != 0) {

                        maxAmountCheckBox.setChecked(true);
                        maxAmountEdit.setText(String.valueOf(StringUtils.roundTwoDecimal(paymentInfo.longitude)));
                        maxAmountEdit.setEnabled(true);
                    }
                    standardBalanceRadio.setChecked(true);
                    paymentAmountNextButton.setEnabled(true);
                    paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
                    secondHeaderText.setText(standardBalanceRadio.getText().toString());
                }

                // The last-bill line is shown only for a positive amount; otherwise it keeps its
                // layout visibility.
                if (paymentInfo.getAmount() > 0.0d) {
                    String lastbillText = StringUtils.replaceAmtConstant(paymentInfo.getAmount(), getString(R.string.ap_second_inner_txt_last_bill), "");
                    lastBillText.setText(lastbillText);
                    lastBillText.setVisibility(View.VISIBLE);
                }
                if (paymentInfo.daysPastDue != 0) {
                    dayMonthRadio.setChecked(true);
                    dayOfMonthText.setEnabled(true);
                    dayOfMonthText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_blue_color));

                    String dayMonthString = (paymentInfo.daysPastDue) + StringUtils.getDayNumberSuffix(paymentInfo.daysPastDue) + "  " + getResources().getString(R.string.txt_day_of_month);
                    dayOfMonthText.setText((paymentInfo.daysPastDue) + StringUtils.getDayNumberSuffix(paymentInfo.daysPastDue) + " " + getResources().getString(R.string.txt_day));
                    thirdHeaderText.setText(dayMonthString);

                }
                // A nonzero failedCount means a days-before-due choice. It runs after the
                // day-of-month block, so when both are nonzero the step-three header shows this
                // text.
                if (paymentInfo.failedCount != 0) {
                    dueDateRadio.setChecked(true);
                    dueDateText.setEnabled(true);
                    dueDateText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_blue_color));
                    String dueDateString = "";
                    // Singular resource only for exactly 1. The header uses two spaces, the button
                    // text one.
                    dueDateString = paymentInfo.failedCount == 1 ? (paymentInfo.failedCount) + "  " + getResources().getString(R.string.txt_due_day) : (paymentInfo.failedCount) + "  " + getResources().getString(R.string.txt_due_days);
                    dueDateText.setText(paymentInfo.failedCount == 1 ? (paymentInfo.failedCount) + " " + getResources().getString(R.string.txt_day_before) : (paymentInfo.failedCount) + " " + getResources().getString(R.string.txt_days_before));
                    thirdHeaderText.setText(dueDateString);
                }

                emailNextButton.setEnabled(true);
                emailBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
                if (paymentInfo.getDueDate() != null) {
                    emailField.setText(paymentInfo.getDueDate());
                    fourthHeaderText.setText(paymentInfo.getDueDate());
                }

                // Local copy of the position field; the switch below reads this local.
                int position = this.position;
                // Show every section as completed if autopay is enrolled or the email is verified
                if (selectedAccount.enrollAutoPayFlag || paymentInfo.verified) {
                    firstHeaderText.setVisibility(View.VISIBLE);
                    secondHeaderText.setVisibility(View.VISIBLE);
                    thirdHeaderText.setVisibility(View.VISIBLE);
                    fourthHeaderText.setVisibility(View.VISIBLE);
                    firstStepImage.setImageResource(R.drawable.step_grey_check);
                    secondStepImage.setImageResource(R.drawable.step_grey_check);
                    thirdStepImage.setImageResource(R.drawable.step_grey_check);
                    fourthStepImage.setImageResource(R.drawable.step_grey_check);
                }
                // Opens the step given by position. Earlier steps get a grey check, later steps a
                // numbered bubble, and the separators are coloured to match; only the badge of the
                // opened step stays at full opacity.
                switch (position) {
                    // Email step opened: all three earlier steps show as done and the email body
                    // is visible.
                    case 4:
                        fourthTitleText.makeBold(getActivity());
                        fourthTitleText.setTextColor(getResources().getColor(R.color.black));
                        fourthTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_18_sp));
                        fourthHeaderText.setVisibility(View.GONE);
                        firstStepImage.setImageResource(R.drawable.step_grey_check);
                        secondStepImage.setImageResource(R.drawable.step_grey_check);
                        thirdStepImage.setImageResource(R.drawable.step_grey_check);
                        fourthStepImage.setImageResource(R.drawable.step_4_bubble);
                        firstTitleText.setTextColor(getResources().getColor(R.color.auto_pay_grey_color));
                        fourthInnerLayout.setVisibility(View.VISIBLE);
                        paymentMethodSeparator.setVisibility(View.VISIBLE);
                        paymentAmountSeparator.setVisibility(View.VISIBLE);
                        emailNotifSeparator.setVisibility(View.VISIBLE);
                        paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                        paymentAmountSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                        emailNotifSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                        highlightStepImage(fourthStepImage);
                        break;

                    // Date step opened: steps one and two show as done and steps three and four
                    // show bubbles.
                    case 3:
                        thirdTitleText.makeBold(getActivity());
                        thirdTitleText.setTextColor(getResources().getColor(R.color.black));
                        thirdTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_18_sp));
                        thirdHeaderText.setVisibility(View.GONE);
                        firstStepImage.setImageResource(R.drawable.step_grey_check);
                        secondStepImage.setImageResource(R.drawable.step_grey_check);
                        thirdStepImage.setImageResource(R.drawable.step_3_bubble);
                        fourthStepImage.setImageResource(R.drawable.step_4_bubble);
                        firstTitleText.setTextColor(getResources().getColor(R.color.auto_pay_grey_color));
                        thirdInnerLayout.setVisibility(View.VISIBLE);
                        paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                        paymentMethodSeparator.setVisibility(View.VISIBLE);
                        paymentAmountSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                        paymentAmountSeparator.setVisibility(View.VISIBLE);
                        emailNotifSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                        emailNotifSeparator.setVisibility(View.VISIBLE);
                        highlightStepImage(thirdStepImage);
                        break;

                    // Amount step opened. The email separator is hidden because the email step is
                    // not yet reachable.
                    case 2:
                        secondTitleText.makeBold(getActivity());
                        secondTitleText.setTextColor(getResources().getColor(R.color.black));
                        secondTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_18_sp));
                        secondHeaderText.setVisibility(View.GONE);
                        firstStepImage.setImageResource(R.drawable.step_grey_check);
                        secondStepImage.setImageResource(R.drawable.step_2_bubble);
                        thirdStepImage.setImageResource(R.drawable.step_3_bubble);
                        fourthStepImage.setImageResource(R.drawable.step_4_bubble);
                        firstTitleText.setTextColor(getResources().getColor(R.color.auto_pay_grey_color));
                        secondInnerLayout.setVisibility(View.VISIBLE);
                        paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                        paymentAmountSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                        paymentAmountSeparator.setVisibility(View.VISIBLE);
                        emailNotifSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                        emailNotifSeparator.setVisibility(View.GONE);
                        highlightStepImage(secondStepImage);
                        break;
                    // Method step opened: all four bubbles are reset, and the later separators are
                    // hidden.
                    case 1:
                        firstTitleText.makeBold(getActivity());
                        firstTitleText.setTextColor(getResources().getColor(R.color.black));
                        firstTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_18_sp));
                        firstHeaderText.setVisibility(View.GONE);
                        firstInnerLayout.setVisibility(View.VISIBLE);
                        paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                        paymentAmountSeparator.setVisibility(View.GONE);
                        emailNotifSeparator.setVisibility(View.GONE);
                        firstHeaderText.setVisibility(View.GONE);
                        firstStepImage.setImageResource(R.drawable.step_1_bubble);
                        secondStepImage.setImageResource(R.drawable.step_2_bubble);
                        thirdStepImage.setImageResource(R.drawable.step_3_bubble);
                        fourthStepImage.setImageResource(R.drawable.step_4_bubble);
                        highlightStepImage(firstStepImage);
                        break;

                    // Position 0 or any other value leaves every step body collapsed, except where
                    // the summary flags above marked the steps as done.
                    default:
                        break;

                }

            } else {
                // No prior data: step one opens so a method can be chosen, with its Next still
                // disabled.
                firstInnerLayout.setVisibility(View.VISIBLE);
            }
            // onClick has no case for these header ids, so header taps fall to its default branch;
            // activateStep also disables the header being left.
            firstHeaderLayout.setOnClickListener(this);
            secondHeaderLayout.setOnClickListener(this);
            thirdHeaderLayout.setOnClickListener(this);
            fourthHeaderLayout.setOnClickListener(this);
            cardSelectText.setOnClickListener(this);
            emailBackButton.setOnClickListener(this);
            emailNextButton.setOnClickListener(this);
            changeText.setOnClickListener(this);
            // Attached before the block below, so its setChecked calls run onCheckedChanged, which
            // styles both date texts and resets selectedDay.
            dueDateRadio.setOnCheckedChangeListener(this);
            dayMonthRadio.setOnCheckedChangeListener(this);
            dueDateText.setOnClickListener(this);
            dayOfMonthText.setOnClickListener(this);
            // Forces exactly one date mode. The day-of-month choice wins if it is checked;
            // otherwise the due-date mode is selected, including on a first visit.
            if (dayMonthRadio.isChecked()) {
                dueDateRadio.setChecked(false);
                dueDateText.setEnabled(false);
                dueDateText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_grey_color));
                dueDateText.makeRegular(getActivity());
                dayOfMonthText.setEnabled(true);
                dayOfMonthText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_blue_color));
                dayOfMonthText.makeBold(getActivity());
            } else {
                dueDateRadio.setChecked(true);
                dueDateText.setEnabled(true);
                dueDateText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_blue_color));
                dueDateText.makeBold(getActivity());
                dayOfMonthText.setEnabled(false);
                dayOfMonthText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_grey_color));
                dayOfMonthText.makeRegular(getActivity());

            }
            standardBalanceRadio.setOnCheckedChangeListener(this);
            otherAmountRadio.setOnCheckedChangeListener(this);
            // Guarantees that paymentInfo is non-null before the amount radio change below,
            // because its handler writes paymentInfo.latitude.
            if (paymentMethod == null && paymentInfo == null) {
                paymentInfo = new BillingAccount();
            }
            // If the standard radio was not already checked, this runs the standard-balance case
            // of onCheckedChanged, which sets latitude from pastDue and clears minimumPayment.
            if (!otherAmountRadio.isChecked()) {
                standardBalanceRadio.setChecked(true);
            }
            // Enabled here whatever the pre-fill decided; the watchers and radio handlers disable
            // it again when a required amount is missing.
            paymentAmountNextButton.setEnabled(true);
            paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
            paymentMethodNextButton.setOnClickListener(this);
            paymentAmountNextButton.setOnClickListener(this);
            paymentAmountBackButton.setOnClickListener(this);
            maxAmountCheckBox.setOnCheckedChangeListener(this);
            maxAmountCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_selector));
            paymentDateNextButton.setOnClickListener(this);
            paymentDateBackButton.setOnClickListener(this);
            maxAmountEdit.setOnFocusChangeListener(new PrimaryFieldFocusListener(this));
            otherAmountEdit.setOnFocusChangeListener(new SecondaryFieldFocusListener(this));
        }
    }

    /**
     * Opens a step: its title becomes black, bold and 18sp, the header being left is disabled, and
     * the step body is shown. Callers restyle the previous title and swap the badges themselves.
     */
    public final void activateStep(TextView_VL layout, LinearLayout linearLayout, LinearLayout linearLayout1) {
        layout.setTextColor(getResources().getColor(R.color.black));
        layout.makeBold(getActivity());
        layout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_18_sp));
        linearLayout.setEnabled(false);
        linearLayout1.setVisibility(View.VISIBLE);
    }

    /**
     * Variant for the back buttons: it opens a step like activateStep, and also hides the reopened
     * step's summary while showing the summary of the step just left.
     */
    public final void activateStepAndSwap(TextView_VL titleText, LinearLayout headerLayout, LinearLayout innerLayout, TextView_VL textToHide, TextView_VL textToShow) {
        titleText.setTextColor(getResources().getColor(R.color.black));
        titleText.makeBold(getActivity());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_18_sp));
        headerLayout.setEnabled(false);
        innerLayout.setVisibility(View.VISIBLE);
        textToHide.setVisibility(View.GONE);
        textToShow.setVisibility(View.VISIBLE);
    }

    /**
     * Routes every button and text tap. Each Next stores its step's choice in paymentInfo and then
     * opens the following step, and each Back reopens the previous step. Date and email values are
     * also echoed into the step header summaries.
     */
    @Override
    public void onClick(View view) {
        String message = "";
        switch (view.getId()) {

            case R.id.txt_card_select_pay:
            case R.id.txt_change:
                // Show the payment methods of the selected account
                PaymentMethodBottomSheet accountOptionGrouped = new PaymentMethodBottomSheet();
                // Gives the bottom sheet the account number, statement code and the account's
                // stored methods. It calls back through onResult because its listener is this
                // fragment.
                String billAccountNumber = selectedAccount.getAccountNumber();
                int statementIndex = selectedAccount.statementCode;
                ArrayList<PaymentMethod> methodsList = selectedAccount.getItems();
                Bundle args = new Bundle();
                args.putString("accountNumber", billAccountNumber);
                args.putInt("statementCode", statementIndex);
                args.putParcelableArrayList("paymentMethods", methodsList);
                accountOptionGrouped.setArguments(args);
                accountOptionGrouped.listener = this;
                accountOptionGrouped.show(getFragmentManager(), accountOptionGrouped.getTag());
                break;
            // The separator colours are updated before the null check, so they change even when
            // there is no method to confirm.
            case R.id.payment_method_next_btn:
                paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                paymentAmountSeparator.setVisibility(View.VISIBLE);
                paymentAmountSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                emailNotifSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                // Next button click, updating selected payment card to the first header section
                if (paymentInfo == null) {
                    // Without a method, step two cannot be opened, and the button stays disabled
                    // until a method arrives.
                    paymentMethodNextButton.setEnabled(false);
                } else {
                    firstHeaderText.setVisibility(View.VISIBLE);
                    firstHeaderText.setText(cardTitleText.getText());
                    resetSteps();
                    activateStep(secondTitleText, firstHeaderLayout, secondInnerLayout);

                    firstStepImage.setImageResource(R.drawable.step_grey_check);
                    secondStepImage.setImageResource(R.drawable.step_2_bubble);
                    firstTitleText.makeSemiBold(getActivity());
                    firstTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_14_sp));

                    firstHeaderText.setVisibility(View.VISIBLE);
                    secondHeaderText.setVisibility(View.GONE);

                    highlightStepImage(secondStepImage);

                }
                break;

            // Commits the date choice. Only one of failedCount and daysPastDue stays nonzero: the
            // other is set to 0.
            case R.id.btn_next_payment_date:
                resetSteps();
                paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                paymentAmountSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                emailNotifSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                if (dueDateRadio.isChecked()) {
                    // Due date radio button selected
                    if (selectedDay != 0) {
                        paymentInfo.failedCount = selectedDay;
                    } else {
                        // Updating the previous value if user directly clicks the next button without selecting from picker
                        if ((int) paymentInfo.failedCount != 0) {
                            // Example: no pick and a stored failedCount of 3 gives selectedDay 3
                            // and a header like "3 " plus the plural resource. With nothing
                            // stored, it falls back to 1.
                            selectedDay = paymentInfo.failedCount;
                        } else {
                            selectedDay = 1;
                            paymentInfo.failedCount = selectedDay;
                        }

                    }
                    paymentInfo.daysPastDue = 0;
                    // The singular resource is used only for one day, as in pre-fill and
                    // onDatePicked.
                    message = (selectedDay == 1) ? selectedDay + " " + getResources().getString(R.string.txt_due_day) : selectedDay + " " + getResources().getString(R.string.txt_due_days);
                    thirdHeaderText.setText(message);
                } else if (dayMonthRadio.isChecked()) {
                    // Day of month radio button selected
                    if (selectedDay != 0) {
                        paymentInfo.daysPastDue = selectedDay;
                    } else {
                        // Updating the previous value if user directly clicks the next button without selecting from picker
                        if ((int) paymentInfo.daysPastDue != 0) {
                            selectedDay = paymentInfo.daysPastDue;
                        } else {
                            selectedDay = 1;
                            paymentInfo.daysPastDue = selectedDay;
                        }
                    }
                    paymentInfo.failedCount = 0;
                    message = selectedDay + StringUtils.getDayNumberSuffix(selectedDay) + " " + getResources().getString(R.string.txt_day_of_month);
                    thirdHeaderText.setText(message);
                }

                thirdHeaderText.setVisibility(View.VISIBLE);
                activateStep(fourthTitleText, thirdHeaderLayout, fourthInnerLayout);

                fourthStepImage.setImageResource(R.drawable.step_4_bubble);
                thirdStepImage.setImageResource(R.drawable.step_grey_check);
                thirdTitleText.makeSemiBold(getActivity());
                thirdTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_14_sp));

                thirdHeaderText.setVisibility(View.VISIBLE);
                fourthHeaderText.setVisibility(View.GONE);
                highlightStepImage(fourthStepImage);
                break;

            // Commits the amount choice. For the standard balance, longitude holds the cap (0 when
            // none) and minimumPayment is 0. For another amount, minimumPayment holds the amount
            // and longitude is 0.
            case R.id.btn_payment_amount_next:
                paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                paymentAmountSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                emailNotifSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                emailNotifSeparator.setVisibility(View.VISIBLE);
                // Next button click, updating selected amount to the second header section
                if (standardBalanceRadio.isChecked()) {

                    if (maxAmountCheckBox.isChecked()) {

                        String capMaxValue = maxAmountEdit.getText().toString(); //edit text value
                        if (TextUtils.isEmpty(capMaxValue)) {
                            // An empty cap returns before resetSteps, so the user stays on step
                            // two with nothing changed. The watcher keeps Next disabled in that
                            // state anyway.
                            return;
                        } else {
                            paymentInfo.longitude = Double.valueOf(capMaxValue);
                        }
                    } else {
                        paymentInfo.longitude = 0;
                    }
                    paymentInfo.minimumPayment = 0;

                }
                // Clears the cap whenever the box is unchecked, whichever radio is selected.
                if (!maxAmountCheckBox.isChecked()) {
                    paymentInfo.longitude = 0;
                }
                if (standardBalanceRadio.isChecked()) {

                    // latitude is updated only when the account reports a nonzero amountDue;
                    // otherwise it keeps the pastDue value set when the radio was checked.
                    if (selectedAccount.amountDue != 0) {
                        paymentInfo.latitude = selectedAccount.amountDue;
                    }
                    secondHeaderText.setText(standardBalanceRadio.getText().toString());
                }
                if (otherAmountRadio.isChecked()) {
                    // Other amount radio button selected
                    String paymentAmountval = otherAmountEdit.getText().toString(); //edit text value
                    // An empty other amount also stays on step two. The filter forbids a leading
                    // dot, so any non-empty text parses: "12." parses as 12.0.
                    if (TextUtils.isEmpty(paymentAmountval)) {
                        return;
                    } else {
                        secondHeaderText.setText(String.valueOf(StringUtils.formatTwoDecimal(getContext(), Double.parseDouble(otherAmountEdit.getText().toString()))));
                        // Example: "25.5" gives minimumPayment 25.5 and longitude 0, and the
                        // header shows the two-decimal formatted value.
                        paymentInfo.minimumPayment = Double.valueOf(paymentAmountval);
                        paymentInfo.longitude = 0;

                    }
                } else {
                    paymentInfo.minimumPayment = 0;
                }

                resetSteps();
                hideKeyboard(view);
                activateStep(thirdTitleText, secondHeaderLayout, thirdInnerLayout);
                secondStepImage.setImageResource(R.drawable.step_grey_check);
                thirdStepImage.setImageResource(R.drawable.step_3_bubble);
                secondHeaderText.setVisibility(View.VISIBLE);
                secondTitleText.makeSemiBold(getActivity());
                secondTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_14_sp));

                secondHeaderText.setVisibility(View.VISIBLE);
                thirdHeaderText.setVisibility(View.GONE);
                highlightStepImage(thirdStepImage);
                break;

            // Final step: it stores the email, marks paymentInfo verified, and hands the model to
            // the host. The step layout is not changed here.
            case R.id.btn_next_email_notification:
                // Returns silently on an invalid address; the watcher has already shown the error
                // and disabled Next.
                if (!CardNameValidator.isValidEmail(emailField.getText().toString())) {
                    return;
                }
                if (paymentInfo != null) {
                    // The email lives in dueDate, the same field that pre-fill reads back into the
                    // email box.
                    paymentInfo.dueDate = emailField.getText().toString();//email
                    paymentInfo.verified = true;
                }
                fourthHeaderText.setText(emailField.getText().toString());
                // Passes the whole model built up by the earlier steps; the host decides what to
                // do with it.
                paymentMethodCallback.handleRequest(paymentInfo);
                message = "Payment Method Pojo --" + paymentInfo.latitude + ", " + paymentInfo.longitude
                        + ", " + paymentInfo.minimumPayment + ", " + paymentInfo.daysPastDue + ", "
                        + paymentInfo.failedCount + selectedDay + ", " + paymentInfo.getDueDate() + ", "
                        + paymentInfo.getPaymentDate();

                DiagnosticLog.logEvent();
                hideKeyboard(view);
                break;

            // Returns to the date step. The email header summary is refreshed from paymentInfo
            // first, because it becomes visible again.
            case R.id.btn_back_email_notification:
                resetSteps();
                paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                paymentAmountSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                emailNotifSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                // message is still empty here, so the header is blank only when paymentInfo is
                // null.
                fourthHeaderText.setText(paymentInfo != null ? paymentInfo.getDueDate() : message);

                activateStepAndSwap(thirdTitleText, thirdHeaderLayout, thirdInnerLayout, thirdHeaderText, fourthHeaderText);

                thirdStepImage.setImageResource(R.drawable.step_3_bubble);
                fourthStepImage.setImageResource(R.drawable.step_4_bubble);
                fourthHeaderText.setVisibility(View.VISIBLE);
                thirdHeaderText.setVisibility(View.GONE);
                fourthTitleText.makeSemiBold(getActivity());
                fourthTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_14_sp));
                highlightStepImage(thirdStepImage);
                break;

            // Returns to the method step and hides both later separators, because only step one is
            // open.
            case R.id.btn_back_payment_amount:
                resetSteps();
                paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                paymentAmountSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                paymentAmountSeparator.setVisibility(View.GONE);
                emailNotifSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                emailNotifSeparator.setVisibility(View.GONE);

                activateStepAndSwap(firstTitleText, firstHeaderLayout, firstInnerLayout, firstHeaderText, secondHeaderText);

                firstStepImage.setImageResource(R.drawable.step_1_bubble);
                secondStepImage.setImageResource(R.drawable.step_2_bubble);
                secondHeaderText.setVisibility(View.VISIBLE);
                firstHeaderText.setVisibility(View.GONE);
                secondTitleText.makeSemiBold(getActivity());
                secondTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_14_sp));
                highlightStepImage(firstStepImage);
                break;

            // Returns to the amount step; the email separator is hidden because step four is two
            // steps away.
            case R.id.btn_back_payment_date:
                resetSteps();
                paymentMethodSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                paymentAmountSeparator.setBackgroundColor(getResources().getColor(R.color.auto_pay_inline_seperator));
                emailNotifSeparator.setBackgroundColor(getResources().getColor(R.color.overview_line_separator));
                emailNotifSeparator.setVisibility(View.GONE);

                activateStepAndSwap(secondTitleText, secondHeaderLayout, secondInnerLayout, secondHeaderText, thirdHeaderText);

                secondStepImage.setImageResource(R.drawable.step_2_bubble);
                thirdStepImage.setImageResource(R.drawable.step_3_bubble);
                thirdHeaderText.setVisibility(View.VISIBLE);
                secondHeaderText.setVisibility(View.GONE);
                thirdTitleText.makeSemiBold(getActivity());
                thirdTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_sz_14_sp));
                highlightStepImage(secondStepImage);
                break;

            case R.id.txt_due_date:

                String dueDateNo = getResources().getString(R.string.txt_due_content);
                // Opens the picker at the stored days-before value, or at 1 when nothing is
                // stored, with 5 as its upper bound.
                int noOfDays = paymentInfo != null ? (int) paymentInfo.failedCount : 0;
                showDayPicker(dueDateNo, noOfDays == 0 ? 1 : noOfDays, 5);
                break;

            case R.id.txt_day_of_month:

                String dayNo = getResources().getString(R.string.txt_day_of_month);
                int noDays = paymentInfo != null ? (int) paymentInfo.daysPastDue : 0;
                // Same for the day of month, with 31 as the upper bound; the choice comes back
                // through onDatePicked.
                showDayPicker(dayNo, noDays == 0 ? 1 : noDays, 31);
                break;

            default:
                break;
        }

    }

    /**
     * Passes the prompt, the starting value and the maximum under the KEY_* argument keys. It
     * registers this fragment as the callback, so the choice arrives in onDatePicked.
     */
    public final void showDayPicker(String message, int daysOfMonthValue, int maxDaysOfMonthValue) {

        DueDayPickerDialog dueDayPicker = new DueDayPickerDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TXT_CONTENT, message);
        args.putInt(KEY_DAY_MONTH, daysOfMonthValue);
        args.putInt(KEY_MAX_VALUE, maxDaysOfMonthValue);
        dueDayPicker.setArguments(args);
        dueDayPicker.callback = this;
        dueDayPicker.show(getFragmentManager(), "DayPickerDialog");

    }

    /**
     * Handles the new card (3) and bank-account results (5 and 7). Before the new BillingAccount
     * from the intent replaces paymentInfo, it saves the default flag and the two date choices
     * from the old one. A missing data intent leaves paymentInfo untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = "onActivityResult" + requestCode;
        DiagnosticLog.logEvent();
        boolean successStatus = false;
        int dueDateValue = 0;
        int dayMonthValue = 0;
        // Defaults of false and 0 apply when there was no previous model.
        if (paymentInfo != null) {
            successStatus = paymentInfo.defaultAccount;
            dueDateValue = (int) paymentInfo.failedCount;
            dayMonthValue = (int) paymentInfo.daysPastDue;
        }
        if (requestCode == 3) {
            // Getting the newly added card back from AddNewCardActivity
            if (data != null) {
                data.getStringExtra(AddNewCardActivity.EXTRA_CARD_NO);
                paymentInfo = (BillingAccount) (data.getSerializableExtra(AddNewAccountActivity.paymentMethodExtra));

                // Only nonzero date choices are copied across. Example: old failedCount 2 and a
                // new object with 0 gives 2; if the old value was 0, the new object's own value
                // stays.
                paymentInfo.defaultAccount = successStatus;
                if (dueDateValue != 0) {
                    paymentInfo.failedCount = dueDateValue;
                }
                if (dayMonthValue != 0) {
                    paymentInfo.daysPastDue = dayMonthValue;
                }
                updateCardInfo();
            }
        } else if (requestCode == 5) {
            // Getting the newly added checking account back from AddNewAccountActivity
            if (data != null) {
                data.getStringExtra(AddNewAccountActivity.checkingAccountExtra);
                paymentInfo = (BillingAccount) (data.getSerializableExtra(AddNewAccountActivity.paymentMethodExtra));

                paymentInfo.defaultAccount = successStatus;
                if (dueDateValue != 0) {
                    paymentInfo.failedCount = dueDateValue;
                }
                if (dayMonthValue != 0) {
                    paymentInfo.daysPastDue = dayMonthValue;
                }
                updateCardInfo();
            }
        } else if (requestCode == 7) {
            // Getting the newly added account back from AddNewAccountActivity
            if (data != null) {
                data.getStringExtra(AddNewAccountActivity.savingAccountExtra);
                paymentInfo = (BillingAccount) (data.getSerializableExtra(AddNewAccountActivity.paymentMethodExtra));

                paymentInfo.defaultAccount = successStatus;
                if (dueDateValue != 0) {
                    paymentInfo.failedCount = dueDateValue;
                }
                if (dayMonthValue != 0) {
                    paymentInfo.daysPastDue = dayMonthValue;
                }
                updateCardInfo();
            }
        }
    }

    /**
     * Receives the bottom sheet's choice as a string, compared case-insensitively with the sheet's
     * action values. The two "new" actions start the add activities with codes 3 and 5; results
     * come back in onActivityResult.
     */
    @Override
    public void onResult(Object object, BillingAccount pay) {
        String actionType = object.toString();
        String clickMessage = "onAnyButtonClick :" + actionType;
        if (actionType.equalsIgnoreCase(PaymentMethodBottomSheet.PaymentAction.NEW_CREDIT_DEBIT_CARD.value)) {

            Intent intent = new Intent(getContext(), AddNewCardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 3);

        } else if (actionType.equalsIgnoreCase(PaymentMethodBottomSheet.PaymentAction.NEW_CHECKING_ACCOUNT.value)) {
            Intent intent = new Intent(getContext(), AddNewAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("reDirectAcc", "Checking");
            startActivityForResult(intent, 5);
        } else if (actionType.equalsIgnoreCase(PaymentMethodBottomSheet.PaymentAction.MOP_PAYMENT.value)) {
            String payTypeMessage = "paymentPojo.isUpdatePayType()" + this.paymentInfo.defaultAccount;
            boolean success = false;
            int dueDate = 0;
            int daysOfMonth = 0;
            if (this.paymentInfo != null) {
                success = this.paymentInfo.defaultAccount;
                dueDate = (int) this.paymentInfo.failedCount;
                daysOfMonth = (int) this.paymentInfo.daysPastDue;
            }
            // From here on, pay is the object the fragment edits and later sends to the host.
            this.paymentInfo = pay;
            this.paymentInfo.defaultAccount = success;

            if (dueDate != 0) {
                this.paymentInfo.failedCount = dueDate;
            }
            if (daysOfMonth != 0) {
                this.paymentInfo.daysPastDue = daysOfMonth;

            }

            updateCardInfo();
        }

    }

    /**
     * The month parameter carries the picked day. The message identifies which picker returned:
     * the due-content string is the one showDayPicker passes for the due-date picker.
     */
    @Override
    public void onDatePicked(DatePicker view, int datePickerType, int month, int year, String message) {
        String dateContent = "DatePicker Val - " + message + ", " + month;
        DiagnosticLog.logDebug();
        // Stored for the date step's Next, which copies it into failedCount or daysPastDue.
        selectedDay = month;
        // Picker selected a day, updating the selection to UI
        if (message.equals(getResources().getString(R.string.txt_due_content))) {
            // Only the texts change here; paymentInfo is updated when Next is pressed.
            dueDateText.setText(month == 1 ? month + " " + getResources().getString(R.string.txt_day_before) : month + " " + getResources().getString(R.string.txt_days_before));
            thirdHeaderText.setText(month == 1 ? month + " " + getResources().getString(R.string.txt_due_day) : month + " " + getResources().getString(R.string.txt_due_days));
        } else {
            dayOfMonthText.setText(month + StringUtils.getDayNumberSuffix(month) + " " + getResources().getString(R.string.txt_day));
            thirdHeaderText.setText(month + StringUtils.getDayNumberSuffix(month) + " " + getResources().getString(R.string.txt_day_of_month));
        }
    }

    /**
     * Keeps the two radio pairs mutually exclusive by unchecking the partner directly. It also
     * restyles the matching texts and updates the amount fields in paymentInfo.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.rd_btn_txt_specific_day_month:

                if (isChecked) {
                    // Switching the date mode discards any earlier pick, so a day picked for one
                    // mode is never saved into the other.
                    selectedDay = 0;
                    dayOfMonthText.setEnabled(true);
                    dayOfMonthText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_blue_color));
                    dayOfMonthText.makeBold(getActivity());
                    dueDateRadio.setChecked(false);
                    dueDateText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_grey_color));
                    dueDateText.setEnabled(false);
                    dueDateText.makeRegular(getActivity());
                }
                break;
            case R.id.rd_btn_txt_specific_due_date:

                if (isChecked) {
                    // Mirror of the day-of-month case for the days-before mode.
                    selectedDay = 0;
                    dueDateText.setEnabled(true);
                    dueDateText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_blue_color));
                    dueDateText.makeBold(getActivity());
                    dayMonthRadio.setChecked(false);
                    dayOfMonthText.setTextColor(getResources().getColor(R.color.auto_pay_btn_txt_grey_color));
                    dayOfMonthText.setEnabled(false);
                    dayOfMonthText.makeRegular(getActivity());
                }
                break;

            // Checking the cap disables Next unless the field already holds a value of at least 1,
            // and otherwise until the watcher sees one. Any
            // text already present is stored in longitude. Unchecking re-enables Next and clears
            // longitude.
            case R.id.chk_box_txt_set_max_amt:
                if (isChecked) {

                    maxAmountEdit.setEnabled(true);
                    paymentAmountNextButton.setEnabled(false);
                    paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_rounded_corners));
                    if (!TextUtils.isEmpty(maxAmountEdit.getText().toString())) {
                        paymentInfo.longitude = Double.valueOf(maxAmountEdit.getText().toString());
                        if (paymentInfo.longitude >= 1) {
                            paymentAmountNextButton.setEnabled(true);
                            paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
                        }
                    }
                } else {
                    maxAmountEdit.setEnabled(false);
                    paymentAmountNextButton.setEnabled(true);
                    paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
                    paymentInfo.longitude = 0;
                }
                break;

            // Standard balance: the other-amount error is cleared, the cap checkbox is enabled
            // again, and Next is enabled because no amount needs typing.
            case R.id.rd_btn_txt_standard_balance:
                if (isChecked) {
                    DiagnosticLog.logEvent();
                    otherAmountErrorLayout.setVisibility(View.GONE);
                    otherAmountEdit.setBackgroundResource(R.drawable.rounded_edittext);
                    maxAmountCheckBox.setEnabled(true);
                    maxAmountEdit.setEnabled(false);
                    otherAmountRadio.setChecked(false);
                    otherAmountEdit.setEnabled(false);
                    paymentAmountNextButton.setEnabled(true);
                    paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
                    // latitude takes pastDue here; Next on the amount step may overwrite it with a
                    // nonzero amountDue.
                    paymentInfo.latitude = selectedAccount.pastDue;
                    paymentInfo.minimumPayment = 0;
                }
                break;

            // Other amount: the cap is unchecked, cleared and locked, and Next stays disabled
            // until the watcher sees an amount of at least 1.
            case R.id.rd_btn_txt_other_amt:
                if (isChecked) {
                    maxAmountErrorLayout.setVisibility(View.GONE);
                    maxAmountEdit.setBackgroundResource(R.drawable.rounded_edittext);
                    otherAmountEdit.setEnabled(true);
                    standardBalanceRadio.setChecked(false);
                    maxAmountCheckBox.setChecked(false);
                    maxAmountEdit.setEnabled(false);
                    maxAmountEdit.setText("");
                    maxAmountCheckBox.setEnabled(false);
                    paymentAmountNextButton.setEnabled(false);
                    paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_rounded_corners));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Enter in an amount field pads the decimals to two places. Examples: "12" becomes "12.00",
     * "12.5" becomes "12.50" and "12." becomes "12.00"; two decimals are set back unchanged. Each
     * setText runs the filter and the field's watcher again.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        String message = "keycode :" + keyCode;
        DiagnosticLog.logEvent();
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                switch (view.getId()) {
                    case R.id.ed_txt_max_amt_val:
                        if (maxAmountEdit.getText().length() > 0 && !maxAmountEdit.getText().toString().contains(".")) {
                            maxAmountEdit.setText(maxAmountEdit.getText().toString() + ".00");
                        } else if (maxAmountEdit.getText().length() > 0 && maxAmountEdit.getText().toString().contains(".")) {
                            int index = maxAmountEdit.getText().toString().indexOf(".");
                            int length = maxAmountEdit.getText().toString().substring((index + 1)).length();
                            if (length == 2) {
                                if (maxAmountEdit.getText().toString().charAt((index + 1)) > 0 && maxAmountEdit.getText().toString().charAt((index + 1) + 1) > 0) {
                                    maxAmountEdit.setText(maxAmountEdit.getText().toString());
                                }
                            } else if (length == 1) {
                                if (maxAmountEdit.getText().toString().charAt(index + 1) > 0) {
                                    maxAmountEdit.setText(maxAmountEdit.getText().toString() + "0");
                                }
                            } else if (length == 0 && maxAmountEdit.getText().toString().contains(".")) {
                                maxAmountEdit.setText(maxAmountEdit.getText().toString() + "00");
                            }
                        }
                        break;
                    case R.id.ed_txt_other_amt_val:
                        if (otherAmountEdit.getText().length() > 0 && !otherAmountEdit.getText().toString().contains(".")) {
                            otherAmountEdit.setText(otherAmountEdit.getText().toString() + ".00");
                        } else if (otherAmountEdit.getText().length() > 0 && otherAmountEdit.getText().toString().contains(".")) {
                            int index = otherAmountEdit.getText().toString().indexOf(".");
                            int length = otherAmountEdit.getText().toString().substring((index + 1)).length();
                            if (length == 2) {
                                if (otherAmountEdit.getText().toString().charAt((index + 1)) > 0 && otherAmountEdit.getText().toString().charAt((index + 1) + 1) > 0) {
                                    otherAmountEdit.setText(otherAmountEdit.getText().toString());
                                }
                            } else if (length == 1) {
                                if (otherAmountEdit.getText().toString().charAt(index + 1) > 0) {
                                    otherAmountEdit.setText(otherAmountEdit.getText().toString() + "0");
                                }
                            } else if (length == 0 && otherAmountEdit.getText().toString().contains(".")) {
                                otherAmountEdit.setText(otherAmountEdit.getText().toString() + "00");
                            }
                        }
                        break;
                }
            }
        }
        // Returning false lets the Enter key go on to its default handling.
        return false;
    }

    /**
     * Registered only on the email field, so view is always that field; it sets the email hint on
     * focus.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            //Setting the email-id hint
            emailField.setHint(getResources().getString(R.string.emilid_hint));
        }
    }

    /**
     * Class to handle Edittext view watcher.
     */
    public class InputTextWatcher implements TextWatcher {

        /**
         * The field this watcher validates; afterTextChanged switches on its id, so one class
         * serves the cap, other-amount and email fields.
         */
        public View watchedView;

        public InputTextWatcher(View view) {
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // blank block
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // blank block
        }

        /**
         * Validates after every change. Amount fields toggle the amount Next button and their
         * error state; the email field toggles the email Next button.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // Navigating to UI according to watched view
            switch (watchedView.getId()) {
                case R.id.ed_txt_max_amt_val:
                    // Checks the cap only while its checkbox is checked; an unchecked cap never
                    // blocks Next.
                    if (maxAmountCheckBox.isChecked() && editable.length() > 0) {
                        String tag = TAG;
                        String message = "EditText button checked : standard" + editable.toString() + "--" + editable.length();
                        DiagnosticLog.logEvent();
                        paymentAmountNextButton.setEnabled(false);
                        paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_rounded_corners));
                        // The filter limits the text to digits and at most one dot, not at the
                        // start, so this parse is expected to succeed. A value of 0 shows the
                        // error.
                        double maxValue = Double.valueOf(editable.toString());
                        if (maxValue == 0) {
                            maxAmountErrorLayout.setVisibility(View.VISIBLE);
                            maxAmountEdit.setBackgroundResource(R.drawable.spinner_error_selector);
                        } else {
                            maxAmountErrorLayout.setVisibility(View.GONE);
                            maxAmountEdit.setBackgroundResource(R.drawable.rounded_edittext);
                        }
                        // Values between 0 and 1 are raised to 1. Example: "0.5" is replaced with
                        // the rounded 1.0, and that setText runs this watcher again; the new value
                        // is not below 1, so Next is enabled.
                        if (maxValue < 1 && maxValue > 0) {
                            maxAmountEdit.setText(String.valueOf(StringUtils.roundTwoDecimal(1.0)));
                        } else if (maxValue > 0) {
                            paymentAmountNextButton.setEnabled(true);
                            paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
                        }
                    } else if (maxAmountCheckBox.isChecked() && editable.length() == 0) {
                        paymentAmountNextButton.setEnabled(false);
                        paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_rounded_corners));

                    }
                    break;

                case R.id.ed_txt_other_amt_val:
                    // Same rules as the cap, while the other-amount radio is checked.
                    if (otherAmountRadio.isChecked() && editable.length() > 0) {
                        double otherAmtValue1 = Double.valueOf(editable.toString());
                        // The radios already have these states when this branch runs, because it
                        // needs otherAmountRadio checked.
                        otherAmountRadio.setChecked(true);
                        otherAmountRadio.setEnabled(true);
                        standardBalanceRadio.setChecked(false);
                        standardBalanceRadio.setEnabled(true);
                        if (otherAmtValue1 == 0) {
                            otherAmountErrorLayout.setVisibility(View.VISIBLE);
                            otherAmountEdit.setBackgroundResource(R.drawable.spinner_error_selector);
                        } else {
                            otherAmountErrorLayout.setVisibility(View.GONE);
                            otherAmountEdit.setBackgroundResource(R.drawable.rounded_edittext);

                        }
                        if (otherAmtValue1 < 1 && otherAmtValue1 > 0) {
                            otherAmountEdit.setText(String.valueOf(StringUtils.roundTwoDecimal(1.0)));
                        } else if (otherAmtValue1 > 0) {
                            paymentAmountNextButton.setEnabled(true);
                            paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
                        }
                    } else if (otherAmountRadio.isChecked() && editable.length() == 0) {
                        paymentAmountNextButton.setEnabled(false);
                        paymentAmountBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_rounded_corners));

                    }
                    break;
                case R.id.edt_txt_email:
                    // Uses the same validator as the email Next handler, so the button state and
                    // the final check agree.
                    if (CardNameValidator.isValidEmail(emailField.getText().toString())) {
                        emailNextButton.setEnabled(true);
                        emailBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_unselector_rounded_corners));
                        emailField.setBackground(getResources().getDrawable(R.drawable.edittext_bg_selector));
                        emailErrorLayout.setVisibility(View.GONE);
                    } else {
                        // On an invalid address, focus stays on the field and the error layout is
                        // shown until the text validates.
                        emailNextButton.setEnabled(false);
                        emailField.requestFocus();
                        emailField.setBackground(getResources().getDrawable(R.drawable.edittext_bg_error_selector));
                        emailErrorLayout.setVisibility(View.VISIBLE);
                        emailNextButton.setEnabled(false);
                        emailBackButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_rounded_corners));
                    }
                    break;
            }
        }
    }

}
