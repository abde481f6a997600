package com.garbebex.btc.se.channel;

import com.garbebex.btc.se.channel.request.BtcDisconnectRequest;
import com.garbebex.btc.se.channel.request.BtcRequest;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.a.a.ChannelRegistry;
import com.garbebex.sharkey.ble.device.cmd.impl.ApduChannelCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.ApduResp;
import com.garbebex.sharkey.util.ByteUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The band's secure element as the pay service sees it, over the app's APDU channel. In mode A
 * (1) the element serves the pay service and its channel may be opened; in mode B (2) it is the
 * app's own again and a channel still open is closed.
 */
public class SeChannel {

    private static final Logger LOG = LoggerFactory.getLogger(SeChannel.class.getSimpleName());

    /** The name the band's APDU channel is registered under while this channel holds it. */
    public static final String CHANNEL_NAME = "btc";

    public static final int MODE_A = 1;
    public static final int MODE_B = 2;

    public static final int BTC_IDLE = 16;
    public static final int BTC_CONNECTING = 17;
    public static final int BTC_CONNECTED = 18;
    public static final int BTC_TRANSMITTING = 19;

    private volatile int mode = MODE_B;
    private volatile int btcState = BTC_IDLE;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (mode != MODE_A && isOpen()) {
            LOG.info("mode {}: release se channel", mode);
            execute(new BtcDisconnectRequest().build());
        }
    }

    public int getBtcState() {
        return btcState;
    }

    /**
     * @return whether the band's APDU channel is open and held by this channel
     */
    public boolean isOpen() {
        return ChannelRegistry.ConnState.OPEN_STATE.equals(ChannelRegistry.getConnState())
                && CHANNEL_NAME.equals(ChannelRegistry.getConnectedPackage());
    }

    /**
     * Opens the band's APDU channel for the pay service; only in mode A.
     */
    public synchronized boolean open() {
        if (mode != MODE_A) {
            LOG.warn("se channel open refused in mode {}", mode);
            return false;
        }
        if (isOpen()) {
            return true;
        }
        return execute(new BtcRequest(ApduChannelCmd.Type.OPEN_CHANNEL, null).build());
    }

    public synchronized boolean close() {
        return !isOpen() || execute(new BtcDisconnectRequest().build());
    }

    /**
     * @return the element's answer with its status word, or null when the channel is not open or
     *         the band gave none
     */
    public synchronized byte[] transmit(byte[] apdu) {
        if (!isOpen()) {
            LOG.warn("se channel not open");
            return null;
        }
        btcState = BTC_TRANSMITTING;
        try {
            String resp = ApduUtil.sendApduWithTimeout(ByteUtils.bytesToHex(apdu), 0);
            return StringUtils.isBlank(resp) ? null : ByteUtils.hexToBytes(resp);
        } finally {
            btcState = isOpen() ? BTC_CONNECTED : BTC_IDLE;
        }
    }

    /**
     * Runs one request on the band and keeps the state in step with the channel.
     */
    synchronized boolean execute(BtcRequest req) {
        boolean ok;
        switch (req.getType()) {
        case OPEN_CHANNEL:
            btcState = BTC_CONNECTING;
            ok = ApduUtil.openApduChannel(req.toCmd(), CHANNEL_NAME);
            break;
        case CLOSE_CHANNEL:
            ok = ApduUtil.closeApduChannel(req.toCmd());
            break;
        default:
            String resp = ApduUtil.sendApduWithTimeout(ByteUtils.bytesToHex(req.getApdu()), req.getTimeout());
            ok = StringUtils.endsWithIgnoreCase(resp, ApduResp.SW_OK);
            break;
        }
        btcState = isOpen() ? BTC_CONNECTED : BTC_IDLE;
        return ok;
    }
}
