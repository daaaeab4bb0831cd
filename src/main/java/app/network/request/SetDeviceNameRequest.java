/*
 * Renames a network point by POSTing a parameter-change request that sets its custom name. The
 * device given to the constructor supplies the serial number and new name when setupParameters
 * builds the JSON body. handleFailure reads a result code back into a WifiSetting. The session
 * header and configured endpoint follow the other requests here.
 */
package app.network.request;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;
import app.network.api.StubHandler;
import app.network.model.NetworkPoint;
import app.network.model.WifiSetting;
import app.payment.error.ErrorCode;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;

public final class SetDeviceNameRequest extends TemplatedRequest<Object> {
    /**
     * This field may be null. setupParameters reads its serial and name when the body is built.
     */
    public final NetworkPoint device;
    
    public SetDeviceNameRequest(final NetworkPoint device) {
        super("a", "a", "a");
        this.device = device;
    }
    
    @Override
    public final ApiResult<Object> handleFailure(final Context context, final BaseRequest<Object>.Response response) {
        final int statusCode = response.httpResponse.statusCode;
        final String contentType = response.getContentType();
        if (statusCode == 200 && contentType.contains("json")) {
            response.toString();
            DiagnosticLog.logDebug();
            final JsonHelper stubHandler = new StubHandler();
            final String readBodyAsString = response.readBodyAsString();
            WifiSetting value = null;
            final WifiSetting wifiSetting2 = new WifiSetting();
            try {
                // Reads parameterChangeResponse.item.code with 1 as the fallback. For
                // {"parameterChangeResponse":{"item":{"code":0}}} the value is 0.
                wifiSetting2.value = stubHandler.optInt(stubHandler.optJsonObject(stubHandler.optJsonObject(new JSONObject(readBodyAsString), "parameterChangeResponse"), "item"), "code", 1);
                // The WifiSetting is exposed only after the parse succeeds. A JSONException leaves
                // value null while the result is still SUCCESS.
                value = wifiSetting2;
            }
            catch (JSONException ex) {
                ex.getMessage();
                DiagnosticLog.logError();
            }
            return new ApiResult<Object>(ResultCode.SUCCESS, "", value);
        }
        // With the success case already returned, anything but 401 or 403 is API_ERROR, and only
        // those two reach the last line.
        if (statusCode != 403 && statusCode != 401) {
            return new ApiResult<Object>(ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
        }
        return new ApiResult<Object>(ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
    }
    
    @Override
    public final void setupHeaders(final Context context) {
        // Sends the session id as the "X-OOL-Session" header.
        this.cacheFlagD.put("X-OOL-Session", AccountEntitlements.getSessionId(context));
    }
    
    @Override
    public final void setupParameters(final Context context) {
        final JSONObject jsonObject = new JSONObject();
        try {
            final JSONObject jsonObject2 = new JSONObject();
            final JSONObject jsonObject3 = new JSONObject();
            final JSONArray jsonArray = new JSONArray();
            final NetworkPoint device = this.device;
            String serialNumber;
            if (device != null) {
                serialNumber = device.serial;
            }
            else {
                serialNumber = null;
            }
            // With a null device, serial or name, org.json's put removes the key, so
            // "serialnumber" or "value" is absent from the body.
            jsonObject2.put("serialnumber", serialNumber);
            jsonObject2.put("version", "2.0.0");
            jsonObject2.put("method", "setParam");
            jsonObject2.put("txid", "1978");
            final Date date = new Date();
            // The timestamp uses the default time zone and locale, in year-month-day
            // hour:minute:second form.
            jsonObject2.put("ts", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            jsonObject3.put("seq", 1);
            jsonObject3.put("name", "Device.DeviceInfo.X_AIRTIES_CustomName");
            final NetworkPoint device2 = this.device;
            String customName;
            if (device2 != null) {
                customName = device2.name;
            }
            else {
                customName = null;
            }
            jsonObject3.put("value", customName);
            // The single parameter sits at index 0 of "params".
            jsonArray.put(0, jsonObject3);
            jsonObject2.put("params", jsonArray);
            // The outer object gets content only at this last step. A JSONException earlier leaves
            // it empty, so the body sent is "{}".
            jsonObject.put("parameterChangeRequest", jsonObject2);
        }
        catch (JSONException ex) {
            ex.getMessage();
            DiagnosticLog.logParseError();
        }
        // setBody runs even after a JSONException, so the request always has a body.
        this.setBody("application/json; charset=utf-8", jsonObject.toString());
    }
    
    @Override
    public final void setupEndpoint(final Context context) {
        // This request uses POST, unlike the others here, to the configured parameter-change URL.
        this.setMethod(ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.RequestUrlKey.URL_SET_PARAMETER_CHANGE_REQUEST, ""), HttpMethod.HTTP_POST);
    }
}
