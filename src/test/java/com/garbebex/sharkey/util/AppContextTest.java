/*
 * Checks firmware version comparisons, where each dot-separated part compares as a number, so 1.10
 * is above 1.9 and a null version counts as lower than any.
 */
package com.garbebex.sharkey.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppContextTest {

    @Test
    public void firmwareVersionsCompareByNumberPerPart() {
        assertTrue(AppContext.checkVersion("1.10", "1.9"));
        assertTrue(AppContext.isVersionAtLeast("1.76", "1.76"));
        // The last part compares as the number 99999999, not as text, so 1.83.5 is the lower
        // version.
        assertFalse(AppContext.checkVersion("1.83.5", "1.83.99999999"));
        assertTrue(AppContext.isVersionLower("1.83.5", "1.83.99999999"));
        assertTrue(AppContext.isVersionOlder("1.67", "1.66"));
        assertFalse(AppContext.isVersionOlder("1.67", "1.68"));
        assertTrue(AppContext.isVersionLower(null, "1.0"));
    }
}
