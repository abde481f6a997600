package com.garbebex.sharkey.d.a;

/**
 * The card service is running another request.
 */
public class ServiceBusyException extends ServiceException {

    public ServiceBusyException(String message) {
        super(message);
    }
}
