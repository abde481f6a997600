package com.garbebex.btc.se.channel.request;

import com.garbebex.sharkey.ble.device.cmd.impl.ApduChannelCmd;

/**
 * Ends the secure-element session the band holds for the pay service: closes its channel.
 */
public class BtcDisconnectRequest extends BtcRequest {

    public BtcDisconnectRequest() {
        super(ApduChannelCmd.Type.CLOSE_CHANNEL, null);
    }
}
