/*
 * Handles button presses from the contact-us and paperless-billing dialogs shown over
 * LandingActivity, choosing what to do from the integer request code each dialog was created with.
 * showCustomDialog opens the first dialog of a flow. onDialogPositive reads the entered field and
 * validates it, then either starts a service call with a progress indicator or reopens an
 * error-layout variant whose code leads back into the same case, so flows chain from code to code.
 * The fields contactUsRequest, optionalText and pendingArgument carry state between these steps,
 * so code 21 has to run before the phone or email submit codes use contactUsRequest. Negative
 * presses only dismiss, and the neutral, dismissed and cancel callbacks only log.
 */
package app.bill.overview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatEditText;

import com.velrato.common.activities.LandingActivity;
import com.velrato.common.activities.ScheduleExpertCall;
import com.velrato.common.utils.DialogHandler;
import com.velrato.common.utils.StringUtils;
import com.velrato.contactus.service.ContactUsService;
import com.velrato.contactus.service.EWTService;
import com.velrato.contactus.service.EmailService;
import com.velrato.mybill.request.service.PaperlessBillService;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.RadioButton_VL;
import com.optimum.lbsaopt.R;

import app.account.cache.AccountEntitlements;
import app.core.analytics.AnalyticsTracker;
import e.f.h.callback.CallbackResponse;
import e.f.h.callback.ServiceIssue;
import app.data.store.AppDataStore;
import app.dialog.ButtonedDialogCompat;
import app.logging.DiagnosticLog;
import app.prefs.store.AppPrefs;
import app.validation.CardNameValidator;
import androidx.fragment.app.DialogFragment;

public class ContactUsDialogHandler implements ButtonedDialogCompat.CompatButtonListener {

    public Context context;
    public DialogResultListener dialogResultListener;
    /**
     * Argument from the most recent showCustomDialog call; codes 32 and 33 reopen a dialog with
     * it, so it always holds the last value passed in, whatever the id was.
     */
    public String pendingArgument;
    public LandingActivity landingActivity;

    /**
     * email holds the paperless address read in codes 11 and 13. optionalText holds the
     * description from code 21, which codes 22/52 reuse as the email description. emailAddress is
     * echoed back into the email error dialogs, and phoneNumber holds the digits-only value
     * prefilled into the phone error dialog.
     */
    public String email = "",optionalText="",emailAddress, phoneNumber="";
    /**
     * Created only in code 21; the email codes 22/52 and the phone codes 23/53 fill in its contact
     * details before it is submitted or passed on.
     */
    public CallbackResponse contactUsRequest;
    public ServiceIssue emailRequest;
    public ContactUsDialogHandler(Context context, LandingActivity landingActivity, DialogResultListener dialogResultListener) {
        this.context = context;
        this.landingActivity = landingActivity;
        this.dialogResultListener = dialogResultListener;
    }

