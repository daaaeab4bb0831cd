/*
 * Fetches the bill statements of one account and statement code over the past year and flattens
 * them into a list of BillSummary. setupParameters builds a viewBillRequest body with one-element
 * arrays and a date range ending today, setupEndpoint posts to the configured view-bill URL, and
 * handleFailure walks viewBillResponse.accountStatments and each entry's billStatements in order,
 * adding one BillSummary per statement. Any exception while parsing discards the whole list and
 * yields API_ERROR instead.
 */
package app.autopay.request;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.autopay.model.StringHolderParser;
import app.billing.summary.BillSummary;
import app.payment.error.ErrorCode;
import e.f.net.BaseRequest;
import e.f.net.ApiResult;
import e.f.net.TemplatedRequest;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;

public class BillStatementsRequest extends TemplatedRequest {

    public String accountNumber;
    public String statementCode;

    public BillStatementsRequest(String accNum, String statNum) {
        super("c", "c", "c");
        accountNumber = accNum;
        statementCode = statNum;
    }

    @Override
    public void setupHeaders(Context context) {
        //No headers required for this endpoint
    }

    @Override
    public void setupParameters(Context context) {
        try {
            JSONObject dataToSend = new JSONObject();
            JSONObject requestBody = new JSONObject();
            // The request takes arrays, so the single account number and the single statement code
            // are each wrapped as a one-element array.
            JSONArray jAccountsArray = new JSONArray();
            jAccountsArray.put(accountNumber);
            requestBody.put("accountNumbers", jAccountsArray);
            JSONArray jStatementcodes = new JSONArray();
            jStatementcodes.put(statementCode);
            requestBody.put("statementCodes", jStatementcodes);
            dataToSend.put("viewBillRequest", requestBody);
            Calendar calendar = Calendar.getInstance();
            // calendar is moved back one year for startDate, while endDate formats a fresh
            // Calendar for now, so the two dates share day and month and differ by one in the
            // year, both as dd/MM/yyyy.
            calendar.add(Calendar.YEAR, -1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            System.out.println("Current time => " + calendar.getTime());
            String end_date = dateFormat.format(Calendar.getInstance().getTime());
            requestBody.put("startDate", dateFormat.format(calendar.getTime()));
            requestBody.put("endDate", end_date);
            requestBody.put("system", "Portal");
            // requestBody already sits under viewBillRequest from the earlier put; since the
            // object is held by reference, the dates added after that put are sent in either case.
            dataToSend.put("viewBillRequest", requestBody);
            // setBody is inside the try, so it runs only when every put above succeeded.
            setBody("application/json; charset=utf-8", dataToSend.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupEndpoint(Context context) {
        String url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_VIEW_BILL_REQUEST, "");
        setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public ApiResult<ArrayList<BillSummary>> handleFailure(Context context, BaseRequest.Response response) {
        int code = response.httpResponse.statusCode;
        String contentType = response.getContentType();
        // A 200 reply without a JSON content type goes to the last branch and is reported as
        // API_ERROR.
        if (code == 200 && contentType.contains("json")) {
            StringHolderParser bsParser = new StringHolderParser(context, accountNumber);
            String message = response.readBodyAsString();
            JSONObject dataJson;
            ArrayList<BillSummary> bills = new ArrayList<BillSummary>();
            try {
                dataJson = new JSONObject(message);
                // getJSONObject throws when "viewBillResponse" is missing. The catch below then
                // returns an API_ERROR result.
                JSONObject responseJson = dataJson.getJSONObject("viewBillResponse");
                JSONArray jaccountStatments = bsParser.optJsonArray(responseJson, "accountStatments");
                // An absent or empty accountStatments array is not an error: the result is SUCCESS
                // with an empty list.
                if (jaccountStatments != null && jaccountStatments.length() > 0) {
                    for (int i = 0; i < jaccountStatments.length(); i++) {
                        // getJSONObject throws if an element is not an object, and the catch below
                        // then turns the whole reply into API_ERROR, dropping bills already
                        // collected.
                        JSONObject jaccountStatmentsJSONObject = jaccountStatments
                                .getJSONObject(i);
                        JSONArray jbillStatements = bsParser.optJsonArray(jaccountStatmentsJSONObject, "billStatements");
                        if (jbillStatements != null && jbillStatements.length() > 0) {
                            for (int j = 0; j < jbillStatements.length(); j++) {
                                // Every summary is labelled with the parser's label, which comes
                                // from the StringHolderParser built from the context and
                                // accountNumber.
                                BillSummary billSummary = new BillSummary(bsParser.label);
                                JSONObject jbillStatementsJSONObject = jbillStatements.getJSONObject(j);
                                // Missing fields default to 0 for the amount and "" for strings;
                                // the values are stored where written here, e.g. billDocumentKey
                                // into secondaryDueDate and billDescription into
                                // adjustedBillAmount.
                                billSummary.setBillAmount(bsParser.optDouble(jbillStatementsJSONObject, "billAmount", 0D));
                                billSummary.secondaryDueDate = bsParser.optString(jbillStatementsJSONObject, "billDocumentKey", "");
                                billSummary.billDueDate = bsParser.optString(jbillStatementsJSONObject, "billDueDate", "");
                                billSummary.adjustedBillAmount = bsParser.optString(jbillStatementsJSONObject, "billDescription", "");
                                JSONObject jPlanInfoJSONObject;
                                // Without planInfo an empty object is used, so the bill note and
                                // tertiary due date are set to "" rather than left unset.
                                if (jbillStatementsJSONObject.has("planInfo")) {
                                    jPlanInfoJSONObject = jbillStatementsJSONObject.getJSONObject("planInfo");
                                } else {
                                    jPlanInfoJSONObject = new JSONObject();
                                }

                                if (jPlanInfoJSONObject != null) {
                                    billSummary.setBillNote(bsParser.optString(jPlanInfoJSONObject, "planDescription", ""));
                                    billSummary.setTertiaryDueDate(bsParser.optString(jPlanInfoJSONObject, "planDocumentKey", ""));
                                }
                                bills.add(billSummary);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.getMessage();
                DiagnosticLog.error();
                String errorMsg = ConfigHelper.getErrorMessageOrDefault(context,
                        String.valueOf(code), null);
                return new ApiResult<ArrayList<BillSummary>>(ApiResult.ResultCode.API_ERROR, errorMsg, null);
            }
            // Bills keep reply order, accounts first then statements, e.g. two accounts with 2 and
            // 1 statements give three summaries, the first account's two leading.
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", bills);
        } else if (code == 403 || code == 401) {
            return new ApiResult<ArrayList<BillSummary>>(ApiResult.ResultCode.SESSION_INVALID,
                    context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        } else {
            String errorMsg = ConfigHelper.getErrorMessageOrDefault(context,
                    String.valueOf(code), null);
            return new ApiResult<ArrayList<BillSummary>>(ApiResult.ResultCode.API_ERROR, errorMsg, null);
        }
    }
}
