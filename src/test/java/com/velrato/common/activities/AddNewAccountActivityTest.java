/*
 * Opens AddNewAccountActivity for a checking account, types the routing number, account number and
 * name, and taps save. A valid entry finishes the screen with result code 5 and the new method as
 * a BillingAccount extra; invalid input leaves it open with the matching error row shown.
 */
package com.velrato.common.activities;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.billing.items.BillingAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a new checking account: the routing and account number checks and the method it returns. */
@RunWith(RobolectricTestRunner.class)
public class AddNewAccountActivityTest {

    AddNewAccountActivity screen;

    @Before
    public void open() {
        // The reDirectAcc extra of "Checking" puts the screen in checking mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewAccountActivity.class).putExtra("reDirectAcc", "Checking");
        screen = Robolectric.buildActivity(AddNewAccountActivity.class, intent).setup().get();
    }

    void save(String routing, String account, String name) {
        screen.routingNumberInput.setText(routing);
        screen.accountNumberInput.setText(account);
        screen.accountNameInput.setText(name);
        screen.saveButton.performClick();
    }

    @Test
    public void checkingAccountIsReturnedToThePaymentScreen() {
        save("021000021", "123456789", "Jane Doe");
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(5, shadow.getResultCode());
        // The method is read back as the Serializable the payment screen receives.
        BillingAccount bank = (BillingAccount) shadow.getResultIntent().getSerializableExtra("added_payment_method");
        // The routing number travels in memo and the account number in companyName.
        assertEquals("021000021", bank.memo);
        assertEquals("123456789", bank.getCompanyName());
        // The nickname is CHECKING plus the last four digits: 123456789 gives CHECKING-6789.
        assertEquals("CHECKING-6789", bank.nickname);
        assertEquals(BillingAccount.PaymentMethod.METHOD_PAYMENT_EFT.code, bank.priority);
    }

    @Test
    public void shortRoutingNumberIsRefused() {
        // Eight digits, one short of a routing number, keeps the screen open.
        save("02100002", "123456789", "Jane Doe");
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.routingNumberErrorLayout.getVisibility());
    }

    @Test
    public void accountNumberOutOfRangeIsRefused() {
        save("021000021", "123", "Jane Doe");
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.accountNumberErrorLayout.getVisibility());
        // With a valid account number now typed, an empty name is the only fault, so its own error
        // row must show.
        save("021000021", "123456789", "");
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.accountNameErrorLayout.getVisibility());
    }
}
