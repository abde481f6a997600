package com.garbebex.sharkey.mvp.biz.uptsm;

import com.unionpay.tsmservice.ITsmProgressCallback;

/**
 * Receives the progress (0-100) of a card application download or removal.
 */
public abstract class ProgressListener implements ITsmProgressCallback {
}
