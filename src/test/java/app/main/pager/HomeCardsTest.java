package app.main.pager;

import com.optimum.lbsaopt.R;
import com.velrato.login.request.service.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bill.fragment.BillFragment;
import bill.fragment.BillRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home cards: signed out (3 cards, sign-in first), signed in with the past-due card, and their buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    @Test
    public void signedOutCardSignsInAndOpensMyBill() throws Exception {
        BillRun bill = BillRun.start();
        MainPagerFragment cards = (MainPagerFragment) bill.content();
        // The exact page count of the pager adapter built for a signed-out customer.
        assertEquals(30, cards.pagerAdapter.getCount());
        bill.pressCardButton();
        bill.signIn(Jobs.USER, Jobs.PASSWORD).until(BillFragment.class);
        BillFragment myBill = (BillFragment) bill.content();
        // The signed-in bill shows four tabs, and two entries in the account spinner.
        assertEquals(4, myBill.tabHost.getTabWidget().getTabCount());
        assertEquals(2, myBill.accountSpinner.getAdapter().getCount());
    }

    @Test
    public void signedInCardsShowThePastDueAndOpenTheirSection() throws Exception {
        BillRun bill = BillRun.myBill();
        // Opens the cards from the landing screen's home menu, starting from the bill screen.
        bill.landing().findViewById(R.id.rl_home_menu).performClick();
        MainPagerFragment cards = bill.steps(3).until(MainPagerFragment.class);
        // Checked as a lower bound, not an exact count.
        assertTrue(cards.pagerAdapter.getCount() >= 40);
        // The screen text is the assertion message, so a failure shows what was actually on
        // screen.
        assertTrue(bill.screen(), bill.screen().contains("40.00"));
        bill.pressCardButton();
        bill.until(BillFragment.class);
    }
}
