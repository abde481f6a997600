/*
 * Checks that ResponseValidator.isSuccess accepts an answer only when it ends in "9000", whatever
 * comes before it. "9000" followed by more data is rejected, as are other endings, the empty
 * string, and null, which must return false without throwing.
 */
package com.garbebex.sharkey.main.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResponseValidatorTest {

    @Test
    public void onlyAnswersEndingInStatus9000Succeed() {
        assertTrue(ResponseValidator.isSuccess("0102039000"));
        assertTrue(ResponseValidator.isSuccess("9000"));
        assertTrue(ResponseValidator.isSuccess("00a19000"));
        assertFalse(ResponseValidator.isSuccess("6A82"));
        assertFalse(ResponseValidator.isSuccess("90006A82"));
        assertFalse(ResponseValidator.isSuccess(""));
        assertFalse(ResponseValidator.isSuccess(null));
    }
}
