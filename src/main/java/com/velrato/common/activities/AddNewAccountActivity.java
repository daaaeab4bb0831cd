/*
 * Screen for entering a bank account's routing number, account number, holder name and optional
 * nickname, which it returns to the caller as a BillingAccount. initViews binds the views,
 * installs the input filters and reads the "reDirectAcc" extra, which sets both the title and the
 * result branch. Fields are checked in three places: when a field loses focus (onFocusChange),
 * when the save checkbox is clicked (all fields at once, without blocking), and on Save (in order,
 * stopping at the first failure). The nickname field is enabled only while the save checkbox is
 * checked. Two dialog listener sets, framework and androidx, handle the cancel-confirmation and
 * upgrade/home dialogs.
 */
package com.velrato.common.activities;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.velrato.common.utils.DialogHandler;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.ui.SymbolInputFilter;
import app.billing.items.BillingAccount;
import app.payment.listener.SessionProvider;
import app.dialog.ButtonedDialogCompat.CompatButtonListener;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;

/**
 * Form for entering a bank account. On save it puts a BillingAccount in the result intent, with
 * result code 7 for "Saving" or 5 for "Checking"; the "reDirectAcc" extra picks which.
 */
public class AddNewAccountActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, CompatButtonListener, SessionProvider {
    public LinearLayout nicknameErrorLayout;
    public LinearLayout accountNameErrorLayout;
    public LinearLayout accountNumberErrorLayout;
    public LinearLayout routingNumberErrorLayout;
    public TextView nicknameErrorText;
    public TextView accountNameErrorText;
    public TextView accountNumberErrorText;
    public TextView routingNumberErrorText;
    public String redirectAccount;
    public CheckBox saveAccountCheckBox;
    public EditText_VL accountNumberInput;
    public EditText_VL routingNumberInput;
    public EditText_VL accountNameInput;
    public EditText_VL nicknameInput;
    public String accountName;
    public String accountNumber;
    public String nickname;
    public String routingNumber;
    public ImageView_VL iconView;
    public Button_VL saveButton;
    public Button_VL cancelButton;
    public ImageView_VL backButton;
    public LinearLayout saveDetailsLayout;
    public TextView_VL titleView;

    /**
     * Passed as the tag to DialogHandler when the cancel-confirmation dialog is shown.
     */
    public static final String TAG = AddNewCardActivity.class.getSimpleName();
    /**
     * Request codes compared in the framework-dialog callbacks onDialogPositive and
     * onDialogNegative.
     */
    public int dialogCloseCode = 111;
    public int dialogUpgradeCode = 112;
    public int dialogHomeCode = 113;
    /**
     * Bundle keys for the nickname in the result intent; which key is used depends on the
     * "reDirectAcc" branch in the Save handler.
     */
    public static String checkingAccountExtra = "added_checking_account";
    public static String savingAccountExtra = "added_saving_account";
    /**
     * Key under which the built BillingAccount is placed in the result intent.
     */
    public static String paymentMethodExtra = "added_payment_method";
    /**
     * Stored as displayName on every BillingAccount this screen builds.
     */
    public static String bankAccountType = "BA";


    /**
     * Replaces any filters already on the field with a length cap plus NonPrintableFilter.
     * initViews uses it for the routing number (9) and the account number (17).
     */
    public void limitLength(EditText_VL editText, int maxLength) {
        editText.setFilters(new InputFilter[]{
                new android.text.InputFilter.LengthFilter(maxLength),
                new NonPrintableFilter()
        });
    }

