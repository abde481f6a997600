package com.garbebex.sharkey.utils;

/**
 * An OTA update that cannot go on.
 */
public class OtaException extends RuntimeException {
    public OtaException(String message) {
        super(message);
    }
}
