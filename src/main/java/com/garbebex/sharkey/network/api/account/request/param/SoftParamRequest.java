/*
 * Names the user a settings upload is for: both uploads of SoftParamUploadApi read userId and
 * token from it, so both should be set before either upload.
 */
package com.garbebex.sharkey.network.api.account.request.param;

/**
 * Who a settings upload is for.
 */
public class SoftParamRequest {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
