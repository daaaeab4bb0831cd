package bill.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.optimum.lbsaopt.R;
import com.velrato.login.request.service.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.autopay.ui.AutoPayFragment;
import app.bill.overview.BillPayBlockedFragment;
import app.start.Screens;
import backend.BillingData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The overview tab: the chosen account's state, an account without data, the autopay switch, a blocked account. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

    @Test
    public void overviewShowsTheChosenAccount() throws Exception {
        // My Bill opens on account 078100067890, as the selection checks at 318 and 343-349 show,
        // and it is the past-due view checked next.
        BillRun bill = BillRun.myBill();
        String pastDue = bill.screen();
        assertTrue(pastDue, pastDue.contains("$95.00") && pastDue.contains("$40.00"));
        // The opening account shows an automatic payment line and no paperless offer.
        assertTrue(pastDue, pastDue.contains("Automatic payment of $55.00") && !pastDue.contains("Paperless Billing"));

        // chooseAccount selects the other account and runs three more steps, so the screen read
        // here is already the new account's.
        String current = bill.chooseAccount("078100012345").screen();
        assertTrue(current, current.contains("$125.40") && current.contains("Paperless Billing"));
        assertFalse(current, current.contains("Automatic payment"));
    }

    @Test
    public void accountWithoutDataShowsItsDialog() throws Exception {
        BillRun bill = BillRun.start();
        // Withholding must come after start, whose reset would undo it, and before sign-in, when
        // the app fetches the accounts.
        BillingData.withhold("078100012345");
        bill.pressCardButton();
        bill.signIn(Jobs.USER, Jobs.PASSWORD).until(BillFragment.class);
        // Choosing the withheld account is what brings up the no-information dialog.
        bill.steps(3).chooseAccount("078100012345");
        assertTrue(bill.screen(), bill.screen().contains(bill.landing().getString(R.string.mybill_account_no_info_title)));
        // Accepting the dialog moves the spinner back to the account that has data, as the next
        // assertion shows.
        bill.press(DialogInterface.BUTTON_POSITIVE);
        BillFragment myBill = (BillFragment) bill.content();
        assertEquals("078100067890", ((app.billing.summary.Account) myBill.accountSpinner.getSelectedItem()).getAccountNumber());
    }

    @Test
    public void autopaySwitchOffAsksAndLeadsToTheOptOut() throws Exception {
        BillRun bill = BillRun.myBill();
        BillOverviewFragment overview = (BillOverviewFragment) bill.tab(R.id.mybilltab1);
        // The switch is first turned on without switchTouched, so the off change that follows
        // starts from a known state.
        overview.autopaySwitch.setChecked(true);
        // switchTouched is set before each change meant to act as a user's tap, and set again at
        // 332 rather than assumed to stay set.
        overview.switchTouched = true;
        overview.autopaySwitch.setChecked(false);
        Screens.idle();
        // Declining the confirmation leaves autopay on, so the switch must read checked again.
        bill.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(overview.autopaySwitch.isChecked());

        overview.switchTouched = true;
        overview.autopaySwitch.setChecked(false);
        Screens.idle();
        // Confirming leads to the autopay tab (mybilltab4), where the opt-out button shows.
        bill.press(DialogInterface.BUTTON_POSITIVE);
        AutoPayFragment autoPay = (AutoPayFragment) bill.tab(R.id.mybilltab4);
        assertEquals(View.VISIBLE, autoPay.optOutBtn.getVisibility());
    }

    @Test
    public void blockedAccountShowsTheBlockedScreenAndItsLink() throws Exception {
        BillRun bill = BillRun.start();
        BillingData.account("078100067890").addProperty("billPayBlocked", true);
        bill.pressCardButton();
        bill.signIn(Jobs.USER, Jobs.PASSWORD).until(BillFragment.class);
        bill.steps(3);
        bill.landing().findViewById(R.id.overview_paynow_btn).performClick();
        bill.steps(3);
        // For a blocked account the pay-now button opens the blocked screen in the payment tab
        // (mybilltab2) instead of a payment form.
        assertTrue(bill.tab(R.id.mybilltab2) instanceof BillPayBlockedFragment);
        bill.landing().findViewById(R.id.billpay_find_store_txt).performClick();
        com.velrato.login.tos.WebActivity page = bill.run.until(com.velrato.login.tos.WebActivity.class);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/web/Find-Payment-Center"));
    }

    /** Types the e-mail into the dialog on screen and presses its first button. */
    static void submitEmail(BillRun bill, String email) throws Exception {
        // Reads the e-mail field from the dialog currently shown, so the dialog must be open
        // before this is called.
        android.widget.EditText field = bill.run.dialog().findViewById(R.id.dialogbox_email_id);
        field.setText(email);
        bill.press(DialogInterface.BUTTON_POSITIVE);
        bill.steps(3);
    }

    @Test
    public void paperlessEnrollChangeEmailAndCancel() throws Exception {
        // Paperless is tried on 078100012345, the account whose overview offers Paperless Billing
        // in the first test.
        BillRun bill = BillRun.myBill().chooseAccount("078100012345");
        BillOverviewFragment overview = (BillOverviewFragment) bill.tab(R.id.mybilltab1);
        overview.switchTouched = true;
        overview.paperlessSwitch.setChecked(true);
        Screens.idle();
        submitEmail(bill, "jane.paper@example.com");
        assertTrue(bill.screen(), bill.screen().contains("jane.paper@example.com"));
        assertTrue(BillingData.account("078100012345").get("enrollPaperlessFlag").getAsBoolean());
        // Closes the confirmation shown after enrolling.
        bill.press(DialogInterface.BUTTON_POSITIVE);

        bill.landing().openBillPaymentTab();
        bill.steps(3);
        bill.landing().findViewById(R.id.autopay_paperless_change_email_btn).performClick();
        Screens.idle();
        submitEmail(bill, "jane.other@example.com");
        assertEquals("jane.other@example.com", BillingData.account("078100012345").get("email").getAsString());

        bill.landing().findViewById(R.id.autopay_paperless_opt_btn).performClick();
        Screens.idle();
        bill.press(DialogInterface.BUTTON_POSITIVE).steps(3);
        // Opting out clears the enrollment flag that 372 saw set.
        assertFalse(BillingData.account("078100012345").get("enrollPaperlessFlag").getAsBoolean());
    }
}
