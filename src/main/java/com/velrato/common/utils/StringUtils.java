/*
 * Text helpers for display: dollar amounts, several date layouts built from android DateFormat
 * fields plus an English ordinal suffix, and a 14-character account number grouped with hyphens or
 * extended by a computed check digit. A family of replace methods fills placeholder tags in
 * description text with dates, amounts, card labels and time ranges. CardType detects a card brand
 * by regular expression, and isValidCard applies the Luhn checksum. setClickableRegion turns the
 * text between two markers into a clickable span and removes the markers.
 */
package com.velrato.common.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;

import com.optimum.lbsaopt.R;

import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {


    public static final String INSERT_TAG_LINK = "INSERT_LINK";
    public static final String INSERT_TAG_MP = "INSERT_LINK_MP";
    public static final String INSERT_TAG_TS = "INSERT_LINK_TS";
    public static final String INSERT_TAG_PW = "INSERT_LINK_PW";


    /**
     * Placeholder texts that the replace methods look for. Callers using replaceAll treat them as
     * regular expressions, so '.' in "XX.XX", "xxx.xx" and "yyy.yy" matches any character.
     * REPLACE_PPV_INHIBIT is replaced literally.
     */
    public static final String REPLACE_AP_DATE_TAG = "MMMM d, yyyy";
    public static final String REPLACE_TAG_AMT = "XX.XX";
    public static final String REPLACE_TAG_CARD = "VISA 1234";
    public static final String REPLACE_DATE_TAG = "DD/MM";
    public static final String REPLACE_TIME_DIFF = "X - X";
    public static final String REPLACE_PPV_INHIBIT = "<InhibitAmt>";
    public static final String REPLACE_TAG_AMT_X = "xxx.xx";
    public static final String REPLACE_TAG_AMT_Y = "yyy.yy";

    public static String formatDollarAmount(Context context, String amount){
        // The amount string is appended as given, with no rounding or grouping.
        return context.getResources().getString(R.string.dollar_symbol) + amount;
    }

    public static String formatTwoDecimal(Context context, double amount){
        // %.2f rounds half up and uses the default locale's decimal separator; 3.456 becomes the
        // symbol followed by "3.46".
        return context.getResources().getString(R.string.dollar_symbol) + String.format("%.2f", amount);
    }

    public static String getConfirmationDialogDateFormat(Date serviceDate) {

        String dayOfWeek = (String)android.text.format.DateFormat.format("EEEE", serviceDate); //Thursday
        String day = (String)android.text.format.DateFormat.format("d", serviceDate); //20
        String monthStringandLetter = (String)android.text.format.DateFormat.format("MMM", serviceDate); //Jun
        String monthString = (String)android.text.format.DateFormat.format("MMMM", serviceDate);
        String monthNumber = (String)android.text.format.DateFormat.format("MM", serviceDate); //06
        String year = (String)android.text.format.DateFormat.format("yyyy", serviceDate); //2013

        // Unlike getDateFormat there is no comma after the weekday, and the result ends with ", ".
        return dayOfWeek+ " " + monthString+ " " + day + getDayNumberSuffix(Integer.parseInt(day)) + ", ";


    }

    public static String getCallDate(Date serviceDate) {

        String dayOfWeek = (String) android.text.format.DateFormat.format("EEE", serviceDate); //Thu
        String day = (String) android.text.format.DateFormat.format("d", serviceDate); //20
        String monthStringandLetter = (String) android.text.format.DateFormat.format("MMM", serviceDate); //Jun
        String monthString = (String) android.text.format.DateFormat.format("MMMM", serviceDate);
        String monthNumber = (String) android.text.format.DateFormat.format("MM", serviceDate); //06
        String year = (String) android.text.format.DateFormat.format("yyyy", serviceDate); //2013

        // Pattern "EEE, MMM d": abbreviated weekday and month, with no ordinal suffix.
        return dayOfWeek + ", " + monthStringandLetter  + " " + day;
    }

    public static String getDateFormat(Date serviceDate) {

        String dayOfWeek = (String)android.text.format.DateFormat.format("EEEE", serviceDate); //Thursday
        String day = (String)android.text.format.DateFormat.format("d", serviceDate); //20
        String monthStringandLetter = (String)android.text.format.DateFormat.format("MMM", serviceDate); //Jun
        String monthString = (String)android.text.format.DateFormat.format("MMMM", serviceDate);
        String monthNumber = (String)android.text.format.DateFormat.format("MM", serviceDate); //06
        String year = (String)android.text.format.DateFormat.format("yyyy", serviceDate); //2013

        // Pattern "EEEE, MMMM d" plus suffix, so day 2 ends in "2nd".
        return dayOfWeek+ ", " + monthString+ " " + day + getDayNumberSuffix(Integer.parseInt(day));


    }

    public static String getConfirmationcanceldialogformat(Date serviceDate) {

        String dayOfWeek = (String)android.text.format.DateFormat.format("EEEE", serviceDate); //Thursday
        String day = (String)android.text.format.DateFormat.format("d", serviceDate); //20
        String monthStringandLetter = (String)android.text.format.DateFormat.format("MMM", serviceDate); //Jun
        String monthString = (String)android.text.format.DateFormat.format("MMMM", serviceDate);
        String monthNumber = (String)android.text.format.DateFormat.format("MM", serviceDate); //06
        String year = (String)android.text.format.DateFormat.format("yyyy", serviceDate); //2013

        // Commas follow both the weekday and the month, and no ordinal suffix is added: "EEEE,
        // MMMM, d".
        return dayOfWeek+ ", " + monthString+ ", " +  day ;


    }

    public static String getRescheduleConfirmDate(Date serviceDate) {

        String dayOfWeek = (String)android.text.format.DateFormat.format("EEEE", serviceDate); //Thursday
        // "dd" keeps a leading zero for days below 10, and that padded text is what gets appended.
        // The suffix comes from the parsed value, so day 5 gives "05th".
        String day = (String)android.text.format.DateFormat.format("dd", serviceDate); //20
        String monthStringandLetter = (String)android.text.format.DateFormat.format("MMM", serviceDate); //Jun
        String monthString = (String)android.text.format.DateFormat.format("MMMM", serviceDate);
        String monthNumber = (String)android.text.format.DateFormat.format("MM", serviceDate); //06
        String year = (String)android.text.format.DateFormat.format("yyyy", serviceDate); //2013

        return dayOfWeek+", " + monthString+ " " + day + getDayNumberSuffix(Integer.parseInt(day));


    }





    /**
     * English ordinal suffix. 11, 12 and 13 are caught first because their last digits would
     * otherwise give st, nd and rd. After that the last digit decides: 1 gives st, 22 gives nd, 23
     * gives rd and 30 gives th.
     */
    public static String getDayNumberSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    public static boolean isPhoneNumber(String address) {

        // True only for non-empty text in which every character is a dialable non-separator, such
        // as a digit, '+', '*' or '#'. So "5551234" passes and "555-1234" fails on the hyphen;
        // null and empty give false.
        if (!TextUtils.isEmpty(address)) {
            final char[] chars = new char[address.length()];
            address.getChars(0, address.length(), chars, 0);
            for (final char element : chars) {
                if (!PhoneNumberUtils.isNonSeparator(element)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
    public static String getFormatAccountNumber(Context context, String accNum){
        // Exactly 14 characters are split into groups of 5, 6, 2 and 1 with the hyphen resource
        // between them. "12345678901234" becomes "12345-678901-23-4" if that resource is "-". Any
        // other length is returned unchanged.
        if(accNum.length() == 14){
            return accNum.substring(0, 5) +
                    context.getResources().getString(R.string.hyphen_symbol) + accNum.substring(5, 11) +
                    context.getResources().getString(R.string.hyphen_symbol) + accNum.substring(11, 13) +
                    context.getResources().getString(R.string.hyphen_symbol) + accNum.substring(13);
        }else{
            return accNum;
        }
    }

    public static String getAccountNumberCheckDigit(String accNum){
        int twoMultiplierSum = 0;
        int nonTwoMultiplierSum = 0;
        String finalAccountNumber;

        // Sum the digits at even and odd indexes separately, derive one check digit from both sums and append it.
        for (int i=0; i < accNum.length(); i++){
            if(i % 2 == 0){
                twoMultiplierSum = twoMultiplierSum + Character.getNumericValue(accNum.charAt(i));
            }else{
                nonTwoMultiplierSum = nonTwoMultiplierSum + Character.getNumericValue(accNum.charAt(i));
            }
        }

        // Worked through for "1234": even indexes give 1+3=4 and odd indexes 2+4=6. Then step1 =
        // 2*4 % 10 = 8, step2 = (8+6) % 10 = 4 and step3 = 10-4 = 6, so the result is "12346".
        int step1 = ((2 * (twoMultiplierSum % 10)) % 10);
        int step2 = ((step1 + nonTwoMultiplierSum % 10)) % 10;
        int step3 = 10 - step2;
        // step2 lies in 0..9, so step3 lies in 1..10. Only 10, from a step2 of 0, wraps to a check
        // digit of 0.
        int checkDigit =  step3 > 9? (step3 % 10) : step3;

        finalAccountNumber = new StringBuilder(accNum).append(String.valueOf(checkDigit)).toString();

        return finalAccountNumber;
    }


    public static String replaceAPDateTag(String startDate, String description){
        // Nothing changes unless startDate is non-empty and the tag is present. After the swap
        // every '[' and ']' anywhere in the text is removed, so "Starts [MMMM d, yyyy]" becomes
        // "Starts " followed by startDate.
        if(!TextUtils.isEmpty(startDate) && description.contains(StringUtils.REPLACE_AP_DATE_TAG)){
            description = description.replaceAll(StringUtils.REPLACE_AP_DATE_TAG, startDate);
            description = description.replaceAll("\\[", "");
            description = description.replaceAll("\\]", "");
        }
        return description;
    }

    public static String replaceDateConstant(String startDate, String description){
        // Same steps as replaceAPDateTag, with the "DD/MM" tag.
        if(!TextUtils.isEmpty(startDate) && description.contains(StringUtils.REPLACE_DATE_TAG)){
            description = description.replaceAll(StringUtils.REPLACE_DATE_TAG, startDate);
            description = description.replaceAll("\\[", "");
            description = description.replaceAll("\\]", "");
        }
        return description;
    }

    public static String replaceAmtConstant(double amount, String description){
        // Only one tag is filled: "yyy.yy" wins when present, and "xxx.xx" is then left as it is.
        // An amount of 5 is written as "5.00".
        if(description.contains(StringUtils.REPLACE_TAG_AMT_Y)) {
            description = description.replaceAll(StringUtils.REPLACE_TAG_AMT_Y, StringUtils.roundTwoDecimal(amount));
        } else if(description.contains(StringUtils.REPLACE_TAG_AMT_X)){
            description = description.replaceAll(StringUtils.REPLACE_TAG_AMT_X, StringUtils.roundTwoDecimal(amount));
        }
        return description;
    }

    public static String replaceAmtConstant(double xxx, double yyy, String description){

        // Each tag is filled independently, yyy into "yyy.yy" and xxx into "xxx.xx"; a missing tag
        // is skipped.
        if(description.contains(StringUtils.REPLACE_TAG_AMT_Y))
        description = description.replaceAll(StringUtils.REPLACE_TAG_AMT_Y, StringUtils.roundTwoDecimal(yyy));

        if(description.contains(StringUtils.REPLACE_TAG_AMT_X))
        description = description.replaceAll(StringUtils.REPLACE_TAG_AMT_X, StringUtils.roundTwoDecimal(xxx));

        return description;


    }


    public static String replaceAmtConstant(double amount, String description, String cardStr){
        // The amount tag is always replaced. The card placeholder stays as written when cardStr is
        // null or empty.
        description = description.replaceAll(StringUtils.REPLACE_TAG_AMT, StringUtils.roundTwoDecimal(amount));
        if(!TextUtils.isEmpty(cardStr)) {
            description = description.replaceAll(StringUtils.REPLACE_TAG_CARD, cardStr);
        }
        return description;
    }

    public static String replaceInhibitAmount(Context context, double amount, String description){
        String stringAmount = context.getResources().getString(R.string.dollar_symbol) + roundTwoDecimal(amount);
        if(description.contains(StringUtils.REPLACE_PPV_INHIBIT)) {
            // Uses literal replace, so the angle brackets need no escaping. The amount gets the
            // dollar symbol, so 2.5 becomes the symbol followed by "2.50".
            description = description.replace(StringUtils.REPLACE_PPV_INHIBIT, stringAmount);
        }
        return description;
    }

    public static String replaceTimeDiff(String startSlot, String endSlot, String description){

        if(description.contains(StringUtils.REPLACE_TIME_DIFF)) {
            // The whole placeholder becomes startSlot + " - " + endSlot, so "9am" and "11am" give
            // "9am - 11am".
            description = description.replaceAll(StringUtils.REPLACE_TIME_DIFF, startSlot + " - " + endSlot);
        }

        return description;
    }

    /**
     * Brand patterns, each matched against the whole string, which must be digits only with no
     * spaces. UNKNOWN has no pattern and no name, so its cardType stays null.
     */
    public enum CardType {

        /**
         * VISA is 13 or 16 digits starting with 4, MASTERCARD is 16 digits starting with 51 to 55,
         * DISCOVER is 16 digits starting with 6011 or 65, and AMEX is 15 digits starting with 34
         * or 37.
         */
        UNKNOWN, VISA("^4[0-9]{12}(?:[0-9]{3})?$", "VISA"), MASTERCARD("^5[1-5][0-9]{14}$", "MASTERCARD"),
        DISCOVER("^6(?:011|5[0-9]{2})[0-9]{12}$", "DISCOVER"), AMEX("^3[47][0-9]{13}$", "AMEX");

        public Pattern pattern;

        public String cardType;

        private CardType() {
            pattern = null;
        }

        private CardType(final String pattern) {
            this.pattern = Pattern.compile(pattern);
            this.cardType = "CARD";
        }

        private CardType(final String pattern, String cardType) {
            this.pattern = Pattern.compile(pattern);
            this.cardType = cardType;
        }

        public static CardType detect(String cardNumber) {
            // Tries the constants in declaration order and skips UNKNOWN's null pattern. The first
            // full match wins; no match, including input with spaces, returns UNKNOWN.
            for (CardType cardType : CardType.values()) {
                if (null == cardType.pattern)
                    continue;
                if (cardType.pattern.matcher(cardNumber).matches())
                    return cardType;
            }
            return UNKNOWN;
        }

        public String getCardType() {
            return cardType;
        }
    }
    /**
     * The brand name of the number ("VISA", "MASTERCARD", "DISCOVER", "AMEX"), or null when no
     * brand matches.
     */
    public static String getCardType(String cardNumber) {
        return CardType.detect(cardNumber).getCardType();
    }

    public static String roundTwoDecimal(double val){
        return String.format("%.2f", val);
    }

    public static boolean isValidCard(String cardNumber) {



        // Spaces are removed, but any other non-digit makes Integer.parseInt throw
        // NumberFormatException. An empty string totals 0 and counts as valid.
        String creditCardNumber = cardNumber.replaceAll(" ", "");
        int creditCardLength = creditCardNumber.length();
        boolean shouldDouble = false;
        int total = 0;

        // Luhn check from the rightmost digit, doubling every second one. A doubled value above 9
        // becomes its digit sum via %10 + 1, so 14 becomes 5. For "79927398713" the digits sum to
        // 70, so it passes.
        for (int i = creditCardLength - 1; i >= 0; --i) {

            int singleDigit = Integer.parseInt(creditCardNumber.substring(i, i + 1));

            if (shouldDouble) {
                singleDigit *= 2;

                if (singleDigit > 9) {
                    singleDigit = (singleDigit % 10) + 1;
                }
            }

            total += singleDigit;
            shouldDouble = !shouldDouble;
        }
        return total % 10 == 0;
    }

    /**
     * Finds the first identifier and the next copy after it, spans the text between them, then
     * deletes both copies. For "Tap INSERT_LINKhereINSERT_LINK now" the span covers "here" and the
     * text becomes "Tap here now".
     */
    public static void setClickableRegion(SpannableStringBuilder ssBuilder, ClickableSpan cspan, String identifier) { int clickStart = ssBuilder.toString().indexOf(identifier) + identifier.length();
        int clickEnd = ssBuilder.toString().indexOf(identifier, clickStart); if(clickStart > 0 && clickEnd > 0 && clickStart < clickEnd){
            ssBuilder.setSpan(cspan, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The closing marker is deleted first. Deleting the opening one first would shift the
            // text left and leave clickEnd pointing past the closing marker.
            ssBuilder.delete(clickEnd, clickEnd + identifier.length());
            ssBuilder.delete(clickStart - identifier.length(), clickStart);
        }
    }

}
