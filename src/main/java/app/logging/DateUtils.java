/*
 * Converts between date strings, Date values and epoch milliseconds, using shared SimpleDateFormat
 * fields and per-call formatters built from caller patterns. Parse failures are swallowed: string
 * helpers return an empty string, millisecond helpers return 0, and comparisons return false or
 * -1, after a DiagnosticLog call or a printed stack trace. A static block switches the
 * isoDateFormats entries and the month-day formatters to UTC, while the slash-date and time
 * formatters keep the device's default zone and locale.
 */
package app.logging;

import android.text.TextUtils;

import app.appointment.model.Appointment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a"); // 01:02 PM
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy"); // 03/08/2016
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd/yy"); // Short date - 10/31/14
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
    /**
     * This pattern has no year, so only month and day survive; the static block sets it to UTC.
     */
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("--MM-dd", Locale.US);

    // Date only - 2015-10-07
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    public static final SimpleDateFormat monthDateTimeFormat = new SimpleDateFormat("--MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * The static block makes every entry lenient and UTC, so compact and dashed ISO forms are all
     * read as UTC.
     */
    public static final SimpleDateFormat[] isoDateFormats = {
            isoDateFormat,
            isoDateTimeFormat,
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US),
            new SimpleDateFormat("yyyyMMdd", Locale.US),
            new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS'Z'", Locale.US),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US),
            new SimpleDateFormat("yyyyMMdd'T'HHmm'Z'", Locale.US)
    };

    public static final DateFormat monthDayNameFormat = new SimpleDateFormat("MMMM dd");
    public static final DateFormat dayMonthNameFormat = new SimpleDateFormat("dd MMMM");

    static {
        // Runs once at class load, after the field initializers above, so every array entry
        // already exists.
        for (SimpleDateFormat formatter : isoDateFormats) {
            formatter.setLenient(true);
            formatter.setTimeZone(utcZone);
        }

        monthDayFormat.setTimeZone(utcZone);
        monthDayNameFormat.setTimeZone(utcZone);
        dayMonthNameFormat.setTimeZone(utcZone);
    }

    /**
     * Formats the duration in h:mm:ss or mm:ss format
     *
     * @param duration Duration in seconds
     */
    public static String formatDuration(long duration) {
        // Splits seconds into hours, minutes and seconds. Hours appear only when positive, and
        // minutes and seconds are padded to two digits. Example: 3725 gives 1 h, remainder 125, 2
        // min, 5 s, output "1:02:05"; 65 gives "01:05".
        StringBuffer formatterBuff = new StringBuffer();
        // The cast keeps only the low 32 bits, so durations are expected to fit in an int.
        int val = (int) duration;
        int hours = val / 3600;
        int remainder = val % 3600;
        int minutes = remainder / 60;
        int seconds = remainder % 60;
        if (hours > 0) {
            formatterBuff.append(hours);
            formatterBuff.append(":");
        }
        if (minutes >= 0 && minutes < 10) {
            formatterBuff.append("0");
        }
        if (seconds >= 0 && seconds < 10) {
            formatterBuff.append(minutes);
            formatterBuff.append(":");
            formatterBuff.append("0");
            formatterBuff.append(seconds);
        } else {
            formatterBuff.append(minutes);
            formatterBuff.append(":");
            formatterBuff.append(seconds);
        }
        return formatterBuff.toString();
    }

    public static String formatTimeMillis(long timeInMillis) {
        // Stays empty if formatting throws, and that empty string is returned.
        String appointmentTime = "";
        try {
            Date date = new Date(timeInMillis);
            // timeFormat gives a 12-hour clock with an AM/PM marker in the default zone.
            appointmentTime = timeFormat.format(date);
        } catch (Exception exception) {
            exception.getLocalizedMessage();
            DiagnosticLog.logError();
        }

        return appointmentTime;
    }

    /**
     * Parses with fromPattern and prints with toPattern, both in English, so month and AM/PM names
     * do not depend on the device locale. Example: MM/dd/yyyy to yyyy-MM-dd turns 03/08/2016 into
     * 2016-03-08. A parse failure returns an empty string.
     */
    public static String convertDateFormat(String fromPattern, String toPattern, String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat(fromPattern,
                Locale.ENGLISH);
        SimpleDateFormat cale = new SimpleDateFormat(toPattern,
                Locale.ENGLISH);
        String inActiveDate = "";
        try {
            Date date = format.parse(dateTime);
            inActiveDate = cale.format(date);
        } catch (ParseException e) {
            DiagnosticLog.logParseError();
        }

        return inActiveDate;

    }

    /**
     * Returns 0 on parse failure, which is the same value as the epoch instant. Text is read in
     * the default time zone.
     */
    public static long parseDateMillis(String dateTimeFormat, String dateTime) {
        SimpleDateFormat dateTimeStamp = new SimpleDateFormat(dateTimeFormat,
                Locale.ENGLISH);
        long timeStamp = 0L;
        try {
            Date date = dateTimeStamp.parse(dateTime);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            DiagnosticLog.logParseError();
        }

        return timeStamp;

    }

    /**
     * The input is parsed with the device default locale, and the output comes from
     * android.text.format.DateFormat, whose CharSequence result is cast to String.
     */
    public static String formatWithAndroidFormat(
            String inputDateTimeFormat, String outputDateTimeFormat, String dateTime) {
        SimpleDateFormat dateTimeStamp = new SimpleDateFormat(inputDateTimeFormat);
        String timeStamp = "";
        try {
            Date date = dateTimeStamp.parse(dateTime);
            timeStamp = (String) android.text.format.DateFormat.format(outputDateTimeFormat,
                    date);
        } catch (ParseException e) {
            DiagnosticLog.logParseError();
        }

        return timeStamp;
    }

    /**
     * Both strings must be MM/dd/yyyy. Equal dates and unparsable input both yield false.
     */
    public static boolean isDateAfter(String startDate, String endDate) {
        try {
            if (dateFormat.parse(startDate).after(dateFormat.parse(endDate))) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param startDate
     * @param endDate
     * @return 0 if start date is after end date 1 if start date is same as end date 2 if start date is before end date -1 if start date or end date
     * is empty or cannot be parsed
     */
    public static int compareDates(String startDate, String endDate) {
        // Each branch parses both strings again. After, equal and before cover every pair of
        // instants, so -1 comes only from empty or unparsable input.
        try {
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                if (dateFormat.parse(startDate).after(dateFormat.parse(endDate))) {
                    return 0;
                } else if (dateFormat.parse(startDate).equals(dateFormat.parse(endDate))) {
                    return 1;
                } else if (dateFormat.parse(startDate).before(dateFormat.parse(endDate))) {
                    return 2;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Does the same conversion as convertDateFormat, but a parse failure goes to
     * DiagnosticLog.logError instead of logParseError.
     */
    public static String convertDateLogged(String fromPattern, String toPattern, String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat(fromPattern, Locale.ENGLISH);
        SimpleDateFormat cale = new SimpleDateFormat(toPattern, Locale.ENGLISH);
        String inActiveDate = "";
        try {
            Date date = format.parse(dateTime);
            inActiveDate = cale.format(date);
        } catch (ParseException e) {
            String msg = "ParseException - formatDate";
            msg += dateTime + " , inputFormat" + fromPattern;
            DiagnosticLog.logError();
        }
        return inActiveDate;
    }

    /**
     * @param startDate
     * @param endDate
     * @return true if startDate is before endDate else false
     */
    public static boolean isDateBefore(String startDate, String endDate) {
        // An empty end date always yields false, without any parsing.
        if (TextUtils.isEmpty(endDate)) {
            return false;
        }
        try {
            // startDate is read as MM/dd/yyyy but endDate as MM/dd/yy, so each must be passed in
            // its own form.
            return dateFormat.parse(startDate).before(shortDateFormat.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    * Calculate Time remaining for start appointment
    * */
    public static long timeUntilAppointment(Appointment appointment) {
        // Time elapsed since the instant held in updatedBy, read as epoch milliseconds.
        Long appointmentTimeLeft = System.currentTimeMillis() -
                Long.parseLong(String.valueOf(appointment.updatedBy));

        // Moves systemDateTime forward by that elapsed time, giving an estimate of the current
        // time.
        Long systemTimeInMillis = parseDateMillis("MM/dd/yyyy hh:mm a",
                appointment.systemDateTime) + appointmentTimeLeft;

        Long appointmentTimeInMillis = parseDateMillis("MM/dd/yyyy hh:mm aaa",
                appointment.appointmentDate + " " + appointment.appointmentStartTime);

        // A positive value means the start is still ahead. Example: a start of 10:30 AM with an
        // adjusted clock of 10:00 AM gives 1,800,000 ms. A failed parse counts as 0 on its side.
        Long timeRemaining = appointmentTimeInMillis - systemTimeInMillis;

        String msg = "Time remaining for appointment start " + timeRemaining;
        DiagnosticLog.logEvent();

        return timeRemaining;

    }

    /**
     * Passes through to convertDateFormat unchanged.
     */
    public static String formatDateText(String fromPattern, String toPattern, String dateTime) {
        return convertDateFormat(fromPattern, toPattern, dateTime);
    }

    public static String formatDateValue(String fromPattern, String toPattern, String dateTime) {
        return convertDateFormat(fromPattern, toPattern, dateTime);
    }

    /**
     * Passes through to parseDateMillis, so an unparsable input returns 0.
     */
    public static long toMillis(String dateTimeFormat, String dateTime) {
        return parseDateMillis(dateTimeFormat, dateTime);
    }
}
