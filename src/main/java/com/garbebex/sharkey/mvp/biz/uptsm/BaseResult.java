package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * Result of a TSM request. A success carries resultCode SUCCESS; a failure carries the service's
 * error code (or "Error:" and the request's return code) and a message.
 */
public class BaseResult<T> {
    public static final String SUCCESS = "SUCC__SUCC";

    public String resultCode;
    public String resultMessage;
    public T data;

    public BaseResult() {
        this.resultCode = SUCCESS;
    }

    public BaseResult(T data) {
        this();
        this.data = data;
    }

    public BaseResult(String resultCode, String resultMessage) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }
}
