/*
 * RechargeView extends this, so each method added here must also be implemented by every recharge
 * page. Messages come either as string resource ids or as ready text.
 */
package com.garbebex.sharkey.mvp.view.card;

import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCardQuery;

import java.util.List;

/**
 * A card's face on the band: number, balance and transaction records.
 */
public interface BankCardView {
    void showProgress(int strResId);

    void showMessageRes(int messageRes);

    void showMessage(String message);

    void showErrorAndExit(int messageRes);

    void hideLoading();

    void dismissDialogs();

    void showCardNumber(String cardNum);

    void showBalance(String balance);

    void showRecords(List<TrafficCardQuery.TrafficRecord> records);
}
