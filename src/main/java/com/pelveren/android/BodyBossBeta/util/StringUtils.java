/*
 * Display helpers: English ordinal suffixes, and a dash placeholder for values that look empty.
 */
package com.pelveren.android.BodyBossBeta.util;

public class StringUtils {

    private StringUtils() {
        // Only static
    }

    /**
     * Goes through toString, so a non-integral Number such as 1.5 makes the parse below throw
     * NumberFormatException.
     */
    public static String ordinalize(Number number) {
        return ordinalize(number.toString());
    }

    /**
     * Endings 11 to 13 of the last two digits always take "th": 112 % 100 is 12, giving 112th.
     * Otherwise the last digit picks the suffix, so 22 gives 22nd and 104 gives 104th.
     */
    public static String ordinalize(String number) {
        int[] teenages = { 11, 12, 13 };

        for (int teenage : teenages) {
            if (Integer.toString(Integer.parseInt(number) % 100).endsWith(Integer.toString(teenage))) {
                return number + "th";
            }
        }

        switch(Integer.parseInt(number) % 10) {
        case 1: return number + "st";
        case 2: return number + "nd";
        case 3: return number + "rd";
        default: return number + "th";
        }
    }

    /**
     * Null, "0", "&ndash;", "(null)" and the empty string all display as "-".
     */
    public static String displayField(String field) {
        if (field == null || field.equals("0") || field.equals("&ndash;") || field.equals("(null)") || field.equals("")) {
            return "-";
        }

        return field;
    }
}
