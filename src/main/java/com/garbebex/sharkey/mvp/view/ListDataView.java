package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.main.bean.CardItem;

import java.util.List;

/**
 * The main tab's cards, and the card screens it opens for a city code.
 */
public interface ListDataView
{
    void showItems(List<CardItem> items);

    void openTrafficCard(int cityCode);

    void openBankCard(int cityCode, String aid, int position);

    void openBankCard(int cityCode);
}
