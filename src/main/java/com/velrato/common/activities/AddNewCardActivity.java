/*
 * Collects a new credit card's holder name, number, expiry month and year, an optional billing
 * address and an optional nickname, checks them, and hands a filled BillingAccount back to the
 * calling activity with result code 3. onCreate builds the views through initViews, then registers
 * this activity as the click, focus, spinner-selection and text listener for the form. Every
 * keystroke or spinner selection calls refreshSaveButton. Errors are shown by making a field's
 * error layout visible, tinting its background red and setting its message, and valid input
 * restores the border colour. The string fields below are shared between the click, focus and
 * selection callbacks, and the cancel dialog's answers return through the dialog callbacks at the
 * end.
 */
package com.velrato.common.activities;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrato.common.utils.DialogHandler;
import com.velrato.common.utils.FourDigitCardFormatWatcher;
import com.velrato.common.utils.StringUtils;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.ui.SymbolInputFilter;
import app.billing.items.BillingAccount;
import app.payment.listener.SessionProvider;
import app.dialog.ButtonedDialogCompat;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity which displays the Add credit card detail in the application.
 */
public class AddNewCardActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        android.widget.AdapterView.OnItemSelectedListener, ButtonedDialogCompat.CompatButtonListener,
        SessionProvider, TextWatcher {

    /**
     * Passed as the fragment tag when the cancel confirmation dialog is shown.
     */
    public static final String TAG = AddNewCardActivity.class.getSimpleName();

    /**
     * Result extra key; the save path stores the card nickname (typed or generated) under it, not
     * the card number.
     */
    public static String EXTRA_CARD_NO = "added_card_no";

    /**
     * Result extra key for the BillingAccount itself; putExtra only accepts it because
     * BillingAccount is Parcelable or Serializable.
     */
    public static String EXTRA_PAYMENT_METHOD =
            "added_payment_method";

    /**
     * Written into BillingAccount.displayName on every successful save.
     */
    public static String PAYMENT_TYPE_CC = "CC";

    /**
     * Entries come from R.array.card_month; expiry checks compare the selected position directly
     * with currentMonth (1 to 12), so position N must hold month N.
     */
    public Spinner monthSpinner;

    /**
     * Filled in initViews with the placeholder "YEAR" followed by twenty years starting at
     * currentYear.
     */
    public Spinner yearSpinner;

    /**
     * Entries come from R.array.card_state; the placeholder is matched as "State" ignoring case.
     */
    public Spinner stateSpinner;

    /**
     * View id chk_text; when checked it shows addressSaveLayout and makes address line one, city,
     * zip code and state required on save.
     */
    public CheckBox billingAddressCheckBox;

    /**
     * Controls nicknameField: unchecked clears and disables it, checked enables it, and a checked
     * box makes a non-blank nickname mandatory on save.
     */
    public CheckBox saveAccountCheckBox;

    /**
     * Shared by the month and year spinners, so selecting a valid value in either one hides the
     * expiry error for both.
     */
    public LinearLayout spinnerErrorLayout;

    public LinearLayout addressLineOneErrorLayout;

    public LinearLayout cardNameErrorLayout;

    /**
     * Shared by the zip code and state checks, which both write into zipCodeErrorText, so
     * whichever check runs last decides the visible message.
     */
    public LinearLayout zipCodeErrorLayout;

    /**
     * Billing address section, visible only while billingAddressCheckBox is checked.
     */
    public LinearLayout addressSaveLayout;

    public LinearLayout cityErrorLayout;

    public LinearLayout nicknameErrorLayout;

    public Button_VL saveButton;

    public Button_VL cancelButton;

    public ImageView_VL backImage;

    public TextView cardErrorText;

    public TextView addressLineOneErrorText;

    public TextView cityErrorText;

    public TextView zipCodeErrorText;

    public TextView spinnerErrorText;

    public TextView cardNameErrorText;

    public EditText_VL cardNumberField;

    public EditText_VL accountNameField;

    public EditText_VL addressLineOneField;

    public EditText_VL addressLineTwoField;

    public EditText_VL cityField;

    public EditText_VL zipCodeField;

    public EditText_VL nicknameField;

    public TextView nicknameErrorText;

    /**
     * Read once when the activity object is created; the year list starts at this value and it is
     * compared as text with the selected year.
     */
    public int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; in March this is 3, matching month
     * spinner position 3.
     */
    public int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

    public String selectedMonth;

    /**
     * Set only by onItemSelected for the month spinner; it stays 0 until a month selection is
     * delivered.
     */
    public int selectedMonthPosition;

    public String selectedYear;

    public String selectedState;

    public LinearLayout cardNoErrorLayout;

    public String addressLineTwo;

    public String nickname;

    public String city;

    public String zipCode;

    /**
     * Request codes checked only by the android.app.DialogFragment overloads of onDialogPositive
     * and onDialogNegative; the cancel dialog here uses request code 3 instead.
     */
    public int REQUEST_CLOSE = 111;

    public int REQUEST_UPGRADE = 112;

    public int REQUEST_LANDING = 113;

    public String addressLineOne;

    public String accountName;

    public String cardNumber;

    /**
     * Written only when address line one loses focus; the save path reads the field into
     * addressLineOne instead.
     */
    public String addressLineOneValue;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById there searches it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_debit_card);

        // Fields must be bound before the listener calls below, which would otherwise dereference
        // null views.
        initViews();
        backImage.setOnClickListener(this);
        billingAddressCheckBox.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveAccountCheckBox.setOnClickListener(this);
        // This formatting watcher is added before the activity's own watcher; readers of this
        // field strip spaces with replaceAll before validating the save path.
        cardNumberField.addTextChangedListener(new FourDigitCardFormatWatcher());
        // Replaces the field's filters with a 19-character limit plus CharacterFilter; a 16-digit
        // number with three separating spaces fits exactly.
        setMaxLength(cardNumberField, 19);

        // Each field validates itself when it loses focus, in onFocusChange.
        cardNumberField.setOnFocusChangeListener(this);
        accountNameField.setOnFocusChangeListener(this);
        addressLineOneField.setOnFocusChangeListener(this);
        addressLineTwoField.setOnFocusChangeListener(this);
        cityField.setOnFocusChangeListener(this);
        zipCodeField.setOnFocusChangeListener(this);
        nicknameField.setOnFocusChangeListener(this);

        // Spinner selections update the save button and clear error styling in onItemSelected.
        monthSpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);
        stateSpinner.setOnItemSelectedListener(this);
        // Each text change re-evaluates whether Save should be enabled; see refreshSaveButton.
        accountNameField.addTextChangedListener(this);
        cardNumberField.addTextChangedListener(this);
        addressLineOneField.addTextChangedListener(this);
        addressLineTwoField.addTextChangedListener(this);
        cityField.addTextChangedListener(this);
        zipCodeField.addTextChangedListener(this);
        nicknameField.addTextChangedListener(this);
    }

    /**
     * Handles back, save, cancel and the two check boxes, each keyed by the clicked view's id.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Save first reads every field (card number without spaces), then validates in a fixed
            // order, stopping at the first failure: address, state, nickname, name, card number,
            // expiry. Only when all pass is a result built and the screen closed.
            case R.id.btn_save:
                accountName = accountNameField.getText().toString();
                cardNumber = cardNumberField.getText().toString().replaceAll(" ", "");
                addressLineOne = addressLineOneField.getText().toString();
                addressLineTwo = addressLineTwoField.getText().toString();
                city = cityField.getText().toString();
                zipCode = zipCodeField.getText().toString();
                nickname = nicknameField.getText().toString();
                BillingAccount billingAccount = new BillingAccount();
                // getSelectedItem is safe here because initViews gave all three spinners adapters
                // with placeholder entries.
                selectedMonth = monthSpinner.getSelectedItem().toString();
                selectedYear = yearSpinner.getSelectedItem().toString();
                selectedState = stateSpinner.getSelectedItem().toString();

                // The else-if chain shows only the first failing address field per tap; a zip code
                // shorter than five characters, such as "1234", fails.
                if (billingAddressCheckBox.isChecked()) {
                    if (TextUtils.isEmpty(addressLineOne)) {
                        addressLineOneErrorLayout.setVisibility(View.VISIBLE);
                        addressLineOneField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        addressLineOneErrorText.setText("Please enter an address");
                        return;
                    } else if (TextUtils.isEmpty(city)) {
                        cityErrorLayout.setVisibility(View.VISIBLE);
                        cityField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        cityErrorText.setText("Please enter a city");
                        return;
                    } else if ((TextUtils.isEmpty(zipCode)) || (zipCode.length() < 5)) {
                        zipCodeErrorLayout.setVisibility(View.VISIBLE);
                        zipCodeField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        zipCodeErrorText.setText("Please enter a valid zip code");
                        return;
                    }
                }
                // Runs only after address line one, city and zip code passed, so the state message
                // then replaces nothing else in zipCodeErrorText.
                if (billingAddressCheckBox.isChecked()) {
                    if (selectedState.equalsIgnoreCase("State")) {
                        zipCodeErrorLayout.setVisibility(View.VISIBLE);
                        stateSpinner
                                .setBackgroundResource(R.drawable.spinner_error_selector);
                        zipCodeErrorText
                                .setText("Make sure you Choose State");
                        return;
                    }
                }
                // A nickname made only of spaces counts as missing when the save-account box is
                // checked, because both tests trim before comparing.
                if (nicknameField.getText().toString().trim().equalsIgnoreCase("")
                        && saveAccountCheckBox.isChecked()) {
                    if (TextUtils.isEmpty(nickname.trim()) && saveAccountCheckBox.isChecked()) {
                        nicknameField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        nicknameErrorLayout.setVisibility(View.VISIBLE);
                        nicknameErrorText
                                .setText("Make sure you enter the NickName when save account is clicked");
                        return;
                    } else if (!TextUtils.isEmpty(nickname) && !saveAccountCheckBox.isChecked()) {
                        nicknameErrorLayout.setVisibility(View.VISIBLE);
                        nicknameField.requestFocus();
                        nicknameField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        nicknameErrorText
                                .setText("Make sure the save account is clicked on entering the NickName");
                        return;
                    } else {
                        nicknameField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.paynow_edtxt_border_color),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                } else {
                    // With no nickname problem the field's border colour is restored.
                    nicknameField.getBackground().setColorFilter(
                            getResources()
                                    .getColor(R.color.paynow_edtxt_border_color),
                            PorterDuff.Mode.SRC_ATOP);
                }

                // These checks return without showing a message; the name and card errors are
                // shown by onFocusChange or the check-box handlers, so a tap can appear to do
                // nothing.
                if (TextUtils.isEmpty(accountName)) {
                    return;
                }

                // isValidCard receives the number with spaces already removed.
                if (!StringUtils.isValidCard(cardNumber)) {
                    return;
                }

                if (TextUtils.isEmpty(cardNumber)) {
                    return;
                }

                if (saveAccountCheckBox.isChecked() && TextUtils.isEmpty(nickname)) {
                    return;
                }

                // Using break instead of return still leaves the switch before the account is
                // built. When both spinners are on placeholders, only the month spinner is marked
                // on this path.
                if ((selectedYear.equals("YEAR")) || (selectedMonth.equals("MONTH"))) {
                    if (selectedMonth.equals("MONTH")) {
                        monthSpinner
                                .setBackgroundResource(R.drawable.spinner_error_selector);
                    } else {

                        yearSpinner
                                .setBackgroundResource(R.drawable.spinner_error_selector);
                    }
                    spinnerErrorLayout.setVisibility(View.VISIBLE);
                    spinnerErrorText.setText(R.string.txt_exp_month);
                    break;
                } else {
                    spinnerErrorLayout.setVisibility(View.GONE);
                    // A card expiring in the current year must expire this month or later: with
                    // currentMonth 5, position 4 is rejected and position 5 accepted. Earlier
                    // years are never offered by the year spinner.
                    if (String.valueOf(currentYear).equals(selectedYear)) {
                        if (selectedMonthPosition < currentMonth) {
                            spinnerErrorLayout.setVisibility(View.VISIBLE);
                            spinnerErrorText.setText(R.string.txt_exp_month);
                            break;
                        } else {
                            spinnerErrorLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // The month and year texts are joined as "month year" and passed to
                // DateUtils.convertDateFormat with the patterns "MMM yyyy" and "MM/yy"; the
                // converted text is stored in accountId.
                billingAccount.ownerName = selectedMonth;
                billingAccount.payeeName = selectedYear;
                if ((billingAccount.ownerName != null)
                        && (billingAccount.payeeName != null)) {
                    String expirationDate = (billingAccount.ownerName == null ? "" : billingAccount.ownerName)
                            + " "
                            + (billingAccount.payeeName == null ? "" : billingAccount.payeeName);
                    String displayExpDate = DateUtils.convertDateFormat("MMM yyyy",
                            "MM/yy", expirationDate);
                    String expirationLog = "Expiration Date --" + displayExpDate;
                    billingAccount.accountId = displayExpDate;

                }
                // Form values map onto this object as follows: holder name into billerName, card
                // number into both companyName and note, address lines into description and
                // accountIdValue, city into accountName, state into referenceNumber, zip code into
                // status and card type into maskedNumber.
                billingAccount.billerName = accountName;
                billingAccount.companyName = billingAccount.note = cardNumber;
                billingAccount.description = addressLineOne;
                billingAccount.accountIdValue = addressLineTwo;
                billingAccount.accountName = city;
                if (billingAddressCheckBox.isChecked() && selectedState.equals("State")) {
                    return;
                }
                billingAccount.referenceNumber = selectedState;
                billingAccount.status = zipCode;
                billingAccount.displayName = PAYMENT_TYPE_CC;
                // Without a nickname one is generated from the card type and the last four digits,
                // so a number ending in 1234 becomes "<type>-1234"; numbers shorter than four
                // characters keep the empty nickname.
                if (TextUtils.isEmpty(nickname)) {
                    if (!TextUtils.isEmpty(cardNumber) && (cardNumber.length() >= 4)) {
                        nickname = StringUtils.getCardType(cardNumber) + "-"
                                + cardNumber.substring(cardNumber.length() - 4);
                    }
                }
                // The same nickname is written to paymentDate, to nickname and to the
                // EXTRA_CARD_NO extra.
                billingAccount.paymentDate = nickname;
                String log = "Card Type "
                        + StringUtils.getCardType(cardNumber);
                DiagnosticLog.logEvent();
                billingAccount.maskedNumber = StringUtils.getCardType(cardNumber);
                billingAccount.nickname = nickname;
                billingAccount.enabled = true;
                // The caller receives result code 3 rather than RESULT_OK (-1), so it must test
                // for 3 to pick up EXTRA_CARD_NO and EXTRA_PAYMENT_METHOD.
                Intent returnIntent = new Intent();
                Bundle extras = new Bundle();
                extras.putString(EXTRA_CARD_NO, nickname);
                returnIntent.putExtras(extras);
                // priority is set from the credit-card entry of BillingAccount.PaymentMethod.
                billingAccount.priority = BillingAccount.PaymentMethod.METHOD_PAYMENT_CC.code;
                returnIntent.putExtra(EXTRA_PAYMENT_METHOD,
                        billingAccount);
                setResult(3, returnIntent);
                finish();
                break;
            case R.id.btn_cancel:
                // Request code 3 is matched in onDialogPositive, which closes this screen.
                DialogHandler.showDialogMsgFragment(getDialogFragmentManager(), getApplicationContext(),
                        TAG, getString(R.string.ap_dialog_close_title), new int[] {
                                R.string.auto_pay_dialog_cancel,
                                R.string.auto_pay_dialog_no_continue
                        }, 3, false);
                break;

            // Unchecking clears, disables and unfocuses the nickname and hides its error.
            case R.id.chk_save_account:
                if (!saveAccountCheckBox.isChecked()) {
                    nicknameField.setText("");
                    nicknameField.setEnabled(false);
                    nicknameField.clearFocus();
                    nicknameErrorLayout.setVisibility(View.GONE);

                    nicknameField.getBackground().setColorFilter(
                            getResources()
                                    .getColor(R.color.paynow_edtxt_border_color),
                            PorterDuff.Mode.SRC_ATOP);
                } else {

                    // Checking the box re-reads the form and runs independent checks, so every
                    // failing field (name, card, expiry, address, state) is marked at once, unlike
                    // save, which stops at the first failure.
                    selectedYear = yearSpinner.getSelectedItem().toString();
                    selectedMonth = monthSpinner.getSelectedItem().toString();
                    accountName = accountNameField.getText().toString();
                    cardNumber = cardNumberField.getText().toString().replaceAll(" ", "");
                    addressLineOne = addressLineOneField.getText().toString();
                    addressLineTwo = addressLineTwoField.getText().toString();
                    city = cityField.getText().toString();
                    zipCode = zipCodeField.getText().toString();
                    selectedState = stateSpinner.getSelectedItem().toString();
                    if (TextUtils.isEmpty(accountName)) {
                        cardNameErrorLayout.setVisibility(View.VISIBLE);
                        accountNameField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        cardNameErrorText.setText("Please enter valid name for account");
                    }
                    if (TextUtils.isEmpty(cardNumber)) {
                        cardNoErrorLayout.setVisibility(View.VISIBLE);
                        cardNumberField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        cardErrorText.setText("Please enter valid credit card number");
                    }
                    // Same expiry rule as save, except that here both spinners are marked when
                    // both still show placeholders.
                    if ((!selectedYear.equals("YEAR")) && (!selectedMonth.equals("MONTH"))) {
                        if (String.valueOf(currentYear).equals(selectedYear)) {
                            if (selectedMonthPosition < currentMonth) {
                                spinnerErrorLayout.setVisibility(View.VISIBLE);
                                spinnerErrorText.setText(R.string.txt_exp_month);
                            } else {
                                spinnerErrorLayout.setVisibility(View.GONE);
                            }
                        } else {
                            spinnerErrorLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (selectedMonth.equals("MONTH") && selectedYear.equals("YEAR")) {
                            monthSpinner
                                    .setBackgroundResource(R.drawable.spinner_error_selector);
                            yearSpinner
                                    .setBackgroundResource(R.drawable.spinner_error_selector);
                        } else {
                            if (selectedMonth.equals("MONTH")) {
                                monthSpinner
                                        .setBackgroundResource(R.drawable.spinner_error_selector);

                            } else {
                                yearSpinner
                                        .setBackgroundResource(R.drawable.spinner_error_selector);
                            }
                        }
                        spinnerErrorLayout.setVisibility(View.VISIBLE);
                        spinnerErrorText.setText(R.string.txt_exp_month);
                    }
                    // Separate ifs, so address, city and zip errors can all appear together.
                    if (billingAddressCheckBox.isChecked()) {
                        if (TextUtils.isEmpty(addressLineOne)) {
                            addressLineOneErrorLayout.setVisibility(View.VISIBLE);
                            addressLineOneField.getBackground().setColorFilter(
                                    getResources()
                                            .getColor(R.color.red),
                                    PorterDuff.Mode.SRC_ATOP);
                            addressLineOneErrorText.setText("Please enter an address");
                        }
                        if (TextUtils.isEmpty(city)) {
                            cityErrorLayout.setVisibility(View.VISIBLE);
                            cityField.getBackground().setColorFilter(
                                    getResources()
                                            .getColor(R.color.red),
                                    PorterDuff.Mode.SRC_ATOP);
                            cityErrorText.setText("Please enter a city");
                        }
                        if ((TextUtils.isEmpty(zipCode)) || (zipCode.length() < 5)) {
                            zipCodeErrorLayout.setVisibility(View.VISIBLE);
                            zipCodeField.getBackground().setColorFilter(
                                    getResources()
                                            .getColor(R.color.red),
                                    PorterDuff.Mode.SRC_ATOP);
                            zipCodeErrorText.setText("Please enter a valid zip code");
                        }
                    }
                    if (billingAddressCheckBox.isChecked()) {
                        if (selectedState.equalsIgnoreCase("State")) {
                            zipCodeErrorLayout.setVisibility(View.VISIBLE);
                            stateSpinner
                                    .setBackgroundResource(R.drawable.spinner_error_selector);
                            zipCodeErrorText
                                    .setText("Make sure you Choose State");
                        }
                    }
                    // The nickname field is enabled, cleared and focused whatever the checks above
                    // found.
                    nicknameField.setEnabled(true);
                    nicknameField.getBackground().setColorFilter(
                            getResources()
                                    .getColor(R.color.paynow_edtxt_border_color),
                            PorterDuff.Mode.SRC_ATOP);

                    nicknameField.setText("");
                    nicknameField.requestFocus();
                }
                break;
            // The billing-address box shows or hides the address section; checking it also
            // validates name, card number and expiry, marking every failure.
            case R.id.chk_text:

                boolean checked = ((CheckBox) view).isChecked();

                if (checked) {
                    addressSaveLayout.setVisibility(View.VISIBLE);
                    // Only name, card and expiry are read here; address fields are not checked
                    // because the section has only just been shown.
                    selectedYear = yearSpinner.getSelectedItem().toString();
                    selectedMonth = monthSpinner.getSelectedItem().toString();
                    accountName = accountNameField.getText().toString();
                    cardNumber = cardNumberField.getText().toString().replaceAll(" ", "");
                    if (TextUtils.isEmpty(accountName)) {
                        cardNameErrorLayout.setVisibility(View.VISIBLE);
                        accountNameField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        cardNameErrorText.setText("Please enter valid name for account");
                    }
                    if (TextUtils.isEmpty(cardNumber)) {
                        cardNoErrorLayout.setVisibility(View.VISIBLE);
                        cardNumberField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        cardErrorText.setText("Please enter valid credit card number");
                    }
                    if ((selectedYear.equals("YEAR")) || (selectedMonth.equals("MONTH"))) {
                        if (selectedMonth.equals("MONTH") && selectedYear.equals("YEAR")) {
                            monthSpinner
                                    .setBackgroundResource(R.drawable.spinner_error_selector);
                            yearSpinner
                                    .setBackgroundResource(R.drawable.spinner_error_selector);
                        } else {
                            if (selectedMonth.equals("MONTH")) {
                                monthSpinner
                                        .setBackgroundResource(R.drawable.spinner_error_selector);

                            } else {
                                yearSpinner
                                        .setBackgroundResource(R.drawable.spinner_error_selector);
                            }
                        }

                        spinnerErrorLayout.setVisibility(View.VISIBLE);
                        spinnerErrorText.setText(R.string.txt_exp_month);
                        // The section is already visible by now, so leaving early only skips the
                        // later expiry branches.
                        break;
                    } else {
                        if (String.valueOf(currentYear).equals(selectedYear)) {
                            if (selectedMonthPosition < currentMonth) {
                                spinnerErrorLayout.setVisibility(View.VISIBLE);
                                spinnerErrorText.setText(R.string.txt_exp_month);
                                break;
                            } else {
                                spinnerErrorLayout.setVisibility(View.GONE);
                            }
                        } else {
                            spinnerErrorLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Hiding the section leaves any address or zip errors already shown as they
                    // are.
                    addressSaveLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    // Validates the field whose focus changed and colours it when its input is invalid
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Most fields validate only when focus leaves them; the card number and address line two
        // also swap their hint on focus, and the zip code case also checks the state on gaining
        // focus.
        switch (v.getId()) {
            case R.id.edt_acc_name:
                if (!hasFocus) {
                    accountName = accountNameField.getText().toString();
                    if (TextUtils.isEmpty(accountName)) {
                        cardNameErrorLayout.setVisibility(View.VISIBLE);
                        accountNameField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        cardNameErrorText.setText("Please enter valid name for account");
                    } else {
                        cardNameErrorLayout.setVisibility(View.GONE);
                        accountNameField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.paynow_edtxt_border_color),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                }
                break;
            case R.id.edt_credit_card_no:

                // The hint shows only while the field is focused and is cleared when focus leaves.
                if (hasFocus) {
                    cardNumberField.setHint(R.string.card_no_change);
                } else {
                    // Unlike the save path, this reads the text as displayed, spaces included,
                    // before the empty and isValidCard checks.
                    cardNumber = cardNumberField.getText().toString();
                    cardNumberField.setHint("");
                    if (TextUtils.isEmpty(cardNumber)) {
                        String log = String.valueOf(TextUtils.isEmpty(cardNumber));
                        DiagnosticLog.logEvent();
                        cardNoErrorLayout.setVisibility(View.VISIBLE);
                        cardNumberField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        cardErrorText.setText("Please enter valid credit card number");
                    } else if (!StringUtils.isValidCard(cardNumber)) {
                        cardNoErrorLayout.setVisibility(View.VISIBLE);
                        cardNumberField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        if (StringUtils.getCardType(cardNumber) == null) {
                            cardNoErrorLayout.setVisibility(View.VISIBLE);
                            cardErrorText.setText("Please enter valid credit card number");
                        }
                    } else {
                        cardNoErrorLayout.setVisibility(View.GONE);
                        cardNumberField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.paynow_edtxt_border_color),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                }
                break;
            // Address line one is required only on save and the check-box paths when billing
            // address is checked, but losing focus marks it empty either way.
            case R.id.edt_addressline_one:
                if (!hasFocus) {
                    addressLineOneValue = addressLineOneField.getText().toString();
                    if (TextUtils.isEmpty(addressLineOneValue)) {
                        addressLineOneErrorLayout.setVisibility(View.VISIBLE);
                        addressLineOneField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        addressLineOneErrorText.setText("Please enter an address");
                    } else {
                        addressLineOneErrorLayout.setVisibility(View.GONE);
                        addressLineOneField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.paynow_edtxt_border_color),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                }

                break;
            // Address line two has no validation; only its hint changes and its text is stored.
            case R.id.edt_addressline_two:
                if (hasFocus) {
                    addressLineTwoField
                            .setHint(R.string.card_addr_line2);
                } else {
                    addressLineTwoField.setHint("");
                    addressLineTwo = addressLineTwoField.getText().toString();
                }
                break;
            case R.id.edt_city:
                if (!hasFocus) {
                    city = cityField.getText().toString();
                    if (TextUtils.isEmpty(city)) {
                        cityErrorLayout.setVisibility(View.VISIBLE);
                        cityField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        cityErrorText.setText("Please enter a city");
                    } else {
                        cityErrorLayout.setVisibility(View.GONE);
                        cityField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.paynow_edtxt_border_color),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                }
                break;
            // The state check runs on both gaining and losing focus, before the zip check, so
            // tabbing into the zip field with no state chosen already marks the state spinner.
            case R.id.edt_zipcode:
                selectedState = stateSpinner.getSelectedItem().toString();
                if (selectedState.equalsIgnoreCase("State")) {
                    zipCodeErrorLayout.setVisibility(View.VISIBLE);
                    stateSpinner
                            .setBackgroundResource(R.drawable.spinner_error_selector);
                    zipCodeErrorText
                            .setText("Make sure you Choose State");
                }

                if (!hasFocus) {
                    zipCode = zipCodeField.getText().toString();
                    // A zip failure overwrites the state message in the shared zipCodeErrorText;
                    // on a valid zip the state check runs again so its message is restored.
                    if (TextUtils.isEmpty(zipCode) || (zipCode.length() < 5)) {
                        zipCodeErrorLayout.setVisibility(View.VISIBLE);
                        zipCodeField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        zipCodeErrorText.setText("Please enter a valid zip code");
                    } else {
                        zipCodeErrorLayout.setVisibility(View.GONE);
                        zipCodeField.getBackground().setColorFilter(
                                getResources()
                                        .getColor(R.color.paynow_edtxt_border_color),
                                PorterDuff.Mode.SRC_ATOP);
                        if (selectedState.equalsIgnoreCase("State")) {
                            zipCodeErrorLayout.setVisibility(View.VISIBLE);
                            stateSpinner
                                    .setBackgroundResource(R.drawable.spinner_error_selector);
                            zipCodeErrorText
                                    .setText("Make sure you Choose State");
                        }
                    }

                }
                break;
            // Only captures the text present when the field gains focus; the save path reads the
            // field again.
            case R.id.edt_nickname:
                if (hasFocus) {
                    nickname = nicknameField.getText().toString();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs for all three spinners; the save button is refreshed before the spinner-specific
     * styling.
     */
    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view,
                               final int position, final long id) {
        refreshSaveButton();

        String log = "" + position;
        DiagnosticLog.logEvent();

        switch (adapterView.getId()) {
            // Records the position for the expiry comparisons, and a real month clears the shared
            // expiry error even when the year is still the placeholder.
            case R.id.spinner_month:
                String selectedItem = adapterView.getItemAtPosition(position).toString();
                String positionLog = selectedItem + "pos " + position;
                selectedMonthPosition = position;
                if (!selectedItem.equalsIgnoreCase("MONTH")) {
                    spinnerErrorLayout.setVisibility(View.GONE);
                    monthSpinner
                            .setBackgroundResource(R.drawable.spinner_selector);
                }
                ((TextView) view).setTextColor(getResources().getColor(
                        R.color.credit_debit_expiration_black_color));
                break;
            case R.id.spinner_year:
                if (!adapterView.getItemAtPosition(position).toString().equalsIgnoreCase("YEAR")) {
                    spinnerErrorLayout.setVisibility(View.GONE);
                    yearSpinner.setBackgroundResource(R.drawable.spinner_selector);
                }
                ((TextView) view).setTextColor(getResources().getColor(
                        R.color.credit_debit_expiration_black_color));
                break;

            // Choosing a real state hides zipCodeErrorLayout, which also hides any zip code error
            // shown there.
            case R.id.spinner_state:
                selectedState = adapterView.getItemAtPosition(position).toString();
                if (!selectedState.equalsIgnoreCase("State")) {
                    stateSpinner
                            .setBackgroundResource(R.drawable.spinner_selector);
                    zipCodeErrorLayout.setVisibility(View.GONE);
                }
                ((TextView) view).setTextColor(getResources().getColor(
                        R.color.credit_debit_expiration_black_color));
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {
    }

    /**
     * Called for every edit in all seven text fields, keeping the Save button state current.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        refreshSaveButton();
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    /**
     * The android.app.DialogFragment callbacks below serve request codes REQUEST_CLOSE,
     * REQUEST_UPGRADE and REQUEST_LANDING; the cancel dialog's code 3 is handled by the androidx
     * overloads further down.
     */
    @Override
    public void onDialogNeutral(final DialogFragment fragment, final int requestCode) {
    }

    @Override
    public void onDialogPositive(final DialogFragment fragment, final int requestCode) {
        // REQUEST_CLOSE closes the screen; both upgrade codes open a store URL taken from
        // ConfigHelper, which falls back to a market link for this package.
        if (requestCode == REQUEST_CLOSE) {
            finish();
        } else if (requestCode == REQUEST_UPGRADE || requestCode == REQUEST_LANDING) {
            try {
                String url = ConfigHelper.getErrorMessageOrDefault(this,
                        ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL,
                        "market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                String log = "Error when Opening upgrade URL: " + e.getMessage();
                DiagnosticLog.logError();
                finish();
            }
        }
        // The dialog is dismissed on every positive answer, including after finish.
        fragment.dismiss();
    }

    /**
     * Dismisses first; REQUEST_UPGRADE closes the screen, while REQUEST_LANDING opens the landing
     * screen and then closes this one.
     */
    @Override
    public void onDialogNegative(final DialogFragment fragment, final int requestCode) {
        fragment.dismiss();
        if (requestCode == REQUEST_UPGRADE) {
            finish();
        } else if (requestCode == REQUEST_LANDING) {
            LandingActivity.openLanding(getApplicationContext());
            finish();
        }
    }

    @Override
    public void onDialogCancel(final DialogFragment fragment) {
    }

    /**
     * Cancel dialogs are shown through the androidx support FragmentManager, which is why the
     * androidx callback overloads receive their answers.
     */
    public androidx.fragment.app.FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Rejects an inserted chunk as a whole (returning "") when any of its characters is in one of
     * the listed Unicode punctuation, symbol, mark or surrogate categories; returning null keeps
     * the input unchanged, as the InputFilter contract defines.
     */
    public class CharacterFilter implements InputFilter {
        public String forbiddenChars = "N~#+^|$%&*!";

        @Override
        public CharSequence filter(final CharSequence source, final int start, final int end,
                                   final Spanned dest, final int dstart, final int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                // Surrogate halves are rejected, so characters outside the Basic Multilingual
                // Plane such as emoji cannot be entered.
                if ((type == Character.SURROGATE) ||
                        type == Character.OTHER_SYMBOL || type == Character.OTHER_PUNCTUATION ||
                        type == Character.CONNECTOR_PUNCTUATION ||
                        type == Character.DASH_PUNCTUATION ||
                        type == Character.CURRENCY_SYMBOL ||
                        type == Character.END_PUNCTUATION || type == Character.ENCLOSING_MARK ||
                        type == Character.FINAL_QUOTE_PUNCTUATION ||
                        type == Character.START_PUNCTUATION ||
                        forbiddenChars.contains("" + source)) {

                    return "";
                }
            }
            return null;
        }
    }

    /**
     * Binds every view, installs input filters and fills the three spinners; it must run before
     * any listener or callback touches the fields.
     */
    private void initViews() {
        accountNameField = findViewById(R.id.edt_acc_name);

        // setFilters replaces any filters declared in the layout with SymbolInputFilter alone.
        this.accountNameField.setFilters(new InputFilter[] {new SymbolInputFilter()});

        cardNumberField = findViewById(R.id.edt_credit_card_no);
        addressLineOneField = findViewById(R.id.edt_addressline_one);
        addressLineOneErrorLayout = findViewById(R.id.addressline_one_error_txt);
        addressLineTwoField = findViewById(R.id.edt_addressline_two);
        LinearLayout addressLineTwoErrorLayout = findViewById(R.id.addressline_two_error_txt);
        cardErrorText = findViewById(R.id.text_card_error);
        cityField = findViewById(R.id.edt_city);
        cityErrorLayout = findViewById(R.id.city_error_txt);
        zipCodeField = findViewById(R.id.edt_zipcode);
        zipCodeErrorLayout = findViewById(R.id.zipcode_error_txt);
        nicknameField = findViewById(R.id.edt_nickname);

        // Nickname input is limited to 13 characters and passed through SymbolInputFilter.
        InputFilter[] nickNameFilters = new InputFilter[2];
        nickNameFilters[0] = new InputFilter.LengthFilter(13);
        nickNameFilters[1] = new SymbolInputFilter();
        nicknameField.setFilters(nickNameFilters);

        // The nickname stays disabled until the save-account box is checked.
        nicknameField.setEnabled(false);
        nicknameErrorLayout = findViewById(R.id.nickname_error_txt);
        spinnerErrorLayout = findViewById(R.id.spinner_error_txt);
        nicknameErrorText = findViewById(R.id.text_nickname);
        spinnerErrorText = findViewById(R.id.text_spinner);
        monthSpinner = findViewById(R.id.spinner_month);
        yearSpinner = findViewById(R.id.spinner_year);
        stateSpinner = findViewById(R.id.spinner_state);
        billingAddressCheckBox = findViewById(R.id.chk_text);
        cardNoErrorLayout = findViewById(R.id.cardNo_error_txt);
        cardNameErrorLayout = findViewById(R.id.cardName_error_txt);
        cardNoErrorLayout.setVisibility(View.GONE);
        cardNameErrorLayout.setVisibility(View.GONE);
        cardNameErrorText = findViewById(R.id.text_card_txt);
        addressLineOneErrorText = findViewById(R.id.text_addressline_one);
        TextView addressLineTwoErrorText = findViewById(R.id.text_addressline_two);
        cityErrorText = findViewById(R.id.text_city);
        zipCodeErrorText = findViewById(R.id.text_zipcode);
        saveAccountCheckBox = findViewById(R.id.chk_save_account);
        saveButton = findViewById(R.id.btn_save);
        // Disabled by default; it gets enabled once any field has input
        saveButton.setEnabled(false);
        cancelButton = findViewById(R.id.btn_cancel);
        backImage = findViewById(R.id.img_back);
        TextView_VL titleText = (TextView_VL) findViewById(R.id.txt_title_add_new_card);
        TextView_VL expirationText = (TextView_VL) findViewById(R.id.txt_expiration);
        addressSaveLayout = (LinearLayout) findViewById(R.id.ll_save_address_details);
        // Month entries come from resources; their order must match the position-to-month
        // comparison in the expiry checks.
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this,
                R.layout.pay_mode_spinner_view,
                getResources().getStringArray(R.array.card_month));
        monthAdapter.setDropDownViewResource(R.layout.spinner_row_dropdown_view);
        monthSpinner.setAdapter(monthAdapter);
        int currentyear = currentYear;
        ArrayList<String> yearList = new ArrayList<String>();
        // Index 0 holds the "YEAR" placeholder, then indices 1 to 20 hold currentYear through
        // currentYear plus 19, so expired years are never offered.
        yearList.add(0, "YEAR");
        for (int Index = 1; Index <= 20; Index++) {
            yearList.add(Index, String.valueOf(currentyear));
            currentyear++;

        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
                R.layout.pay_mode_spinner_view, yearList);
        yearAdapter.setDropDownViewResource(R.layout.spinner_row_dropdown_view);
        yearSpinner.setAdapter(yearAdapter);
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this,
                R.layout.pay_mode_spinner_view,
                getResources().getStringArray(R.array.card_state));
        stateAdapter.setDropDownViewResource(R.layout.spinner_row_dropdown_view);
        stateSpinner.setAdapter(stateAdapter);
    }

    /**
     * Replaces every filter on the field with the length limit plus CharacterFilter, so filters
     * set earlier on it are dropped.
     */
    public void setMaxLength(final EditText_VL editText, final int length) {
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter.LengthFilter(length);
        filterArray[1] = new CharacterFilter();
        editText.setFilters(filterArray);
    }

    // Enable or disable save button depending on whether any field has input
    public void refreshSaveButton() {
        boolean textFilled = true;
        String month = monthSpinner.getSelectedItem().toString();
        String year = yearSpinner.getSelectedItem().toString();
        String state = stateSpinner.getSelectedItem().toString();
        // The state placeholder is compared with "STATE" ignoring case, so it matches the "State"
        // entry the other checks use.
        if (accountNameField.length() <= 0 && cardNumberField.length() <= 0
                && addressLineOneField.length() <= 0
                && addressLineTwoField.length() <= 0 && cityField.length() <= 0
                && zipCodeField.length() <= 0 && nicknameField.length() <= 0
                && month.equalsIgnoreCase("MONTH") && year.equalsIgnoreCase("YEAR")
                && state.equalsIgnoreCase("STATE")) {
            textFilled = false;
        }

        if (!textFilled) {
            saveButton.setEnabled(false);
            DiagnosticLog.logEvent();
        } else {
            saveButton.setEnabled(true);
            DiagnosticLog.logEvent();
        }
        String log = String.valueOf(textFilled);
        DiagnosticLog.logEvent();
    }

    /**
     * Dialogs that ask this activity for its session receive the activity itself, so their button
     * presses reach the callbacks here.
     */
    @Override
    public ButtonedDialogCompat.CompatButtonListener getSession() {
        return this;
    }

    @Override
    public void onDialogDismissed(androidx.fragment.app.DialogFragment dialog, int requestCode) {

    }

    /**
     * On the cancel dialog the negative button only dismisses it, keeping the entered card
     * details.
     */
    @Override
    public void onDialogNegative(androidx.fragment.app.DialogFragment fragment, int requestCode) {
        fragment.dismiss();
    }

    @Override
    public void onDialogCancel(androidx.fragment.app.DialogFragment fragment) {

    }

    /**
     * Request code 3 comes from the cancel dialog shown in onClick, so its first button ("Yes,
     * cancel") also closes this screen.
     */
    @Override
    public void onDialogPositive(androidx.fragment.app.DialogFragment dialog, int requestCode) {
        dialog.dismiss();
        if (requestCode == 3) {
            finish();
        }
    }

    @Override
    public void onDialogNeutral(androidx.fragment.app.DialogFragment fragment, int requestCode) {

    }
}
