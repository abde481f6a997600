/*
 * String constants for extra names; the values "titleName" and "jumpAddress" equal the extra names
 * that WebViewShareActivity reads as literal strings.
 */
package com.garbebex.sharkey.main.activity;

public class ExtraKeys {
	/**
	 * These four user keys have no access modifier, so only classes in this package can reference
	 * them.
	 */
	static final String userSexKey = "userSex"; // 用户性别
	static final String userAgeKey = "userAge"; // 用户年龄
	static final String userHeightKey = "userHeight";
	static final String userWeightKey = "userWeight";

	public static final String activityBackTitleKey = "activityBackTitle"; // Activity
																			// headbar上的back按钮后面的标题
	public static final String titleNameKey = "titleName";// 标题
	public static final String jumpAddressKey = "jumpAddress";// 跳转地址
	public static final String stepKey = "step";
	public static final String rankKey = "rank";// 排名
	public static final String whereFromKey = "whereFrom";// 从哪里到达此活动
	public static final String whereFromUserInfoKey = "whereFromUserInfo";
	public static final String firstToMainActivityKey = "firstToMainActivity" ;

}
