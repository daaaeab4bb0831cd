/*
 * Builds the POST request that cancels or reschedules one appointment or callback, and turns the
 * reply into an ApiResult. The appointment's sequence value drives both setupEndpoint and
 * setupParameters. Sequences 0 and 2 go to the cancel URL with a cancelAppointmentsRequest body,
 * and 1 and 3 go to the reschedule URL with a rescheduleAppointmentsRequest body. Sequences 2 and
 * 3 are the callback forms, sent with isCallback true. handleFailure reads whichever response
 * wrapper comes back and keeps only its success flag in a FlagHolder.
 */
package app.appointments;

import android.content.Context;

import app.appointment.model.Appointment;
import app.appointment.model.FlagHolder;
import app.payment.error.ErrorCode;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.BaseRequest;
import e.f.net.BaseRequest.Response;
import e.f.net.TemplatedRequest;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelRescheduleRequest extends TemplatedRequest {

    /**
     * Must be set before the request is built, because both the endpoint and the body read its
     * sequence, token and account fields.
     */
    public Appointment appointment;
    /**
     * Sent as callBackDesiredTime only for sequence 3; the sequence-1 body sends an empty string
     * in that key instead.
     */
    public String desiredTime;
    /**
     * Sent as desiredAppointmentToken only for sequence 1; every other sequence ignores it.
     */
    public String desiredToken;

    public CancelRescheduleRequest(Appointment appointment, String time, String token) {
        super("b", "b", "b");
        this.appointment = appointment;
        this.desiredTime = time;
        this.desiredToken = token;

    }

    @Override
    public void setupEndpoint(Context context) {
        // The reschedule URL is the fallback, so a sequence outside 0 to 3 still posts to the
        // reschedule endpoint. For example, sequence 2 replaces it with the cancel URL, and
        // sequence 3 keeps a reschedule URL.
        String endpoint = ConfigHelper.getString(context, ConfigHelper.RequestUrlKey.URL_RESCHEDULE_APPOINTMENTS_REQUEST, "");
        int sequence = appointment.sequence;
        switch (sequence) {
            case 0:
                endpoint = ConfigHelper.getString(context, ConfigHelper.RequestUrlKey.URL_CANCEL_APPOINTMENTS_REQUEST, "");
                break;
            case 1:
                endpoint = ConfigHelper.getString(context, ConfigHelper.RequestUrlKey.URL_RESCHEDULE_APPOINTMENTS_REQUEST, "");
                break;
            case 2:
                endpoint = ConfigHelper.getString(context, ConfigHelper.RequestUrlKey.URL_CANCEL_APPOINTMENTS_REQUEST, "");
                break;
            case 3:
                endpoint = ConfigHelper.getString(context, ConfigHelper.RequestUrlKey.URL_RESCHEDULE_APPOINTMENTS_REQUEST, "");
                break;
        }

        setMethod(endpoint, BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public void setupHeaders(Context context) {

    }

    @Override
    public void setupParameters(Context context) {
        // For a sequence outside 0 to 3 no case matches, so the body is sent as an empty JSON
        // object, {}.
        JSONObject json = new JSONObject();

        try {
            int sequence = appointment.sequence;
            switch (sequence) {
                // Appointment cancel: the appointment is identified by its token, and the callback
                // fields and reason are left empty.
                case 0:
                    JSONObject cancelAppointmentsRequest = new JSONObject();
                    JSONObject cancel = new JSONObject();
                    cancel.put("appointmentToken", appointment.getAppointmentToken());
                    cancel.put("accountNumber", appointment.accountNumber);
                    cancel.put("interactionID", "");
                    cancel.put("isCallback", false);
                    cancel.put("siteID", "");
                    cancel.put("callbackNum", "");
                    cancel.put("callBackTransactionId", "");
                    cancel.put("reason", "");
                    cancelAppointmentsRequest.put("appointmentDetails", cancel);
                    json.put("cancelAppointmentsRequest", cancelAppointmentsRequest);
                    break;
                // Appointment reschedule: the current token is paired with desiredToken, and
                // desiredTime is not used.
                case 1:
                    JSONObject rosobjecttt = new JSONObject();
                    JSONObject reg_validationroots = new JSONObject();
                    reg_validationroots.put("appointmentToken", appointment.getAppointmentToken());
                    reg_validationroots.put("InteractionID", "");
                    reg_validationroots.put("desiredAppointmentToken", desiredToken);
                    reg_validationroots.put("accountNumber", appointment.accountNumber);
                    reg_validationroots.put("isCallback", false);
                    reg_validationroots.put("siteID", "");
                    reg_validationroots.put("callbackNum", "");
                    reg_validationroots.put("callBackTransactionId", "");
                    reg_validationroots.put("source", "OptSupp");
                    reg_validationroots.put("callBackDesiredTime", "");
                    rosobjecttt.put("appointmentDetails", reg_validationroots);
                    json.put("rescheduleAppointmentsRequest", rosobjecttt);
                    break;
                // Callback cancel: the appointment token is blank, and the callback is identified
                // by its interaction id, number and transaction id, with a fixed reason.
                case 2:
                    JSONObject rosobjecttt2 = new JSONObject();
                    JSONObject reg_validationroots2 = new JSONObject();
                    reg_validationroots2.put("appointmentToken", "");
                    reg_validationroots2.put("accountNumber", appointment.accountNumber);
                    reg_validationroots2.put("interactionID", appointment.getCallBackInterId());
                    reg_validationroots2.put("isCallback", true);
                    reg_validationroots2.put("siteID", "");
                    reg_validationroots2.put("callbackNum", appointment.getCallBackNumber());
                    reg_validationroots2.put("callBackTransactionId", appointment.callBackTranscId);
                    reg_validationroots2.put("reason", "Admin Canceled");
                    rosobjecttt2.put("appointmentDetails", reg_validationroots2);
                    json.put("cancelAppointmentsRequest", rosobjecttt2);
                    break;
                // Callback reschedule: desiredTime is sent, and appointmentToken and siteID are
                // left out of the details.
                case 3:
                    JSONObject rosobjecttt3 = new JSONObject();
                    JSONObject reg_validationroots3 = new JSONObject();

                    reg_validationroots3.put("interactionID", appointment.getCallBackInterId());

                    reg_validationroots3.put("accountNumber", appointment.accountNumber);
                    reg_validationroots3.put("isCallback", true);

                    reg_validationroots3.put("callbackNum", appointment.getCallBackNumber());
                    reg_validationroots3.put("callbackTransactionId", appointment.callBackTranscId);
                    reg_validationroots3.put("source", "OptSupp");
                    reg_validationroots3.put("callBackDesiredTime", desiredTime);

                    rosobjecttt3.put("appointmentDetails", reg_validationroots3);
                    json.put("rescheduleAppointmentsRequest", rosobjecttt3);
                    break;
            }

        } catch (JSONException e) {
            // A put failure is only printed; the body built up to that point is still sent below.
            e.printStackTrace();
        }
        setBody("application/json; charset=utf-8", json.toString());

    }

    @SneakyThrows
    @Override
    public ApiResult<FlagHolder> handleFailure(Context context, Response response) {
        int errorCode = response.status.code;
        String contentType = response.getContentType();
        FlagHolder flagHolder = null;
        JSONObject jsonResponse = null;

        // Both outcomes pass through here. Only a status of 200 with a content type containing
        // "json" is parsed; any other reply becomes an error result.
        if (errorCode == 200 && contentType.contains("json")) {
            response.toString();
            DiagnosticLog.logResponse();
            String str = response.readBodyAsString();

            JSONObject job = new JSONObject(str);
            // If neither wrapper key is present, jsonResponse stays null and an API_ERROR is
            // returned with the message configured for the code "200".
            if (job.has("cancelAppointmentsResponse")) {
                jsonResponse = job.getJSONObject("cancelAppointmentsResponse");
            } else if (job.has("rescheduleAppointmentsResponse")) {
                jsonResponse = job.getJSONObject("rescheduleAppointmentsResponse");
            }

            if (jsonResponse != null) {
                // The holder is created before any field is read. A JSONException below therefore
                // still yields a SUCCESS result carrying this holder, with enabled possibly left
                // at FlagHolder's starting value.
                flagHolder = new FlagHolder();

                try {
                    String errorCode1 = jsonResponse.has("errorCode") ? jsonResponse.getString("errorCode") : "";
                    String status = jsonResponse.has("status") ? jsonResponse.getString("status") : "";
                    // Only the success flag is kept, and an absent key counts as false. For
                    // example, {"status":"OK"} gives enabled false.
                    flagHolder.enabled = jsonResponse.has("success") ? jsonResponse.getBoolean("success") : false;
                    String callTransactionId = jsonResponse.has("callBackTransactionId") ? jsonResponse.getString("callBackTransactionId") : "";
                    String callInteractionId = jsonResponse.has("callBackInteractionId") ? jsonResponse.getString("callBackInteractionId") : "";
                    String transactionId = jsonResponse.has("transactionId") ? jsonResponse.getString("transactionId") : "";
                } catch (JSONException e) {
                    e.getMessage();
                    DiagnosticLog.logFailure();
                }

            } else {
                return new ApiResult<FlagHolder>(ResultCode.API_ERROR,
                        ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(errorCode), null), null);

            }
            return new ApiResult<FlagHolder>(ResultCode.SUCCESS, "", flagHolder);

        } else {
            // Status 401 or 403 is reported as an invalid session with a fixed message. Every
            // other status, including a 200 without a JSON content type, gets the configured
            // message for that code.
            if (errorCode == 403 || errorCode == 401) {
                return new ApiResult<FlagHolder>(ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
            } else {
                return new ApiResult<FlagHolder>(ResultCode.API_ERROR,
                        ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(errorCode), null), null);
            }
        }
    }
}
