/*
 * Picks which of two card applications is present: it opens a channel, sends the first select
 * command and reads the last four characters of the reply as a status word, and one particular
 * status makes it try the second select command. The outcome is kept in state and read back
 * through getCityCode: 0 for the first application, 1 for the fallback, -2 when the fallback gives
 * another status, and unchanged (-1 at first) otherwise.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 北京公共交通电子卡
public class BeijingTrafficSelector extends TrafficCardQuery {

    private static final Logger log = LoggerFactory.getLogger(BeijingTrafficSelector.class.getSimpleName());
    // 北京一卡通应用选择指令
    public static final String CARD_NO = "";
    // 深圳通应用选择指令
    public static final String CARD_TYPE = "";
    /** 应用选择结果，初始为-1 */
    private int state = -1;

    @Override
    public int getCityCode() {
        return state;
    }

    @Override
    public void setCityCode(int cityCode){
        state = cityCode;
    }

    /**
     * 选择城市
     */
    public void selectCity() {
        // Every exit path below closes this channel again, including both early returns.
        ApduUtil.openChannel();

        String res = ApduUtil.sendApdu(CARD_NO);

        // Under four characters there is no status word to slice, so state is left as it was.
        if (null == res || res.length() <4) {
            log.info("SHARKEY_TRAFFIC北京一卡通应用选择指令响应为["+res+"");
            ApduUtil.closeChannel();
            return;
        }

        if ("".equals(res.substring(res.length() - 4))) {
            log.info("SHARKEY_TRAFFIC北京一卡通应用指令选择响应状态字为9000，北京一卡通选择成功");
            setCityCode(0);
        } else if ("".equalsIgnoreCase(res.substring(res.length() - 4))) {
            log.info("SHARKEY_TRAFFIC北京一卡通应用指令选择响应状态字为6a82，北京一卡通选择失败，继续选择深圳通应用");
            // 北京一卡通选择失败时选择深圳通
            res = ApduUtil.sendApdu(CARD_TYPE);
            if (null == res || res.length() < 4) {
                log.info("SHARKEY_TRAFFIC深圳通应用选择指令响应为["+res+"");
                ApduUtil.closeChannel();
                return;
            }
            if ("".equals(res.substring(res.length() - 4))) {
                log.info("SHARKEY_TRAFFIC深圳通应用指令选择响应状态字为9000，深圳通选择成功");
                setCityCode(1);
            } else {
                log.info("SHARKEY_TRAFFIC深圳通应用指令选择响应状态字为:"+res.substring(res.length() - 4)+"");
                setCityCode(-2);
            }
        } else {
            log.info("SHARKEY_TRAFFIC北京一卡通应用选择指令响应为["+res+"");
        }
        ApduUtil.closeChannel();
    }
}
