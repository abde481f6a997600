/*
 * Reads the card balance by sending a fixed list of commands over a CardChannel and turns the
 * reply into display text. readBalance gets the raw hex value from the card and converts it to a
 * decimal string. getText, the TextProvider entry point, checks that number against a range and
 * formats it with formatAmount.
 */
package com.garbebex.sharkey.c;

import com.evvonix.rechargelibrary.util.LNTReData;
import com.garbebex.sharkey.protocol.TextProvider;
import com.garbebex.sharkey.d.b.CardChannel;
import com.garbebex.sharkey.i.BalanceKeys;
import com.garbebex.sharkey.util.ByteUtils;

public class BalanceQuery implements TextProvider {
	
	 private CardChannel cardChannel;
	    
	    public BalanceQuery(CardChannel cardChannel) {
			this.cardChannel = cardChannel;
	    }
	    
	    public String readBalance() {
	    	String balance = "";
	    	try{
	    		for(int i=0;i<BalanceKeys.keys.length;i++){
	    			byte[] command = ByteUtils.hexToBytes(BalanceKeys.keys[i]);
	        		byte[] response = cardChannel.transmit(command);
	        		String str = ByteUtils.bytesToHex(response);
	        		if(str==null || str.length()<4){
	        			LNTReData.LntLog("", "");
	        			return balance;
	        		}
	        		// The last four hex digits (two bytes) are the status word that follows the
	        		// data. Replies shorter than that were rejected just above.
	        		String status = str.substring(str.length() - 4);
	        		if(!"".equals(status)){
	        			LNTReData.LntLog("", "");
	        			return balance;
	        		}
	        		
	        		// Only the reply to the second command carries the balance; the other replies
	        		// are only status-checked. For a reply of 000003E8 plus a four-digit status,
	        		// value is 000003E8 and hexToLong turns it into 1000.
	        		if(i==1){
	        			String value = str.substring(0, str.length() - 4);
	        			if(value==null||value.length()<8){
	        				LNTReData.LntLog("", value);
		        			return balance;
		        		}
	        			balance = value;
	        			LNTReData.LntLog("余额卡片返回值为[{}]", balance);
	        		} 
	    		}
	    		
	    		// Long.valueOf with radix 16 throws NumberFormatException on an empty or non-hex
	    		// string. The catch below logs it and returns the current balance text.
	    		long longBalance = hexToLong(balance);
	    		LNTReData.LntLog("", ""+longBalance);
	    		return String.valueOf(longBalance);
	    	}catch (Exception e) {
				LNTReData.LntLog("getBalance exp!", ""+e);
			}
			return balance;
	    	
	    }

	    @Override
	    public String getText() {
			String balance = readBalance();
			if(balance !=null && balance.length()!=0){
				long longBalance = Long.parseLong(balance);
				// Values up to 999999 are formatted; larger ones are replaced by fixed text
				// instead of the number.
				if(longBalance <= 999999){//充值范围9999.99-1
					balance = formatAmount(longBalance);
					LNTReData.LntLog("余额查询结果为：{}", ""+balance);
				}else{
					balance = "" ;
					LNTReData.LntLog("余额查询结果为：{}，但超出范围，返回上限值9999.99", ""+"");
					
				}
			}else{
				LNTReData.LntLog("", "未查询到余额！");
			}
	    	return balance;
	    }
	    
	    public static long hexToLong(String hexString){
	    	return Long.valueOf(hexString,16);
	    }
	    
	    /**
	     * Splits the decimal digits so the last two stand apart: 12345 becomes 123 and 45, joined
	     * by the separator text. One- and two-digit values, and negatives with one or two digits,
	     * are not split; negatives come out as their absolute value.
	     */
	    public static String formatAmount(long longBalance){
	    	String strBalance = String.valueOf(longBalance);
	    	String result = "";
	    	if(longBalance>=0){
	    		if(strBalance.length()==0){
	        		result = "";  
	        	}else if(strBalance.length()==1){
	        		result = "" + longBalance;  
	        	}else if(strBalance.length()==2){
	        		result = "" + longBalance;  
	        	}else{
	        		String firstPart = strBalance.substring(0, strBalance.length()-2);
	        		String lastPart = strBalance.substring(strBalance.length()-2);
	        		result = firstPart + "" + lastPart;  
	        	}  
	    	}else{
	    		if(strBalance.length()==2){
	        		result = "" + (-longBalance);  
	        	}else if(strBalance.length()==3){
	        		result = "" + (-longBalance);  
	        	}else{
	        		String firstPart = strBalance.substring(0, strBalance.length()-2);
	        		String lastPart = strBalance.substring(strBalance.length()-2);
	        		result = firstPart + "" + lastPart;  
	        	} 
	    	}
	    	return result;	    	
	    }
	    
	    
}
