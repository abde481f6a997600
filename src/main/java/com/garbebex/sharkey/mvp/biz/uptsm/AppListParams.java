/*
 * Input of CardService.getAppList: status holds the application states to list.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class AppListParams {
    public String[] status;
}
