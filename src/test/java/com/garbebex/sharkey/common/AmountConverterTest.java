/*
 * Checks the money, count and card-number helpers of AmountConverter on fixed inputs.
 */
package com.garbebex.sharkey.common;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AmountConverterTest {

    @Test
    public void cardDataBecomesYuanText() {
        // Eight hex digits are read as cents: 0x4E2 is 1250, which is shown as 12.50.
        assertEquals(1250L, AmountConverter.hexToCents("000004E2"));
        assertEquals("12.50", AmountConverter.centsToYuan(1250L));
        assertEquals("-0.05", AmountConverter.fenToYuan(-5L));
        // Here the twelve digits are decimal cents, not hex: 1250 gives 12.50.
        assertEquals("12.50", AmountConverter.convertAmount("000000001250"));
    }

    @Test
    public void balanceIsReadFromYuanTextOrHex() {
        assertEquals(1250L, AmountConverter.parseBalance("12.50"));
        // The same 1250 cents comes from yuan text or from eight hex digits.
        assertEquals(1250L, AmountConverter.parseBalance("000004E2"));
    }

    @Test
    public void countsAreGroupedAndIncremented() {
        assertEquals("12,345", AmountConverter.formatNumber("12345"));
        assertEquals("1,234.50", AmountConverter.formatAmount("1234.5"));
        assertEquals("10", AmountConverter.increment("9"));
        assertEquals("1", AmountConverter.convert(""));
    }

    @Test
    public void cardNumberComesFromTag5A() {
        // Tag 5A has length 0A, which is ten bytes or twenty hex digits; the trailing F pad is
        // dropped from the result.
        String fci = "6F1A" + "8407A0000003330101" + "5A0A6230580000001234567F" + "9000";
        assertEquals("6230580000001234567", AmountConverter.parseTag5A(fci));
        // With no 5A tag the result is an empty string.
        assertEquals("", AmountConverter.parseTag5A("8407A0000003330101"));
        // A template whose length is in the long form (81 0C), as the card may answer.
        assertEquals("6230580000001234567", AmountConverter.parseTag5A("6F810C5A0A6230580000001234567F9000"));
    }
}
