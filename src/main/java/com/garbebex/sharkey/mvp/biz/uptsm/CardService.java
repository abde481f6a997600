/*
 * Bank-card calls into the TSM service, each returning a BaseResult subtype whose resultCode
 * equals BaseResult.SUCCESS on success. The presenters make these calls on a background executor,
 * and call initTsm only after startTsm returns 1.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import android.content.Context;

/**
 * The bank-card (UnionPay TSM) service on the band's secure element.
 */
public interface CardService {
    /**
     * Returns 1 when the service has started; BankCardApplyPresenter treats -101 as low battery
     * and any other value as an error.
     */
    int startTsm();

    boolean resumeTsm();

    boolean closeTsm();

    UpdateInfoResult initTsm();

    CheckBinResult checkBin(CheckBinParams checkBinParams);

    ApplyActivityResult openCardApply(Context context, ApplyActivityParams openCardApplyParams);

    AppDownloadResult downloadApp(AppDownloadParams appDownloadParams, ProgressListener progressListener);

    AppListResult getAppList(AppListParams appListParams);

    AppDeleteResult deleteApp(AppDeleteParams appDeleteParams, ProgressListener progressListener);

    CardDefaultResult setDefaultCard(String appAid);

    GetDefaultCardResult2 getDefaultCard();

    ActiveCodeResult getActiveCode(ActiveCodeParams activeCodeParams);

    CardActiveResult activateCard(CardActiveParams cardActiveParams);

    SupportedCardListResult getSupportedCardList();
}
