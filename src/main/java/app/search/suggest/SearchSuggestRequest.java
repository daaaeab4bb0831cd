/*
 * Fetches search suggestions with a GET whose URL is a string resource with the domain and the
 * encoded query filled in. A 200 JSON reply is parsed into SearchResultSummary entries. 401 and
 * 403 map to an invalid session, and all other codes map to the configured API error message.
 */
package app.search.suggest;

import android.content.Context;

import com.optimum.lbsaopt.R;

import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;
import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;
import app.payment.error.ErrorCode;
import app.search.model.SearchResultSummary;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestRequest extends TemplatedRequest {

    public String query;

    public SearchSuggestRequest(final String query) {
        super("a", "a", "a");
        this.query = query;
    }

    @Override
    public void setupEndpoint(final Context context) {
        // The suffix begins with &, so the resource URL is expected to carry a query string
        // already.
        final String urlRaw = context.getString(R.string.url_search_suggestion) + "&addHTMLFormatting=false";
        String url = urlRaw.replaceAll("\\{OPTDOMAIN\\}", "www.provider.example");
        try {
            // Form encoding turns "pay bill" into "pay+bill". From here on, query holds the
            // encoded text, not what was typed.
            query = URLEncoder.encode(query, "UTF-8");
        } catch (final Exception e) {
            e.getMessage();
            DiagnosticLog.logError();
        }
        // URLEncoder output contains no $ or backslash, the characters that replaceAll treats
        // specially in a replacement string.
        setMethod(url.replaceAll("\\{QUERY\\}", query),
                BaseRequest.HttpMethod.HTTP_GET);
    }

    @Override
    public void setupParameters(final Context context) {
    }

    @Override
    public void setupHeaders(final Context context) {
    }

    @Override
    public ApiResult<ArrayList<SearchResultSummary>> handleFailure(final Context context,
                                                                   final BaseRequest.Response response) {
        final int httpCode = response.status.code;
        final String contentType = response.getContentType();
        if (httpCode == 200 && contentType.contains("json")) {
            response.toString();
            DiagnosticLog.logDebug();
            String responseStr = response.readBodyAsString();
            ArrayList<SearchResultSummary> dictWordsNameList = new ArrayList<SearchResultSummary>();
            try {
                JSONArray jArray = null;
                JSONObject jobject = new JSONObject(responseStr);
                // A reply without results gives an empty list rather than an error.
                if (jobject.has("results")) {
                    jArray = jobject.getJSONArray("results");
                } else {
                    jArray = new JSONArray();
                }
                int length = jArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject searchSuggest = jArray.getJSONObject(i);
                        SearchResultSummary suggestNameofTheWordList = new SearchResultSummary();
                        // Example: {"text":"Pay bill","searchQuery":"pay bill"} gives a summary
                        // with category "Pay bill" and resultType "pay bill". The category is the
                        // text SuggestAdapter shows. A missing key throws.
                        suggestNameofTheWordList.category = searchSuggest.getString("text");
                        suggestNameofTheWordList.resultType = searchSuggest.getString("searchQuery");
                        dictWordsNameList.add(suggestNameofTheWordList);
                    }
                }
            } catch (final JSONException e) {
                e.getMessage();
                DiagnosticLog.logError();
                // Unlike the FAQ request, a body that fails to parse still reports SUCCESS, so
                // callers receive a null list and must check for it.
                dictWordsNameList = null;
            }
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS,
                    "",
                    dictWordsNameList);
        } else if (httpCode == 403 || httpCode == 401) {
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID,
                    context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId),
                    null);
        }
        String errorCodeString = String.valueOf(httpCode);
        return new ApiResult<>(ApiResult.ResultCode.API_ERROR,
                ConfigHelper.getErrorMessageOrDefault(context, errorCodeString, null),
                null
        );
    }

}
