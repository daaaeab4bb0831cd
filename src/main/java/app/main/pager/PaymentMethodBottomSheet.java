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

/**
 * Bottom sheet listing the saved payment methods, with options to add
 * a new card or checking account.
 */
public class PaymentMethodBottomSheet extends e.e.a.c.p.b implements View.OnClickListener {


    public static final String TAG = PaymentMethodBottomSheet.class.getSimpleName();

    public ArrayList<PaymentMethod> paymentMethods;

    public RadioGroup addedGroup;

    public View separatorView;

    public RadioButton_VL newCardButton;

    public RadioButton_VL newCheckButton;

    public Button cancelButton;

    public ResultCallback listener;


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_bottom_sheet, container, false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rd_btn_new_card:
                DiagnosticLog.logDebug();
                // Both new-option buttons are cleared before the tapped one is set, so at most one
                // stays checked.
                newCardButton.setChecked(false);
                newCheckButton.setChecked(false);
                newCardButton.setChecked(true);
                // The action is stored on the view's tag and read back for the callback; no saved
                // method exists yet, hence a null request.
                view.setTag(PaymentAction.NEW_CREDIT_DEBIT_CARD);
                listener.onResult(view.getTag(), null);
                d(false);
                break;

            case R.id.rd_btn_newcheck_act:
                DiagnosticLog.logDebug();
                newCardButton.setChecked(false);
                newCheckButton.setChecked(false);
                newCheckButton.setChecked(true);
                view.setTag(PaymentAction.NEW_CHECKING_ACCOUNT);
                listener.onResult(view.getTag(), null);
                d(false);
                break;

            case R.id.dialog_btn_cancel:
                DiagnosticLog.logDebug();
                d(false);
                break;
        }
    }


    @Override
    public void a(final Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Arguments are optional; without them paymentMethods stays null and only the fixed
        // buttons are wired.
        if (this.h != null) {
            this.h.getString("accountNumber");
            this.h.getInt("statementCode");
            paymentMethods = this.h.getParcelableArrayList("paymentMethods");
        }


        // Radio Group-New
        RadioGroup radioGroup = ((RadioGroup) J.findViewById(R.id.rd_grp_new));

        // Add Credit/Debit Card Button
        newCardButton = (RadioButton_VL) J.findViewById(R.id.rd_btn_new_card);
        newCardButton.setOnClickListener(this);

        // Add Checking Radio Button
        newCheckButton = (RadioButton_VL) J.findViewById(R.id.rd_btn_newcheck_act);
        newCheckButton.setOnClickListener(this);

        // Cancel Button
        cancelButton = (Button) J.findViewById(R.id.dialog_btn_cancel);
        cancelButton.setOnClickListener(this);

        if (this.paymentMethods != null) {
            // Adding methods is offered only below 10 saved ones; with 10 or more the new-method
            // group is hidden.
            boolean isEnabled = this.paymentMethods.size() < 10;
            J.findViewById(R.id.rd_grp_new).setVisibility(
                    isEnabled ? View.VISIBLE : View.GONE);


            addedGroup = (RadioGroup) J.findViewById(R.id.rd_grp_added);
            // Array index matches list index, so checkedId maps straight back to a method.
            final RadioButton_VL[] btn = new RadioButton_VL[this.paymentMethods.size()];

            for (int i = 0; i < this.paymentMethods.size(); i++) {
                RadioGroup.LayoutParams params;
                // A fresh separator each pass, because a View can have only one parent.
                separatorView = new View(PaymentMethodBottomSheet.this.m());
                btn[i] = new RadioButton_VL(m());
                Drawable image = null;

                //if checking 
                if (TextUtils.isEmpty(paymentMethods.get(i).getMethodType())) {
                    image = t().getDrawable(R.drawable.ic_checking_account_filled);

                } else {
                    // Card icons key on single-letter codes V, M, D and A; any other code leaves
                    // image null, so no icon is shown.
                    if (!TextUtils.isEmpty(paymentMethods.get(i).getCardType())) {

                        // if visa
                        if (paymentMethods.get(i).getCardType().equals("V")) {
                            image = t().getDrawable(R.drawable.ic_visa);
                        }
                        //if master card
                        if (paymentMethods.get(i).getCardType().equals("M")) {
                            image = t().getDrawable(R.drawable.ic_master);
                        }
                        // if discover
                        if (paymentMethods.get(i).getCardType().equals("D")) {
                            image = t().getDrawable(R.drawable.ic_discovery);
                        }
                        // if amex
                        if (paymentMethods.get(i).getCardType().equals("A")) {
                            image = t().getDrawable(R.drawable.ic_amex);
                        }
                    }
                }

                params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                btn[i].setGravity(Gravity.CENTER_VERTICAL);

                // Horizontal margins only; getDimension returns pixels, truncated to int.
                params.setMargins(((int) t().getDimension(R.dimen.pay_now_margin_16dp)), 0,
                        ((int) t().getDimension(R.dimen.pay_now_margin_16dp)), 0); //left top right bottom
                btn[i].setLayoutParams(params);

                addedGroup.addView(btn[i]);
                btn[i].setText(paymentMethods.get(i).getPayMethodName());
                btn[i].setTextColor(t().getColorStateList(R.color.credit_debit_btn_bg_blue_color));
                // COMPLEX_UNIT_PX because getDimension already returns pixels; a scaled unit would
                // convert twice.
                btn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, t().getDimension(R.dimen.bottom_sheet_txt_size));
                btn[i].setPadding(((int) t().getDimension(R.dimen.pay_now_margin_10dp)), 0, 0, 3);

                btn[i].setCompoundDrawablePadding(((int) t().getDimension(R.dimen.pay_now_margin_5dp)));
                btn[i].setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                // The id is the list position, 0 to size-1, which RadioCheckListener relies on as
                // an index.
                btn[i].setId(i);

                // Separator is 2 pixels high, with pay_now_margin_10dp above and below.
                params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        2);
                params.setMargins(
                        0, //left
                        ((int) t().getDimension(R.dimen.pay_now_margin_10dp)), //top
                        0, //right
                        ((int) t().getDimension(R.dimen.pay_now_margin_10dp))); //bottom
                separatorView.setLayoutParams(params);
                separatorView.setBackgroundResource(R.color.bottom_thin_line_separator);
                // No separator after the last entry, so n methods get n-1 separators.
                if (i != paymentMethods.size() - 1)
                    addedGroup.addView(separatorView);

            }



           // The listener holds the same array, so index i always refers to method i.
           addedGroup.setOnCheckedChangeListener(new RadioCheckListener(this, btn));
        }

    }




    /**
          * Convert Payment Method to Payment Request.
     */

    public final BillingAccount toPaymentRequest(PaymentMethod method) {

        // Copies display fields from the method; priority marks the request as a saved-method
        // payment.
        BillingAccount request = new BillingAccount();
        method.getMopCode();
        method.getMopSequence();
        method.getCallCenterGroupingCode();
        request.priority = BillingAccount.MethodType.METHOD_PAYMENT_MOP.code;
        request.paymentDate = method.getPayMethodName();
        request.nickname = method.getPayMethodName();
        request.displayName = method.getAccountType();
        request.paymentUrl = method.getMethodType();
        request.maskedNumber = method.getCardType();

        return request;
    }

    /**
     * value holds the lowercase string form of each action.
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
    public void a(int requestCode, int resultCode, Intent data) {
        i();
        String message = "onActivityResult" + requestCode;
        DiagnosticLog.logEvent();
    }


}
