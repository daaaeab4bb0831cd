/*
 * Fetches the scheduled appointments with one POST and converts the reply into a list of
 * Appointment objects. setupParameters sends the account number when it is known, plus the
 * callback number stored in AppPrefs. handleFailure accepts a 200 JSON reply and hands its body to
 * createArrayList; it maps 401 or 403 to an invalid session and any other status to a configured
 * error message. createArrayList also writes the noPendingCallBack flag to AppPrefs before any
 * appointment entry is parsed.
 */
package app.appointments;

import android.content.Context;

import app.common.util.prefs.CardNameValidator;
import app.appointment.model.Appointment;
import app.appointment.parse.AppointmentParser;
import app.payment.error.ErrorCode;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.BaseRequest;
import e.f.net.BaseRequest.Response;
import e.f.net.TemplatedRequest;
import app.prefs.store.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppointmentsRequest extends TemplatedRequest {

    /**
     * Copied into every parsed appointment as its user id; it is not sent in the request body.
     */
    public String interactionId;
    /**
     * Sent only when non-empty, and copied into every parsed appointment.
     */
    public String accountNumber;

    public GetAppointmentsRequest(String interId, String accountNumber) {
        super("a", "a", "a");
        this.interactionId = interId;

        this.accountNumber = accountNumber;
    }

    @Override
    public void setupEndpoint(Context context) {
        setMethod(ConfigHelper.getString(context, ConfigHelper.RequestUrlKey.URL_GET_APPOINTMENTS_REQUEST, ""), BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public void setupHeaders(Context context) {
    }

    @Override
    public void setupParameters(Context context) {
        JSONObject json = new JSONObject();

        try {


            JSONObject appointmentDetails = new JSONObject();
            JSONObject getAppointmentsRequest = new JSONObject();
            // A null or empty account number is left out rather than sent blank, so the details
            // then hold only callbackNum.
            if (accountNumber != null && !accountNumber.isEmpty()) {
                appointmentDetails.put("accountNumber", accountNumber);
            }

            // The callback number always comes from stored preferences, not from a field of this
            // request.
            appointmentDetails.put("callbackNum", AppPrefs.getCallbackNumber(context));
            getAppointmentsRequest.put("appointmentDetails", appointmentDetails);

            json.put("getAppointmentsRequest", getAppointmentsRequest);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        setBody("application/json; charset=utf-8", json.toString());
    }

    @Override
    public ApiResult<ArrayList<Appointment>> handleFailure(Context context, Response response) {
        int errorCode = response.status.code;
        String contentType = response.getContentType();

        // A 200 reply must also declare a JSON content type; a 200 with any other type falls
        // through to the API_ERROR branch.
        if (errorCode == 200 && contentType.contains("json")) {
            response.toString();
            DiagnosticLog.logResponse();
            AppointmentParser parser = new AppointmentParser();

            //create the success response from api!!!
            ArrayList<Appointment> appointments = createArrayList(parser, response.readBodyAsString(), context);
            // SUCCESS can carry a null list, because createArrayList returns null when the body
            // fails to parse. It can also carry an empty list when the reply has no
            // scheduledAppointmentList.
            return new ApiResult<ArrayList<Appointment>>(ResultCode.SUCCESS, "", appointments);
        } else {
            if (errorCode == 403 || errorCode == 401) {
                return new ApiResult<ArrayList<Appointment>>(ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
            } else {
                return new ApiResult<ArrayList<Appointment>>(ResultCode.API_ERROR,
                        ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(errorCode), null), null);
            }
        }
    }

    /**
     * Parses the getAppointmentsResponse wrapper into appointments. A missing wrapper is treated
     * as an empty object, which gives an empty list and a noPendingCallBack default of true. Any
     * JSONException, including one from a single malformed entry, discards every entry parsed so
     * far and returns null. The preference written before the loop stays changed.
     */
    private ArrayList<Appointment> createArrayList(AppointmentParser parser, String body, Context context) {

        ArrayList<Appointment> appointments = new ArrayList<Appointment>();

        try {


            // This Appointment only carries the noPendingCallBack flag and is never added to the
            // result.
            Appointment apt = new Appointment();
            JSONObject jsonResponse = new JSONObject(body);

            JSONObject innerJson = jsonResponse.has("getAppointmentsResponse") ? jsonResponse.getJSONObject("getAppointmentsResponse") : new JSONObject();
            apt.noPendingCallBack = parser.optBoolean(innerJson, "noPendingCallBack", true);

            // The flag is stored and then read back through hasPendingCallback. When that read is
            // true, the saved callback-number entry is removed and the immediate flag is set to
            // true.
            AppPrefs.setPendingCallback(context, apt.noPendingCallBack);
            if (AppPrefs.hasPendingCallback(context)) {
                CardNameValidator.remove(context, "com.labox.support.app.callbacknumber", true);
                CardNameValidator.putBoolean(context, "com.labox.support.callback.isimmediate", true);
            }


            JSONArray scheduledAppointmentList = parser.optJsonArray(innerJson, "scheduledAppointmentList");

            if (scheduledAppointmentList != null) {
                // Each entry gets interactionId as its user id and this request's account number.
                // Missing string fields default to "", and canCancel and canReschedule default to
                // false.
                for (int i = 0; i < scheduledAppointmentList.length(); i++) {
                    Appointment appointment = new Appointment();
                    JSONObject appointmentJson = scheduledAppointmentList.getJSONObject(i);

                    appointment.setUserId(interactionId);
                    appointment.setAccountNumber(accountNumber);

                    appointment.setAppointmentTitle(parser.optString(appointmentJson, "appointmentTitle", ""));
                    appointment.setAppointmentToken(parser.optString(appointmentJson, "appointmentToken", ""));
                    appointment.setAppointmentType(parser.optString(appointmentJson, "appointmentType", ""));
                    appointment.setCanCancel(parser.optBoolean(appointmentJson, "canCancel", false));
                    appointment.setCanReschedule(parser.optBoolean(appointmentJson, "canReschedule", false));
                    appointment.setEstimatedDuration(parser.optString(appointmentJson, "estimatedDuration", ""));
                    appointment.setOriginalStartTime(parser.optString(appointmentJson, "originalArrivalStart", ""));
                    appointment.setOriginalEndTime(parser.optString(appointmentJson, "originalArrivalEnd", ""));
                    appointment.setSystemDateTime(parser.optString(appointmentJson, "systemDateTime", ""));
                    appointment.setAppointmentDate(parser.optString(appointmentJson, "appointmentDate", ""));
                    String startTime = parser.optString(appointmentJson, "appointmentWindowStart", "");
                    String endTime = parser.optString(appointmentJson, "appointmentWindowEnd", "");
                    // SRO entries without a known window get empty window times
                    if (appointment.getAppointmentTitle().equalsIgnoreCase("SRO") && (startTime.equalsIgnoreCase("NA") || endTime.equalsIgnoreCase("NA"))) {
                        // The title match ignores case, and one NA side is enough. For example,
                        // "sro" with start "NA" and end "10:00" clears both times, while any other
                        // title keeps "NA" values as received.
                        appointment.appointmentStartTime = "";
                        appointment.appointmentEndTime = "";

                    } else {
                        appointment.appointmentStartTime = startTime;
                        appointment.appointmentEndTime = endTime;

                    }
                    appointment.setExpectedArrivalStart(parser.optString(appointmentJson, "expectedArrivalStart", ""));
                    appointment.setExpectedArrivalEnd(parser.optString(appointmentJson, "expectedArrivalEnd", ""));
                    appointment.setAppointmentTime(parser.optString(appointmentJson, "appoinmentTime", ""));
                    appointment.setAppointmentStatus(parser.optString(appointmentJson, "appointmentStatus", ""));
                    appointment.setCallBackStatus(parser.optString(appointmentJson, "callbackStatus", ""));
                    appointment.setCallBackErrorMsg(parser.optString(appointmentJson, "callbackErrorMessage", ""));
                    appointment.setCallBackTranscId(parser.optString(appointmentJson, "callbackTransactionId", ""));
                    appointment.setCallBackInterId(parser.optString(appointmentJson, "callbackInteractionId", ""));
                    appointment.callBackNumber = parser.optString(appointmentJson, "callbackNumber", "");
                    appointment.hasNewAppointment = true;

                    JSONArray callbackAvailableSlots = parser.optJsonArray(appointmentJson, "callbackAvailableSlots");

                    // Slot lists are parsed only when present, so an appointment without them
                    // keeps whatever callback times and time slots it starts with.
                    if (callbackAvailableSlots != null) {
                        appointment.setCallBackTimes(parser.parseCallTimes(callbackAvailableSlots));
                    }

                    JSONArray timeSlots = parser.optJsonArray(appointmentJson, "rescheduleAppointmentTimes");
                    if (timeSlots != null) {
                        // parseTimeSlots receives the systemDateTime field read after the setter
                        // call above, so that setter has to keep running before this line.
                        appointment.setAvailableTimeSlots(parser.parseTimeSlots(timeSlots, appointment.systemDateTime));
                    }
                    appointments.add(appointment);
                }
            }

        } catch (JSONException e) {
            e.getMessage();
            DiagnosticLog.logFailure();

            // Returning null instead of the partial list makes handleFailure report a parse error
            // as a null payload under SUCCESS.
            return null;
        }

        return appointments;
    }
}
