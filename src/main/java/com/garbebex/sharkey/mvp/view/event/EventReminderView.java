/*
 * The event reminder screen: list or empty state, events with a reminder count, the detail text or
 * its absence, the switch state, and navigation to delete or to an event by id.
 */
package com.garbebex.sharkey.mvp.view.event;

import com.garbebex.sharkey.db.entity.Event;
import java.util.ArrayList;

/**
 * The list of events with the global event reminder switch.
 */
public interface EventReminderView {

    void openDeleteScreen();

    void openEventDetail(int eventId);

    void showMessage(int resId);

    void showListView();

    void showEmptyView();

    void showEventList(ArrayList<Event> eventList, int reminderCount);

    void setDetailText(String content);

    void showNoEventDetail();

    void setSwitchState(boolean state);
}
