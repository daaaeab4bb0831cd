/*
 * Fetches a video feed from a URL given by the caller and turns the JSON reply into a FaqCatalog
 * of FaqCategory entries, each with a list of HelpArticle items. setupEndpoint uses the URL
 * unchanged with no template. handleFailure returns SUCCESS with the catalog for a 200 JSON reply,
 * SESSION_INVALID for 401 or 403, and API_ERROR for any other status or for a JSON error.
 */
package app.support.content;

import android.content.Context;

import app.account.cache.ConfigHelper;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;
import app.payment.error.ErrorCode;
import app.selfhelp.db.FaqDetailTable;
import app.selfhelp.model.FaqCatalog;
import app.selfhelp.model.FaqCategory;
import app.selfhelp.model.HelpArticle;

import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoUrlRequest extends TemplatedRequest {
    /**
     * The full request URL, used as given with no placeholder substitution.
     */
    public String videoUrl;

    public VideoUrlRequest(String videoUrl) {
        super("d", "d", "d");

        this.videoUrl = videoUrl;
    }

    @Override
    public void setupHeaders(Context context) {
    }

    @Override
    public void setupParameters(Context context) {
    }

    @Override
    public void setupEndpoint(Context context) {
        // No config lookup or template filling happens here, unlike the other FAQ requests.
        setMethod(videoUrl, BaseRequest.HttpMethod.HTTP_GET);
    }

    @Override
    public ApiResult handleFailure(Context context, BaseRequest.Response response) {
        int statusCode = response.httpResponse.statusCode;
        String contentType = response.getContentType();

        // success
        if ((statusCode == 200) && contentType.contains("json")) {
            String responseString = response.toString();
            DiagnosticLog.logDebug();

            String jsonString = response.readBodyAsString();
            JsonHelper jsonHelper = new FaqDetailTable();
            FaqCatalog faqCatalog = new FaqCatalog();

            try {
                JSONObject jObj = new JSONObject(jsonString);


                JSONObject object = jsonHelper.optJsonObject(jObj, "VideoURLResponse");
                // The catalog title and the "entries" array are read from the top-level object.
                faqCatalog.catalogName = jsonHelper.optString(jObj, "title", "");
                ArrayList<FaqCategory> categories = new ArrayList<>();
                JSONArray array = jsonHelper.optJsonArray(jObj, "entries");
                // Each entry becomes one category, in order: id goes into categoryName, guid into
                // categoryId, title into iconUrl, and description into colorCode.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject categoryObj = jsonHelper.getObject(array, i);
                    FaqCategory category = new FaqCategory();
                    category.categoryName = jsonHelper.optString(categoryObj, "id", "");
                    category.categoryId = jsonHelper.optString(categoryObj, "guid", "");
                    category.iconUrl = jsonHelper.optString(categoryObj, "title", "");
                    category.colorCode = jsonHelper.optString(categoryObj, "description", "");
                    ArrayList<HelpArticle> articleList = new ArrayList<>();
                    // Each element of the entry's "content" array becomes a HelpArticle; for
                    // example, an entry with two content items gives a category with two articles.
                    JSONArray articles = jsonHelper.optJsonArray(categoryObj, "content");
                    for (int j = 0; j < articles.length(); j++) {
                        HelpArticle helpArticle = new HelpArticle();
                        JSONObject articleObj = jsonHelper.getObject(articles, j);
                        // The fields map as follows: contentType into title, duration into rating,
                        // format into body, height into viewCount, language into url, isDefault
                        // into pinned, url into summary, and width into sortOrder.
                        helpArticle.title = jsonHelper.optString(articleObj, "contentType", "");
                        helpArticle.rating = jsonHelper.optDouble(articleObj, "duration", 0.0);
                        helpArticle.body = jsonHelper.optString(articleObj, "format", "");
                        helpArticle.viewCount = jsonHelper.optInt(articleObj, "height", 0);
                        helpArticle.url = jsonHelper.optString(articleObj, "language", "");
                        helpArticle.pinned = jsonHelper.optBoolean(articleObj, "isDefault", false);
                        helpArticle.summary = jsonHelper.optString(articleObj, "url", "");
                        helpArticle.sortOrder = jsonHelper.optInt(articleObj, "width", 0);
                        articleList.add(helpArticle);
                    }
                    category.articles = articleList;
                    categories.add(category);
                }
                // Categories are attached only after every entry has parsed.
                faqCatalog.categories = categories;
            } catch (JSONException e) {
                // The error is printed, and an API error is returned instead of the partly filled catalog.
                e.printStackTrace();
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
            }
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", faqCatalog);
        }
        // A 401 or 403 is reported as an invalid session, with the message from ErrorCode.
        if ((statusCode == 403) || (statusCode == 401)) {
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }
        // other error
        return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
    }
}
