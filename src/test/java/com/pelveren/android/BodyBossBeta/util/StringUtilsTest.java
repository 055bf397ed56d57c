/*
 * Pins ordinalize's suffix rules and displayField's dash for values that count as empty.
 */
package com.pelveren.android.BodyBossBeta.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void ordinalizeGivesThToTeensAndStNdRdByLastDigit() {
        for (String ordinal : new String[] {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "101st", "111th", "112th"}) {
            // Each number is its text with the suffix stripped, so "112th" checks 112. 11 to 13,
            // 111 and 112 take th despite their last digit.
            assertEquals(ordinal, StringUtils.ordinalize(Integer.valueOf(ordinal.replaceAll("\\D", ""))));
        }
        // The String overload parses its argument, so a word throws.
        assertThrows(NumberFormatException.class, () -> StringUtils.ordinalize("first"));
    }

    @Test
    public void displayFieldShowsDashForEmptyValues() {
        // The HTML en dash entity and "(null)" count as empty, like null, "" and "0".
        for (String empty : new String[] {null, "", "0", "&ndash;", "(null)"}) {
            assertEquals("-", StringUtils.displayField(empty));
        }
        assertEquals("Varsity", StringUtils.displayField("Varsity"));
    }
}
