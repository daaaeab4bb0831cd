/*
 * Builds a dialog around a NumberPicker for choosing an auto-pay day, set up from fragment
 * arguments: a text carried through unchanged, the starting value, and an option count that picks
 * the labels (5 for days before the due date, 31 for days of the month). OK passes the picked
 * value, which starts at 1, together with that text to the callback, cast to
 * AutoPayMethodFragment; Cancel only cancels. The dialog is already shown, with its buttons
 * recoloured, before it is returned.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.payment.listener.Tagged;
import bill.focus.AutoPayMethodFragment;
import androidx.fragment.app.DialogFragment;

public class DueDayPickerDialog extends DialogFragment {
    /**
     * Set by the caller before OK is pressed. It must be an AutoPayMethodFragment because OK casts
     * it; when it is null, OK only closes the dialog.
     */
    public Tagged callback;
    /**
     * Only 5 and 31 set the picker's maximum and labels; any other value sets neither.
     */
    public int dayOption;
    public String dueText;

    // Creates the dialog shown by this fragment
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // Starting value used when no arguments are given.
        int isCurrentPicker = 1;
        if (getArguments() != null) {
            dueText = getArguments().getString(AutoPayMethodFragment.KEY_TXT_CONTENT);
            isCurrentPicker = getArguments().getInt(AutoPayMethodFragment.KEY_DAY_MONTH);
            // The option count arrives under the max-value key and decides which label list is
            // used below.
            dayOption = getArguments().getInt(AutoPayMethodFragment.KEY_MAX_VALUE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View pickerLayout = inflater.inflate(R.layout.dialog_custom_date_picker, null);
        TextView_VL txtContent = (TextView_VL) pickerLayout.findViewById(R.id.txt_content);
        final NumberPicker picker = (NumberPicker) pickerLayout.findViewById(R.id.picker_date);
        // Picker value v shows label v - 1 because the minimum is 1; for example, value 3 shows
        // the third label of whichever list is active.
        final String[] beforeDueDateList = {"1 day before due date", "2 days before due date", "3 days before due date", "4 days before due date", "5 days before due date"};
        final String[] dayOfTheMonthList = {"1st day of the month", "2nd day of the month", "3rd day of the month", "4th day of the month",
                "5th day of the month", "6th day of the month", "7th day of the month", "8th day of the month", "9th day of the month", "10th day of the month"
                , "11th day of the month", "12th day of the month", "13th day of the month", "14th day of the month", "15th day of the month", "16th day of the month", "17th day of the month", "18th day of the month", "19th day of the month", "20th day of the month"
                , "21st day of the month", "22nd day of the month", "23rd day of the month", "24th day of the month", "25th day of the month", "26th day of the month", "27th day of the month", "28th day of the month", "29th day of the month"
                , "30th day of the month", "31st day of the month"};

        picker.setMinValue(1);

        // The two checks are independent, and at most one can match.
        if (dayOption==5){
            picker.setMaxValue(beforeDueDateList.length);
            picker.setDisplayedValues(beforeDueDateList);

        }
        if (dayOption==31){
            picker.setMaxValue(dayOfTheMonthList.length);
            picker.setDisplayedValues(dayOfTheMonthList);
        }

        // The picker starts at the value handed over (the stored one, or 1).
        picker.setValue(isCurrentPicker);

        // Wrapping lets a scroll past the last entry continue at 1.
        picker.setWrapSelectorWheel(true);


        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value cannot be typed in.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
// Inflate and set the layout for the dialog
// Pass null as the parent view because its going in the dialog layout
        builder.setView(pickerLayout)
                .setPositiveButton(R.string.btn_text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the picked value and dueText carry data; the other arguments are
                        // fixed as null and 0.
                        if (callback != null) {
                            ((AutoPayMethodFragment) callback).onDatePicked(null, 0, picker.getValue(), 0, dueText);
                        }
                    }
                })
                .setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        DueDayPickerDialog.this.getDialog().cancel();
                    }
                });
        // Create the AlertDialog object and return it
        AlertDialog alertDialog = builder.create();
        // The dialog is shown before getButton is called because AlertDialog sets up its buttons
        // only then; earlier calls return null.
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        if (positiveButton != null) {
            positiveButton.setTextColor(getResources().getColor(R.color.buttonBgColor));
        }

        if (negButton != null) {
            negButton.setTextColor(getResources().getColor(R.color.buttonBgColor));
        }

        return alertDialog;
    }

}
