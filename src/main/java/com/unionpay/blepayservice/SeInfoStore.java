package com.unionpay.blepayservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.garbebex.sharkey.util.AppContext;

public class SeInfoStore {
	private static final String KEY_BTC_INFO = "_WD_SE_BTCINFO";	
	private static final String KEY_CPLC = "_WD_SE_CPLC";
	private static final String KEY_UP_CITYCODE = "_WD_SE_CITYCODE";
	private static final String KEY_UP_APP_INFO = "_WD_SE_APP_INFO";
	private SharedPreferences seInfoStoreSp;
	
	public static SeInfoStore getInstance(){
		return LazyHolder.ins;
	}
		
	private SeInfoStore(){
		seInfoStoreSp = AppContext.getContext().getSharedPreferences("SeInfoSp", Context.MODE_PRIVATE);
	}
	
	private static final class LazyHolder {
		private static final SeInfoStore ins = new SeInfoStore();
	}
	
	/**
	 * Save btcInfo.
	 * 
	 * @param key The key prefix.
	 * @param btcInfo The btc info.
	 * @return the result.
	 */
	public final boolean saveBtcInfo(String key, String btcInfo){
		Editor editor = seInfoStoreSp.edit();
		editor.putString(key + KEY_BTC_INFO, btcInfo);
		return editor.commit();
	}
	
	/**
	 * Save cplc info.
	 * 
	 * @param key The key prefix.
	 * @param cplc The cplc info.
	 * @return the result.
	 */
	public final boolean saveCplc(String key, String cplc){
		Editor editor = seInfoStoreSp.edit();
		editor.putString(key + KEY_CPLC, cplc);
		return editor.commit();
	}
	
	/**
	 * Get BTC info.
	 * 
	 * @param key The string key.
	 * @return btc info.
	 */
	public final String getBtcInfo(String key) {
		return seInfoStoreSp.getString(key + KEY_BTC_INFO, "");
	}
	
	/**
	 * Get cplc info.
	 * 
	 * @param key The string key.
	 * @return cplc info.
	 */
	public final String getCplc(String key) {
		return seInfoStoreSp.getString(key + KEY_CPLC, "");
	}
	
	/**
	 * Save city code.
	 * 
	 * @param key the mac.
	 * @param cityCode The city code info.
	 * @return the result.
	 */
	public final boolean saveCityCode(String key, String cityCode) {
		Editor editor = seInfoStoreSp.edit();
		editor.putString(key + KEY_UP_CITYCODE, cityCode);
		return editor.commit();
	}
	
	/**
	 * Get city code.
	 * 
	 * @param key the mac.
	 * @return cityCode.
	 */
	public final String getCityCode(String key) {
		return seInfoStoreSp.getString(key + KEY_UP_CITYCODE, "");
	}
	
	/**
	 * Save app info.
	 * 
	 * @param key the mac.
	 * @param appInfo The app info.
	 * @return the result.
	 */
	public final boolean saveAppInfo(String key, String appInfo) {
		Editor editor = seInfoStoreSp.edit();
		editor.putString(key + KEY_UP_APP_INFO, appInfo);
		return editor.commit();
	}
	
	/**
	 * Get app info.
	 * 
	 * @param key the mac.
	 * @return appInfo.
	 */
	public final String getAppInfo(String key) {
		return seInfoStoreSp.getString(key + KEY_UP_APP_INFO, "");
	}
	
	/**
	 * Remove info.
	 * 
	 * @param key The mac.
	 * @return The removing result.
	 */
	public final boolean removeInfo(String key){
		Editor editor = seInfoStoreSp.edit();
		editor.remove(key + KEY_BTC_INFO);
		editor.remove(key + KEY_CPLC);
		editor.remove(key + KEY_UP_CITYCODE);
		editor.remove(key + KEY_UP_APP_INFO);
		return editor.commit();
	}

}
