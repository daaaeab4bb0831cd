package com.velrato.common.utils;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;

/**
 * This works the same as {@link android.telephony.PhoneNumberFormattingTextWatcher} except it will remove a 1 character at the beginning of the text.
 */
public class TenDigitPhoneNumberFormattingTextWatcher extends android.telephony.PhoneNumberFormattingTextWatcher {
    
    public TenDigitPhoneNumberFormattingTextWatcher(String countryCode) {
        super(countryCode);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Runs after the base class has formatted the text. Only the first character is checked,
        // so a single leading "1" is removed each time the text changes.
        if (s.length() > 0 && s.charAt(0) == '1') {
    		s.delete(0, 1);
		}
    }
}
