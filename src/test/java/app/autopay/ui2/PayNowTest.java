/*
 * Drives the Pay now tab, tab 2 of the bill screen, under Robolectric. The tests pay with a saved
 * method picked from the bottom sheet and with a card added through AddNewCardActivity. Others
 * check the limits on a typed amount and that the spinner hides when the server is reported
 * unavailable. The paying tests go through the confirm dialog and BillRun.encryptionPage on the
 * fragment's web view. They then check the confirmation text and, for the saved method, the
 * balance that BillingData holds.
 */
package app.autopay.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.optimum.lbsaopt.R;
import com.velrato.common.activities.AddNewCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.main.pager.PaymentMethodBottomSheet;
import app.start.Screens;
import backend.BillingData;
import bill.fragment.BillRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay now, from the overview's Pay now button: a saved method, a new card, the amount checks, an unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class PayNowTest {

    static final String PAST_DUE_ACCOUNT = "078100067890";

    /**
     * Opens Pay now from the overview's button. The tab is cast only after the steps, so reading
     * it earlier would give whatever fragment tab 2 held before.
     */
    static PayNowFragment open(BillRun bill) throws Exception {
        bill.landing().findViewById(R.id.overview_paynow_btn).performClick();
        bill.steps(3);
        return (PayNowFragment) bill.tab(R.id.mybilltab2);
    }

    @Test
    public void savedMethodFromTheSheetPaysTheAmountDue() throws Exception {
        BillRun bill = BillRun.myBill();
        PayNowFragment payNow = open(bill);
        payNow.selectPaymentView.performClick();
        // Idling lets the sheet that the tap opened be added before pickSavedMethod searches the
        // parent fragment manager.
        Screens.idle();
        BillRun.pickSavedMethod(payNow.getParentFragmentManager(), "Mastercard 4444");
        assertEquals("Mastercard 4444", payNow.paymentNameView.getText().toString());
        payNow.amountDueRadio.performClick();
        payNow.payNowButton.performClick();
        Screens.idle();
        assertTrue(bill.screen(), bill.screen().contains("Confirm payment"));
        bill.press(DialogInterface.BUTTON_POSITIVE);
        BillRun.encryptionPage(payNow.webView);
        bill.steps(3);
        assertTrue(bill.screen(), bill.screen().contains("your payment of $95.00 was received"));
        // After the payment, the account's amountDue is expected to be 0.0, within 0.001.
        assertEquals(0.0, BillingData.account(PAST_DUE_ACCOUNT).get("amountDue").getAsDouble(), 0.001);
    }

    @Test
    public void newCardIsEncryptedThroughThePageAndPaid() throws Exception {
        BillRun bill = BillRun.myBill();
        PayNowFragment payNow = open(bill);
        // Calls the fragment's sheet callback directly with the new-card action, as a choice in
        // the sheet would, so no sheet has to be shown.
        payNow.onResult(PaymentMethodBottomSheet.PaymentAction.NEW_CREDIT_DEBIT_CARD, null);
        AddNewCardActivity card = bill.run.until(AddNewCardActivity.class);
        card.accountNameField.setText("Jane Doe");
        card.cardNumberField.setText("5555555555554444");
        card.monthSpinner.setSelection(12, false);
        card.yearSpinner.setSelection(3, false);
        // Runs main-thread tasks, delayed ones included, so work posted by the typed fields and
        // the spinners is done before save reads the form.
        org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        card.saveButton.performClick();
        // The result intent that save set is kept so it can be passed to the landing activity.
        Intent result = shadowOf(card).getResultIntent();
        bill.steps(2);
        // Delivers that intent to the landing activity as the result of the card screen's request,
        // with result code 3; this is how the new card reaches PayNowFragment.
        shadowOf(bill.landing()).receiveResult(card.getIntent(), 3, result);
        bill.steps(2);
        // The new card's label comes back in capitals joined by a hyphen, unlike the saved
        // method's label in the first test.
        assertEquals("MASTERCARD-4444", payNow.paymentNameView.getText().toString());
        payNow.amountDueRadio.performClick();
        payNow.payNowButton.performClick();
        Screens.idle();
        bill.press(DialogInterface.BUTTON_POSITIVE);
        // Confirming a new card loads the encryption page from the app's assets into the web view.
        assertEquals("file:///android_asset/encryption.html", shadowOf(payNow.webView).getLastLoadedUrl());
        // The value that encryptionPage returns is expected to be the full card number that was
        // typed in.
        assertEquals("5555555555554444", BillRun.encryptionPage(payNow.webView));
        bill.steps(3);
        assertTrue(bill.screen(), bill.screen().contains("was received"));
    }

    @Test
    public void accountWithoutAutoPayOpensOnItsDefaultMethod() throws Exception {
        BillRun bill = BillRun.myBill().chooseAccount("078100012345");
        assertEquals("Visa 1111", open(bill).paymentNameView.getText().toString());
    }

    @Test
    public void otherAmountOutOfRangeIsRefused() throws Exception {
        BillRun bill = BillRun.myBill();
        PayNowFragment payNow = open(bill);
        payNow.otherAmountRadio.performClick();
        payNow.otherAmountField.setText("12345");
        // A five-digit amount is refused as it is typed, which leaves the field empty.
        assertEquals("", payNow.otherAmountField.getText().toString());
        payNow.otherAmountField.setText("0");
        // Zero shows the error group and disables Pay now.
        assertEquals(View.VISIBLE, payNow.otherAmountErrorGroup.getVisibility());
        assertFalse(payNow.payNowButton.isEnabled());
        payNow.otherAmountField.setText("0.5");
        // Half a unit is rewritten as 1.00, and the button is enabled again.
        assertEquals("1.00", payNow.otherAmountField.getText().toString());
        assertTrue(payNow.payNowButton.isEnabled());
    }

    @Test
    public void unreachableServerLeavesNoSpinner() throws Exception {
        BillRun bill = BillRun.myBill();
        PayNowFragment payNow = open(bill);
        // The progress is shown first, so the final assertion proves that the broadcast hid a
        // spinner that was showing.
        bill.landing().showProgress();
        // The unavailable action goes out on the app-local broadcast channel. The looper is then
        // idled so its receiver runs before visibility is read.
        LocalBroadcastManager.getInstance(bill.landing()).sendBroadcast(new Intent("billoverviewservice_api_unavailable"));
        Screens.idle();
        assertEquals(View.GONE, bill.landing().progressFrame.getVisibility());
    }
}
