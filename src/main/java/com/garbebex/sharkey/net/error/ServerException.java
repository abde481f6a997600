package com.garbebex.sharkey.net.error;

/**
 * The server could not serve the request: code "0045" while it is upgrading, or the HTTP status
 * it answered with.
 */
public class ServerException extends Exception {
    private final String code;

    public ServerException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