    @Override
    public void onDialogPositive(DialogFragment dialogFragment, int requestCode) {
        String message = "onDialogPositiveBtnClick :" + requestCode;
        DiagnosticLog.d();

        // A non-positive code means the dialog was identified by its tag. Only
        // "signin_as_primary_user" is mapped, to 24 (logout). Any other tag keeps the code, no
        // case below matches it, and the dialog is simply dismissed.
        if (requestCode <= 0) {
            switch (dialogFragment.getTag()) {
                case "signin_as_primary_user":
                    requestCode = 24;
                    break;
            }

            String updatedMessage = " Updated resquest code :" + requestCode;
        }

        // Every path reaches the dismiss at the end, so the pressed dialog closes even when a
        // follow-up or error dialog was just shown from here.
        switch (requestCode) {
            case 24:
                landingActivity.logoutUser();
                break;
            // Depending on AppPrefs.hasPendingCallback, this shows either the optional-description
            // dialog that returns code 21 or an informational dialog with code 29. Code 29 has no
            // positive case, so its OK only dismisses.
            case 25:
                if(AppPrefs.hasPendingCallback(context)) {
                    DialogHandler.showDialogFragment(landingActivity.getSupportFragmentManager(), context, "e.f.g.c.h",
                            landingActivity.getString(R.string.contact_main_dlg_title), landingActivity.getString(R.string.contact_main_dlg_subtitle),
                            new int[]{R.string.Contact_dialog_phone_btn_txt}, 21, R.layout.dlg_optinal_txt, "", R.id.dlg_optional_edit_text, false);
                }
                else {
                    DialogHandler.showDialogFragment(landingActivity.getSupportFragmentManager(), context, "e.f.g.c.h",
                            null, landingActivity.getString(R.string.contact_main_dlg_already_callback),
                            new int[]{R.string.dlg_btn_txt_ok}, 29, false);
                }
                break;
            case 52:
            case 22:
                // getEditTextValue returns "" when email_field_layout is not in the dialog, so the
                // error layout (whose own code, 52, returns here) still has a value to validate.
                emailAddress = getEditTextValue(dialogFragment.getDialog(), R.id.email_field_layout, R.id.dialogbox_email_id);

                // If the address is valid, it is recorded on the callback request and also sent in
                // a separate email request with the account number and the code-21 description. If
                // not, the error dialog reopens with code 52, so the user loops here until the
                // input passes or they cancel.
                if (CardNameValidator.isValid(emailAddress)) {
                    contactUsRequest.emailAddress = emailAddress;
                    emailRequest = new ServiceIssue();
                    emailRequest.accountNumber = AccountEntitlements.getAccount(context).getAccountNumber();
                    emailRequest.description = optionalText;
                    emailRequest.emailId = emailAddress;
                    EmailService.startEmail(context, emailRequest);
                    landingActivity.showProgress();
                }
                else{
                    DialogHandler.showDialogContactFragment(landingActivity.getSupportFragmentManager(), context, "e.f.g.c.h",
                            landingActivity.getString(R.string.contact_email_dlg_title),
                            landingActivity.getString(R.string.contact_email_dlg_content), new int[]{R.string.Contact_dialog_send_btn_txt, R.string.Contact_dialog_cancel_btn_txt},
                            52, R.layout.dlg_error_edit_text, emailAddress, false, true, R.id.dialogbox_email_id, false);
                }
                break;
            // Both the phone dialog and its error variant submit the entered phone number here
            case 23:
            case 53:
                // The two radio buttons select an immediate callback or a scheduled one. If
                // neither is checked, nothing is submitted and the dialog just closes.
                if(dialogFragment != null){
                    View view = dialogFragment.getDialog().findViewById(R.id.contactus_phone_dlg);
                    RadioButton radioButtonSelectedASA = (RadioButton_VL) view.findViewById(R.id.radio_asa_posible_option);
                    RadioButton radioButtonSelectedST = (RadioButton_VL) view.findViewById(R.id.radio_specific_time);
                    AppCompatEditText phoneText = (EditText_VL) view.findViewById(R.id.contact_us_phonedlg_phone_field);
                    String phoneNumberFromScreen = getEditTextValue(dialogFragment.getDialog(), R.id.contactus_phone_dlg, R.id.contact_us_phonedlg_phone_field);
                    if(radioButtonSelectedASA != null && radioButtonSelectedASA.isChecked()){
                        // Each check first strips every non-digit, so "(555) 123-4567" becomes
                        // "5551234567". The result must be non-empty, pass
                        // StringUtils.isPhoneNumber and be exactly 10 digits long. Otherwise the
                        // phone error layout is shown with code 53, prefilled with the stripped
                        // digits and the saved wait time.
                        if(TextUtils.isEmpty(phoneText.getText().toString().replaceAll("\\D","")) || (!StringUtils.isPhoneNumber(phoneText.getText().toString().replaceAll("\\D",""))) || (!(phoneText.getText().toString().replaceAll("\\D","").length() == 10))){
                            phoneNumber = getEditTextValue(dialogFragment.getDialog(), R.id.contactus_phone_dlg, R.id.contact_us_phonedlg_phone_field);
                            phoneNumber = phoneNumber.replaceAll("\\D","");
                            DialogHandler.showDialogContactPhoneFragment(landingActivity.getSupportFragmentManager(), context, "e.f.g.c.h",
                                    context.getResources().getString(R.string.contact_phone_dlg_title),
                                    null, new int[]{R.string.Contact_dialog_submit_btn_txt, R.string.Contact_dialog_cancel_btn_txt},
                                    53,R.layout.dlg_contact_us_phone_error, AppPrefs.getWaitingTime(context),
                                    true, R.id.Approximate_wait_time_minutes, true, phoneNumber, R.id.contact_us_phonedlg_phone_field);
                        }
                        else if(contactUsRequest != null) {
                            // An immediate callback stores the digits-only number and submits
                            // through ContactUsService at once, with progress shown until the
                            // service responds.
                            contactUsRequest.immediate = true;
                            contactUsRequest.phoneNumber = phoneText.getText().toString().replaceAll("\\D","");
                            ContactUsService.startContactUs(context, contactUsRequest,"","");
                            landingActivity.showProgress();
                        }
                    }
                    else if(radioButtonSelectedST != null && radioButtonSelectedST.isChecked()){
                        // The scheduled-time option applies the same three checks on the stripped
                        // digits before accepting the number.
                        if(TextUtils.isEmpty(phoneText.getText().toString().replaceAll("\\D","")) || !StringUtils.isPhoneNumber(phoneText.getText().toString().replaceAll("\\D",""))|| !(phoneText.getText().toString().replaceAll("\\D","").length() == 10)){
                            phoneNumber = getEditTextValue(dialogFragment.getDialog(), R.id.contactus_phone_dlg, R.id.contact_us_phonedlg_phone_field);
                            phoneNumber = phoneNumber.replaceAll("\\D","");
                            DialogHandler.showDialogContactPhoneFragment(landingActivity.getSupportFragmentManager(), context, "e.f.g.c.h",
                                    context.getResources().getString(R.string.contact_phone_dlg_title),
                                    null, new int[]{R.string.Contact_dialog_submit_btn_txt, R.string.Contact_dialog_cancel_btn_txt},
                                    53,R.layout.dlg_contact_us_phone_error, AppPrefs.getWaitingTime(context),
                                    true, R.id.Approximate_wait_time_minutes, true, phoneNumber, R.id.contact_us_phonedlg_phone_field);
                        }
                        else if(contactUsRequest != null){
                            contactUsRequest.immediate = false;
                            // This stores the text as read from the screen, without the digit
                            // stripping used for the immediate path. The request is then handed to
                            // ScheduleExpertCall under the "EXTRA_CALL_DETAIL" extra, and no
                            // service call starts here.
                            contactUsRequest.phoneNumber = phoneNumberFromScreen;
                            Intent intent = new Intent(landingActivity, ScheduleExpertCall.class);
                            intent.putExtra("EXTRA_CALL_DETAIL", contactUsRequest);
                            landingActivity.startActivity(intent);
                        }
                    }
                }
                break;
            case 12:
                // accNumber actually carries an email address: the account's paperless email if it
                // is non-empty, otherwise the profile email. It is used to set up paperless
                // billing before switching to the bill payment tab.
                String accNumber ="";
                if(!TextUtils.isEmpty(AccountEntitlements.getPaperlessEmail(context,AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context))))
                    accNumber = AccountEntitlements.getPaperlessEmail(context,AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context));
                else
                    accNumber = AccountEntitlements.getProfileEmail(context);
                PaperlessBillService.startPaperlessBill(context, AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context),
                        accNumber, AppPrefs.getUsername(context), PaperlessBillService.PaperlessAction.SETUP_PAPERLESS_BILL);
                landingActivity.showProgress();
                landingActivity.openBillPaymentTab();
                break;
            // Codes 64 and 63 only notify the listener, with -1 and 2 respectively and false.
            case 64:
                dialogResultListener.updateFragment(-1,false);
                break;
            case 63:
                dialogResultListener.updateFragment(2,false);
                break;
            // Opens the phone dialog with code 23 and the saved wait time, so its Submit comes
            // back to the phone case above.
            case 27:
                DialogHandler.showDialogContactFragment(landingActivity.getSupportFragmentManager(), context, "e.f.g.c.h",
                        context.getResources().getString(R.string.contact_phone_dlg_title),
                        null, new int[]{R.string.Contact_dialog_submit_btn_txt, R.string.Contact_dialog_cancel_btn_txt},
                        23,R.layout.dlg_contact_us_phone, AppPrefs.getWaitingTime(context), true,
                        false, R.id.Approximate_wait_time_minutes, true);
                break;
            case 60: {
                // Clears the cached self-help content before reloading
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = new AppDataStore(landingActivity);
                }
                SQLiteDatabase database = AppDataStore.instance.getDatabase();
                // Both deletes run in one transaction. endTransaction in the finally block commits
                // only if setTransactionSuccessful was reached, so an exception in either delete
                // leaves both tables untouched.
                database.beginTransaction();
                try {
                    database.delete("TBL_SELF_HELP_FAQ", null, null);
                    database.delete("TBL_SELF_HELP_TUTORIAL", null, null);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The landing screen is reloaded after the cache is cleared so it refetches what
                // was deleted.
                landingActivity.refreshLanding(true, "", false);
            }
            break;
            // Codes 32 and 33 reopen the change-email dialog (code 13) and the enroll dialog (code
            // 11) with pendingArgument, which showCustomDialog saved earlier.
            case 32:
                showCustomDialog(32, pendingArgument);
                break;
            case 33:
                showCustomDialog(33, pendingArgument);
                break;
            case 13: {
                // This reads from email_change_field_layout, not email_field_layout. A valid
                // address pauses the idle timer, changes the paperless email and opens the bill
                // payment tab. An invalid one reopens the change-email error layout with code 13
                // again.
                email = getEditTextValue(dialogFragment.getDialog(), R.id.email_change_field_layout, R.id.dialogbox_email_id);

                if (CardNameValidator.isValid(email)) {
                    landingActivity.pauseIdleTimer();
                    PaperlessBillService.startPaperlessBill(context, AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context), email, AppPrefs.getUsername(context), PaperlessBillService.PaperlessAction.CHANGE_PAPERLESS_BILL_EMAIL);
                    landingActivity.showProgress();
                    landingActivity.openBillPaymentTab();
                } else {
                    emailAddress = getEditTextValue(dialogFragment.getDialog(), R.id.email_change_field_layout, R.id.dialogbox_email_id);
                    DialogHandler.showDialogContactFragment(landingActivity.getSupportFragmentManager(), landingActivity, "e.f.g.c.h",
                            landingActivity.getString(R.string.ap_dailog_change_email_title),
                            landingActivity.getString(R.string.ap_dialog_success_emailid_change_new_content),
                            new int[]{R.string.ap_dialog_save_change_text, R.string.ap_dialog_cancel},
                            13, R.layout.dlg_edit_error_change_text, emailAddress, false, true, R.id.dialogbox_email_id, false);
                }
            }
            break;
            // Same validation as code 13, but it sets up paperless billing and stays on the
            // current tab instead of opening bill payment.
            case 11: {
                email = getEditTextValue(dialogFragment.getDialog(), R.id.email_field_layout, R.id.dialogbox_email_id);

                if (CardNameValidator.isValid(email)) {
                    landingActivity.pauseIdleTimer();
                    PaperlessBillService.startPaperlessBill(context, AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context), email, AppPrefs.getUsername(context), PaperlessBillService.PaperlessAction.SETUP_PAPERLESS_BILL);
                    landingActivity.showProgress();

                } else {
                    emailAddress = getEditTextValue(dialogFragment.getDialog(), R.id.email_field_layout, R.id.dialogbox_email_id);

                    DialogHandler.showDialogContactFragment(landingActivity.getSupportFragmentManager(), context, "e.f.g.c.h",
                            landingActivity.getString(R.string.ap_dialog_enroll_pb_title),
                            landingActivity.getString(R.string.ap_dialog_success_emailid_change_content),
                            new int[]{R.string.auto_pay_btn_enroll_now, R.string.ap_dialog_cancel},
                            11, R.layout.dlg_error_edit_text, emailAddress, false, true, R.id.dialogbox_email_id, false);
                }
            }
            break;
            case 14: {
                // accountNumber holds an email, picked the same way as in code 12, and it is sent
                // with the cancel action to opt out of paperless billing.
                String accountNumber ="";
                if(!TextUtils.isEmpty(AccountEntitlements.getPaperlessEmail(context,AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context))))
                    accountNumber = AccountEntitlements.getPaperlessEmail(context,AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context));
                else
                    accountNumber = AccountEntitlements.getProfileEmail(context);
                landingActivity.pauseIdleTimer();
                PaperlessBillService.startPaperlessBill(context, AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context), accountNumber, AppPrefs.getUsername(context), PaperlessBillService.PaperlessAction.CANCEL_PAPERLESS_BILL);
                landingActivity.showProgress();
                landingActivity.openBillPaymentTab();
            }
            break;
            case 21:
                // This is the start of the callback flow. A new CallbackResponse replaces any
                // earlier one, so details collected in a previous attempt are dropped. It is
                // marked as not an email callback before the wait-time service starts.
                optionalText = getEditTextValue(dialogFragment.getDialog(), R.id.contactus_optional_dlg, R.id.dlg_optional_edit_text);

                contactUsRequest = new CallbackResponse();
                contactUsRequest.accountNumber = AccountEntitlements.getAccount(context).getAccountNumber();
                contactUsRequest.description = optionalText;
                contactUsRequest.emailCallBack = false;
                EWTService.startEwt(context);
                landingActivity.showProgress();
                // Any exception from tracking is caught and ignored so the callback flow is not
                // interrupted by analytics.
                try {
                    AnalyticsTracker.trackFormScreen(context, "ContactUsPhone", "MyBill");
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
        dialogFragment.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment dialogFragment, int requestCode) {
        String message = "onDialogNegativeBtnClick :" + requestCode;
        DiagnosticLog.d();
        // The same tag mapping as the positive handler is applied, but every path here ends in
        // dismissal and no negative button starts an action.
        if (requestCode <= 0) {
            switch (dialogFragment.getTag()) {
                case "signin_as_primary_user":
                    requestCode = 24;
                    break;
            }

            String updatedMessage = " Updated resquest code :" + requestCode;
        }
        if (requestCode != 24) {
            if (requestCode == 29) {
                dialogFragment.dismiss();

            }
        }
        dialogFragment.dismiss();
    }

    @Override
    public void onDialogNeutral(DialogFragment dialogFragment, int requestCode) {
        // Only logs; the dialog stays as it is.
        String message = "onDialogNeutralBtnClick :" + requestCode;
        DiagnosticLog.d();
    }

    @Override
    public void onDialogDismissed(DialogFragment dialogFragment, int requestCode) {
        // Only logs; no state is reset when a dialog is dismissed.
        String message = "onDialogCancel :" + requestCode;
        DiagnosticLog.d();
    }

    @Override
    public void onDialogCancel(DialogFragment dialogFragment) {
        // Only logs; a cancelled dialog leaves contactUsRequest and the other fields unchanged.
        DiagnosticLog.d();
    }
    /**
     * Finds the container by its id inside the dialog, then the field inside that container. It
     * returns "" only when the container is absent. If the container is found, the inner id has to
     * resolve to an EditText, or the cast or getText call throws.
     */
    public final String getEditTextValue(Dialog dialog, int dialogIdResource, int editTextResource) {
        View view = dialog.findViewById(dialogIdResource);

        if (view != null)
            return ((EditText) view.findViewById(editTextResource)).getText().toString();

        return "";
    }
    public void showCustomDialog(int id, String argument) {
        // The argument is saved before the switch, so even an id that shows nothing still replaces
        // pendingArgument.
        pendingArgument = argument;
        String message = "showCustomDialogs :" + id;
        DiagnosticLog.d();

        // Ids 32 and 13 open the same change-email dialog, and ids 11 and 33 open identical enroll
        // dialogs. Each shown dialog returns a code that onDialogPositive handles: 13, 11, 14, 12,
        // 21 or 29, and 64.
        switch (id) {
            case 32:
            case 13:
                DialogHandler.showDialogContactFragment(landingActivity.getSupportFragmentManager(), landingActivity, "h",
                        landingActivity.getString(R.string.ap_dailog_change_email_title),
                        landingActivity.getString(R.string.ap_dialog_success_emailid_change_new_content),
                        new int[]{R.string.ap_dialog_save_change_text, R.string.ap_dialog_cancel}, 13, R.layout.dlg_edit_change_text, argument, false, true, R.id.dialogbox_email_id, false);

                break;
            case 11:
                DialogHandler.showDialogContactFragment(landingActivity.getSupportFragmentManager(), context, "h",
                        landingActivity.getString(R.string.ap_dialog_enroll_pb_title),
                        landingActivity.getString(R.string.ap_dialog_success_emailid_change_content),
                        new int[]{R.string.auto_pay_btn_enroll_now, R.string.ap_dialog_cancel},
                        11, R.layout.dlg_edit_text, argument, false, true, R.id.dialogbox_email_id, false);
                break;
            case 33:
                DialogHandler.showDialogContactFragment(landingActivity.getSupportFragmentManager(), context, "h",
                        landingActivity.getString(R.string.ap_dialog_enroll_pb_title),
                        landingActivity.getString(R.string.ap_dialog_success_emailid_change_content),
                        new int[]{R.string.auto_pay_btn_enroll_now, R.string.ap_dialog_cancel},
                        11, R.layout.dlg_edit_text, argument, false, true, R.id.dialogbox_email_id,false);
                break;
            case 14: {
                DialogHandler.showDialogMsgFragment(landingActivity.getSupportFragmentManager(), context, "h",
                        context.getString(R.string.ap_dialog_optout_paperless_title),
                        new int[]{R.string.auto_pay_btn_opt_out, R.string.ap_dialog_optout_stay_paperless_txt},
                        14, false);
            }
            break;
            case 12: {
                // The content is HTML with the argument appended in bold, so the email passed in
                // shows emphasized after the enrollment text. Enroll returns code 12.
                DialogHandler.showHtmlDialogFragment(landingActivity.getSupportFragmentManager(), context, "h",
                        landingActivity.getString(R.string.ap_dialog_enroll_pb_title),
                        landingActivity.getString(R.string.ap_dialog_enroll_pb_content) + "<b>" + argument + "</b>",
                        new int[]{R.string.auto_pay_btn_enroll_now, R.string.ap_dialog_cancel},
                        12, true);
            }
            break;
            case 21:
                // Same choice as code 25 in onDialogPositive, but with a Continue button label
                // instead of the phone button label.
                if(AppPrefs.hasPendingCallback(context)) {
                    DialogHandler.showDialogFragment(landingActivity.getSupportFragmentManager(), context, "h",
                            landingActivity.getString(R.string.contact_main_dlg_title), landingActivity.getString(R.string.contact_main_dlg_subtitle),
                            new int[]{R.string.Contact_dialog_continue_btn_txt}, 21, R.layout.dlg_optinal_txt, "", R.id.dlg_optional_edit_text, false);
                }
                else {
                    DialogHandler.showDialogFragment(landingActivity.getSupportFragmentManager(), context, "h",
                            null, landingActivity.getString(R.string.contact_main_dlg_already_callback),
                            new int[]{R.string.dlg_btn_txt_ok}, 29, false);
                }
                break;
            case 64:
                // The OK button returns code 64, which makes onDialogPositive call
                // updateFragment(-1, false).
                DialogHandler.showDialogFragment(landingActivity.getSupportFragmentManager(), context, "h",
                        landingActivity.getString(R.string.dlg_alert_title_system_unavailable),
                        landingActivity.getString(R.string.dlg_alert_message_system_unavailable),
                        new int[]{R.string.dlg_btn_txt_ok}, 64, false);
        }
    }

    /**
     * Same as showCustomDialog; pendingArgument is updated the same way.
     */
    public void showPage(int id, String argument) {
        showCustomDialog(id, argument);
    }
}
