/*
 * Downloads the tutorial video list for the current user type and builds a FaqGroup from it. The
 * group holds one FaqSection of Tutorial items per entry in the reply's data array. setupEndpoint
 * fills {SERVICE} with a fixed service list and {USER} with the user type. handleFailure returns
 * SUCCESS with the group for a 200 JSON reply, SESSION_INVALID for 401 or 403, and API_ERROR
 * otherwise.
 */
package app.support.content;

import android.content.Context;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;
import app.payment.error.ErrorCode;
import app.selfhelp.db.FaqCategoryTable;
import app.selfhelp.model.FaqGroup;
import app.selfhelp.model.FaqSection;
import app.selfhelp.model.Tutorial;

import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialVideosRequest extends TemplatedRequest {

    public TutorialVideosRequest() {
        super("c", "c", "c");
    }

    @Override
    public void setupHeaders(Context context) {
    }

    @Override
    public void setupParameters(Context context) {
    }

    @Override
    public void setupEndpoint(Context context) {
        String url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_GET_TUTORIALS_REQUEST, "");
        // All three support services are requested in one comma-separated value.
        url = url.replaceAll("\\{SERVICE\\}", "InternetSupportApp,TVSupportApp,PhoneSupportApp");
        // The first matching user check wins, in order; if none match, the value is "legacy".
        url = url.replaceAll("\\{USER\\}", AccountEntitlements.isFtthUser(context) ? "ftth" : (AccountEntitlements.isUbeeUser(context) ? "ubee" : (AccountEntitlements.isAlticeOneUser(context) ? "alticeone" : "legacy")));
        setMethod(url, BaseRequest.HttpMethod.HTTP_GET);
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
            JsonHelper jsonHelper = new FaqCategoryTable();
            FaqGroup faqGroup = new FaqGroup();

            ArrayList<FaqSection> faqSectionArrayList = new ArrayList<>();
            ArrayList<Tutorial> tutorialArrayList;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject object = jsonHelper.optJsonObject(jsonObject, "tutorialVideosResponse");
                // code, message and success are read from the top-level object into groupId,
                // groupTitle and expanded, while the data array is read from the nested
                // "tutorialVideosResponse" object.
                faqGroup.groupId = jsonHelper.optInt(jsonObject, "code", 0);
                faqGroup.groupTitle = jsonHelper.optString(jsonObject, "message", "");
                faqGroup.expanded = jsonHelper.optBoolean(jsonObject, "success", false);

                JSONArray jsonArray = jsonHelper.optJsonArray(object, "data");
                // A null data array leaves the group with an empty section list but still returns
                // SUCCESS.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // One section is built per data entry, in array order; for example, an
                        // entry with 3 tutorials and one without give sections of 3 and 1 items.
                        FaqSection faqSection = new FaqSection();
                        JSONObject videoObj = jsonHelper.getObject(jsonArray, i);
                        JSONArray tutorials = jsonHelper.optJsonArray(videoObj, "tutorialVideos");

                        if (tutorials != null) {
                            tutorialArrayList = new ArrayList<>();
                            for (int k = 0; k < tutorials.length(); k++) {
                                Tutorial tutorial = new Tutorial();
                                JSONObject tutorialObj = jsonHelper.getObject(tutorials, k);
                                tutorial.title = jsonHelper.optString(tutorialObj, "title", "");
                                tutorial.description = jsonHelper.optString(tutorialObj, "description", "");
                                tutorial.videoUrl = jsonHelper.optString(tutorialObj, "videoURL", "");
                                // runningTime is read as a double, with 0.0 when absent.
                                tutorial.runningTime = jsonHelper.optDouble(tutorialObj, "runningTime", 0.0);

                                JSONArray articlesObj = jsonHelper.optJsonArray(tutorialObj, "articles");
                                if (articlesObj != null) {
                                    // the articles are not parsed
                                    for (int j = 0; j < articlesObj.length(); j++) {
                                    }
                                }

                                tutorial.thumbnailUrl = jsonHelper.optString(tutorialObj, "thumbnailURL", "");
                                tutorial.guid = jsonHelper.optString(tutorialObj, "guid", "");
                                tutorial.id = jsonHelper.optString(tutorialObj, "id", "");

                                // Tutorials keep the order of the "tutorialVideos" array.
                                tutorialArrayList.add(tutorial);
                            }
                            faqSection.setItems(tutorialArrayList);
                            faqSection.setTitle(jsonHelper.optString(videoObj, "title", ""));
                            faqSectionArrayList.add(faqSection);
                        } else {
                            // An entry without "tutorialVideos" still yields a section, holding
                            // one Tutorial whose strings are empty and whose running time is 0.0;
                            // for example, {"title":"TV"} becomes section "TV" with one blank
                            // item.
                            tutorialArrayList = new ArrayList<>();
                            Tutorial tutorial = new Tutorial();
                            tutorial.title = "";
                            tutorial.description = "";
                            tutorial.videoUrl = "";
                            tutorial.runningTime = 0.0;
                            tutorial.thumbnailUrl = "";
                            tutorial.guid = "";
                            tutorial.id = "";
                            tutorialArrayList.add(tutorial);
                            faqSection.setItems(tutorialArrayList);
                            faqSection.setTitle(jsonHelper.optString(videoObj, "title", ""));
                            faqSectionArrayList.add(faqSection);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error gives an API error instead of the partial list.
                e.printStackTrace();
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
            }
            // Sections are attached only after the whole array has parsed.
            faqGroup.sections = faqSectionArrayList;
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", faqGroup);
        }
        // session invalid
        if ((statusCode == 403) || (statusCode == 401)) {
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }
        // other error
        return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
    }
}
