/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.data;

public class UpdateInfo implements java.io.Serializable {
    private final String clientDigest;
    private final String type;
    private final String downloadUrl;
    private final String desc;

    public UpdateInfo(String clientDigest, String type, String downloadUrl, String desc) {
        this.clientDigest = clientDigest;
        this.type = type;
        this.downloadUrl = downloadUrl;
        this.desc = desc;
    }

    public String getClientDigest() {
        return clientDigest;
    }

    public String getType() {
        return type;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDesc() {
        return desc;
    }
}
