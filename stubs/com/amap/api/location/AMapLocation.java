// Stand-in for the AMap location SDK, which no registry serves: a located city or an error.
package com.amap.api.location;

public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private final String city;
    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(String city, int errorCode, String errorInfo) {
        this.city = city;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
