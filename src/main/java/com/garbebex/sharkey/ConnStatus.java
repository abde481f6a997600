package com.garbebex.sharkey;

/**
 * Queries on one device connection: link state, MAC match, work mode and version.
 */
public interface ConnStatus {

    /**
     * 连接状态判断
     * @return boolean
     */
	boolean isConnected();

    /**
     * 判断匹配
     * @param mac Mac
     * @return boolean
     */
    boolean isDevice(String mac);

    /**
     * 获取设备工作模式
     * @return int
     */
    int getMode();

    /**
     * 获取设备版本号
     * @return int
     */
    int getVersionCode();
}
