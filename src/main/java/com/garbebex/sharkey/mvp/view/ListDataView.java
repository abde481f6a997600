package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.main.bean.CardItem;

import java.util.List;

/**
 * showItem and removeItem address items by index.
 */
public interface ListDataView
{
    void showItems(List<CardItem> items);

    void showItemCount(int index);

    void showItem(int index, String text, int color);

    void removeItem(int index);
}
