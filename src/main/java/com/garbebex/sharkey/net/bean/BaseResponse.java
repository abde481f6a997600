package com.garbebex.sharkey.net.bean;

/**
 * Every server answer: a head carrying the result code ("0000" = success) and a body whose
 * shape depends on the operation. Subclasses name the body type.
 */
public class BaseResponse<B> {
    private Head head;
    private B body;

    public Head getHead() {
        return head;
    }

    /**
     * Same head as {@link #getHead()}: callers read it under both names.
     */
    public Head getHeader() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public B getBody() {
        return body;
    }

    public void setBody(B body) {
        this.body = body;
    }

    /**
     * The head's result code, or null when the answer had no head.
     */
    public String getResultCode() {
        return head == null ? null : head.getResultCode();
    }

    public boolean isSuccess() {
        return "0000".equals(getResultCode());
    }

    public static class Head {
        private String resultCode;
        private String resultMsg;

        public Head() {
        }

        public Head(String resultCode, String resultMsg) {
            this.resultCode = resultCode;
            this.resultMsg = resultMsg;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getCode() {
            return resultCode;
        }

        public String getRetCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }
    }
}
