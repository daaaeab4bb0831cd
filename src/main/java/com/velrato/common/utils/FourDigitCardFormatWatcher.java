package com.velrato.common.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows a card number in groups of four digits separated by single spaces ("4111 1111 1111 1111").
 * The spaces are display only; the card screen strips them before it checks the number.
 */
public class FourDigitCardFormatWatcher implements TextWatcher {

    public boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
