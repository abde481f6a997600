/*
 * Each of the three slots has its own calls rather than one call taking an index. Each slot has a
 * resource image or a loaded card image with a tag flag, an enabled state and a number, so a
 * change to slot handling is made three times. Around them sit loading with changeable text, two
 * kinds of dialog, and opening the pick activity with a type.
 */
package com.garbebex.sharkey.mvp.view.card;

import android.content.Intent;

/**
 * The card list page: up to three card slots, the first free slot showing the add-card image.
 */
public interface CardListView {
    void setFirstCardImage(int resId);

    void loadFirstCard(String cardImage, boolean isTagged);

    void setSecondCardImage(int resId);

    void loadSecondCard(String cardImage, boolean isTagged);

    void setThirdCardImage(int resId);

    void loadThirdCard(String cardImage, boolean isTagged);

    void setFirstCardEnabled(boolean enabled);

    void setSecondCardEnabled(boolean enabled);

    void setThirdCardEnabled(boolean enabled);

    void setDefaultTagVisible(boolean visible);

    void startPickActivity(Intent intent, int type);

    void showLoadingById(int id);

    void showLoadingMessage(String msg);

    void hideLoading();

    void closePage();

    void updateLoadingText(String msg);

    void showNoCancelDialog(int msgId);

    /**
     * The message and the two button labels are all string resource ids.
     */
    void showChoiceDialog(int msgId, int leftId, int rightId);

    void setFirstCardNum(String name);

    void setSecondCardNum(String name);

    void setThirdCardNum(String name);
}
