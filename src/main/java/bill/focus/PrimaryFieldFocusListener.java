/*
 * Hides the soft keyboard when the watched view loses focus, using the owning
 * AutoPayMethodFragment's context to reach the input method service and its maxAmountEdit field
 * for the window token.
 */
package bill.focus;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class PrimaryFieldFocusListener implements View.OnFocusChangeListener {

    public final AutoPayMethodFragment owner;

    public PrimaryFieldFocusListener(AutoPayMethodFragment owner) {
        this.owner = owner;
    }
    /*
     * If the maximum amount field loses focus then close the keyboard.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(owner.maxAmountEdit.getWindowToken(), 0);
        }
    }
}
