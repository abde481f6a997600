/*
 * Sends APDU commands to the connected device through ApduChannelCmd and returns the responses as
 * hex strings. Several APDUs are packed into one frame behind MULTI_HEADER, each preceded by its
 * length, and only devices that support 7816 accept such a frame; the reply is split back using a
 * four-hex-digit length per item. On devices without 7816 support, an APDU longer than eight bytes
 * goes out as a five-byte header and a tail linked by the header command's id. On those devices, a
 * response whose first byte echoes the INS byte has that byte stripped. Single APDUs whose status
 * starts 61 or 6C are resent automatically. Channel open and close results are recorded in
 * ChannelRegistry, and the current device is fetched from SharkeyConnManager on each use.
 */
package com.garbebex.sharkey.a.a;

import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.a.a.a.ApduException;
import com.garbebex.sharkey.ble.device.DeviceManager;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.cmd.impl.ApduChannelCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.ApduResp;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.util.Unsupported7816Exception;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送APDU工具类，可以选择发送单条或者多条的apdu命令
 * <pre>
 * 发送多条命令要求设备支持7816
 * </pre>
 *
 */
public class ApduUtil {

    /**
     * Name recorded in ChannelRegistry when the default channel opens.
     */
    private static final String TRAFFIC_CHANNEL = "sharkey_traffic";
    /**
     * Hex prefix that marks a packed multi-APDU frame; sendApduAuto matches it without regard to
     * case.
     */
    private static final String MULTI_FLAG = "FFFF";
    private static final Logger logger = LoggerFactory.getLogger(ApduUtil.class.getSimpleName());
    private static final byte[] MULTI_HEADER = ByteUtils.hexToBytes(MULTI_FLAG);
    /**
     * Five-byte template for the 61xx resend. gen61or6cApdu overwrites its last byte with SW2 on a
     * clone, so the template itself never changes.
     */
    private static final byte[] INS_HEADER_61 = ByteUtils.hexToBytes("00C0000000");


    /**
     * 切换FAST模式
     */
    private static boolean switchFastMode(final boolean finalFlag) {
        // Returns false when there is no current device or when anything throws, including
        // toFastMode's IllegalStateException on the main thread. It returns true without switching
        // for a short-connection device without fast-mode support, and for device type 2 when
        // AppContext.isVersionOlder("1.67", version) holds. Otherwise it returns toFastMode's
        // result.
        boolean fastReady = false;
        logger.info("turnToFast...");
        try {
            SharkeyConnManager ble = SharkeyConnManager.getInstance();
            DeviceInfo bleDev = ble.getCurrentDevice();
            if (bleDev != null) {
                if (bleDev.isShortConn() && !bleDev.getFeatures().supportsFastMode()) {
                    logger.info("up shortConn, no need turn to fast!");
                    fastReady = true;
                } else if ((bleDev.getDeviceType() == 2)
                        && AppContext.isVersionOlder("1.67", bleDev.getVersion())) {
                    logger.info("old ver w1, no need turn to fast!");
                    fastReady = true;
                } else {
                    fastReady = ble.toFastMode(finalFlag);
                }
            }
        } catch (Exception e) {
            logger.error("turn to fast ble model error!", e);
        }
        return fastReady;
    }

    /**
     * 进入FAST模式
     * @return 进入结果
     */
    public static boolean enterFastMode() {
        // Passes true, so the reconnect uses enterFastLink rather than leaveFastLink.
        return switchFastMode(true);
    }

    /**
     * 打开默认通道 {@link #TRAFFIC_CHANNEL}
     * @return 打开是否成功
     */
    public static boolean openChannel() {
        // 10000 ms is also the floor that setChannelTimeout enforces.
        return openChannelWithTimeout(10000);
    }

    /**
     * 带超时打开默认通道 {@link #TRAFFIC_CHANNEL}
     * @param timeout 超时时间，最少10秒
     * @return 打开是否成功
     */
    public static boolean openChannelWithTimeout(int timeout) {
        //建立命令并且尝试执行命令
        ApduChannelCmd cmd = new ApduChannelCmd(ApduChannelCmd.Type.OPEN_CHANNEL, null, false);
        setChannelTimeout(cmd, timeout);
        return openApduChannel(cmd, TRAFFIC_CHANNEL);
    }

