/*
 * Reads a Beijing transit card's balance and card number by sending APDU command sequences through
 * ApduUtil. queryBalance sends four commands in order, takes a negative amount from the second
 * response and a positive amount from the fourth, and lets the zero pattern of the two choose the
 * result. getCardNumber replaces the base class's stored number and is the card-side fallback that
 * loadCardNumber in TrafficCardQuery uses. An empty string is returned for every failure.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.utils.ResponseValidator;

/**
 * 北京一卡通共用
 */
public class BeijingTrafficQuery extends TrafficCardQuery {
    //正负值的最大值处理
    public static final int maxPositiveFen = 999999;
    /**
     * Largest negative magnitude, in fen, that queryBalance will show; a larger value gives empty
     * text instead.
     */
    public static final int maxNegativeFen = 99999;
    /**
     * Used only in log text in this file; no returned value is built from it.
     */
    public static final String negativeLimitText = "-999.99";
    /**
     * Returned by queryBalance whenever a command fails, a field is empty, both fields are
     * non-zero, or a limit is exceeded.
     */
    public static final String emptyText="";
    
    /**日志对象**/
    private static final Logger logger = LoggerFactory.getLogger(BeijingTrafficQuery.class.getSimpleName());
    
	// 北京一卡通余额查询用
	public static final String[] balanceCommands3 = new String[] { 
		"", 
	 	"",
		"", 
		"",
	 };
	/**查询卡号APDU指令**/
	public static final String[] cardCommands = new String[] { 
		"" 
	};
	
	@Override
	public int getCityCode(){
		return 0;
	}

	/**
	 * 封装了对于正负值的处理
	 */
	@Override
	public String queryBalance(){
		String tbalance = emptyText;
		//余额正值
		String ibalancePositive = emptyText;
		//余额负值
		String ibalanceNagtive = emptyText;
        // The loop must run to the end so that both index 1 and index 3 have been read before the
        // amounts are compared after it.
        for (int i = 0; i < balanceCommands3.length; i++) {
            String response = ApduUtil.sendApdu(balanceCommands3[i]);
            // checkResponse also sets trafficType, so one failed command both ends the query and
            // marks the card as erroneous.
            if (!checkResponse(balanceCommands3[i], response)){
            	return tbalance;
            }
            //负值
            if (i == 1) {
            	// Drops the trailing 4-character status word; a 12-character response keeps its
            	// first 8 characters.
            	ibalanceNagtive = response.substring(0, response.length() - 4);
                if (ibalanceNagtive == null || ibalanceNagtive.length() == 0) {
                	ibalanceNagtive=emptyText;
                	logger.info("SHARKEY_TRAFFIC北京一卡通余额卡片负值返回值为["
                            + ibalanceNagtive + "");
                    return tbalance;
                }
                logger.info("SHARKEY_TRAFFIC北京一卡通余额负值为["
                        + ibalanceNagtive + "]");
            }
            //正值
            if (i == 3) {
            	// Same stripping as for the negative field; its result is compared with "00000000"
            	// below.
            	ibalancePositive = response.substring(0, response.length() - 4);
                if (ibalancePositive == null || ibalancePositive.length() == 0) {
                	ibalancePositive=emptyText;
                	logger.info("SHARKEY_TRAFFIC北京一卡通余额卡片正值返回值为["
                            + ibalancePositive + "");
                    return tbalance;
                }
                logger.info("SHARKEY_TRAFFIC北京一卡通余额正值为["
                        + ibalancePositive + "]");
            }
        }
        // Four cases: both fields non-zero gives empty text; negative non-zero with positive
        // "00000000" takes the negative branch; negative "00000000" takes the positive branch
        // whatever the positive value is.
        if (! ibalanceNagtive.equals("00000000")){
        	if (! ibalancePositive.equals("00000000")){
        		tbalance = emptyText;
        		logger.info("SHARKEY_TRAFFIC北京一卡通余额正负值均不为0，卡片异常，查询失败");
        	}else{
        		long itbalanceFen = 0;
        		itbalanceFen = AmountConverter.hexToFen(ibalanceNagtive);
        		logger.info("" + itbalanceFen + "分，下面进行显示");
        		//判定是否超限
        		if ( itbalanceFen <= maxNegativeFen){
        			// Reached only when the magnitude is at most 99999 fen; the text is built from
        			// the converted magnitude alone.
        			tbalance = "" + AmountConverter.fenToYuan(itbalanceFen); 
        			logger.info("SHARKEY_TRAFFIC北京一卡通余额查询结果为负值：" + tbalance);
        		}else{
        			//超出最大范围
        			tbalance = emptyText; 
        			logger.info("SHARKEY_TRAFFIC" + "北京一卡通余额查询结果为负值："
                        + negativeLimitText + "，但超出范围，返回下限值" + negativeLimitText);
        		}
        	}
        }else{
        	long itbalanceFen = 0;
        	// With both fields "00000000", this branch converts the positive field.
        	itbalanceFen = AmountConverter.hexToFen(ibalancePositive);
        	logger.info( "" + itbalanceFen + "分，下面进行显示");
    		//判定是否超限
        	if ( itbalanceFen <= maxPositiveFen){
        		// Reached only when the amount is at most 999999 fen, the limit that the log's
        		// 9999.99 matches; a larger amount returns empty text.
        		tbalance = AmountConverter.fenToYuan(itbalanceFen); 
        		logger.info("SHARKEY_TRAFFIC北京一卡通余额查询结果为正值：" + tbalance);
        	}else{
        		//超出最大范围
        		tbalance = emptyText; 
        		logger.info("SHARKEY_TRAFFIC" + "北京一卡通余额查询结果为正值："
                        + emptyText + "，但超出范围，返回上限值9999.99");
        	}
        }
		return tbalance;
	}
	
	/**
	 * 北京卡内特有软件格式，获取卡号
	 */
	@Override
	public String getCardNumber() throws Exception{
		String cardNumberR ="";
		String sr ="";
        // Each successful response overwrites the previous one, so the result comes from the last
        // command in cardCommands.
        for (int i = 0; i < cardCommands.length; i++) {
        	sr = ApduUtil.sendApdu(cardCommands[i]);
            // On the first failed response, an empty string is returned at once and no later
            // command is sent.
            if (ResponseValidator.isSuccess(sr)) {
            	// Strips the 4-character status word, as queryBalance does.
            	cardNumberR = sr.substring(0, sr.length() - 4);
            }else{
            	cardNumberR = "";
            	return cardNumberR;
            }
        }
    	logger.info("SHARKEY_TRAFFIC解析得到北京卡号["
                + cardNumberR + "]");
    	// The result is not stored in the inherited cardNumber field; loadCardNumber does the
    	// storing and caching.
    	return cardNumberR;
	}
	
    @Override
    public int getBackgroundResId() {
    	// Overrides the base getter, so setBackgroundResId has no effect on what this class
    	// reports.
    	return R.drawable.main_city_bg_beijing;
    }
    
    @Override
    public String getCityName(){
    	// The name comes from app resources on each call, not from the cityName field.
    	return  AppContext.getContext().getString(R.string.traffic_beijing_name);
    }
}
