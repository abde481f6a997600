/*
 * Static Android helpers: showing and hiding the soft keyboard through InputMethodManager,
 * converting dp to pixels, naming a local file after the MD5 of its path, checking whether any
 * activity resolves an intent, and stretching a ListView to the height of its rows.
 * getNextAlarmTime turns an hour, a minute and either a one-time flag or a weekly day mask into
 * epoch millis. The helpers share no state beyond the loggers and the log tag.
 */
package com.garbebex.sharkey.main.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiscUtils {
	private static final Logger logger = LoggerFactory.getLogger(MiscUtils.class.getSimpleName());
	public static String tag = "AlarmTest";

	/**
	 * 隐藏虚拟键盘
	 * @param oContext Context
	 * @param inputView 输入框
	 * @return 键盘是否关闭
	 */
	public static boolean hideSoftInput(Context oContext, View inputView) {
		// Stays false when either argument is null or no InputMethodManager is available, so
		// callers cannot tell these cases apart from a refusal by the system.
		boolean hideResult = false;
		// 隐藏虚拟键盘
		if (null != oContext && null != inputView) {
			InputMethodManager oImm = (InputMethodManager) oContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != oImm) {
				hideResult = oImm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
			}
		}

		return hideResult;
	}

	/**
	 * 打开虚拟键盘
	 * @param oContext Context
	 * @param inputView 输入框
	 * @return 键盘是否打开
	 */
	public static boolean showSoftInput(Context oContext, View inputView) {
		boolean showResult = false;
		// 打开虚拟键盘
		if (null != oContext && null != inputView) {
			InputMethodManager oImm = (InputMethodManager) oContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != oImm) {
				showResult = oImm.showSoftInput(inputView, 0);
			}
		}

		return showResult;
	}

	/**
	 * dip转像素
	 * @param context context
	 * @param deviceDp dp
	 * @return PX
	 */
	public static float dipToPx(Context context, float deviceDp) {
		// Plain multiply by density, e.g. density 2.0 and 16 dp give 32.0 px.
		return context.getResources().getDisplayMetrics().density * deviceDp;
	}

	/**
	 * dip转像素
	 * @param context context
	 * @param dimen  dimen
	 * @return PX
	 */
	public static int dipToPx(Context context, int dimen) {
		Log.d(tag,"value"+ (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimen, context.getResources().getDisplayMetrics()));
		// The int cast truncates, so at density 1.5 a value of 15 dp gives 22.5 and returns 22.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimen, context.getResources().getDisplayMetrics());
	}

	/**
	 * md5FileName: use the md5 value + ext name as the local file name
	 * @param originFileName origin file name
	 * @return 加密后的文件名.
	 */
	public static String md5FileName(String originFileName) {
		String strRet = null;

		// A null name, or one ending in a slash (a directory), yields null.
		if (null == originFileName) {
			strRet = null;
		} else if (originFileName.endsWith("/")) {
			strRet = null;
		} else {
			String strExt = getFileExtension(originFileName);
			StringBuilder sbValue = null;
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				// The whole path is hashed, not just the last segment, so one file name in two
				// folders maps to two different local names.
				byte[] bytes = md.digest(originFileName.getBytes("UTF-8"));
				sbValue = new StringBuilder();
				for (int i = 0; i < bytes.length; i++) {
					// Each byte becomes two lowercase hex digits, with a leading zero for values
					// below 0x10, giving a 32-character name.
					if ((bytes[i] & 0xFF) < 0x10) {
						sbValue.append('0');
					}
					sbValue.append(Integer.toHexString(bytes[i] & 0xFF));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Null when hashing threw or the name has no dot at all: "readme" gives null, while
			// "pic.png" gives the hash plus ".png".
			if ((null == sbValue) || (null == strExt)) {
				strRet = null;
			} else {
				strRet = sbValue.toString() + "." + strExt;
			}
		}

		return strRet;
	}

	/**
	 * get extname of a file
	 * @param filename 文件名
	 * @return  文件的扩展名，去掉了点.
	 */
	private static String getFileExtension(String filename) {
		String strRet = null;

		int point = filename.lastIndexOf(".");
		int slash = filename.lastIndexOf("/");
		// A dot that is only in a folder part counts as no extension: "dir.v2/file" has point 3
		// and slash 6 and returns "", so md5FileName ends in a bare dot.
		if (point < slash) {
			// no extname specified, assume legal
			strRet = "";
		} else if (point != -1) {
			strRet = filename.substring(point + 1);
		} else {
			strRet = null;
		}

		return strRet;
	}



	/**
	 * 判断是否能处理意图
	 * @param context context
	 * @param intent intent
	 * @return 是否有Activity能处理该意图
	 */
	public static boolean canHandleIntent(Context context, Intent intent) {
		PackageManager mgr = context.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, which are the ones
		// an implicit startActivity can reach.
		List<?> list = mgr.queryIntentActivities(
			intent, PackageManager.MATCH_DEFAULT_ONLY);

		return list.size() > 0;
	}

	/**
	 * 设置ListView显示高度
	 * @param listView 要设置的ListView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			Log.e("", "listAdapter.getCount() = " + listAdapter.getCount());
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// Each row is built fresh with no recycled view, and measure(0, 0) uses
				// UNSPECIFIED specs, so each row reports its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				int itemHeight = listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Row heights, plus a divider between each pair of rows, plus 10 px: three 40 px rows
			// with 2 px dividers give 120 + 4 + 10 = 134. With no rows the result is 10 minus the
			// divider height. The list must already have layout params.
			params.height = totalHeight + 5
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1)+5);
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
			
		}
	}

	/**
	 * repeatMode 0 means a one-time alarm; any other value is a 7-bit weekly mask with Monday as 1
	 * and Sunday as 64. The alarm counts as still due today only if it is strictly later than the
	 * current hour and minute, so an alarm for the current minute moves to the next matching day.
	 */
	public static long getNextAlarmTime(int repeatMode, int hour, int minute){
		Calendar ca=null;
		int dayInterval = 0;

		try {
			Date now = new Date();
			ca=Calendar.getInstance();
			ca.setTime(now);
			int week=ca.get(Calendar.DAY_OF_WEEK);
			int hrs=ca.get(Calendar.HOUR_OF_DAY);
			int min_a=ca.get(Calendar.MINUTE);
			// Calendar numbers Sunday as 1, so this maps Monday through Sunday to 1 through 7.
			if(week==1)  //如果是周日则转换成第七天
			{
				week=7;
			}
			else
			{
				week=week-1;
			}
			System.out.println("现在的时间是:周"+week+"的"+hrs+":"+min_a);

			int dayOfWeek=week;

			// One-time alarm: today if still ahead, otherwise tomorrow.
			if(repeatMode==0){
				//只响一次
				logger.debug("这是仅一次的闹钟");
				//小时数
				if(hrs<hour){
					logger.debug("响铃时间比现在的小时数要晚");
					//是当天
					dayInterval = 0;
				}else if(hrs==hour){
					//小时数等，判定分钟
					if(min_a<minute){
						logger.debug("响铃时间比现在的分钟数要晚");
						//是当天
						dayInterval = 0;
					}else{
						//是第二天
						dayInterval = 1;
					}
				}else if( hrs>hour){
					//是第二天
					dayInterval = 1;
				}
			}else{

				//重复模式
	            /*
	           * 按今天是周几生成7位的二进制串，不足7位前面补0
	           * */
				String str="1";
				// Builds today's bit as "1" followed by week-1 zeros: Wednesday (3) gives "100",
				// padded to "0000100", value 4.
				for(int i=1;i<week;i++){
					str=str+"0";
				}
				int modeLen = str.length();
				if(str.length()<7){
					for(int i=0;i<7-modeLen;i++){
						str="0"+str;
					}
				}
				int nowDayMode=Integer.parseInt(str, 2); //今天对应的位值
				//十进制==>二进制
				String repeatModeStr=Integer.toBinaryString(repeatMode);
				int repeatModeStrLen = repeatModeStr.length();
				if(repeatModeStr.length()<7){
					for(int i=0;i<7-repeatModeStrLen;i++){
						repeatModeStr="0"+repeatModeStr;
					}
				}
				// After padding, index 0 is Sunday and index 6 is Monday, so weekday d sits at
				// modeArr[7-d].
				char[] modeArr=repeatModeStr.toCharArray();
				logger.debug("repeatmode :"+repeatMode+",nowDay:"+nowDayMode);
				logger.debug("repeatModeStr:"+repeatModeStr+",nowDayStr:"+str);

				//判定广度：重复模式是否一周都不含今天
				if(repeatMode-nowDayMode<0){
					// The bits below today's bit sum to less than it, so a smaller mask selects
					// only earlier days. Taking the highest set index gives the earliest weekday:
					// on Wednesday with mask 1 (Monday), (7-3)+(7-6) = 5 days.
					logger.debug("本周不在提醒，下周提醒");
					for(int i=6;i>=0;i--){
						if('1'==modeArr[i]){
							dayInterval = (7-dayOfWeek)+(7-i);
							break;}
					}

					//判定广度：重复模式是否包含今天
				}else if(repeatMode-nowDayMode==0){
					logger.debug("每周只有今天要提醒");

					//判定深度：小时数
					if(hrs<hour){
						logger.debug("今天响"+hour+":"+minute);
						//是当天
						dayInterval = 0;

						//判定深度：小时数等，判定分钟
					}else if(hrs==hour){
						if(min_a<minute){
							logger.debug("今天响"+hour+":"+minute);
							//是当天
							dayInterval = 0;
						}else{
							//下周同一天
							dayInterval = 7;
						}
					}else{

						//下周同一天
						dayInterval = 7;
					}

				}else{
					//判定广度：提醒日未过
					if(repeatMode-nowDayMode>=nowDayMode){
						// A mask at least twice today's bit must include a later weekday; e.g.
						// Wednesday (4) with Monday plus Friday (17) gives 13, which is at least
						// 4.
						logger.debug("本周今天或后几天提醒");
						//判定重复模式是否包含今天
						if('1'==modeArr[7-dayOfWeek]){
							logger.debug("重复模式包含今天");
							boolean isGoToday = false;
							//小时数
							if(hrs<hour){
								logger.debug("今天提醒");
								//是当天
								isGoToday = true;
								dayInterval = 0;
							}else if(hrs==hour){
								//小时数等，判定分钟
								if(min_a<minute){
									logger.debug("今天提醒");
									//是当天
									isGoToday = true;
									dayInterval = 0;
								}else{
									logger.debug("今天不提醒");
									isGoToday = false;
								}
							}else{
								logger.debug("今天不提醒");
								isGoToday = false;
							}
							//今天未处理
							if(!isGoToday){
								//今天是周日，获取下周最早提醒时间
								if(7==dayOfWeek){
									logger.debug("今天是周日，获取下周最早提醒时间");
									for(int i=6;i>=0;i--){
										if('1'==modeArr[i]){
											//距离今天7天+所需下个星期的星期数
											dayInterval = (7-dayOfWeek)+(7-i);
											break;}
									}
								}else {
									//先查找比今天靠后的提醒时间
									for(int i=6-dayOfWeek;i>=0;i--){
										// i = 6-dayOfWeek is tomorrow, and lower i are later days,
										// so the first set bit is the nearest later day and
										// (7-dayOfWeek)-i is its distance: mask 17 on Wednesday
										// stops at i=2, giving 2 (Friday).
										if('1'==modeArr[i]){
											//距离今天所需天数
											dayInterval = (7-dayOfWeek)-i;
											break;}
									}
								}

							}
						}else{
							//查找比今天靠后的提醒时间
							for(int i=6-dayOfWeek;i>=0;i--){
								if('1'==modeArr[i]){
									//距离今天所需天数
									dayInterval = (7-dayOfWeek)-i;
									break;}
							}
						}


						//判定广度：提醒日已经过了
					}else{

						// Here the mask is above today's bit but has no later day, so today is set
						// and any other days are earlier: e.g. Wednesday with Monday plus
						// Wednesday (5). If today's time has passed, the alarm goes to the
						// earliest day next week.
						logger.debug("本周今天或下周提醒");
						logger.debug("重复模式必然包含今天");
						boolean isGoToday = false;
						if(hrs<hour){
							logger.debug("今天提醒");
							//是当天
							isGoToday = true;
							dayInterval = 0;
						}else if(hrs==hour){
							//小时数等，判定分钟
							if(min_a<minute){
								logger.debug("今天提醒");
								//是当天
								isGoToday = true;
								dayInterval = 0;
							}else{
								logger.debug("今天不提醒，下周再提醒");
								isGoToday = false;
							}
						}else{
							logger.debug("今天不提醒，下周再提醒");
							isGoToday = false;
						}

						if (!isGoToday) {
							logger.debug("今天已提醒过，本周不再提醒，获取下周最早提醒时间");
							for(int i=6;i>=0;i--){
								if('1'==modeArr[i]){
									dayInterval = (7-dayOfWeek)+(7-i);
									break;}
							}
						}

					}

				}
				logger.debug("下次提醒据今天还有："+dayInterval+"天");
			}

		} catch (Exception e) {
		}
		// 设置时间
		Date originalTime = DateUtils.truncate(new Date(), Calendar.DATE);

		// 设置时分
		Date setDate = DateUtils.setHours(originalTime, hour);
		// Truncating to midnight also clears seconds and milliseconds, so the result is exactly
		// hour:minute, dayInterval days from today. An exception caught above leaves dayInterval
		// as it stood, 0 if it was never set.
		setDate = DateUtils.setMinutes(setDate, minute);
		// 处理加天数
		setDate = DateUtils.addDays(setDate, dayInterval); //间隔天数

		return setDate.getTime();
	}
	
}
