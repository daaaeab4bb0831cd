/*
 * Exercises the billing services without any screen. Each test starts a service through its static
 * starter, and Jobs.run waits for one of the listed result actions and returns that broadcast
 * Intent. Setup signs in, waits for the bill overview sync, and makes FIRST the bill account with
 * statement code 1, so every test begins with AppDataStore filled from StubServer. Changes are
 * checked by reading the stored Account again after a new sync, which shows what the server kept.
 */
package com.velrato.mybill.request.service;

import android.content.Intent;

import com.velrato.autopay.RecurringPaymentService;
import com.velrato.login.request.service.Jobs;
import com.velrato.mybill.viewbill.ui.BillDetailService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.account.cache.AccountEntitlements;
import app.billing.items.BillingAccount;
import app.billing.items.PaymentMethod;
import app.billing.summary.Account;
import app.billing.summary.BillSummary;
import app.common.util.prefs.CardNameValidator;
import app.data.store.AppDataStore;
import app.prefs.store.AppPrefs;

import static com.velrato.login.request.service.Jobs.PASSWORD;
import static com.velrato.login.request.service.Jobs.USER;
import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The billing jobs through their services, as the screens start them, against the backend stand-in: account sync,
 * pay now, autopay, paperless, statements and bill documents.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingServicesTest {

    /**
     * The two accounts the test user is entitled to; setup makes FIRST the current one.
     */
    static final String FIRST = "078100012345";
    static final String SECOND = "078100067890";

    @Before
    public void signedIn() throws Exception {
        Jobs.config();
        // Sign-in has to succeed before anything else, and its action string is compared exactly.
        assertEquals("SessionServiceLOGIN_SUCCESS", Jobs.signIn(USER, PASSWORD).getAction());
        // Waits for the overview sync so the stored accounts exist before any test reads them.
        sync();
        AppPrefs.setBillAccount(context(), FIRST);
        CardNameValidator.saveInt(context(), "com.velrato.pref.bill.statementcode", 1);
    }

    /** The bill overview sync that sign-in (or a payment or autopay change) started. */
    static void sync() {
        // Any of the three actions ends the wait, but only success passes; a failure or
        // unavailable result fails here and the assertion shows the action received.
        assertEquals("billoverviewservice_api_success", Jobs.run(BillOverviewService.class,
                "billoverviewservice_api_success", "billoverviewservice_api_failure",
                "billoverviewservice_api_unavailable").getAction());
    }

    static Account stored(String account, int statementCode) {
        // Reads the stored account for this user; the tests pass statement code 1 for FIRST and 2
        // for SECOND throughout.
        return AppDataStore.getInstance(context()).getAccount(context(), account, USER, statementCode);
    }

    /** A saved method as the pay and autopay screens rebuild it. */
    static BillingAccount saved(PaymentMethod method) {
        BillingAccount pay = new BillingAccount();
        // Copies the saved method field by field, so this mapping must be kept in step with
        // PaymentMethod's getters and BillingAccount's fields.
        pay.priority = BillingAccount.PaymentMethod.METHOD_PAYMENT_MOP.code;
        pay.nickname = method.getPayMethodName();
        pay.setMopCode(method.getMopCode());
        pay.setMopSequence(method.getMopSequence());
        pay.setCallCenterGroupingCode(method.getCallCenterGroupingCode());
        pay.displayName = method.getAccountType();
        pay.paymentUrl = method.getMethodType();
        pay.maskedNumber = method.getCardType();
        return pay;
    }

    @Test
    public void billOverviewStoresAccountsAndPaymentMethods() {
        Account second = stored(SECOND, 2);
        // Amounts are doubles and are compared within 0.001.
        assertEquals(95.00, second.amountDue, 0.001);
        assertEquals(40.00, second.pastDue, 0.001);
        assertTrue(second.enrollAutoPayFlag);
        assertEquals(3, second.statusCode);
        assertEquals("MC", second.getItems().get(0).getMopCode());
        // The first account is only checked to have loaded.
        assertTrue(stored(FIRST, 1).dataRetrievedSuccessfully);
    }

    @Test
    public void payNowIsRecordedAndTheNextSyncShowsIt() {
        // The balance is read before paying so that the later check is relative: a balance of
        // 100.00 must become 80.00.
        double before = stored(FIRST, 1).accountBalance;
        BillingAccount pay = saved(stored(FIRST, 1).getItems().get(0));
        // Pays 20.00 with the first saved method of FIRST, statement code 1.
        PayNowService.startPayNowService(context(), FIRST, 20.00, 1, pay, "Other", "Pay", "");
        Intent result = Jobs.run(PayNowService.class, PayNowService.successAction, PayNowService.failureAction);
        assertEquals(PayNowService.successAction, result.getAction());
        assertTrue(result.getStringExtra("api_msg").startsWith("Thank you, your payment of $20.00 was received"));
        // The new balance is read after a fresh sync, so it reflects what the server recorded.
        sync();
        assertEquals(before - 20.00, stored(FIRST, 1).accountBalance, 0.001);
    }

    @Test
    public void paymentOverTheBalanceIsRejected() {
        BillingAccount pay = saved(stored(FIRST, 1).getItems().get(0));
        // 10000.00 is far above the balance, and the payment is expected to come back as the
        // failure action with the failure message.
        PayNowService.startPayNowService(context(), FIRST, 10000.00, 1, pay, "Other", "Pay", "");
        Intent result = Jobs.run(PayNowService.class, PayNowService.successAction, PayNowService.failureAction);
        assertEquals(PayNowService.failureAction, result.getAction());
        assertTrue(result.getStringExtra("api_msg").startsWith("We could not process your payment."));
    }

    /** Opt in with the saved bank account, change the fixed amount, then opt out. */
    @Test
    public void autoPayEnrollUpdateAndOptOut() {
        // Item 1 of FIRST's saved methods is the one enrolled.
        BillingAccount info = saved(stored(FIRST, 1).getItems().get(1));
        // paymentCount carries the autopay action code, and the same BillingAccount is reused with
        // a new code for each step.
        info.paymentCount = BillingAccount.AutopayAction.OPT_IN_AUTOPAY.code;
        info.failedCount = 2;
        assertEquals("00000", autoPay(info).getStringExtra("api_status_code"));
        Account account = stored(FIRST, 1);
        assertTrue(account.enrollAutoPayFlag);
        // After opting in, the stored status code is expected to be 2.
        assertEquals(2, account.statusCode);
        assertTrue(account.getItems().get(1).autoPayment);

        info.paymentCount = BillingAccount.AutopayAction.UPDATE_AUTOPAY.code;
        info.minimumPayment = 50.00;
        // minimumPayment carries the fixed amount, which comes back as the account's fixAmount
        // after the sync.
        assertEquals("00000", autoPay(info).getStringExtra("api_status_code"));
        assertEquals(50.00, stored(FIRST, 1).fixAmount, 0.001);

        info.paymentCount = BillingAccount.AutopayAction.OPT_OUT_AUTOPAY.code;
        assertEquals("00000", autoPay(info).getStringExtra("api_status_code"));
        assertFalse(stored(FIRST, 1).enrollAutoPayFlag);
    }

    static Intent autoPay(BillingAccount info) {
        // The statement code and the amount are passed as strings.
        RecurringPaymentService.startPayment(context(), info, FIRST, "1", "125.40", "");
        Intent result = Jobs.run(RecurringPaymentService.class, RecurringPaymentService.successAction,
                RecurringPaymentService.failureAction, "billoverviewservice_api_unavailable");
        assertEquals(RecurringPaymentService.successAction, result.getAction());
        // Syncs again so callers read the account as the server now holds it.
        sync();
        return result;
    }

    @Test
    public void paperlessEnrollChangeAndCancel() {
        paperless("jane.new@example.com", PaperlessBillService.PaperlessAction.SETUP_PAPERLESS_BILL);
        assertTrue(stored(FIRST, 1).enrollPaperlessFlag);
        paperless("jane.other@example.com", PaperlessBillService.PaperlessAction.CHANGE_PAPERLESS_BILL_EMAIL);
        assertEquals("jane.other@example.com", stored(FIRST, 1).email);
        paperless("jane.other@example.com", PaperlessBillService.PaperlessAction.CANCEL_PAPERLESS_BILL);
        assertFalse(stored(FIRST, 1).enrollPaperlessFlag);
        // The stand-in kept the change: the next sync shows paper bills again.
        BillOverviewService.startBillOverview(context(), USER, AccountEntitlements.getAccountList(context()), false);
        sync();
        assertFalse(stored(FIRST, 1).enrollPaperlessFlag);
        // Cancelling paperless is expected to set the paper bill flag as well as clear enrollment.
        assertTrue(stored(FIRST, 1).paperBill);
    }

    static void paperless(String email, PaperlessBillService.PaperlessAction action) {
        PaperlessBillService.startPaperlessBill(context(), FIRST, 1, email, USER, action);
        Intent result = Jobs.run(PaperlessBillService.class, PaperlessBillService.successAction,
                PaperlessBillService.failureAction);
        assertEquals(PaperlessBillService.successAction, result.getAction());
        // The service is expected to echo the action's ordinal in status_message; -1 is the
        // default for a missing extra, so a missing echo fails here.
        assertEquals(action.ordinal(), result.getIntExtra("status_message", -1));
    }

    @Test
    public void statementsAreStoredAndTheirDocumentsDownload() throws Exception {
        // Fetches the statements of FIRST for statement code "1"; two are expected in the store.
        GetJaltaNiaService.startStatementFetch(context(), FIRST, "1");
        assertEquals(GetJaltaNiaService.successAction, Jobs.run(GetJaltaNiaService.class,
                GetJaltaNiaService.successAction, GetJaltaNiaService.failureAction).getAction());
        ArrayList<BillSummary> bills = AppDataStore.getInstance(context()).getBills(context(), FIRST, "1");
        assertEquals(2, bills.size());

        // The order of the stored bills is not relied on, and the latest bill is picked by its due
        // date string.
        BillSummary latest = bills.get(0).getBillDueDate().equals("08/15/2025") ? bills.get(0) : bills.get(1);
        // Each bill document is fetched twice, once without the plan flag and once with it, and
        // both must be PDFs.
        for (boolean plan : new boolean[]{false, true}) {
            BillDetailService.startBillDetailService(context(), FIRST, latest, plan);
            Intent result = Jobs.run(BillDetailService.class, BillDetailService.successAction,
                    BillDetailService.failureAction);
            assertEquals(BillDetailService.successAction, result.getAction());
            byte[] pdf = Files.readAllBytes(new File(result.getStringExtra("file_pdf")).toPath());
            // A PDF file begins with the four ASCII bytes %PDF, which checks the file type without
            // parsing the document.
            assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        }
    }
}
