/*
 * Turns JSON arrays from an appointment response into lists of CallTime and TimeSlot, reading each
 * key through the inherited optString with an empty-string default. Time slots are also filtered
 * by date: a slot is dropped only when its date falls more than 30 whole days after the given
 * endDate. Both methods throw JSONException when an array element is not a JSON object.
 */
package app.appointment.parse;

import app.appointment.model.CallTime;
import app.appointment.model.TimeSlot;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentParser extends JsonHelper {

    /**
     * Slots more than this many whole days after endDate are dropped.
     */
    private static final int TO_DISPLAY_DAYS = 30;

    public AppointmentParser() {
        super("a");
    }

    /**
     * Builds one CallTime per array element in array order; an empty array gives an empty list.
     */
    public ArrayList<CallTime> parseCallTimes(JSONArray callbackJsonArray) throws JSONException {
        ArrayList<CallTime> result = new ArrayList<>();
        for (int i = 0; i < callbackJsonArray.length(); i++) {
            JSONObject callJson = callbackJsonArray.getJSONObject(i);
            CallTime item = new CallTime();

            item.displayDate = optString(callJson, "displayDate", "");
            item.startTime = optString(callJson, "startTime", "");
            item.timeToken = optString(callJson, "timeToken", "");

            result.add(item);
        }

        return result;
    }

    public final ArrayList<TimeSlot> parseTimeSlots(JSONArray timeSlotsJsonArray, String endDate)
        throws JSONException {

        ArrayList<TimeSlot> result = new ArrayList<>();
        for (int i = 0; i < timeSlotsJsonArray.length(); i++) {
            JSONObject callJson = timeSlotsJsonArray.getJSONObject(i);

            TimeSlot item = new TimeSlot();

            item.date = optString(callJson, "displayDate", "");
            item.displayTime = optString(callJson, "displayTime", "");
            item.endTime = optString(callJson, "endTime", "");
            item.startTime = optString(callJson, "startTime", "");
            item.timeToken = optString(callJson, "timeToken", "");

            // Goes through the getter, so a null date becomes "" and fails to parse below.
            String date = item.getDate();
            // Stays -1 when either date fails to parse; since -1 is not above 30, such slots are
            // kept.
            long diffInDays = -1;
            try {
                // Both endDate and the slot date must be month/day/four-digit-year text for the
                // comparison to run.
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                Date fromDate = format.parse(endDate);
                Date toDate = format.parse(date);

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR,0);
                cal.set(Calendar.MINUTE,0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.setTime(fromDate);
                fromDate = cal.getTime();

                cal.setTime(toDate);
                toDate = cal.getTime();

                // Slot date minus endDate, positive when the slot is later; TimeUnit truncates, so
                // 30 days and some hours counts as 30. A slot 31 days after endDate gives 31 and
                // is dropped, while one 10 days before gives -10 and is kept.
                long diff = toDate.getTime() - fromDate.getTime();
                diffInDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.getMessage();
                DiagnosticLog.logError();
            }

            if (diffInDays <= TO_DISPLAY_DAYS) {
                result.add(item);
            }
        }

        return result;
    }
}