    // rejects surrogate and other-symbol characters
    public class NonPrintableFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // One rejected character discards the whole inserted chunk. For example, pasting "12"
            // followed by an emoji inserts nothing, because the emoji arrives as surrogate chars.
            // Returning null accepts the input unchanged.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if ((type == Character.SURROGATE || type == Character.OTHER_SYMBOL)) {
                    return "";
                }
            }

            return null;
        }

    }

    /**
     * Framework-dialog positive button. The close code finishes the screen, and the upgrade or
     * home code opens the upgrade URL. dismiss runs afterwards in every branch.
     */
    @Override
    public void onDialogPositive(DialogFragment dialog, int which) {
        if(which == dialogCloseCode)
        {
            finish();
        }

        else if (which == dialogUpgradeCode || which == dialogHomeCode) {
            String url = "";
            try {
                String playStoreUrl = "market://details?id=" + getPackageName();
                // Uses the configured upgrade URL, or falls back to the store link built from this
                // app's package name.
                url = ConfigHelper.getRedirectUrlOrDefault(this, ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL, playStoreUrl);
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception exc) {
                String msg = "Error when Opening upgrade URL: " + exc.getMessage();
                DiagnosticLog.logError();
                finish();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onDialogCancel(androidx.fragment.app.DialogFragment _dialogFragment) {
    }

    @Override
    public void onDialogNeutral(androidx.fragment.app.DialogFragment _dialogFragment,
                                           int _requestCode) {
    }

    @Override
    public void onDialogNegative(androidx.fragment.app.DialogFragment _dialogFragment,
                                        int _requestCode) {
    }

    /**
     * Request code 3 is the cancel-confirmation dialog shown by the btn_cancel case in onClick, so
     * confirming it closes the screen without setting a result.
     */
    @Override
    public void onDialogPositive(androidx.fragment.app.DialogFragment _dialogFragment,
                                         int _requestCode) {
        _dialogFragment.dismiss();
        if (_requestCode == 3) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The checkbox click re-reads the fields, toggles the nickname field and then marks
            // every invalid field at once without stopping. Unlike Save, the account number here
            // is checked only for emptiness, not for the 4–17 length.
            case R.id.chk_save_account:

                routingNumber = routingNumberInput.getText().toString();
                accountNumber = accountNumberInput.getText().toString();
                accountName = accountNameInput.getText().toString();


                // Checking the box enables the nickname field and moves focus to it. Unchecking it
                // clears the text and disables the field, so no stale nickname reaches Save.
                if (saveAccountCheckBox.isChecked()) {
                    nicknameInput.requestFocus();
                    nicknameInput.setEnabled(true);
                } else {
                    nicknameInput.setText("");
                    nicknameInput.clearFocus();
                    nicknameInput.setEnabled(false);
                }

                // routingNumberInput is capped at 9 characters by limitLength, so passing this
                // check means exactly 9 characters.
                if (TextUtils.isEmpty(routingNumber) || routingNumber.length() < 9) {
                    routingNumberErrorLayout.setVisibility(View.VISIBLE);
                    routingNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                            PorterDuff.Mode.SRC_ATOP);
                    routingNumberErrorText.setText("Please enter valid routing number");

                } else {
                    routingNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.black),
                            PorterDuff.Mode.SRC_ATOP);
                    routingNumberErrorLayout.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(accountNumber)) {
                    accountNumberErrorLayout.setVisibility(View.VISIBLE);
                    accountNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                            PorterDuff.Mode.SRC_ATOP);
                    accountNumberErrorText.setText("Please enter valid account number");

                } else {

                    accountNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.black),
                            PorterDuff.Mode.SRC_ATOP);
                    accountNumberErrorLayout.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(accountName)) {
                    accountNameErrorLayout.setVisibility(View.VISIBLE);
                    accountNameInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                            PorterDuff.Mode.SRC_ATOP);
                    accountNameErrorText.setText("Please enter valid name for account");
                } else {
                    accountNameInput.getBackground().setColorFilter(getResources().getColor(R.color.black),
                            PorterDuff.Mode.SRC_ATOP);
                    accountNameErrorLayout.setVisibility(View.GONE);
                }
                break;
            // Save validates in field order and returns at the first failure, so only one new
            // error is shown per tap and no result is set until every check passes.
            case R.id.btn_save:

                routingNumber = routingNumberInput.getText().toString();
                accountNumber = accountNumberInput.getText().toString();
                accountName = accountNameInput.getText().toString();
                nickname = nicknameInput.getText().toString();
                BillingAccount newMethod = null;
                if (TextUtils.isEmpty(routingNumber) || routingNumber.length() < 9) {
                    routingNumberErrorLayout.setVisibility(View.VISIBLE);
                    routingNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                            PorterDuff.Mode.SRC_ATOP);
                    routingNumberErrorText.setText("Please enter valid routing number");
                    return;
                } else {
                    routingNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.black),
                            PorterDuff.Mode.SRC_ATOP);
                    routingNumberErrorLayout.setVisibility(View.GONE);
                }

                // The allowed length is 4 to 17 characters. For example, "123" fails and "1234"
                // passes; the 17 upper bound matches the input cap set in initViews.
                if (TextUtils.isEmpty(accountNumber) || accountNumber.length() < 4 || accountNumber.length() > 17) {
                    accountNumberErrorLayout.setVisibility(View.VISIBLE);
                    accountNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                            PorterDuff.Mode.SRC_ATOP);
                    accountNumberErrorText.setText("Please enter valid account number");
                    return;

                } else {
                    accountNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.black),
                            PorterDuff.Mode.SRC_ATOP);
                    accountNumberErrorLayout.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(accountName)) {
                    accountNameErrorLayout.setVisibility(View.VISIBLE);
                    accountNameInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                            PorterDuff.Mode.SRC_ATOP);
                    accountNameErrorText.setText("Please enter valid name for account");
                    return;
                } else {
                    accountNameInput.getBackground().setColorFilter(getResources().getColor(R.color.black),
                            PorterDuff.Mode.SRC_ATOP);
                    accountNameErrorLayout.setVisibility(View.GONE);
                }

                // A nickname is required only when the save checkbox is checked.
                if (saveAccountCheckBox.isChecked() && TextUtils.isEmpty(nickname)) {
                    nicknameErrorLayout.setVisibility(View.VISIBLE);
                    nicknameInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                            PorterDuff.Mode.SRC_ATOP);
                    nicknameErrorText.setText("Please enter a nick name");
                    return;
                } else {
                    nicknameInput.getBackground().setColorFilter(getResources().getColor(R.color.black),
                            PorterDuff.Mode.SRC_ATOP);
                    nicknameErrorLayout.setVisibility(View.GONE);
                }

                // Field mapping: routing number goes to memo, account number to both note and
                // companyName, holder name to billerName, and "BA" to displayName.
                newMethod = new BillingAccount();
                newMethod.memo = routingNumber;
                newMethod.note = newMethod.companyName = accountNumber;
                newMethod.billerName = accountName;
                newMethod.displayName = bankAccountType;
                newMethod.enabled = true;
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();

                // "reDirectAcc" is matched case-insensitively. If it is neither "Saving" nor
                // "Checking", no result is set, but the screen still finishes below.
                if (redirectAccount != null
                        && redirectAccount.equalsIgnoreCase("Saving")) {
                    // The bundle receives the nickname as typed, before the default below is
                    // filled in, so this extra can be empty while newMethod.nickname holds the
                    // generated name.
                    bundle.putString(savingAccountExtra, nickname);
                    resultIntent.putExtras(bundle);
                    newMethod.priority = BillingAccount.PaymentMethod.METHOD_PAYMENT_EFT.code;
                    newMethod.alias = (BillingAccount.BankAccountType.SAVINGS).label;
                    // The default nickname is the type label plus "-" and the last four
                    // characters. For example, account "123456789" gives label + "-6789". The
                    // length check above already guarantees at least four characters.
                    if (TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(accountNumber) && accountNumber.length() >= 4) {
                        nickname = (BillingAccount.BankAccountType.SAVINGS).label + "-"
                                + accountNumber.substring(accountNumber.length() - 4);
                    }
                    // The same nickname string is also stored in paymentDate.
                    newMethod.nickname = newMethod.paymentDate = nickname;
                    resultIntent.putExtra(paymentMethodExtra, newMethod);
                    setResult(7, resultIntent);
                } else if (redirectAccount != null
                        && redirectAccount.equalsIgnoreCase("Checking")) {
                    bundle.putString(checkingAccountExtra, nickname);
                    resultIntent.putExtras(bundle);
                    newMethod.priority = BillingAccount.PaymentMethod.METHOD_PAYMENT_EFT.code;
                    newMethod.alias = (BillingAccount.BankAccountType.CHECKING).label;
                    resultIntent.putExtra(paymentMethodExtra, newMethod);
                    if (TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(accountNumber) && accountNumber.length() >= 4) {
                        nickname = (BillingAccount.BankAccountType.CHECKING).label + "-"
                                + accountNumber.substring(accountNumber.length() - 4);
                    }
                    newMethod.nickname = newMethod.paymentDate = nickname;
                    // Result code 5 marks a checking account; the saving branch above uses 7.
                    setResult(5, resultIntent);
                }
                // The earlier returns already guarantee all three fields are non-empty and that a
                // nickname exists when saving is checked, so reaching here finishes the screen
                // with the result set above.
                if (!TextUtils.isEmpty(routingNumber) && !TextUtils.isEmpty(accountNumber) && !TextUtils.isEmpty(accountName)) {
                    if (saveAccountCheckBox.isChecked() && TextUtils.isEmpty(nickname)) {
                        return;
                    } else {
                        finish();
                    }
                } else {
                    return;
                }

                break;

            case R.id.btn_cancel:
                // Request code 3 is handled in onDialogPositive, which finishes the
                // screen.
                DialogHandler.showDialogMsgFragment(
                        getSupportFragmentManager(),
                        getApplicationContext(),
                        TAG,
                        getString(R.string.ap_dialog_close_title),
                        new int[]{R.string.auto_pay_dialog_cancel,
                                R.string.auto_pay_dialog_no_continue},
                        3, false);

                break;

            // Back closes the screen without calling setResult, so the caller receives the default
            // canceled result.
            case R.id.img_back:
                finish();
                break;

            default:
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before the listeners are attached, because it assigns the fields they
        // are attached to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account);
        initViews();
        accountNameInput.setOnFocusChangeListener(this);
        accountNumberInput.setOnFocusChangeListener(this);
        routingNumberInput.setOnFocusChangeListener(this);
        nicknameInput.setOnFocusChangeListener(this);
        backButton.setOnClickListener(this);
        saveAccountCheckBox.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // All four cached strings are refreshed on every focus change, whichever field fired, so
        // the nickname checks below see the current account number.
        nickname = nicknameInput.getText().toString();
        routingNumber = routingNumberInput.getText().toString();
        accountNumber = accountNumberInput.getText().toString();
        accountName = accountNameInput.getText().toString();

        switch (view.getId()) {
            case R.id.edt_routing_number:
                // Gaining focus shows the field's hint, hides its error and swaps the guide image
                // for that field. Losing focus restores the default image and validates the field.
                if (isFocus) {
                    routingNumberInput.setHint(getResources().getString(R.string.routing_number_hint));
                    routingNumberErrorLayout.setVisibility(View.GONE);
                    iconView.setImageResource(R.drawable.checking_rout_no);
                } else {
                    iconView.setImageResource(R.drawable.checking_default);
                    routingNumberInput.setHint("");
                    routingNumber = routingNumberInput.getText().toString();
                    // Same 9-character rule as Save, but only shows the error; it does not stop
                    // the user.
                    if (TextUtils.isEmpty(routingNumber) || routingNumber.length() < 9) {
                        routingNumberErrorLayout.setVisibility(View.VISIBLE);
                        routingNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        routingNumberErrorText.setText("Please enter valid routing number");
                    }
                }
                break;

            case R.id.edt_acc_no:
                if (isFocus) {
                    accountNumberInput.setHint(getResources().getString(R.string.account_number_hint));
                    accountNumberErrorLayout.setVisibility(View.GONE);
                    iconView.setImageResource(R.drawable.checking_acc_no);
                } else {
                    iconView.setImageResource(R.drawable.checking_default);
                    accountNumberInput.setHint("");
                    accountNumber = accountNumberInput.getText().toString();
                    // Same 4–17 length rule as Save.
                    if (TextUtils.isEmpty(accountNumber) || accountNumber.length() < 4 || accountNumber.length() > 17) {
                        accountNumberErrorLayout.setVisibility(View.VISIBLE);
                        accountNumberInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        accountNumberErrorText.setText("Please enter valid account number");

                    }
                }
                break;
            case R.id.edt_nickname:
                if (isFocus) {
                    nicknameInput.setHint(getResources().getString(R.string.nickname_hint));
                    nicknameErrorLayout.setVisibility(View.GONE);
                    iconView.setImageResource(R.drawable.checking_default);
                } else {
                    // A blank or whitespace-only nickname with saving checked unchecks the box
                    // instead of showing an error. The branches below run only when this first
                    // condition is false.
                    if (nicknameInput.getText().toString().trim().equalsIgnoreCase("")
                            && saveAccountCheckBox.isChecked()) {
                        saveAccountCheckBox.setChecked(false);
                        nickname = nicknameInput.getText().toString();
                    } else if (TextUtils.isEmpty(nickname) && saveAccountCheckBox.isChecked()) {
                        nicknameErrorText.setText("Make sure you enter the NickName when save account is clicked");
                        nicknameErrorLayout.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(nickname) && !saveAccountCheckBox.isChecked()) {
                        nicknameErrorText.setText("Make sure the save account is clicked on entering the NickName");
                        nicknameErrorLayout.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(nickname) && accountNumber.length() < 4) {
                        nicknameErrorText.setText("Make sure the entered account Number is greater than 4 digits");
                        nicknameErrorLayout.setVisibility(View.VISIBLE);

                    }
                }

                // Once the nickname field is disabled, its hint is cleared on blur so the empty
                // field shows nothing.
                if (!isFocus && !nicknameInput.isEnabled()) {
                    nicknameInput.setHint("");
                }

                break;

            case R.id.edt_acc_name:

                if (isFocus) {
                    accountNameErrorLayout.setVisibility(View.GONE);
                    iconView.setImageResource(R.drawable.checking_default);

                } else {
                    // The holder name only has to be non-empty; its characters are limited by
                    // SymbolInputFilter, with no length cap.
                    accountName = accountNameInput.getText().toString();
                    if (TextUtils.isEmpty(accountName)) {
                        accountNameErrorLayout.setVisibility(View.VISIBLE);
                        accountNameInput.getBackground().setColorFilter(getResources().getColor(R.color.red),
                                PorterDuff.Mode.SRC_ATOP);
                        accountNameErrorText.setText("Please enter valid name for account");

                    }
                }
                break;

            default:
                break;

        }
    }


    public void initViews() {

        // Input caps are 9 for the routing number, 17 for the account number and 13 for the
        // nickname. The holder-name field gets SymbolInputFilter only.
        routingNumberInput = (EditText_VL) findViewById(R.id.edt_routing_number);
        limitLength(routingNumberInput, 9);
        accountNumberInput = (EditText_VL) findViewById(R.id.edt_acc_no);
        limitLength(accountNumberInput, 17);
        accountNameInput = (EditText_VL) findViewById(R.id.edt_acc_name);
        accountNameInput.setFilters(new InputFilter[]{new SymbolInputFilter()});
        nicknameInput = (EditText_VL) findViewById(R.id.edt_nickname);
        nicknameInput.setFilters(new InputFilter[]{
                new android.text.InputFilter.LengthFilter(13),
                new SymbolInputFilter()
        });

        routingNumberErrorLayout = (LinearLayout) findViewById(R.id.routno_error_txt);
        routingNumberErrorText = (TextView) findViewById(R.id.text_routno);

        accountNumberErrorLayout = (LinearLayout) findViewById(R.id.accno_error_txt);
        accountNumberErrorText = (TextView) findViewById(R.id.text_accno);

        accountNameErrorLayout = (LinearLayout) findViewById(R.id.accname_error_txt);
        accountNameErrorText = (TextView) findViewById(R.id.text_accname);

        nicknameErrorLayout = (LinearLayout) findViewById(R.id.nickname_error_txt);
        nicknameErrorText = (TextView) findViewById(R.id.text_nickname);

        saveAccountCheckBox = (CheckBox) findViewById(R.id.chk_save_account);
        saveButton = (Button_VL) findViewById(R.id.btn_save);
        cancelButton = (Button_VL) findViewById(R.id.btn_cancel);
        backButton = (ImageView_VL) findViewById(R.id.img_back);
        // The nickname field starts disabled and is enabled only by checking the save checkbox in
        // onClick.
        nicknameInput.setEnabled(false);
        TextInputLayout routingNumberLayout = (TextInputLayout) findViewById(R.id.routing_number_layout);
        TextInputLayout accountNumberLayout = (TextInputLayout) findViewById(R.id.acc_no_layout);
        TextInputLayout accountNameLayout = (TextInputLayout) findViewById(R.id.acc_name_layout);
        TextInputLayout nicknameLayout = (TextInputLayout) findViewById(R.id.nickname_layout);

        iconView = (ImageView_VL) findViewById(R.id.img_view);
        iconView.setImageResource(R.drawable.checking_rout_no);
        titleView = (TextView_VL) findViewById(R.id.txt_title_add_new_account);
        saveDetailsLayout = (LinearLayout) findViewById(R.id.ll_save_acc_details);

        // "reDirectAcc" picks the title and shows the save-details block for "Saving" or
        // "Checking". For any other value, both stay as the layout defines them.
        redirectAccount = getIntent().getStringExtra("reDirectAcc");

        String redirectLog = "******************** mRedirectAcc " + redirectAccount;

        if (redirectAccount != null && redirectAccount.equalsIgnoreCase("Saving")) {
            saveDetailsLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.card_credit_add_sav_acc));
        } else if (redirectAccount != null && redirectAccount.equalsIgnoreCase("Checking")) {
            saveDetailsLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.card_credit_add_new_acc));
        }
    }

    @Override
    public void onDialogDismissed(androidx.fragment.app.DialogFragment _dialogFragment,
                                  int _requestCode) {
        // Dismiss only; this callback takes no other action for any request code.
        _dialogFragment.dismiss();
    }

    @Override
    public void onDialogCancel(DialogFragment _dialogFragment) {
    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int _requestCode) {
    }

    /**
     * Framework-dialog negative button. The upgrade code just closes the screen; the home code
     * opens the landing screen first and then closes this one.
     */
    @Override
    public void onDialogNegative(DialogFragment dialog, int _requestCode) {
        dialog.dismiss();
        if (_requestCode == dialogUpgradeCode) {
            finish();
        } else if (_requestCode == dialogHomeCode) {
            LandingActivity.openHome(getApplicationContext());
            finish();
        }
    }

    /**
     * This activity serves as its own dialog button listener for callers that ask for the session.
     */
    @Override
    public CompatButtonListener getSession() {
        return this;
    }

}
