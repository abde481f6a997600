package com.garbebex.sharkey.network.bean.response.data;

/**
 * The state of a file of a firmware update.
 */
public class OtaFileStatus {

    /**
     * What a result code of a firmware file operation means.
     */
    public enum ResultType {
        SUCCESS, FAILURE
    }
}
