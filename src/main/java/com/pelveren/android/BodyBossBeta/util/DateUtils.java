/*
 * Formats a timestamp as month/day/two-digit-year in the default locale, given either boxed
 * seconds or primitive milliseconds.
 */
package com.pelveren.android.BodyBossBeta.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getDateString(Long millis) {
        // millis * 1000 unboxes to a long, so this calls the primitive overload rather than
        // itself. A null argument throws on unboxing.
        return getDateString(millis * 1000);
    }

    public static String getDateString(long millis) {
        Date date = new Date();
        date.setTime(millis);

        return new SimpleDateFormat("MM/dd/yy", Locale.getDefault()).format(date);
    }
}