    private static void setChannelTimeout(ApduChannelCmd cmd, int timeout) {
        //设置超时
        if (timeout < 10000) {
            logger.info("Channel timeout less than {}ms, set to {}ms!", 10000, 10000);
            cmd.setTimeout(10000);
        } else {
            cmd.setTimeout(timeout);
        }
    }

    /**
     * 打开APDU指定通道
     *
     * @param cmd ApduChannelCmd
     * @param channel String
     * @return boolean
     */
    public static boolean openApduChannel(ApduChannelCmd cmd, String channel) {
        logger.info("open apdu channel");
        ApduResp apduResp = cmd.execute();

        boolean resp = false;
        if (apduResp == null) {
            logger.info("open apdu channel fail");
            resp = false;
        } else {
            String strData = ByteUtils.bytesToHex(apduResp.getData());
            //获取apduResp结果，匹配成功状态字表示建立通道成功，否则失败
            if (ApduResp.SW_OK.equalsIgnoreCase(strData)) {
                resp = true;
                ChannelRegistry.markOpened(channel);
                logger.info("open apdu channel  success!");
            } else {
                logger.info("open apdu channel fail");
                resp = false;
            }
        }
        return resp;
    }

    //----------------------------------------------------拆分APDU部分--------------------------------------------------------------

    public static int ERR_CHANNEL_CLOSED = -1;
    /**
     * openSplitChannel returns 0 on success and one of these negative codes otherwise.
     */
    public static int ERR_NO_RESP = -2;
    public static int ERR_FAIL = -3;

    /**
     * 打开APDU通道
     *
     * @param cmd ApduChannelCmd
     * @param channel String
     * @param channel2 String
     * @return int
     */
    public static int openSplitChannel(ApduChannelCmd cmd, String channel, String channel2) {
        logger.info("open apdu channel");
        ApduResp apduResp = cmd.execute();
        // -1006: 通道已关闭
        if (cmd.getErrorCode() == ApduChannelCmd.ERR_CHANNEL_CLOSED) {
            return ERR_CHANNEL_CLOSED;
        } else if (apduResp == null) {
            logger.info("open apdu channel fail - NULL");
            return ERR_NO_RESP;
        } else {
            String strData = ByteUtils.bytesToHex(apduResp.getData());

            if (ApduResp.SW_OK.equalsIgnoreCase(strData)) {
                // Only the first channel name is recorded in ChannelRegistry.
                ChannelRegistry.markOpened(channel);
                logger.info("open apdu channel  success!");
                return 0;
            } else {
                logger.info("open apdu channel fail");
                return ERR_FAIL;
            }
        }
    }

    public static boolean closeChannel() {
        // Uses the same 10000 ms floor as opening.
        return closeChannelWithTimeout(10000);
    }

    public static boolean closeChannelWithTimeout(int timeout) {
        //建立命令并且尝试执行命令
        ApduChannelCmd cmd = new ApduChannelCmd(ApduChannelCmd.Type.CLOSE_CHANNEL, null, false);
        setChannelTimeout(cmd, timeout);

        return closeApduChannel(cmd);
    }

    /**
     * 关闭apdu通道
     *
     * @param cmd ApduChannelCmd
     * @return boolean
     */
    public static boolean closeApduChannel(ApduChannelCmd cmd) {
        boolean closed = true;
        logger.info("close apdu channel");
        ApduResp apduResp = cmd.execute();
        if (apduResp != null) {
            //不检查返回数据，有返回即视为关闭成功
            closed = true;
            // markClosed takes no channel name and is called whatever data the response holds.
            ChannelRegistry.markClosed();
            logger.info("close apdu channel  success!");
        } else {
            logger.info("close apdu channel fail");
            closed = false;
        }
        return closed;
    }

