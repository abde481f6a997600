package com.garbebex.sharkey.net.http;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.error.ServerException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handlers that see every server answer before it is handed to the caller (token errors, server
 * upgrades). Registered once at application start.
 */
public final class HttpHandlerRegistry {
    private static final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    private HttpHandlerRegistry() {
    }

    public static void register(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregister(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * Runs each handler on the answer of one operation; a handler may refuse it by throwing.
     */
    public static void dispatch(String operation, BaseResponse response) throws ServerException {
        if (response == null || response.getHead() == null) {
            return;
        }
        for (Handler handler : handlers) {
            handler.handle(operation, response);
        }
    }

    public interface Handler {
        void handle(String operation, BaseResponse response) throws ServerException;
    }
}
