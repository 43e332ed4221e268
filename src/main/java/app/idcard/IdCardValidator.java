/*
 * Checks an ID-number string in a fixed order of steps and returns a decoded string that is chosen
 * by the first step to fail. The steps are length, a pattern over a 17-character body, a date
 * inside the body, the date's age and range, a two-character prefix lookup in a table, and a
 * weighted check character. The two pattern helpers and the table builder are called only from
 * validateIdNumber and keep no state between calls.
 */
package app.idcard;

import app.core.text.encoding.decoder.StringDecoder;
import app.core.text.encoding.decoder.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {
    /**
     * Each rejection returns its own decoded string, and only the final return is shared. Any
     * exception thrown inside the try, including the one from a null idNumber calling length(), is
     * printed and then falls through to that same final return.
     */
    public static String validateIdNumber(String idNumber) {
        // Eleven entries, indexed 0 to 10 by the weighted sum modulo 11, so every remainder has an
        // entry.
        String[] valCodeArr = {StringDecoder.decode(new byte[] {}, 95),
                StringDecoder.decode(new byte[] {}, 59),
                StringDecoder.decode(new byte[] {}, 188),
                StringDecoder2.decodeString(new byte[] {}, 97),
                StringDecoder2.decodeString(new byte[] {}, 138),
                StringDecoder.decode(new byte[] {}, 57),
                StringDecoder2.decodeString(new byte[] {}, 68),
                StringDecoder2.decodeString(new byte[] {}, 231),
                StringDecoder.decode(new byte[] {}, 184),
                StringDecoder2.decodeString(new byte[] {}, 236),
                StringDecoder.decode(new byte[] {}, 212) };
        // 加权因子
        String[] Wi = {};
        try {

            // Only lengths 15 and 18 go on, so for example a 16-character input returns here.
            if (idNumber.length() != 15 && idNumber.length() != 18) {
                return StringDecoder.decode(new byte[] {}, 131);
            }
            String Ai = "";
            // For 18 characters, Ai is characters 0 to 16, and the last character is held back to
            // compare with the computed check character.
            if (idNumber.length() == 18) {
                Ai = idNumber.substring(0, 17);
            } else if (idNumber.length() == 15) {
                // A 15-character input is widened by splicing a decoded piece between its first
                // six characters and its remaining nine.
                Ai = idNumber.substring(0, 6) + StringDecoder2.decodeString(new byte[] {}, 63)
                        + idNumber.substring(6, 15);
            }
            // Every later substring and charAt call on Ai relies on this pattern check having
            // passed.
            if (!isSeventeenDigits(Ai)) {
                return StringDecoder2.decodeString(new byte[] {}, 26);
            }

            // The date fields sit at fixed offsets of the body: four characters from 6, two from
            // 10 and two from 12.
            String strYear = Ai.substring(6, 10);// 年份
            String strMonth = Ai.substring(10, 12);// 月份
            String strDay = Ai.substring(12, 14);// 日
            // The fields are joined with decoded separators so the whole string can be matched
            // against the date pattern.
            if (!isValidDateString(strYear + StringDecoder2.decodeString(new byte[] {}, 139) + strMonth
                    + StringDecoder.decode(new byte[] {}, 175) + strDay)) {
                return StringDecoder.decode(new byte[] {}, 42);
            }

            // The calendar gives both the current year and the current instant for the two age
            // tests.
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat s = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, 7));
            // Rejects a gap of more than 150 years between the current year and the year field, so
            // 151 fails and 150 passes. It also rejects a parsed date later than now, where the
            // millisecond difference is negative.
            if ((gc.get(Calendar.YEAR) - Integer.parseInt(strYear)) > 150
                    || (gc.getTime().getTime() - s.parse(strYear
                            + StringDecoder.decode(new byte[] {}, 33) + strMonth
                            + StringDecoder.decode(new byte[] {}, 85) + strDay).getTime()) < 0) {
                return StringDecoder2.decodeString(new byte[] {}, 167);
            }

            // Month values "00" and "13" to "99" are rejected here even if the earlier checks
            // accepted them.
            if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
                return StringDecoder2.decodeString(new byte[] {}, 162);
            }
            // Days are only limited to 1 to 31, and the month is not consulted, so a body with day
            // 31 in any month passes this step.
            if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
                return StringDecoder.decode(new byte[] {}, 57);
            }
            // The first two characters must be a key in the freshly built table, and the table's
            // values are never read here.
            if (getProvinceCodes().get(Ai.substring(0, 2)) == null) {
                return StringDecoder.decode(new byte[] {}, 60);
            }

            // Multiplies each of the 17 body digits by its weight and adds the products. For
            // example, a total of 130 gives 130 % 11 = 9 and selects valCodeArr[9].
            int TotalmulAiWi = 0;
            for (int i = 0; i < 17; i++) {
                TotalmulAiWi = TotalmulAiWi + Integer.parseInt(String.valueOf(Ai.charAt(i))) * Integer.parseInt(Wi[i]);
            }
            int modValue = TotalmulAiWi % 11;
            String strVerifyCode = valCodeArr[modValue];
            // Ai now has the expected full 18-character form, the body plus the computed check
            // character.
            Ai = Ai + strVerifyCode;

            // Only 18-character inputs carry a check character to compare, so a 15-character input
            // that reaches this point skips the comparison and returns the final value.
            if (idNumber.length() == 18) {
                if (Ai.equals(idNumber) == false) {
                    return StringDecoder.decode(new byte[] {}, 83);
                }
            }
        } catch (Exception e) {
            // The exception is only printed, and the caller still receives the final return value.
            e.printStackTrace();
        }
        // Reached when every step passes, and also after any caught exception.
        return StringDecoder.decode(new byte[] {}, 220);
    }

    /**
     * Matches the whole string, not a prefix, against a decoded pattern. validateIdNumber passes
     * year, separator, month, separator, day.
     */
    public static boolean isValidDateString(String dateStr) {
        String datePattern = StringDecoder2.decodeString(new byte[] {}, 163);
        return Pattern.compile(datePattern).matcher(dateStr).matches() ? true : false;
    }

    /**
     * Builds a new raw Hashtable on every call, so each validation pays for all the puts. Because
     * Hashtable.put replaces the value for an existing key, a repeated key keeps only its last
     * value.
     */
    public static Hashtable getProvinceCodes() {
        Hashtable provinceCodes = new Hashtable();
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 138),
                StringDecoder2.decodeString(new byte[] {}, 132));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 224),
                StringDecoder.decode(new byte[] {}, 178));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 62),
                StringDecoder.decode(new byte[] {}, 78));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 55),
                StringDecoder2.decodeString(new byte[] {}, 231));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 87),
                StringDecoder2.decodeString(new byte[] {}, 47));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 196),
                StringDecoder.decode(new byte[] {}, 186));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 44),
                StringDecoder.decode(new byte[] {}, 211));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 5),
                StringDecoder.decode(new byte[] {}, 134));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 46),
                StringDecoder.decode(new byte[] {}, 115));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 12),
                StringDecoder.decode(new byte[] {}, 199));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 5),
                StringDecoder.decode(new byte[] {}, 192));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 247),
                StringDecoder2.decodeString(new byte[] {}, 66));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 83),
                StringDecoder2.decodeString(new byte[] {}, 187));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 186),
                StringDecoder2.decodeString(new byte[] {}, 70));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 173),
                StringDecoder.decode(new byte[] {}, 199));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 147),
                StringDecoder.decode(new byte[] {}, 77));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 210),
                StringDecoder.decode(new byte[] {}, 231));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 77),
                StringDecoder2.decodeString(new byte[] {}, 26));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 95),
                StringDecoder2.decodeString(new byte[] {}, 92));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 244),
                StringDecoder.decode(new byte[] {}, 73));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 205),
                StringDecoder2.decodeString(new byte[] {}, 188));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 22),
                StringDecoder2.decodeString(new byte[] {}, 98));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 22),
                StringDecoder.decode(new byte[] {}, 146));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 73),
                StringDecoder.decode(new byte[] {}, 42));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 121),
                StringDecoder.decode(new byte[] {}, 54));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 139),
                StringDecoder.decode(new byte[] {}, 73));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 205),
                StringDecoder.decode(new byte[] {}, 205));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 117),
                StringDecoder.decode(new byte[] {}, 45));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 82),
                StringDecoder.decode(new byte[] {}, 214));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 208),
                StringDecoder.decode(new byte[] {}, 100));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 255),
                StringDecoder.decode(new byte[] {}, 135));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 55),
                StringDecoder2.decodeString(new byte[] {}, 232));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 41),
                StringDecoder2.decodeString(new byte[] {}, 154));
        provinceCodes.put(StringDecoder.decode(new byte[] {}, 9),
                StringDecoder2.decodeString(new byte[] {}, 128));
        provinceCodes.put(StringDecoder2.decodeString(new byte[] {}, 85),
                StringDecoder2.decodeString(new byte[] {}, 145));
        return provinceCodes;
    }

    /**
     * Like isValidDateString, it compiles the decoded pattern on every call and requires the
     * entire input to match.
     */
    public static boolean isSeventeenDigits(String seventeen) {
        String seventeenPattern = StringDecoder2.decodeString(new byte[] {}, 49);
        return Pattern.compile(seventeenPattern).matcher(seventeen).matches() ? true : false;
    }
}
