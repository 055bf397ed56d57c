/*
 * Pins both DateUtils.getDateString overloads, with zone and locale forced to UTC and US so the
 * MM/dd/yy text is fixed.
 */
package com.pelveren.android.BodyBossBeta.util;

import static org.junit.Assert.*;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilsTest {
    @Test
    public void boxedLongIsSecondsPrimitiveIsMilliseconds() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // Restored in finally so other tests keep the JVM defaults.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        try {
            assertEquals("06/20/24", DateUtils.getDateString(Long.valueOf(1718900000L)));
            assertEquals("06/20/24", DateUtils.getDateString(1718900000000L));
            // The same digits as a primitive are milliseconds, about 20 days past the epoch.
            assertEquals("01/20/70", DateUtils.getDateString(1718900000L));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
