/*
 * Reports the connection as ready exactly when BluetoothUtil.isBluetoothOn returns true.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.ReadyFlag;
import com.garbebex.sharkey.util.BluetoothUtil;

public class ConnectionImpl implements ReadyFlag {
    @Override
    public boolean isReady() {
        return BluetoothUtil.isBluetoothOn();
    }
}
