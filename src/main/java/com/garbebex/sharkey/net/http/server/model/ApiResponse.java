package com.garbebex.sharkey.net.http.server.model;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * An answer whose body carries one data object, typed by the subclass that reads it.
 */
public class ApiResponse<T> extends BaseResponse<ApiResponse.Body<T>> {

    public T getData() {
        return getBody() == null ? null : getBody().data;
    }

    public static class Body<T> {
        private T data;
    }
}
