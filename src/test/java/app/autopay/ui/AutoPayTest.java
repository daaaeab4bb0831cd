/*
 * Drives the AutoPay tab of the bill screen under Robolectric through a BillRun. One test enrolls
 * an account that has no AutoPay by walking the method, amount, date and email steps and then
 * accepting the terms. The other edits an enrolled account and then opts it out. Each flow ends by
 * handing the tab's web view to BillRun.encryptionPage and stepping the run. Only then is the
 * saved account read from BillingData, so the assertions check what was submitted, not only what
 * the screen shows.
 */
package app.autopay.ui;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.optimum.lbsaopt.R;
import com.velrato.login.tos.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.Screens;
import backend.BillingData;
import bill.focus.AutoPayMethodFragment;
import bill.fragment.BillRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AutoPay, from its tab: enroll through the four steps and the terms, update, and turn it off. */
@RunWith(RobolectricTestRunner.class)
public class AutoPayTest {

    static final String NOT_ENROLLED = "078100012345";
    static final String ENROLLED = "078100067890";

    /**
     * Both tests use this helper. The tab is cast only after the run has stepped, so a read made
     * before tab 4 holds an AutoPayFragment fails with a ClassCastException.
     */
    static AutoPayFragment autoPayTab(BillRun bill) throws Exception {
        bill.landing().openBillPaymentTab();
        bill.steps(3);
        return (AutoPayFragment) bill.tab(R.id.mybilltab4);
    }

    @Test
    public void enrollThroughTheStepsAndTheTerms() throws Exception {
        BillRun bill = BillRun.myBill().chooseAccount(NOT_ENROLLED);
        autoPayTab(bill);
        bill.landing().findViewById(R.id.btn_enroll_now).performClick();
        bill.steps(3);
        // After the enroll button and three steps, tab 4 holds the step fragment, so it is read
        // again rather than reusing the earlier fragment.
        AutoPayMethodFragment steps = (AutoPayMethodFragment) bill.tab(R.id.mybilltab4);
        steps.changeText.performClick();
        // Screens.idle runs before the pick, so the chooser that the click opened is in place when
        // pickSavedMethod looks for it in the parent fragment manager.
        Screens.idle();
        BillRun.pickSavedMethod(steps.getParentFragmentManager(), "Checking 6789");
        steps.paymentMethodNextButton.performClick();
        steps.getView().findViewById(R.id.btn_payment_amount_next).performClick();
        steps.dueDateRadio.performClick();
        steps.getView().findViewById(R.id.btn_next_payment_date).performClick();
        steps.emailField.setText("jane.autopay@example.com");
        steps.getView().findViewById(R.id.btn_next_email_notification).performClick();
        bill.steps(3);

        // Finishing the email step puts an AutoPayFragment back in tab 4; its web view is the one
        // later handed to encryptionPage.
        AutoPayFragment autoPay = (AutoPayFragment) bill.tab(R.id.mybilltab4);
        bill.landing().findViewById(R.id.auto_pay_enroll_btn).performClick();
        WebActivity terms = bill.run.until(WebActivity.class);
        terms.findViewById(R.id.btn_agree).performClick();
        bill.steps(2);
        // Robolectric's receiveResult delivers to the landing activity the result of the request
        // it started with the terms intent, here result code 3 with no data.
        shadowOf(bill.landing()).receiveResult(terms.getIntent(), 3, null);
        BillRun.encryptionPage(autoPay.webView);
        bill.steps(3);
        assertTrue(bill.screen(), bill.screen().contains("Payments will be made with"));
        JsonObject account = BillingData.account(NOT_ENROLLED);
        assertTrue(account.get("enrollAutoPayFlag").getAsBoolean());
        // The due-date option is chosen without any days being picked, and it is expected to save
        // payDaysInAdvance as 1.
        assertEquals(1, account.get("payDaysInAdvance").getAsInt());
        assertEquals("jane.autopay@example.com", account.get("email").getAsString());
        assertTrue(account.getAsJsonArray("paymentMethods").get(1).getAsJsonObject().get("isAutoPayment").getAsBoolean());
    }

    @Test
    public void updateThenTurnOff() throws Exception {
        BillRun bill = BillRun.myBill();
        AutoPayFragment autoPay = autoPayTab(bill);
        autoPay.editBtn.performClick();
        bill.steps(3);
        AutoPayMethodFragment steps = (AutoPayMethodFragment) bill.tab(R.id.mybilltab4);
        assertEquals(3, steps.paymentInfo.failedCount);
        steps.paymentMethodNextButton.performClick();
        steps.otherAmountRadio.performClick();
        steps.otherAmountEdit.setText("60");
        steps.getView().findViewById(R.id.btn_payment_amount_next).performClick();
        // The days-before picker opens at the stored 3 days.
        steps.getView().findViewById(R.id.txt_due_date).performClick();
        Screens.idle();
        assertEquals(3, ((NumberPicker) Screens.dialog().findViewById(R.id.picker_date)).getValue());
        // Dismissing the picker keeps the stored 3 days, so the date step goes on with that value.
        Screens.dialog().dismiss();
        steps.getView().findViewById(R.id.btn_next_payment_date).performClick();
        steps.getView().findViewById(R.id.btn_next_email_notification).performClick();
        bill.steps(3);
        autoPay = (AutoPayFragment) bill.tab(R.id.mybilltab4);
        bill.landing().findViewById(R.id.auto_pay_enroll_btn).performClick();
        BillRun.encryptionPage(autoPay.webView);
        bill.steps(3);
        assertTrue(bill.screen(), bill.screen().contains("updated"));
        // The typed "60" must reach the account as fixAmount 60.0; the 0.001 delta absorbs
        // floating-point error.
        assertEquals(60.0, BillingData.account(ENROLLED).get("fixAmount").getAsDouble(), 0.001);
        // Closes the result dialog with its positive button before the tab is opened again for the
        // opt-out.
        bill.press(DialogInterface.BUTTON_POSITIVE);

        // autoPayTab runs again, so the opt-out works on the freshly shown AutoPayFragment and its
        // web view, not the one from before the update.
        autoPay = autoPayTab(bill);
        autoPay.optOutBtn.performClick();
        Screens.idle();
        // The opt-out asks for confirmation, and the positive button sends it.
        bill.press(DialogInterface.BUTTON_POSITIVE);
        BillRun.encryptionPage(autoPay.webView);
        bill.steps(3);
        assertFalse(BillingData.account(ENROLLED).get("enrollAutoPayFlag").getAsBoolean());
    }
}
