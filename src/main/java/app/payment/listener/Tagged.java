package app.payment.listener;

import android.widget.DatePicker;

/**
 * Receives the number picked in a due-day picker.
 */
public interface Tagged {

    void onDatePicked(DatePicker view, int datePickerType, int value, int year, String message);
}
