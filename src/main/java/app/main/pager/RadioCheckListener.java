/*
 * Handles check changes in the sheet's saved-method group by attaching a click handler to the
 * newly checked button. A click on that button reports MOP_PAYMENT with a request built from the
 * method at the same index, then dismisses the sheet.
 */
package app.main.pager;

import android.view.View;
import android.widget.RadioGroup;

import com.velrato.viewgroup.customview.RadioButton_VL;

public class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final RadioButton_VL[] buttons;

    public final PaymentMethodBottomSheet fragment;

    public RadioCheckListener(PaymentMethodBottomSheet fragment, RadioButton_VL[] btn) {
        this.buttons = btn;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, final int checkedId) {

        // checkedId indexes the array directly, relying on the sheet giving each button its list
        // index as its id.
        buttons[checkedId].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentMethodBottomSheet sheet = RadioCheckListener.this.fragment;
                // Reads the sheet's listener and list at click time, so both must still be set
                // then.
                sheet.listener.onResult(
                        PaymentMethodBottomSheet.PaymentAction.MOP_PAYMENT,
                        sheet.toPaymentRequest(sheet.paymentMethods.get(checkedId)));
                RadioCheckListener.this.fragment.dismiss();
            }
        });
    }
}
