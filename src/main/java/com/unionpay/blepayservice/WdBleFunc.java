package com.unionpay.blepayservice;

import com.garbebex.btc.se.channel.SeChannel;
import com.garbebex.btc.se.channel.SeManager;
import com.garbebex.sharkey.ble.device.cmd.impl.ApduResp;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.util.ByteUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The work behind PayService: the band's secure element reached through SeManager's channel.
 * One logical channel at a time, the basic one (id 0).
 */
public class WdBleFunc {

    private static final Logger LOGGER = LoggerFactory.getLogger(WdBleFunc.class.getSimpleName());

    /** GET DATA of the card production life cycle data (tag 9F7F). */
    private static final String APDU_GET_CPLC = "80CA9F7F00";
    private static final String SW_OK = ApduResp.SW_OK;

    private ChannelBinder cmdTrans;

    public void setCmdTrans(ChannelBinder cmdTrans) {
        this.cmdTrans = cmdTrans;
    }

    private SeChannel channel() {
        return SeManager.getInstance().getChannel();
    }

    /**
     * @return 0 when a band is connected, else -1
     */
    public int local_init() {
        return getDevMac() == null ? -1 : 0;
    }

    /**
     * Opens the element's channel and selects the applet.
     *
     * @return the channel, or null when the band, the channel or the applet refuses
     */
    public Channel local_openLogicChannel(byte[] aid) {
        if (aid == null || aid.length == 0 || getDevMac() == null || !channel().open()) {
            LOGGER.warn("openLogicChannel: no band or channel");
            return null;
        }
        byte[] select = new byte[5 + aid.length];
        select[1] = (byte) 0xA4;
        select[2] = 0x04;
        select[4] = (byte) aid.length;
        System.arraycopy(aid, 0, select, 5, aid.length);
        byte[] resp = channel().transmit(select);
        if (!isOk(resp)) {
            LOGGER.warn("select {} refused: {}", ByteUtils.bytesToHex(aid), ByteUtils.bytesToHex(resp));
            channel().close();
            return null;
        }
        return new Channel(0, resp, cmdTrans);
    }

    /**
     * @return 0 when the channel is closed, else -1
     */
    public int local_closeLogicChannel(int id) {
        LOGGER.info("closeLogicChannel {}", id);
        return channel().close() ? 0 : -1;
    }

    public byte[] local_transmit(byte[] apdu) {
        return channel().transmit(apdu);
    }

    public boolean local_transmit_Close() {
        return !channel().isOpen();
    }

    /**
     * @return the band's link ("01" connected, else "00") followed by the element's channel
     *         ("01" open, else "00")
     */
    public String local_bleSEStatus() {
        return (getDevMac() == null ? "00" : "01") + (channel().isOpen() ? "01" : "00");
    }

    /**
     * @return the band the element's session runs on, "sn|mac", or "" when none runs
     */
    public String local_getBTCInfo() {
        int state = channel().getBtcState();
        DeviceInfo dev = DeviceManager.getConnectedDevice();
        if (dev == null || (state != SeChannel.BTC_CONNECTED && state != SeChannel.BTC_TRANSMITTING)) {
            return "";
        }
        return dev.getSn() + "|" + dev.getMac();
    }

    /**
     * @return the element's CPLC data in hex, or "" when it gives none
     */
    public String local_getCPLCInfo() {
        if (!channel().open()) {
            return "";
        }
        byte[] resp = channel().transmit(ByteUtils.hexToBytes(APDU_GET_CPLC));
        if (!isOk(resp)) {
            return "";
        }
        String hex = ByteUtils.bytesToHex(resp);
        return hex.substring(0, hex.length() - SW_OK.length());
    }

    /**
     * @return the connected band's MAC, or null
     */
    public String getDevMac() {
        DeviceInfo dev = DeviceManager.getConnectedDevice();
        return dev == null ? null : dev.getMac();
    }

    private static boolean isOk(byte[] resp) {
        return resp != null && StringUtils.endsWithIgnoreCase(ByteUtils.bytesToHex(resp), SW_OK);
    }
}
