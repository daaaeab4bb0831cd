/*
 * Builds a payment-method picker. onCreateView inflates the layout, then onActivityCreated reads
 * the "paymentMethods" argument, wires the add-card, add-checking and cancel buttons to onClick,
 * and adds one radio button per saved method with its icon and separators. The two add options
 * report a PaymentAction with a null request through listener and then close the sheet. A saved
 * method is reported as MOP_PAYMENT with a BillingAccount from toPaymentRequest, through the
 * RadioCheckListener installed on the saved-method group. listener is never assigned in this
 * class, so the host must set it before the user taps anything.
 */
package app.main.pager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.velrato.viewgroup.customview.RadioButton_VL;
import com.optimum.lbsaopt.R;

import app.logging.DiagnosticLog;
import app.billing.items.BillingAccount;
import app.billing.items.PaymentMethod;
import app.payment.listener.ResultCallback;

import java.util.ArrayList;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet listing the saved payment methods, with options to add
 * a new card or checking account.
 */
public class PaymentMethodBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {


    public static final String TAG = PaymentMethodBottomSheet.class.getSimpleName();

    /**
     * Filled from the arguments in onActivityCreated, and index i here matches button id i, which
     * RadioCheckListener relies on to find the chosen method.
     */
    public ArrayList<PaymentMethod> paymentMethods;

    /**
     * Receives the saved-method buttons and separators that are created at runtime.
     */
    public RadioGroup addedGroup;

    /**
     * Reassigned on every pass of the loop, so afterwards it refers to the separator made for the
     * last method.
     */
    public View separatorView;

    public RadioButton_VL newCardButton;

    public RadioButton_VL newCheckButton;

    public Button cancelButton;

