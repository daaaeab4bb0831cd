/*
 * Sends an FAQ search as a JSON POST asking for the first ten results and turns every reply into
 * an ApiResult. A 200 JSON reply becomes a list of SearchResult rows tagged with the source
 * string. 401 and 403 mean an invalid session. Any other status, or a reply that fails to parse,
 * gives an API error with the message configured for the status code.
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
import app.search.model.SearchResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFaqRequest extends TemplatedRequest {

    public String query;
    public String source;

    public SearchFaqRequest(final String query, final String source) {
        super("b", "b", "b");
        this.query = query;
        this.source = source;
    }

    @Override
    public void setupParameters(final Context context) {
        // Example: the query "bill" gives
        // {"searchFAQRequest":{"query":"bill","start":"1","maxResults":"10"}}, with start and
        // maxResults sent as strings.
        JSONObject searchArray = new JSONObject();
        try {
            JSONObject keyDataObject = new JSONObject();
            keyDataObject.put("query", query);
            keyDataObject.put("start", "1");
            keyDataObject.put("maxResults", "10");

            searchArray.put("searchFAQRequest", keyDataObject);

        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the body is whatever searchArray holds by then, at worst an empty
        // object.
        setBody("application/json; charset=utf-8", searchArray.toString());
    }

    @Override
    public void setupEndpoint(final Context context) {
        setMethod(resolveUrlTemplate(context.getString(R.string.url_search)),
                BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public void setupHeaders(final Context context) {
    }

    @Override
    public ApiResult<ArrayList<SearchResult>> handleFailure(final Context context,
                                                            final BaseRequest.Response response) {
        final int httpCode = response.status.code;
        final String contentType = response.getContentType();
        // result stays null unless parsing completes; any JSON error is reported as API_ERROR.
        ArrayList<SearchResult> result = null;
        // Handles every status, not only failures. The body is parsed only for a 200 with a JSON
        // content type; a 200 with any other content type falls through to the API error at the
        // end.
        if (httpCode == 200 && contentType.contains("json")) {
            response.toString();
            DiagnosticLog.logDebug();

            // The source passed to the constructor is stored as each result's user id.
            final String userID = source;
            final String responseStr = response.readBodyAsString();
            ArrayList<SearchResult> searchArrayList = new ArrayList<SearchResult>();
            try {
                JSONObject jobjectAll = new JSONObject(responseStr);
                JSONObject jobject;
                JSONArray tagsJSONArray;

                // A missing searchFAQResponse wrapper or a missing results array yields an empty
                // list and still reports SUCCESS.
                if (jobjectAll.has("searchFAQResponse")) {
                    jobject = jobjectAll.getJSONObject("searchFAQResponse");
                } else {
                    jobject = new JSONObject();
                }

                if (jobject.has("results")) {
                    tagsJSONArray = jobject.getJSONArray("results");
                } else {
                    tagsJSONArray = new JSONArray();
                }

                int length = tagsJSONArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject searchDict = tagsJSONArray.getJSONObject(i);
                        SearchResult searchFAQ = new SearchResult();

                        searchFAQ.setUserId(userID);

                        // A result missing title or url throws here. That fails the whole reply as
                        // an API error rather than skipping the one entry.
                        searchFAQ.setLinkText(searchDict.getString("title"));
                        searchFAQ.setLinkUrl(searchDict.getString("url"));
                        searchFAQ.setResultType("0");

                        // optJSONArray gives null when categories is absent or not an array. A
                        // string such as "billing" is then kept as it is, and a missing key
                        // throws.
                        final JSONArray arrayCategories = searchDict.optJSONArray("categories");
                        if (null != arrayCategories) {
                            int categoriesLength = arrayCategories.length();
                            final StringBuffer temp = new StringBuffer();
                            if (categoriesLength > 0) {
                                for (int j = 0; j < categoriesLength; j++) {
                                    // Each category is wrapped in bars, so ["billing","tv"] gives
                                    // "|billing||tv|". An empty array leaves category unset.
                                    temp.append("|" + arrayCategories.getString(j) + "|");
                                }
                                searchFAQ.category = temp.toString();
                            }
                        } else {
                            searchFAQ.category = searchDict.getString("categories");
                        }

                        searchArrayList.add(searchFAQ);
                    }
                    String message = "searchArrayList.size() " + searchArrayList.size();
                    DiagnosticLog.logEvent();
                }
                result = searchArrayList;
            } catch (final JSONException e) {
                e.getMessage();
                DiagnosticLog.logError();
                // Any JSON error discards the partial list and reports API_ERROR with the message
                // configured for the code "200".
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR,
                        ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(httpCode), null),
                        null);
            }
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS,
                    "",
                    result);
        } else if (httpCode == 403 || httpCode == 401) {
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID,
                    context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId),
                    null);
        }
        // Other codes, for example 500, look up their message by the code as a string, "500", with
        // null as the fallback.
        final String errorCodeString = String.valueOf(httpCode);
        return new ApiResult<>(ApiResult.ResultCode.API_ERROR,
                ConfigHelper.getErrorMessageOrDefault(context, errorCodeString, null),
                null
        );
    }

}
