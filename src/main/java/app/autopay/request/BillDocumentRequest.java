/*
 * Builds a POST that fetches one bill document as a PDF, either the detailed bill or the bill
 * inserts as chosen by retrieveInserts, and turns the reply into an ApiResult. The same flag picks
 * both the JSON wrapper key in setupParameters and the configured URL in setupEndpoint, so the two
 * must stay in step. handleFailure streams a 200 non-JSON body to a file named by fileName and
 * returns its Uri as a string.
 */
package app.autopay.request;

import android.content.Context;
import android.net.Uri;

import com.velrato.common.utils.FileUtils;

import app.util.text.concat.ConcatBuilder;
import e.f.net.BaseRequest;
import e.f.net.ApiResult;
import e.f.net.TemplatedRequest;

import app.account.cache.ConfigHelper;
import app.logging.DiagnosticLog;
import app.payment.error.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDocumentRequest extends TemplatedRequest {

	public String accountNumber;
	public String statementCode;
	public String cycleDate;
	public String billId;
	public String fileName;
	public boolean retrieveInserts;
	
	public BillDocumentRequest(String account, String statement, String cycle, String id, String filename, boolean insert) {
		super("b", "b", "b");
		this.accountNumber = account;
		this.statementCode = statement;
		this.cycleDate = cycle;
		this.billId = id;
		this.fileName = filename;
		this.retrieveInserts =insert;
	}
	
	@Override
	public void setupHeaders(Context context) {
		// The existing Accept value is removed first so that only application/pdf is sent, not two
		// Accept headers.
		requestBuilder.removeHeader("Accept");
		requestBuilder.addHeader("Accept", "application/pdf");	
	}

	@Override
	public void setupParameters(Context context) {
		JSONObject dataToSend = new JSONObject();
		try {
			JSONObject requestBody = new JSONObject();
			requestBody.put("billID", billId);
			requestBody.put("system", "Portal");
			// Only the detailed-bill request carries account, statement code and cycle date; the
			// inserts request is identified by billId alone.
			if(!retrieveInserts){
				requestBody.put("accountNumber", accountNumber);
				requestBody.put("statementCode", statementCode);
				requestBody.put("cycleDate", cycleDate);
				dataToSend.put("viewDetailedBillRequest", requestBody);
			}else{
				dataToSend.put("retrieveBillInsertsRequest", requestBody);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put throws, the exception is printed and the body is still sent with whatever
		// dataToSend held by then.
		setBody("application/json; charset=utf-8", dataToSend.toString());		
	}

	@Override
	public void setupEndpoint(Context context) {
		String url = retrieveInserts? ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_RETRIEVE_BILL_INSERTS_REQUEST, ""):ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_VIEW_DETAILED_BILL_REQUEST, "");
		setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
		
	}

	@Override
	public ApiResult<String> handleFailure(Context context, BaseRequest.Response response) {
		int code = response.httpResponse.statusCode;
		String contentType = response.getContentType();
		Uri fileUri = null;
		// Only a 200 reply that is not JSON is saved as the file; a 200 JSON reply skips the
		// download and leaves fileUri null.
		if (code == 200 && !contentType.contains("json")) {
			ConcatBuilder.start(" Content type is PDF, downloading and saving, type:", contentType, ", file:").append(fileName).toString();
			DiagnosticLog.debug();
			// response is pdf file
			try {
				fileUri=FileUtils.getDownloadedUri(response.httpResponse.getInputStream(), fileName);
			} catch (java.io.IOException e) {
				// A failed read or write of the stream is reported as API_ERROR with the
				// configured message for "200", not as success.
				DiagnosticLog.logError();
				String errorMsg = ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(code), null);
				return new ApiResult<String>(ApiResult.ResultCode.API_ERROR, errorMsg, null);
			}
		} 

		if (code == 200) {
			// Every 200 that got this far is SUCCESS with fileName as the message; the data is the
			// saved Uri string, or null when the body was JSON.
			return new ApiResult<>(ApiResult.ResultCode.SUCCESS, fileName, fileUri != null ? fileUri.toString() : null);

		} else if (code == 403 || code == 401) {
			return new ApiResult<String>(ApiResult.ResultCode.SESSION_INVALID,
					context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
		} else {
			// Other statuses use a configured message looked up by the code as text, e.g. 500 uses
			// the key "500".
			String errorMsg = ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(code), null);
			return new ApiResult<String>(ApiResult.ResultCode.API_ERROR, errorMsg, null);
		}
		
	}

}
