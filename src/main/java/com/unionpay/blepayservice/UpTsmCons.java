/*
 * Holds shared constants for talking to a TSM service. Integer status codes use 0 for connected
 * and negative values for errors. Card types and card statuses are two-character codes. Three
 * Bundle keys name where a result, an error code and an error description are returned.
 */
package com.unionpay.blepayservice;

public interface UpTsmCons {
    //------------------TSM 连接状态错误码------------------start-----------------
    int SUCCESS_TSM_CONNECTED = 0;
    /**
     * Connection-state codes count down from -1, and the general codes continue from -4, so no two
     * codes share a value.
     */
    int ERROR_TSM_NOT_CONNECTED = -1;
    int ERROR_SESSION_KEY_INVALID = -2;
    int ERROR_PARAMS_INVALID = -3;
    //------------------TSM 连接状态错误码------------------end-----------------

    //------------------TSM 一般错误码------------------start-----------------
    int ERROR_TSM_NOT_INIT = -4;
    int ERROR_GET_CALLER_FAILED = -5;
    int ERROR_NOT_SUPPORT = -6;

    int UP_RET_DEF_VAL = -4096;
    //------------------TSM 一般错误码------------------end-----------------

    //------------------卡的类型------------------start-----------------
    String TYPE_DEBIT = "01";
    /**
     * Card types are Strings, not ints, so they must be compared with equals.
     */
    String TYPE_CREDIT = "02";
    //------------------卡的类型------------------end-----------------


    //------------------卡的状态------------------start-----------------
    String CARD_STATUS_INST_ACTIVE = "01";/**已开卡sdk 已激活*/
    String CARD_STATUS_INST_NOT_ACTIVE = "02";/**已开卡 sdk 未激活*/
    String CARD_STATUS_NONE_INST_ACTIVE = "03";/**未开卡*/
    String CARD_STATUS_NOT_INST_BUT_ACTIVE = "04";/**未开卡，但是上次退出后台时是激活状态**/
    String CARD_STATUS_LOCK = "05";/**卡被锁定 **/
    String CARD_STATUS_WRITE_OFF = "06";/**卡注销 **/
    /**
     * This value lies outside the 01 to 06 sequence used by the other statuses.
     */
    String CARD_STATUS_ILLEGAL = "99";/**非法的状态**/
    //------------------卡的状态------------------end-----------------


    //------------------tsm服务返回结果------------------start-----------------

    String SUCC = "SUCC__SUCC";

    /**
     * 返回的结果,对应value为String类型，一般的错误码，都用错误码返回
     */
    String BUNDLE_KEY_RESULT = "result";

    /**
     * 错误码，对应value为int类型,
     */
    String BUNDLE_KEY_ERROR_CODE = "errorCode";

    /**
     * 错误描述，对应value为String类型
     */
    String BUNDLE_KEY_ERROR_DESC = "errorDesc";

    //------------------tsm服务返回结果------------------end-----------------

}
