/*
 * Opens View bills from the overview's "More statements" link. It checks that a statement row
 * opens its bill, and its plan insert, as files starting with "%PDF-", the header every PDF file
 * begins with. It also checks that Pay now's "view my bill" link opens the last bill in
 * PDFViewActivity. Both fragments are read from tab 3 after the run steps.
 */
package app.bill.overview;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.optimum.lbsaopt.R;
import com.velrato.mybill.viewbill.ui.PDFViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.jaltania.JaltaNiaFragment;
import app.obrevik.BillPayRefresher;
import app.obrevik.ViewBillRefresher;
import bill.fragment.BillRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** View bills, from the overview's "More statements": the statement list, a bill PDF and its plan inserts. */
@RunWith(RobolectricTestRunner.class)
public class ViewBillsTest {

    static ViewBillsFragment open(BillRun bill) throws Exception {
        bill.landing().findViewById(R.id.overview_bill_more_statements).performClick();
        bill.steps(4);
        return (ViewBillsFragment) bill.tab(R.id.mybilltab3);
    }

    /**
     * Turns the file URI into a local path and reads the whole file. substring(0, 5) throws on a
     * file shorter than five characters.
     */
    static String pdf(String path) throws Exception {
        return new String(Files.readAllBytes(new File(Uri.parse(path).getPath()).toPath())).substring(0, 5);
    }

    @Test
    public void statementListOpensTheBillAndItsPlan() throws Exception {
        BillRun bill = BillRun.myBill().chooseAccount("078100012345");
        ViewBillsFragment viewBills = open(bill);
        assertTrue(bill.screen(), bill.screen().contains("Last Bill"));
        // Opening the list is expected to leave the running flags of both refreshers set.
        assertTrue(ViewBillRefresher.running);
        assertTrue(BillPayRefresher.running);

        ListView list = viewBills.listView;
        // getView(0, null, list) asks the adapter for a fresh first row rather than a laid-out
        // child, so its click handlers work without a layout pass.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_viewbill_date).performClick();
        bill.steps(4);
        JaltaNiaFragment bill0 = (JaltaNiaFragment) bill.tab(R.id.mybilltab3);
        assertEquals("%PDF-", pdf(bill0.filePath));

        ((bill.fragment.BillFragment) bill.content()).resetContent();
        bill.steps(3);
        viewBills = (ViewBillsFragment) bill.tab(R.id.mybilltab3);
        viewBills.listView.getAdapter().getView(0, null, viewBills.listView).findViewById(R.id.ll_viewbill_info).performClick();
        bill.steps(4);
        JaltaNiaFragment plan = (JaltaNiaFragment) bill.tab(R.id.mybilltab3);
        // The plan insert is marked by openPlanFlag, which tells it apart from the bill opened
        // through the date link.
        assertTrue(plan.openPlanFlag);
        assertEquals("%PDF-", pdf(plan.filePath));
    }

    @Test
    public void payNowViewMyBillShowsTheLastBill() throws Exception {
        BillRun bill = BillRun.myBill();
        bill.landing().findViewById(R.id.overview_paynow_btn).performClick();
        bill.steps(3);
        bill.landing().findViewById(R.id.txt_view_mybill).performClick();
        PDFViewActivity viewer = bill.run.until(PDFViewActivity.class);
        bill.steps(4);
        assertEquals("%PDF-", pdf(viewer.filePath));
    }
}
