package com.garbebex.sharkey.util;

/**
 * An unsupported request: a device without 7816 support, or an unknown setting.
 */
public class Unsupported7816Exception extends RuntimeException {
    public Unsupported7816Exception(String message) {
        super(message);
    }
}
