/*
 * Pins CardDataUtils conversions of card hex fields: signed amounts, amounts in hundredths, record
 * times counted in seconds from the card epoch, and splitting text into fixed-length pieces with a
 * shorter last piece.
 */
package com.garbebex.sharkey.tools;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class CardDataUtilsTest {

    @Test
    public void signedAmountsAndCardTimes() {
        assertEquals("10", CardDataUtils.negativeHexToDecimal("FFFFF6"));
        assertEquals("0.10", CardDataUtils.formatAmount(CardDataUtils.hexToDecimal("00000A")));
        // one day after the card epoch, 1995-01-01 00:00 Singapore time
        assertEquals("19950102000000", CardDataUtils.toRecordTime("00015180"));
        assertEquals(Arrays.asList("ab", "cd", "e"), CardDataUtils.splitByLength("abcde", 2));
    }
}
