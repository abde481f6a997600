package com.garbebex.sharkey.d.a;

/**
 * The card service could not carry out a call: not bound, no band, no channel, or no answer.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
