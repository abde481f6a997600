package com.garbebex.sharkey.mvp.biz.service;

/**
 * The device list's own service; the list works through AccountBiz and the DataModel.
 */
public interface DeviceListBiz {
}
