/*
 * Input filter that rejects a whole insertion if any character in it is a surrogate or falls in
 * the Unicode other-symbol category.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class SymbolInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        for (int k = start; k < end; k++) {
            int type = Character.getType(source.charAt(k));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                // Returning empty drops the insertion, while null below keeps it.
                return "";
            }
        }

        return null;
    }
}
