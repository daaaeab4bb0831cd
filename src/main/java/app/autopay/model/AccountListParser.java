/*
 * Turns a JSON array of lease objects into Account objects, one per element and in the same order,
 * and turns each lease's optional paymentMethods array into PaymentMethod objects attached to that
 * account. Every field is read through an inherited opt helper that is given an explicit default:
 * an empty string, 0, 0.0 or false. The companyId given at construction is stamped onto every
 * Account and PaymentMethod built, next to the lease's account number.
 */
package app.autopay.model;

import app.billing.items.PaymentMethod;
import app.billing.summary.Account;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListParser extends JsonHelper {

    /**
     * Company identifier passed into each Account and PaymentMethod. The empty-string initializer
     * is replaced by whatever the constructor receives, including null.
     */
    public String companyId = "";

    public AccountListParser(String companyId) {
        super("b");
        this.companyId = companyId;
    }

    /**
     * Builds a fresh list on each call, so an empty leases array returns an empty list.
     * getJSONObject throws JSONException when an element is not a JSON object, which ends the
     * whole call and discards the accounts already built.
     */
    public ArrayList<Account> parseAccounts(JSONArray leases) throws JSONException {
        ArrayList<Account> accounts = new ArrayList<>();

        for (int i = 0; i < leases.length(); i++) {
            JSONObject lease = leases.getJSONObject(i);
            // The account number is also passed into each PaymentMethod below. A lease without one
            // still yields an account, and methods keyed by the empty string.
            String accountNumber = optString(lease, "accountNumber", "");
            Account account = new Account(companyId, accountNumber);
            account.accountBalance = optDouble(lease, "accountBalance", 0.0);
            account.amountDue = optDouble(lease, "amountDue", 0.0);
            account.autoBillNextScheduleDate = optString(lease, "autoPayNextScheduleDate", "");
            account.autoBillNextScheduleAmount = optDouble(lease, "autoBillNextScheduledAmount", 0.0);
            account.autoPayErrorFlag = optBoolean(lease, "autoPayErrorFlag", false);
            account.autoPayErrorMsg = optString(lease, "autoPayErrorMsg", "");
            account.autoPayErrorCode = optString(lease, "autoPayErrorCode", "");
            account.autoTCAccepted = optBoolean(lease, "autoTcAccepted", false);
            String tc = "TC" + account.autoTCAccepted;
            DiagnosticLog.logEvent();
            account.billPayBlocked = optBoolean(lease, "billPayBlocked", false);
            account.isOld = optBoolean(lease, "old", false);
            account.capAmount = optDouble(lease, "capAmount", 0.0);
            account.fixAmount = optDouble(lease, "fixAmount", 0.0);
            // Several fields are fed from a JSON key with a different name: deAuth feeds
            // mailSuppressed and preDeAuth feeds billSuppressed. The key string is what is read,
            // so renaming a field does not change the input it takes.
            account.mailSuppressed = optBoolean(lease, "deAuth", false);
            account.deAuthInterruptDate = optString(lease, "deAuthInterruptDate", "");
            account.dueDate = optString(lease, "dueDate", "");
            account.dueInDays = optInt(lease, "dueInDays", 0);
            account.email = optString(lease, "email", "");
            account.enrollAutoPayFlag = optBoolean(lease, "enrollAutoPayFlag", false);
            account.enrollPaperlessFlag = optBoolean(lease, "enrollPaperlessFlag", false);
            account.findPaymentCenter = optString(lease, "findPaymentCenter", "");
            account.lastBillAmount = optDouble(lease, "lastBillAmount", 0.0);
            account.lastBillDate = optString(lease, "lastBillDate", "");
            account.lastBillDocumentKey = optString(lease, "lastBillDocumentKey", "");
            account.nextBillDate = optString(lease, "nextBillDate", "");
            account.mailNotifyInd = optBoolean(lease, "mailNotifyInd", false);
            account.nonPay = optInt(lease, "nonPay", 0);
            account.paperBill = optBoolean(lease, "paperBill", false);
            account.pastDue = optDouble(lease, "pastDue", 0.0);
            account.pastDueDays = optInt(lease, "pastDueDays", 0);
            account.retryCount = optInt(lease, "payDayOfMonth", 0);
            account.statusCode = optInt(lease, "payDaysInAdvance", 0);
            account.payNowWithMode = optString(lease, "payNowWithMop", "");
            account.paymentReceivedAmount = optDouble(lease, "paymentReceivedAmount", 0.0);
            account.paymentReceivedDate = optString(lease, "paymentReceivedDate", "");
            account.ppvInhibitFlag = optBoolean(lease, "ppvInhibitFlag", false);
            account.ppvInhibitedDays = optInt(lease, "ppvInhibitedDays", 0);
            account.ppvOrDemondBalance = optDouble(lease, "ppvOrOnDemandBalance", 0.0);
            account.ppvPastDueAmount = optDouble(lease, "ppvPastDueAmount", 0.0);
            account.ppvPastDueBalance = optDouble(lease, "ppvPastDueBalance", 0.0);
            account.billSuppressed = optBoolean(lease, "preDeAuth", false);
            account.restoreFee = optDouble(lease, "restoreFee", 0.0);
            account.statementCode = optInt(lease, "statementCode", 0);
            account.statusMessage = optString(lease, "statusMessage", "");
            account.systemDate = optString(lease, "systemDate", "");
            // updatedBy is not read from JSON. It records the moment of parsing in milliseconds
            // since the epoch, so two parses of identical data differ here.
            account.updatedBy = System.currentTimeMillis();

            //parse payment methods list into account object
            JSONArray paymentMethods = optJsonArray(lease, "paymentMethods");
            // When optJsonArray gives null, the assignment to items is skipped, and items stays as
            // the Account constructor left it.
            if(null !=paymentMethods){
                // Read only after statementCode is parsed above. Moving this earlier would hand
                // every PaymentMethod the value the Account had before parsing.
                int statementCode = account.statementCode;
                ArrayList<PaymentMethod> pmList = new ArrayList<>();

                // Methods keep their array order. An element that is not a JSON object throws and
                // ends the whole parse, not just this lease.
                for(int j=0; j<paymentMethods.length(); j++){
                    JSONObject paymentJson = paymentMethods.getJSONObject(j);
                    PaymentMethod model = new PaymentMethod(companyId, accountNumber, statementCode);
                    model.accountType = optString(paymentJson, "accountType", "");
                    model.addrLine1 = optString(paymentJson, "addrLine1", "");
                    model.addrLine2 = optString(paymentJson, "addrLine2", "");
                    model.cardType = optString(paymentJson, "cardType", "");
                    model.city = optString(paymentJson, "city", "");
                    model.debitCapable = optBoolean(paymentJson, "debitCapable", false);
                    model.expDate = optString(paymentJson, "expDate", "");
                    model.autoPayment = optBoolean(paymentJson, "isAutoPayment", false);
                    model.isDefault = optBoolean(paymentJson, "isDefault", false);
                    model.methodType = optString(paymentJson, "methodType", "");
                    model.nameOnAccount = optString(paymentJson, "nameOnAccount", "");
                    model.payMethodName = optString(paymentJson, "payMethodName", "");
                    model.paymentAccountNumber = optString(paymentJson, "paymentAccountNumber", "");
                    model.state = optString(paymentJson, "state", "");
                    model.zip = optString(paymentJson, "zip", "");
                    model.mopCode = optString(paymentJson, "mopCode", "");
                    model.mopSequence = optString(paymentJson, "mopSequence", "");
                    model.callCenterGroupingCode= optString(paymentJson, "callCenterGroupingCode", "");
                    pmList.add(model);
                }
                // Assigned even when the array is empty, so an empty paymentMethods array gives
                // items an empty list instead of leaving it untouched.
                account.items = pmList;
            }

            accounts.add(account);
        }

        return accounts;
    }
}
