/*
 * Reads the card type 16 transit application over APDU. Each query sends its command table in
 * order and requires every reply to be at least four characters ending in 9000 before continuing.
 * The balance comes from the second balance reply, parsed as a decimal amount in fen, and amounts
 * above MAX_BALANCE are replaced by a constant. The card number comes from tag 5A of the single
 * card-number reply, and any failed step ends the query with an empty string.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZhonghangBeijingTraffic extends TrafficCard {

    private static final Logger log = LoggerFactory.getLogger(ZhonghangBeijingTraffic.class.getSimpleName());

    public static final String EMPTY_CARD_NO = "";

    /*** 定义的最大余额限制为1000.00元 */
    public static final int MAX_BALANCE = 100000;

    /**
     * Its success alone decides isValid.
     */
    public static final String[] cardNoFields = {
            ""
    };

    /**
     * Only the second reply's payload holds the balance.
     */
    public static final String[] balanceFields = {
            "", ""
    };

    public static final String[] cardNoTailFields = {
            ""
    };

    public ZhonghangBeijingTraffic() {
    }

    @Override
    public int getStatus() {
        return 16;
    }

    @Override
    public String getCardNo() {

        return AppContext.getContext().getString(R.string.traffic_zhonghang_beijing_branch_name);
    }

    @Override
    public boolean isValid() {
        String result = ApduUtil.sendApdu(cardNoFields[0]);
        if (ResponseValidator.isSuccess(result)) {
            return true;
        }
        return false;
    }

    /***************************************************************************
     * 函数描述:查询中行交通卡余额 参数说明:
     *
     * @return
     ***************************************************************************
     */
    @Override
    public String queryBalance() {


        String rspData = "";
        String result = "";

        for (int i = 0; i < balanceFields.length; i++) {
            rspData = ApduUtil.sendApdu(balanceFields[i]);
            // A null or short reply cannot carry a status word and would break the substring
            // below, so it ends the query.
            if (rspData == null || rspData.length() < 4) {
                log.info( "SHARKEY_TRAFFIC第" + i + "" + rspData + "]异常，中行余额查询失败，关闭通道");
                return result;
            }

            if (!"9000".equals(rspData.substring(rspData.length() - 4))) {

                log.info("SHARKEY_TRAFFIC第" + i + "" + rspData + "]状态字不为9000，中行余额查询失败，关闭通道");
                return result;
            }

            if (1 == i) {
                // Strips the status word. An empty payload is returned as-is.
                result = rspData.substring(0, rspData.length() - 4);
                if (result == null || result.length() == 0) {
                    log.info( "SHARKEY_TRAFFIC中行余额卡片返回值为["
                            + result + "");
                    return result;
                } else {
                    log.info("SHARKEY_TRAFFIC中行北京分行余额卡片返回值为[" + result + "]");
                }
            }
        }

        /*** 如果卡余额大于MAX_BALANCE分，则不显示实际数值 */
        long tempResult = Long.parseLong(result);
        log.info("SHARKEY_TRAFFIC中行北京分行余额计算结果为："  + tempResult + "分，下面进行显示");
        // The payload is parsed as a base-10 long, so a non-digit payload throws
        // NumberFormatException out of this method. For example, payload 2550 is 2550 fen, within
        // the limit, and goes to fenToYuan.
        if (tempResult > MAX_BALANCE) {
            // Above 100000 fen, e.g. 150000, the computed amount is replaced by a constant string.
            result = "";
            log.info( "SHARKEY_TRAFFIC余额查询结果为：" + "" + "，但超出范围，返回上限值1000.00");
        } else {
            result = AmountConverter.fenToYuan(tempResult);
            log.info( "SHARKEY_TRAFFIC余额查询结果为：" + result);
        }
        return result;
    }


    @Override
    public String getCardType() {
        // Returns the card number from tag 5A, not a type code.
        return queryCardNoInternal();
    }

    /***************************************************************************
     * 函数描述:查询中行交通卡的卡号 参数说明:
     *
     * @return
     ***************************************************************************
     */
    private String queryCardNoInternal() {
        String rspData = "";
        String result = "";

        // With one command in the table the loop runs once, and the index 0 reply is the one
        // parsed.
        for (int i = 0; i < cardNoTailFields.length; i++) {
            rspData = ApduUtil.sendApdu(cardNoTailFields[i]);
            if (rspData == null || rspData.length() < 4) {
                log.info( "SHARKEY_TRAFFICSHARKEY_TRAFFIC第" + i + "" + rspData + "]异常，中行卡号结束查询");
                return result;
            }

            if (!"9000".equals(rspData.substring(rspData.length() - 4))) {
                log.info( "SHARKEY_TRAFFIC第" + i + "" + rspData + "]状态字不为9000，中行卡号结束查询");
                return result;
            }

            if (0 == i) {
                // The whole reply, status word included, is handed to parseTag5A to extract the
                // card number.
                result = AmountConverter.parseTag5A(rspData);
                log.info( "SHARKEY_TRAFFIC解析得到Tag为5A的中行银行卡号["
                        + result + "]");
            }
        }
        return result;

    }

    @Override
    public int getFlag() {

        return R.drawable.main_city_bg_zhonghang;
    }
}
