package com.garbebex.sharkey.a.a.a;

/**
 * An APDU that cannot be sent: empty or too long.
 */
public class ApduException extends RuntimeException {

    public ApduException(String message) {
        super(message);
    }
}
