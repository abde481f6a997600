/*
 * Reads a Chongqing transit card's balance using a two-command sequence, inheriting card-number
 * loading and record handling from TrafficCardQuery. The second response, minus its 4-character
 * status word, is treated as a hex amount, converted to fen, and formatted only when it is at most
 * 999999 fen. Any failed command, empty data field or larger amount gives an empty string.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;

/**
 * 重庆交通
 */
public class ChongqingTrafficQuery extends TrafficCardQuery {
    /**日志对象**/
    private static final Logger logger = LoggerFactory.getLogger(ChongqingTrafficQuery.class.getSimpleName());
    /**
     * Display limit in fen; amounts above it give emptyValue.
     */
    public static final int maxFen = 999999; //最多显示4位 
    public static final String emptyValue = "";
	// 重庆余额查询指令队列
	public static final String[] balanceCommands5 = new String[] {
			"",
			"" };
	
	@Override
	public int getCityCode(){
		// Fixed city code that overrides the base field-backed getter.
		return 4;
	}
    
    @Override
    public String getCityName(){
    	return AppContext.getContext().getString(R.string.traffic_chongqing_name);
    }
	
	@Override
	public String queryBalance() throws Exception {
		String tItem = emptyValue;
		for (int i = 0; i < balanceCommands5.length; i++) {
			String response = ApduUtil.sendApdu(balanceCommands5[i]);
			// A failing command ends the query with empty text, and checkResponse records the
			// traffic type.
			if (!checkResponse(balanceCommands5[i], response)){
            	return tItem;
            }
			if (i == 1) {
				// Only index 1 supplies data; the 4-character status word is removed.
				tItem = response.substring(0, response.length() - 4);
	            if (tItem == null || tItem.length() == 0) {
	            	tItem = emptyValue;
	            	logger.info(""
	                        + tItem + "");
	                return tItem;
	            }
	            logger.info(""
	                    + tItem + "");
			}
		}
		long itemFen=0;
		// Both commands have succeeded by this point, so tItem is the stripped hex amount.
		itemFen = AmountConverter.hexToFen(tItem);
		logger.info(""+itemFen+"");
		//判定是否超限
		if ( itemFen <= maxFen){
			// tItem switches from hex text to the formatted display value.
			tItem = AmountConverter.fenToYuan(itemFen); 
			logger.info(""+tItem);
		}else{
			//超出最大范围
			tItem = emptyValue; 
			logger.info(""+emptyValue+"");
		}
	    return tItem;
	}
}
