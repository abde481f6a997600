package com.garbebex.sharkey.net.http.device.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the device list download; "0030" when no device is bound.
 */
public class DeviceListResponse extends BaseResponse<DeviceListBody> {
}
