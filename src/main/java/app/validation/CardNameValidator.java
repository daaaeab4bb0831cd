package app.validation;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks the e-mail addresses that users type.
 */
public final class CardNameValidator {

    private CardNameValidator() {
    }

    /** True for a non-empty text in the form of an e-mail address. */
    public static boolean isValid(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidEmail(CharSequence email) {
        return isValid(email);
    }
}
