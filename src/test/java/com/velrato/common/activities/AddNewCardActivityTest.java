/*
 * Fills the new-card screen and taps save: a valid card finishes it with result code 3 and a
 * BillingAccount extra, while a bad name, number or expiry keeps it open. fill types the text
 * fields and picks both spinners, then runs the UI tasks so the selection callbacks reach the
 * screen before save is tapped.
 */
package com.velrato.common.activities;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import app.billing.items.BillingAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks;

/** Adding a new card: the card screen's checks (name, Luhn, expiry) and the method it returns. */
@RunWith(RobolectricTestRunner.class)
public class AddNewCardActivityTest {

    AddNewCardActivity screen;

    @Before
    public void open() {
        // setup takes the activity through create, start and resume, so its fields and listeners
        // exist before each test.
        screen = Robolectric.buildActivity(AddNewCardActivity.class).setup().get();
    }

    /** Types the name and number and picks the expiry month (1-12) and year (1 = this year). */
    void fill(String name, String number, int month, int yearIndex) {
        screen.accountNameField.setText(name);
        screen.cardNumberField.setText(number);
        screen.monthSpinner.setSelection(month, false);
        screen.yearSpinner.setSelection(yearIndex, false);
        // Spinner selections are reported through posted tasks; without running them the screen
        // would not see the chosen month and year.
        runUiThreadTasksIncludingDelayedTasks();
    }

    @Test
    public void validCardIsReturnedToThePaymentScreen() {
        // Year index 2 is next year, so December never counts as expired.
        fill("Jane Doe", "4111111111111111", 12, 2);
        // The number field reformats what was typed into groups of four.
        assertEquals("4111 1111 1111 1111", screen.cardNumberField.getText().toString());
        screen.saveButton.performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        // A card returns code 3, where a bank account returns 5.
        assertEquals(3, shadow.getResultCode());
        BillingAccount card = (BillingAccount) shadow.getResultIntent().getSerializableExtra("added_payment_method");
        // The full number travels in companyName and the brand in maskedNumber.
        assertEquals("4111111111111111", card.getCompanyName());
        assertEquals("VISA", card.maskedNumber);
        // The expiry is month/two-digit year: if this year is Y, it reads 12/ followed by the last
        // two digits of Y+1.
        assertEquals("12/" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1).substring(2), card.accountId);
        assertEquals("VISA-1111", card.nickname);
        assertEquals(BillingAccount.PaymentMethod.METHOD_PAYMENT_CC.code, card.priority);
    }

    @Test
    public void numberFailingTheLuhnCheckIsRefused() {
        // Changing the final digit from 1 to 2 makes the number fail the Luhn check.
        fill("Jane Doe", "4111111111111112", 12, 2);
        screen.saveButton.performClick();
        assertFalse(screen.isFinishing());
        // The number's error row is checked after the field loses focus, so focus loss is
        // simulated first.
        screen.onFocusChange(screen.cardNumberField, false);
        assertEquals(View.VISIBLE, screen.cardNoErrorLayout.getVisibility());
    }

    @Test
    public void emptyNameAndEmptyNumberAreRefused() {
        fill("", "4111111111111111", 12, 2);
        screen.saveButton.performClick();
        assertFalse(screen.isFinishing());
        fill("Jane Doe", "", 12, 2);
        screen.saveButton.performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void expiredCardIsRefused() {
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Picks last month of this year: in March that is index 2 (February) with year index 1; in
        // January there is no earlier month this year, so index 0 is picked.
        fill("Jane Doe", "4111111111111111", month == 1 ? 0 : month - 1, 1);
        screen.saveButton.performClick();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.spinnerErrorLayout.getVisibility());
    }
}