    /**
     * Must be non-null before any option is tapped, because onClick and RadioCheckListener call it
     * without a null check.
     */
    public ResultCallback listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in onActivityCreated, once this inflated layout is attached.
        return inflater.inflate(R.layout.fragment_custom_bottom_sheet, container, false);
    }


    @Override
    public void onClick(View view) {
        // Only the two add buttons and cancel are registered with this handler, and the
        // saved-method buttons get their own handlers from RadioCheckListener.
        switch (view.getId()) {
            case R.id.rd_btn_new_card:
                DiagnosticLog.logDebug();
                // Both add options are cleared before the tapped one is checked, so only that one
                // ends up selected.
                newCardButton.setChecked(false);
                newCheckButton.setChecked(false);
                newCardButton.setChecked(true);
                // The action goes through the view's tag and is read straight back for the
                // callback, and the request is null because no saved method is involved.
                view.setTag(PaymentAction.NEW_CREDIT_DEBIT_CARD);
                listener.onResult(view.getTag(), null);
                dismiss();
                break;

            case R.id.rd_btn_newcheck_act:
                DiagnosticLog.logDebug();
                newCardButton.setChecked(false);
                newCheckButton.setChecked(false);
                newCheckButton.setChecked(true);
                view.setTag(PaymentAction.NEW_CHECKING_ACCOUNT);
                listener.onResult(view.getTag(), null);
                dismiss();
                break;

            // Cancel only closes the sheet and does not call listener.
            case R.id.dialog_btn_cancel:
                DiagnosticLog.logDebug();
                dismiss();
                break;
        }
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, paymentMethods stays null and the whole saved-method section below is
        // skipped.
        if (this.getArguments() != null) {
            this.getArguments().getString("accountNumber");
            this.getArguments().getInt("statementCode");
            paymentMethods = this.getArguments().getParcelableArrayList("paymentMethods");
        }


        // Radio Group-New
        RadioGroup radioGroup = ((RadioGroup) getView().findViewById(R.id.rd_grp_new));

        // Add Credit/Debit Card Button
        newCardButton = (RadioButton_VL) getView().findViewById(R.id.rd_btn_new_card);
        // The add options act on clicks, not on check changes, so tapping an already checked
        // option still reports it.
        newCardButton.setOnClickListener(this);

        // Add Checking Radio Button
        newCheckButton = (RadioButton_VL) getView().findViewById(R.id.rd_btn_newcheck_act);
        newCheckButton.setOnClickListener(this);

        // Cancel Button
        cancelButton = (Button) getView().findViewById(R.id.dialog_btn_cancel);
        cancelButton.setOnClickListener(this);

        // Without a list, the add-new group keeps the visibility it has in the layout.
        if (this.paymentMethods != null) {
            // With 10 or more saved methods the add options are hidden, so 9 methods keep them
            // visible and 10 hide them.
            boolean isEnabled = this.paymentMethods.size() < 10;
            getView().findViewById(R.id.rd_grp_new).setVisibility(
                    isEnabled ? View.VISIBLE : View.GONE);


            addedGroup = (RadioGroup) getView().findViewById(R.id.rd_grp_added);
            // Buttons are kept by position so that RadioCheckListener can map a checked id back to
            // the method at the same index.
            final RadioButton_VL[] btn = new RadioButton_VL[this.paymentMethods.size()];

            for (int i = 0; i < this.paymentMethods.size(); i++) {
                RadioGroup.LayoutParams params;
                separatorView = new View(PaymentMethodBottomSheet.this.getContext());
                btn[i] = new RadioButton_VL(getContext());
                Drawable image = null;

                //if checking 
                if (TextUtils.isEmpty(paymentMethods.get(i).getMethodType())) {
                    image = getResources().getDrawable(R.drawable.ic_checking_account_filled);

                } else {
                    // Only the codes "V", "M", "D" and "A" pick an icon, and any other or empty
                    // card type leaves image null, so no icon is drawn.
                    if (!TextUtils.isEmpty(paymentMethods.get(i).getCardType())) {

                        // if visa
                        if (paymentMethods.get(i).getCardType().equals("V")) {
                            image = getResources().getDrawable(R.drawable.ic_visa);
                        }
                        //if master card
                        if (paymentMethods.get(i).getCardType().equals("M")) {
                            image = getResources().getDrawable(R.drawable.ic_master);
                        }
                        // if discover
                        if (paymentMethods.get(i).getCardType().equals("D")) {
                            image = getResources().getDrawable(R.drawable.ic_discovery);
                        }
                        // if amex
                        if (paymentMethods.get(i).getCardType().equals("A")) {
                            image = getResources().getDrawable(R.drawable.ic_amex);
                        }
                    }
                }

                params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                btn[i].setGravity(Gravity.CENTER_VERTICAL);

                // Uses 16dp side margins and no vertical margin, while the separators below
                // provide the vertical spacing.
                params.setMargins(((int) getResources().getDimension(R.dimen.pay_now_margin_16dp)), 0,
                        ((int) getResources().getDimension(R.dimen.pay_now_margin_16dp)), 0); //left top right bottom
                btn[i].setLayoutParams(params);

                addedGroup.addView(btn[i]);
                btn[i].setText(paymentMethods.get(i).getPayMethodName());
                btn[i].setTextColor(getResources().getColorStateList(R.color.credit_debit_btn_bg_blue_color));
                btn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bottom_sheet_txt_size));
                btn[i].setPadding(((int) getResources().getDimension(R.dimen.pay_now_margin_10dp)), 0, 0, 3);

                btn[i].setCompoundDrawablePadding(((int) getResources().getDimension(R.dimen.pay_now_margin_5dp)));
                // The icon is drawn at the right of the text.
                btn[i].setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                // The id equals the list index, so the group's checkedId is the method's position;
                // for example, the third method gets id 2.
                btn[i].setId(i);

                // Separators are 2 pixels high with 10dp of space above and below.
                params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        2);
                params.setMargins(
                        0, //left
                        ((int) getResources().getDimension(R.dimen.pay_now_margin_10dp)), //top
                        0, //right
                        ((int) getResources().getDimension(R.dimen.pay_now_margin_10dp))); //bottom
                separatorView.setLayoutParams(params);
                separatorView.setBackgroundResource(R.color.bottom_thin_line_separator);
                // No separator follows the last entry, so with 3 methods separators appear only
                // after entries 0 and 1.
                if (i != paymentMethods.size() - 1)
                    addedGroup.addView(separatorView);

            }



           // Checking a saved method does not report it directly, because RadioCheckListener
           // attaches the click handler that does.
           addedGroup.setOnCheckedChangeListener(new RadioCheckListener(this, btn));
        }

    }




    /**
          * Convert Payment Method to Payment Request.
     */

    public final BillingAccount toPaymentRequest(PaymentMethod method) {

        // Copies the MOP code, sequence and grouping code, and fills the request's display fields
        // from the method's name, account type, method type and card type.
        BillingAccount request = new BillingAccount();
        request.setMopCode(method.getMopCode());
        request.setMopSequence(method.getMopSequence());
        request.setCallCenterGroupingCode(method.getCallCenterGroupingCode());
        // Every request built here carries the METHOD_PAYMENT_MOP code as its priority.
        request.priority = BillingAccount.PaymentMethod.METHOD_PAYMENT_MOP.code;
        request.paymentDate = method.getPayMethodName();
        request.nickname = method.getPayMethodName();
        request.displayName = method.getAccountType();
        request.paymentUrl = method.getMethodType();
        request.maskedNumber = method.getCardType();

        return request;
    }

    /**
     * Passed to listener as the action argument, and each constant holds a string value.
     */
    public enum PaymentAction {
        NEW_CREDIT_DEBIT_CARD("new_credit_debit_card"),
        NEW_CHECKING_ACCOUNT("new_checking_account"),
        MOP_PAYMENT("mop_payment");

        public String value;

        PaymentAction(String action) {
            value = action;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only records a diagnostic event and does not act on the request or result codes.
        getActivity();
        String message = "onActivityResult" + requestCode;
        DiagnosticLog.logEvent();
    }


}
