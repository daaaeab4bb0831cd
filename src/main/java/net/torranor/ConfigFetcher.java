/*
 * Fetches a self-help configuration with a GET request and turns the HTTP result into an ApiResult
 * of SelfHelpConfig. setupEndpoint takes the URL from a string resource and passes it through
 * resolveUrlTemplate; the header and parameter hooks add nothing. handleFailure handles every
 * outcome, success included: for a 200 JSON response it reads the getServiceDataResponse object,
 * copies each key/value array into its own list on SelfHelpConfig, and passes two optional
 * category objects to SelfHelpParser. Every other status, and any 200 without a JSON content type,
 * is mapped to INTERNAL_SERVER_ERROR, SESSION_INVALID or API_ERROR.
 */
package net.torranor;

import android.content.Context;

import app.payment.error.ErrorCode;
import app.billing.items.ConfigError;
import app.billing.items.ErrorDetail;
import app.billing.items.KeyValue;
import app.billing.items.SelfHelpConfig;
import app.billing.items.UrlEntry;
import app.billing.items.UserError;
import app.config.parser.SelfHelpParser;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;

import com.optimum.lbsaopt.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFetcher extends TemplatedRequest<SelfHelpConfig> {

  public ConfigFetcher(String first, String second, String third) {
    super("a", "a", "a");
  }

  @Override
  public void setupEndpoint(Context context) {
    setMethod(resolveUrlTemplate(context.getString(R.string.url_get_config)),
        BaseRequest.HttpMethod.HTTP_GET);
  }

  @Override
  public ApiResult<SelfHelpConfig> handleFailure(Context context, BaseRequest<SelfHelpConfig>.Response result) {
    // This stays null only if nothing below assigns it. Once created, it is returned with SUCCESS
    // only when parsing completes.
    SelfHelpConfig inforsConfig = null;
    // The HTTP status code decides every branch below.
    int errorCode = result.response.code;
    String response = "";
    // A failure to read the body is logged and does not stop the status handling below.
    try {
      response = result.getBody();
    }catch (Exception e){
        e.getMessage();
        DiagnosticLog.logEvent();
        response = null;
    }

    if(errorCode == HttpURLConnection.HTTP_OK) {
      // A 200 body is parsed only if its content type contains "json". Any other 200 falls through to the
      // status mapping below, and since 200 is neither 500 nor 401/403, it ends as API_ERROR.
      if( result.getContentType().contains("json")){

        SelfHelpParser parser = new SelfHelpParser();
        try {
          inforsConfig = new SelfHelpConfig();

          // The parse uses result.getJson(); a missing getServiceDataResponse object throws
          // JSONException and ends in API_ERROR.
          JSONObject responseObj = new JSONObject(result.getJson());
          JSONObject config = responseObj.getJSONObject("getServiceDataResponse");

          // The version goes into message. identifier must be present even though it is not
          // stored, because getString throws when the key is missing.
          String serviceDataVersion = config.getString("version");
          inforsConfig.message = serviceDataVersion;
          String identifier = config.getString("identifier");

          // getJSONArray throws if the key is absent, so redirectUrl is required. An empty array
          // leaves redirectUrls null rather than an empty list; for example, "redirectUrl": []
          // yields redirectUrls == null.
          JSONArray redirectUrlArr = config.getJSONArray("redirectUrl");
          if (redirectUrlArr != null && redirectUrlArr.length() > 0) {
            for (int i = 0; i < redirectUrlArr.length(); i++) {
              JSONObject item = redirectUrlArr.getJSONObject(i);
              // An item missing key or value throws, which discards everything parsed so far.
              UrlEntry u = new UrlEntry(item.getString("key"), item.getString("value"));
              if (inforsConfig.redirectUrls == null) {
                inforsConfig.redirectUrls = new ArrayList<>();
              }
              inforsConfig.redirectUrls.add(u);
            }
          }

          // apiEndPoints is the one optional array; its entries go into extraConstants and, as
          // with the other arrays, an empty array leaves that list null.
          if(config.has("apiEndPoints")){
            JSONArray apiEndPoints = config.getJSONArray("apiEndPoints");
            if(apiEndPoints != null && apiEndPoints.length() > 0){
              for(int idx = 0; idx < apiEndPoints.length(); idx++){
                JSONObject item = apiEndPoints.getJSONObject(idx);
                KeyValue kv = new KeyValue(item.getString("key"), item.getString("value"));
                if (inforsConfig.extraConstants == null) {
                  inforsConfig.extraConstants = new ArrayList<>();
                }
                inforsConfig.extraConstants.add(kv);
              }
            }
          }

          // constants, userMessages, generalErrors, userErrors and routerSelfHelp are all required
          // in the same way as redirectUrl.
          JSONArray constantsArr = config.getJSONArray("constants");
          if (constantsArr != null && constantsArr.length() > 0) {
            for (int i = 0; i < constantsArr.length(); i++) {
              JSONObject item = constantsArr.getJSONObject(i);
              KeyValue kv = new KeyValue(item.getString("key"), item.getString("value"));
              if (inforsConfig.configConstants == null) {
                inforsConfig.configConstants = new ArrayList<>();
              }
              inforsConfig.configConstants.add(kv);
            }
          }

          JSONArray userMsgsArr = config.getJSONArray("userMessages");
          if (userMsgsArr != null && userMsgsArr.length() > 0) {
            for (int i = 0; i < userMsgsArr.length(); i++) {
              JSONObject item = userMsgsArr.getJSONObject(i);
              ErrorDetail ed = new ErrorDetail(item.getString("key"), item.getString("value"));
              if (inforsConfig.userMessages == null) {
                inforsConfig.userMessages = new ArrayList<>();
              }
              inforsConfig.userMessages.add(ed);
            }
          }

          JSONArray generalErrorsArr = config.getJSONArray("generalErrors");
          if (generalErrorsArr != null && generalErrorsArr.length() > 0) {
            for (int i = 0; i < generalErrorsArr.length(); i++) {
              JSONObject item = generalErrorsArr.getJSONObject(i);
              ConfigError ce = new ConfigError(item.getString("key"), item.getString("value"));
              if (inforsConfig.generalErrors == null) {
                inforsConfig.generalErrors = new ArrayList<>();
              }
              inforsConfig.generalErrors.add(ce);
            }
          }

          JSONArray userErrorsArr = config.getJSONArray("userErrors");
          if (userErrorsArr != null && userErrorsArr.length() > 0) {
            for (int i = 0; i < userErrorsArr.length(); i++) {
              JSONObject item = userErrorsArr.getJSONObject(i);
              UserError se = new UserError(item.getString("key"), item.getString("value"));
              if (inforsConfig.userErrors == null) {
                inforsConfig.userErrors = new ArrayList<>();
              }
              inforsConfig.userErrors.add(se);
            }
          }

          // These UrlEntry items go into urls, a different list from the redirectUrl entries.
          JSONArray routerSelfHelpArr = config.getJSONArray("routerSelfHelp");
          if (routerSelfHelpArr != null && routerSelfHelpArr.length() > 0) {
            for (int i = 0; i < routerSelfHelpArr.length(); i++) {
              JSONObject item = routerSelfHelpArr.getJSONObject(i);
              UrlEntry u = new UrlEntry(item.getString("key"), item.getString("value"));
              if (inforsConfig.urls == null) {
                inforsConfig.urls = new ArrayList<>();
              }
              inforsConfig.urls.add(u);
            }
          }

          // Both category objects are optional. When both are present, the labox one is parsed
          // before the legacy one, and each is passed with its own key name into the same config.
          if(config.has("optimumLaboxSelfHelp")) {
            JSONObject labox = config.getJSONObject("optimumLaboxSelfHelp");
            if (labox != null) {
              parser.parseCategories(labox, inforsConfig, "optimumLaboxSelfHelp");
            }
          }

          if(config.has("optimumLegacySelfHelp")) {
            JSONObject legacy = config.getJSONObject("optimumLegacySelfHelp");
            if (legacy != null) {
              parser.parseCategories(legacy, inforsConfig, "optimumLegacySelfHelp");
            }
          }

        } catch (org.json.JSONException e) {
          e.getMessage();
          DiagnosticLog.logError();
          // The partly filled config is dropped, and the message is looked up by the status code
          // as text; for example, a malformed 200 body calls getErrorMessage with "200".
          return new ApiResult<>(ResultCode.API_ERROR, ConfigHelper.getErrorMessage(context, String.valueOf(errorCode), null), null);
        }
        // SUCCESS is returned with an empty message only after every required array has parsed.
        return new ApiResult<>(ResultCode.SUCCESS, "", inforsConfig);
      }else{
        ApiResult<SelfHelpConfig> retVal;

        if (errorCode == 500) {
          retVal = new ApiResult<>(ResultCode.INTERNAL_SERVER_ERROR,
              context.getResources().getString(R.string.gen_error_internal_server), null);
        } else if(errorCode == HttpURLConnection.HTTP_FORBIDDEN ||errorCode == HttpURLConnection.HTTP_UNAUTHORIZED){
          // Both 401 and 403 map to SESSION_INVALID, using the message from
          // ErrorCode.SESSION_INVALID_ERROR.
          retVal = new ApiResult<>(ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        } else {
          retVal = new ApiResult<>(ResultCode.API_ERROR, ConfigHelper.getErrorMessage(context, String.valueOf(errorCode), null), null);
        }

        return retVal;
      }
    }else{
      // Same mapping as for a non-JSON 200; for example, a 404 becomes API_ERROR with the message
      // looked up for "404".
      ApiResult<SelfHelpConfig> retVal;

      if (errorCode == 500) {
          retVal = new ApiResult<>(ResultCode.INTERNAL_SERVER_ERROR,
                  context.getResources().getString(R.string.gen_error_internal_server), null);
        } else if(errorCode == HttpURLConnection.HTTP_FORBIDDEN ||errorCode == HttpURLConnection.HTTP_UNAUTHORIZED){
          retVal = new ApiResult<>(ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        } else {
          retVal = new ApiResult<>(ResultCode.API_ERROR, ConfigHelper.getErrorMessage(context, String.valueOf(errorCode), null), null);
        }

      return retVal;
    }
  }

  @Override
  public void setupHeaders(Context context) {
  }

  @Override
  public void setupParameters(Context context) {
  }
}
