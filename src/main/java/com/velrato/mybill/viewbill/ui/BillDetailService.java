/*
 * Downloads a bill statement PDF in a background service and reports the outcome by local
 * broadcast. startBillDetailService turns a BillSummary into intent extras, choosing the download
 * key and file name by openPlan. processRequest reads the extras back and calls downloadBillPdf,
 * which turns the file name into an absolute PDF path, sends the document request and maps the
 * result code to a success broadcast or an exception. Failures other than session expiry become a
 * failureAction broadcast through broadcastResult, while session expiry only changes the returned
 * state. The static openPlan field is shared by every caller in the process and is used only as a
 * fallback.
 */
package com.velrato.mybill.viewbill.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.common.utils.FileUtils;
import com.velrato.http.BLService;

import app.autopay.request.BillDocumentRequest;
import app.billing.summary.BillSummary;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.logging.DiagnosticLog;
import e.f.net.ApiResult;

public class BillDetailService extends BLService {

    /**
     * className is not final, but the two action strings are built from it once when the class
     * initializes, so reassigning it later does not change them.
     */
    public static String className = BillDetailService.class.getSimpleName();
    public static final String successAction = className + "api_success";
    public static final String failureAction = className + "api_failure";
    /**
     * Holds the value from the latest start call. processRequest reads the value carried in the
     * intent, and uses this field only when the intent has none.
     */
    public static boolean openPlan;

    /**
     * bill must be non-null, since its toString and getBillDueDate are called here. A null
     * due-date key becomes "", so the downloadKey extra is never null.
     */
    public static void startBillDetailService(Context context, String accountNumber, BillSummary bill, boolean openPlan) {
        Intent intent = new Intent(context, BillDetailService.class);
        final String logMe = "Starting bill Details with openPlan:" + openPlan + " jaltaNia:" + bill.toString();
        DiagnosticLog.logEvent();
        intent.putExtra("accountNumber", accountNumber);
        // The static copy is written before the extra, so processRequest can fall back to it if
        // the intent lacks the flag.
        BillDetailService.openPlan = openPlan;
        intent.putExtra("openPlan", openPlan);
        intent.putExtra("statementCode", bill.statementCode);
        if (openPlan) {
            intent.putExtra("downloadKey", bill.tertiaryDueDate != null ? bill.tertiaryDueDate : "");
            intent.putExtra("fileName", bill.getBillNote());
        } else {
            intent.putExtra("downloadKey", bill.secondaryDueDate != null ? bill.secondaryDueDate : "");
            // For regular bills each "/" in the due date becomes "_" so the date can serve as a
            // file name; the plan PDF uses the bill note instead.
            intent.putExtra("fileName", bill.getBillDueDate().replaceAll("/", "_"));
        }
        // cycleDate keeps the due date unchanged, unlike the file name.
        intent.putExtra("cycleDate", bill.getBillDueDate());
        context.startService(intent);
    }
    public BillDetailService() {
        super(className);
    }

    public static IntentFilter createBillDetailFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(failureAction);
        intentFilter.addAction(successAction);
        return intentFilter;
    }

    @Override
    public SessionState processRequest(Intent intentToBeProcessed) {

        SessionState sessionState = SessionState.SESSION_FINE;
        final String accountNumber = intentToBeProcessed.getStringExtra("accountNumber");
        int statementCode = intentToBeProcessed.getIntExtra("statementCode", 0);
        String downloadKey = intentToBeProcessed.getStringExtra("downloadKey");
        String fileName = intentToBeProcessed.getStringExtra("fileName");
        String cycleDate = intentToBeProcessed.getStringExtra("cycleDate");
        // The static field is only the default, used when the intent carries no "openPlan" extra.
        boolean openPlan = intentToBeProcessed.getBooleanExtra("openPlan", BillDetailService.openPlan);
        // A zero or negative code is sent as an empty string: 0 gives "" and 1234 gives "1234".
        String code = statementCode > 0 ? String.valueOf(statementCode) : "";
        try {

            //downloading file
            downloadBillPdf(getApplicationContext(), accountNumber, code, cycleDate, fileName, downloadKey, openPlan);

        } catch (SessionExpiredException sessionEx) {
            // No broadcast is sent on session expiry, so listeners keep waiting.
            sessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException appe) {
            broadcastResult(failureAction, "", "", appe.message);
            final String message = appe.message;
            DiagnosticLog.logError();
        } catch (GeneralException ex) {
            broadcastResult(failureAction, "", "", ex.message);
            final String message = ex.message;
            DiagnosticLog.logError();
        } catch (Exception e) {
            // A generic failure broadcasts an empty message, so PDFViewActivity shows its retry
            // layout without a toast.
            broadcastResult(failureAction, "", "", "");
            final String message = e.getMessage();
            DiagnosticLog.logError();
        }

        return sessionState;
    }

    /**
     * Returns apiResult.data cast to String, so the request must yield a String or null. The
     * fileName parameter is replaced with an absolute PDF path before the request is built.
     */
    public final String downloadBillPdf(Context context, String linkedAcctNo, String statementCode, String cycleDate, String fileName, String key, boolean openPlan) throws AppException, GeneralException, SessionExpiredException {
        final String message = "File Name - " + fileName;
        DiagnosticLog.logEvent();
        fileName = FileUtils.getAbsolutePDFFilePath(context, FileUtils.replaceChars(fileName));

        final BillDocumentRequest billDocumentRequest = new BillDocumentRequest(linkedAcctNo, statementCode, cycleDate, key, fileName, openPlan);
        final ApiResult apiResult = billDocumentRequest.executeWithRetry(context);


        // ordinal 0 is a successful result; codes not listed are ignored
        switch (apiResult.getResultCode().ordinal()) {
            case 0:
                    // Send successfully download file result
                    if (apiResult.data == null) {
                        throw new GeneralException("Bill Response object is null of empty");
                    }
                    // The result data goes out as file_path and the resolved absolute path as
                    // file_pdf.
                    broadcastResult(successAction, (String) apiResult.data, fileName, "");
                    break;

            // Ordinals 4, 6, 9 and 10 throw AppException, 5 throws SessionExpiredException, and 7
            // and 8 throw GeneralException.
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException(apiResult.getMessage());

            case 5:
                throw new SessionExpiredException(apiResult.getMessage());

            case 7:
            case 8:
                throw new GeneralException(apiResult.getMessage());

            // Other ordinals send no broadcast and fall through to return whatever data came back.
            default:
                break;

        }
        return (String) apiResult.data;
    }

    /**
     * The first argument becomes the broadcast action; the three extras match the keys
     * PDFViewActivity's receiver reads.
     */
    public void broadcastResult(final String statusMessage, String filePath, String filePdf, String apiMsgStatus) {
        Intent intent = new Intent(statusMessage);
        intent.putExtra("status_message", apiMsgStatus);
        intent.putExtra("file_path", filePath);
        intent.putExtra("file_pdf", filePdf);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

}
