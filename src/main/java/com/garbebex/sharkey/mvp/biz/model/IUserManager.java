package com.garbebex.sharkey.mvp.biz.model;

/**
 * What the login download chain tells the user manager.
 */
public interface IUserManager {
    void onServerChanged();

    void onDownloadFailed();

    void onDownloadSucceeded();
}
