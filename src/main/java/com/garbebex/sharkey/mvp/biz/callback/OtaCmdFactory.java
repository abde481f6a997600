/*
 * Declares a factory method that builds an OtaCommand from device and file details.
 */
package com.garbebex.sharkey.mvp.biz.callback;

import com.garbebex.sharkey.network.bean.response.data.OtaCommand;

public interface OtaCmdFactory {
    public OtaCommand createCommand(String deviceMac,String deviceToken,String category,String fileName,String fileTargrtPath)throws Throwable;
}
