/*
 * Reads a Changzhou transit card's balance and guards its transaction-record reading. queryBalance
 * sends two commands, takes the hex amount from the second response, converts it to fen, and
 * formats it unless it passes 999999 fen. readRecords sends one extra command first and uses the
 * base record loop only when that response ends in status word 9000.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;

/**
 * 常州交通
 */
public class ChangzhouTrafficQuery extends TrafficCardQuery {
	
    /**日志对象**/
    private static final Logger logger = LoggerFactory.getLogger(ChangzhouTrafficQuery.class.getSimpleName());
    /**
     * Upper bound in fen for a balance that can be shown; larger balances return emptyValue.
     */
    public static final int maxFen = 999999; //最多显示4位 
    public static final String emptyValue = "";
    public static final String emptyCardNo="";
	// 常州余额查询指令队列
	public static final String[] balanceCommands4 = new String[] {
			"",
			"" };
	
	/**
	 * Fixed city code that overrides the base field-backed getter.
	 */
	@Override
	public int getCityCode(){
		return 6;
	}
    
    @Override
    public String getCityName(){
    	return AppContext.getContext().getString(R.string.traffic_changzhou_name);
    }
	
	/**
	 * Returns empty text on any failed command or empty data field, otherwise the formatted
	 * amount.
	 */
	@Override
	public String queryBalance() throws Exception {
		String tItem = emptyValue;
		for (int i = 0; i < balanceCommands4.length; i++) {
			String response = ApduUtil.sendApdu(balanceCommands4[i]);
			if (!checkResponse(balanceCommands4[i], response)){
            	return tItem;
            }
			// Only the second response carries balance data; the first only has to pass
			// checkResponse.
			if (i == 1) {
				// Drops the 4-character status word to leave the hex amount.
				tItem = response.substring(0, response.length() - 4);
	            if (tItem == null || tItem.length() == 0) {
	            	tItem = emptyValue;
	            	logger.info("SHARKEY_TRAFFIC余额卡片返回值为["
	                        + tItem + "");
	                return tItem;
	            }
	            logger.info("SHARKEY_TRAFFIC余额卡片返回值为["
	                    + tItem + "]");
			}
		}
		//常州交通的处理方法
		long itemFen=0;
		// Reached only after both commands succeed, so tItem here is the stripped data from the
		// second response.
		itemFen = AmountConverter.hexToFen(tItem);
		logger.info("SHARKEY_TRAFFIC余额计算结果为："+itemFen+"分，下面进行显示");
		//判定是否超限
		if ( itemFen <= maxFen){
			// tItem is reused: it held hex and now holds the display text.
			tItem = AmountConverter.fenToYuan(itemFen); 
			logger.info("SHARKEY_TRAFFIC余额查询结果为："+tItem);
		}else{
			//超出最大范围
			tItem = emptyValue; 
			logger.info("SHARKEY_TRAFFIC"+"余额查询结果为："+emptyValue+"，但超出范围，返回上限值9999.99");
		}
	    return tItem;
	}
	
	/**
	 * 读取常州的全部交易记录
	 */
    @Override
    public List<String> readRecords() throws Exception {
 
        List<String> records = new ArrayList<String>();
        // This command must succeed before any record command is sent.
        String tItem=ApduUtil.sendApdu("");
        // Rejects null or responses under 4 characters, which the status-word substring below
        // needs.
        if (tItem==null ||  tItem.length()<4){
        	logger.info("" + tItem + "");
            return records;
        }
        //判断4位状态字正确与否
        if (!"9000".equals(tItem.substring(tItem.length() - 4))) {
            // Any status word other than 9000 returns an empty list, not null.
            logger.info("" + tItem + "]状态字不为9000，交易记录结束查询");
            return records;
        }else
        	records = super.readRecords();
		return records;
	}
}
