/*
 * Acts only when a field loses focus. It hides the soft keyboard for the other-amount field's
 * window and recomputes the pay button from the fragment's amountToPay and the current payment
 * name text. It then hides the other-amount error group and restores the field's rounded
 * background. It reads and changes PayNowFragment fields directly, so those views must exist
 * before any focus change.
 */
package app.autopay.ui2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.optimum.lbsaopt.R;

/**
 * Hides the keyboard when the edit text loses focus.
 * */
public class EditTextFocusListener implements View.OnFocusChangeListener {

    public final PayNowFragment fragment;

    public EditTextFocusListener(PayNowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {

            InputMethodManager imm = (InputMethodManager) fragment.appContext.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.otherAmountField.getWindowToken(), 0);
            fragment.updatePayButton(fragment.amountToPay, fragment.paymentNameView.getText().toString());
            fragment.otherAmountErrorGroup.setVisibility(View.GONE);
            fragment.otherAmountField.setBackgroundResource(R.drawable.rounded_edittext);
        }
    }
}
