package com.garbebex.sharkey.ble.device.command.impl.ota;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;

/**
 * Asks the band to get ready for a firmware update; it answers the mode it is in as text.
 */
public class OtaReqCmd extends BleRequest<OtaReqResp> {

    @Override
    protected int getCmd() {
        return Cmds.OTA_REQ;
    }

    @Override
    protected byte[] encode() {
        return new byte[0];
    }

    @Override
    protected OtaReqResp decode(byte[] data) {
        return new OtaReqResp(new String(data, Cmds.UTF8));
    }
}