    /**
     * 发送一条apdu命令,失败会返回NULL,返回String型
     *
     * @param apdu String
     * @return String
     */
    public static String sendApdu(String apdu) throws ApduException {
        // A timeout of 0 is raised to the 5000 ms minimum in sendSingleApdu.
        return sendApduWithTimeout(apdu, 0);
    }

    /**
     * 发送多条apdu命令,失败会返回null,返回List<String>
     *
     * @param apduList List
     * @return List
     */
    public static List<String> sendApduList(List<String> apduList) throws ApduException {
        return sendApduListWithTimeout(apduList, 0);
    }

    /**
     * 发送一条apdu命令(带超时),失败会返回NULL,返回String型
     *
     * @param apdu String
     * @param timeout int
     * @return String
     */
    public static String sendApduWithTimeout(String apdu, int timeout) throws ApduException {
        List<String> apduList = new ArrayList<String>();
        apduList.add(apdu);

        List<String> respList = sendApduListWithTimeout(apduList, timeout);
        // For a single APDU, parseApduResp puts the whole response string in this one entry, so
        // the result is the full response hex, which is empty when the split header failed.
        if (respList != null && respList.size() > 0) {
            return respList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 发送多条apdu命令(带超时),失败会返回null,返回List<String>
     *
     * @param apduList List
     * @param timeout int
     * @return List
     */
    public static List<String> sendApduListWithTimeout(List<String> apduList, int timeout) throws ApduException {
        // A null or empty list leaves apduSrc empty, so sendApduInternal throws ApduException.
        // That exception and Unsupported7816Exception propagate to the caller, while any failure
        // while parsing returns null.
        List<String> resp = null;
        String apduSrc = "";
        boolean multiFlag = false;
        //处理List
        if (apduList != null && apduList.size() > 0) {
            if (apduList.size() == 1) {
                apduSrc = apduList.get(0);
            } else {
                // Frame layout: MULTI_HEADER, then for each APDU the output of intToBytes for its
                // byte length followed by its bytes. Even a single-element list skips this and is
                // sent unpacked.
                byte[] sum = ArrayUtils.clone(MULTI_HEADER);
                for (String strApdu : apduList) {
                    byte[] apdu = ByteUtils.hexToBytes(strApdu);
                    sum = ArrayUtils.addAll(sum, ByteUtils.intToBytes(apdu.length));
                    sum = ArrayUtils.addAll(sum, apdu);
                }
                // multiFlag makes sendApduInternal require 7816 support and makes the reply parse
                // as length-prefixed items.
                apduSrc = ByteUtils.bytesToHex(sum);
                multiFlag = true;
            }
        }

        String respStr = sendApduInternal(apduSrc, timeout, multiFlag);
        try {
            resp = parseApduResp(respStr, multiFlag);
        } catch (Exception e) {
            logger.error("parser apdu resp exception!!", e);
            resp = null;
        }
        return resp;
    }

    /**
     * 按内容是否以多条标志开头自动判断单条或多条后发送
     * @param apdu apdu
     * @param timeout timeout
     * @return sendApduAuto
     */
    public static String sendApduAuto(String apdu, int timeout) {
        boolean multiFlag = false;
        // Only the prefix is checked, so the caller must already have built the packed frame. The
        // raw response string is returned without parsing.
        if (StringUtils.isNotBlank(apdu) && StringUtils.startsWithIgnoreCase(apdu, MULTI_FLAG)) {
            multiFlag = true;
        }
        return sendApduInternal(apdu, timeout, multiFlag);
    }

    private static String sendApduInternal(String apduSrc, int timeout, boolean multiFlag) {
        //如果是多APDU，而且设备本身并不支持多APDU，直接返回异常
        if (multiFlag && !getDeviceForApdu().isSupport7816()) {
            logger.error("device not Support 7816, cannot send apdu list!");
            throw new Unsupported7816Exception("device not Support 7816, cannot send apdu list! Use sendSingleApdu.");
        }
        //判断APDU合法性
        if (apduSrc.length() > 536) {
            logger.error("apdu lengh over {}", 268);
            throw new ApduException("apdu lengh over 268");
        } else if (apduSrc.length() == 0) {
            logger.info("apdu lengh error");
            throw new ApduException("apdu lengh is 0");
        }

        //切割APDU Header
        List<byte[]> apduList = splitApdu(apduSrc);

        String respStr = "";
        if (apduList.size() == 1) {//不需要拆分
            logger.info("totla apdu to send");
            byte[] rep = sendSingleApdu(apduList.get(0), multiFlag, null, timeout);
            respStr = ByteUtils.bytesToHex(rep);
        } else {//带拆分
            logger.info("split apdu to send");
            Map<String, Object> head = sendSplitHeader(apduList.get(0));
            // Reached only on devices without 7816 support. If the header gets no response, the
            // tail is never sent and an empty string is returned.
            if ((Boolean) head.get("sendResult")) {//成功,用头部返回的id发送剩余部分
                byte id = (Byte) head.get("id");
                // The tail carries the header command's id, so both halves belong to one command.
                byte[] rep = sendSingleApdu(apduList.get(1), multiFlag, new byte[]{id}, timeout);
                respStr = ByteUtils.bytesToHex(rep);
            } else {//失败
                respStr = "";
            }
        }
        logger.debug("APDU util respStr:{}", respStr);
        return respStr;
    }

    private static List<String> parseApduResp(String respStr, boolean multiFlag) {
        //解析返回
        List<String> resp = new ArrayList<String>();
        //按照MultiFlag解析
        if (!multiFlag) {//没有flag
            logger.debug("not multiFlag:{}", respStr);
            resp.add(respStr);
        } else {//有flag
            logger.debug("is multiFlag:{}", respStr);
            int index = 0;
            int end = respStr.length();

            // For example, "00029000" reads length 0x0002, takes the four characters "9000" and
            // moves index to 8, ending the loop. A truncated length makes substring throw, which
            // the caller turns into null.
            for (; index < end; ) {
                //前4个十六进制字符为长度
                int len = Integer.parseInt(respStr.substring(index, index + 4), 16);
                //长度按字节计，每字节两个十六进制字符
                String sub = respStr.substring(index + 4, index + 4 + len * 2);
                index += 4 + len * 2;//移动下标,一个byte代表两个16进制数
                resp.add(sub);
            }
        }
        return resp;
    }

    /**
     * 发送拆分后的APDU头部
     * @param first byte[]
     * @return Map<String, Object>
     */
    private static Map<String, Object> sendSplitHeader(byte[] first) {
        // Unlike sendSingleApdu, no timeout is set on this command.
        ApduChannelCmd apduCmd = new ApduChannelCmd(ApduChannelCmd.Type.SEND_APDU, first, false);
        ApduResp apduResp = apduCmd.execute();

        Map<String, Object> table = new HashMap<String, Object>();
        // The id is stored in both branches, but callers read it only when sendResult is true.
        if (apduResp != null) {
            table.put("sendResult", true);
            //将命令的id返回,用于发送剩余部分
            table.put("id", apduCmd.getId());
        } else {
            table.put("sendResult", false);
            //将命令的id返回,用于发送剩余部分
            table.put("id", apduCmd.getId());
        }
        return table;
    }

    /**
     * 发送一条命令，自动处理61xx和6cxx
     * @param apdu byte[]
     * @param multiApdu boolean
     * @param id byte[] 拆分发送时使用的命令id，可为null
     * @param timeout int
     * @return byte[]
     */
    private static byte[] sendSingleApdu(byte[] apdu, boolean multiApdu, byte[] id, int timeout) {
        //设置超时
        if (timeout < 5000) {
            logger.info("APDU timeout less than {}ms, set to {}ms!", 5000, 5000);
            timeout = 5000;
        }

        //发送命令并获取返回
        ApduChannelCmd apduCmd = new ApduChannelCmd(ApduChannelCmd.Type.SEND_APDU, apdu, false);
        apduCmd.setTimeout(timeout);
        if (id != null) {
            // Only the first byte of id is used.
            apduCmd.setId(id[0]);
        }
        ApduResp apduResp = apduCmd.execute();

        if (apduResp == null) {
            logger.info("apdu resp is null!!");
            return null;
        }
        byte[] respData = apduResp.getData();

        //这里把从命令层返回的数据解析出来即可
        if (respData == null || respData.length == 0) {
            logger.info("apdu resp is null!!");
            return null;
        }

        if (!multiApdu) {//单条APDU发送,需要INS检查,需要INS处理，需要61xx和6cxx自动处理
            // Loops until a response has neither 61 nor 6C as SW1, or until a resend returns
            // nothing. Each pass checks the latest command and response, so a resend can itself
            // trigger another.
            while (true) {
                byte[] retryApdu;
                //检查是否是对应的INS
                logger.info("single  apdu resp, check is INS");
                if (isInsResp(apduCmd, apduResp)) {
                    logger.info("is INS, deal INS");
                    //INS外的数据
                    byte[] insData = extractIns(apduResp);
                    apduResp.setData(insData);

                    //如果状态字是61xx或者6cxx，那么重新发送
                    if (isResp61or6c(apduResp)) {
                        logger.info("apdu resp with 61xx or 6cxx, deal 61xx or 6cxx");
                        // The new command is built from this APDU and replaces apduCmd, so the
                        // next pass's INS check compares against the resent APDU.
                        retryApdu = gen61or6cApdu(apduCmd, apduResp);
                        logger.info("resend apdu:" + ByteUtils.bytesToHex(retryApdu));

                        //生成重发报文
                        apduCmd = new ApduChannelCmd(ApduChannelCmd.Type.SEND_APDU, retryApdu, false);
                        apduCmd.setTimeout(timeout);
                        //发送APDU并且等待返回
                        apduResp = apduCmd.execute();
                        if (apduResp == null) {
                            logger.info("rep61 is null!!");
                            return null;
                        }
                    } else {
                        logger.info("apdu resp without 61xx or 6cxx, return resp");
                        return apduResp.getData();
                    }
                } else {
                    //不是INS带的resp，可能是61xx或者6cxx，那么重新发送resp
                    if (isResp61or6c(apduResp)) {
                        logger.info("apdu resp with 61xx or 6cxx, deal 61xx or 6cxx!!");
                        //生成重发报文

                        retryApdu = gen61or6cApdu(apduCmd, apduResp);
                        logger.info("resend apdu:" + ByteUtils.bytesToHex(retryApdu));

                        apduCmd = new ApduChannelCmd(ApduChannelCmd.Type.SEND_APDU, retryApdu, false);
                        apduCmd.setTimeout(timeout);

                        //发送APDU并且等待返回
                        apduResp = apduCmd.execute();
                        if (apduResp == null) {
                            logger.info("rep61 is null!!");
                            return null;
                        }
                    } else {//不是61xx和6cxx，因为检查INS不通过，这里又不是61xx或者6cxx，直接返回
                        logger.info("single  apdu resp, not INS 61xx 6cxx, return apdu resp!!");
                        return apduResp.getData();
                    }
                }
            }
        } else {//多条APDU，不需要处理,不需要INS检查，不需要INS处理,不需要61xx和6cxx自动处理
            logger.info("multi  apdu resp, not check INS 61xx 6cxx, return apdu resp!!");
            // Packed responses are returned as received, including their length prefixes, for
            // parseApduResp to split.
            return apduResp.getData();
        }
    }

    /**
     * Builds the resend from the status word SW1 SW2 in the last two response bytes, and returns
     * null when SW1 is neither 0x61 nor 0x6C.
     */
    private static byte[] gen61or6cApdu(ApduChannelCmd apduCmd, ApduResp resp) {
        byte[] insData = null;
        try {
            byte[] data = resp.getData();
            byte sw1 = data[data.length - 2];
            byte sw2 = data[data.length - 1];

            if (0x61 == sw1) {
                logger.info("gen 61xx apdu");
                // For a response ending 61 1A, the result is the template with its last byte set
                // to 0x1A.
                insData = ArrayUtils.clone(INS_HEADER_61);
                insData[insData.length - 1] = sw2;
            } else if (0x6c == sw1) {
                logger.info("gen 6cxx apdu");
                // For a response ending 6C 10, the last byte of the array returned by getApdu is
                // set to 0x10 and that APDU is sent again.
                insData = apduCmd.getApdu();
                insData[insData.length - 1] = sw2;
            } else {
                logger.error("resp not 61xx nor 6cxx, return null");
            }
        } catch (Exception e) {
            // Any exception, such as a response shorter than two bytes, gives null.
            logger.error("gen 61xx 6cxx exp!", e);
            insData = null;
        }
        return insData;
    }

    private static boolean isResp61or6c(ApduResp apduResp) {
        byte[] respData = apduResp.getData();
        // SW1 is the second-to-last byte of the response data.
        byte sw1 = respData[respData.length - 2];

        boolean is61or6c = true;
        if (0x61 == sw1) {
            logger.info("apdu resp with 61xx");
        } else if (0x6c == sw1) {
            logger.info("apdu resp with 6cxx");
        } else {
            is61or6c = false;
        }
        return is61or6c;
    }

    /**
     * 7816 devices always give false. Other devices give true when byte 0 of the response equals
     * byte 1 of the sent APDU, which is the INS position in a 7816 command header.
     */
    private static boolean isInsResp(ApduChannelCmd apduCmd, ApduResp apduResp) {
        //标准7816指令返回不带INS头，如果支持7816那么直接返回false
        boolean echoesIns = true;
        if (getDeviceForApdu().isSupport7816()) {
            logger.debug("7816 no ins in head.");
            echoesIns = false;
        } else {
            byte insSend = apduCmd.getApdu()[1];
            byte insResp = apduResp.getData()[0];
            if (insSend != insResp) {
                echoesIns = false;
            } else {
                echoesIns = true;
            }
        }
        return echoesIns;
    }

    //获取当前连接的设备对象
    private static DeviceInfo getDeviceForApdu() {
        // The device is read again on every call. The callers here dereference the result
        // directly, so a device must be current while APDUs are being sent.
        return SharkeyConnManager.getInstance().getCurrentDevice();
    }

    /**
     * 提取不带INS的数据
     *
     * @param resp ApduResp
     * @return byte[]
     */
    private static byte[] extractIns(ApduResp resp) {
        byte[] data = resp.getData();
        String strData = ByteUtils.bytesToHex(data);
        // Dropping two hex characters removes the first byte; for example, response A4 90 00
        // becomes 90 00.
        strData = strData.substring(2, strData.length());
        data = ByteUtils.hexToBytes(strData);
        return data;
    }

    /**
     * 切割APDU,自动判断是否需要切割，如果需要切割，返回2个字节数组，否则返回1个字节数组
     * @param apduHex String
     * @return List<byte[]
     */
    private static List<byte[]> splitApdu(String apduHex) {
        List<byte[]> ret = new ArrayList<byte[]>();
        //7816形态没问题，不需要分割
        if (getDeviceForApdu().isSupport7816()) {
            logger.debug("7816 apdu not need split!!");
            ret.add(ByteUtils.hexToBytes(apduHex));
        } else {
            // For example, a 20-character (10-byte) APDU becomes a 5-byte head and a 5-byte tail,
            // while 16 characters (8 bytes) or fewer is sent whole.
            if (apduHex.length() > 16) {
                logger.info("device type=W1,device version<1.68,apdu length>8; apdu need split!!");
                String headHex = apduHex.substring(0, 10);
                String tailHex = apduHex.substring(10, apduHex.length());
                byte[] head = ByteUtils.hexToBytes(headHex);
                byte[] tail = ByteUtils.hexToBytes(tailHex);
                ret.add(head);
                ret.add(tail);
            } else {
                ret.add(ByteUtils.hexToBytes(apduHex));
            }
        }
        return ret;
    }
}
