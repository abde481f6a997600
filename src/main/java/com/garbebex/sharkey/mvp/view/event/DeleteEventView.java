/*
 * The delete-events screen: list visibility, events with a reminder count, select-all in both
 * directions with its checked state, back, and messages.
 */
package com.garbebex.sharkey.mvp.view.event;

import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import java.util.ArrayList;

/**
 * The screen that picks events to delete.
 */
public interface DeleteEventView {

    void showList();

    void hideList();

    void showEventList(ArrayList<EventBean> eventList, int remindEventCount);

    void selectAll();

    void deselectAll();

    boolean isAllChecked();

    void back();

    void showMessage(int resId);
}
