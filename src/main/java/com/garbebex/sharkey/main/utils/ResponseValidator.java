package com.garbebex.sharkey.main.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the answers of the band's secure element to APDU commands.
 */
public class ResponseValidator {

    private static final Logger logger = LoggerFactory.getLogger(ResponseValidator.class.getSimpleName());

    /** Status word that ends every successful APDU response. */
    public static final String SW_SUCCESS = "9000";

    /**
     * @return whether the response ends with the success status word 9000
     */
    public static boolean isSuccess(String response) {
        return response != null && response.length() >= SW_SUCCESS.length()
                && response.toUpperCase().endsWith(SW_SUCCESS);
    }

    /**
     * The band reports no charging state to the app, so card operations are never held back as
     * charging.
     */
    public static boolean isCharging() {
        return false;
    }

    public static void reportError(String command, String response) {
        logger.error("APDU {} failed with {}", command, response);
    }
}
