/*
 * Backs the event list screen. loadEvents fetches events from the biz for the current time and
 * keeps them in the events field. It then shows either the empty view or the list with its
 * upcoming count and the first event's text. Row clicks, row deletes and the delete-screen button
 * all test or index that stored list, so it must be loaded first. The reminder switch is read on
 * resume and written through the biz, followed by an account upload event.
 */
package com.garbebex.sharkey.mvp.presenter.event;

import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.event.sync.AccountUploadEvent;
import com.garbebex.sharkey.event.sync.EventUploadEvent;
import com.garbebex.sharkey.eventbus.events.EventChangedEvent;
import com.garbebex.sharkey.mvp.biz.impl.RemindRuleBizImpl;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.event.EventReminderView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The event list with its reminder switch: shows the events, opens one, deletes the one slid
 * open, and stores the switch.
 */
public class EventReminderPresenter extends BasePresenter {

    private final RemindRuleBizImpl biz;
    private final EventReminderView view;
    /**
     * The last loaded list; positions from the view refer to it until the next load.
     */
    private List<Event> events = new ArrayList<Event>();

    public EventReminderPresenter(RemindRuleBizImpl biz, EventReminderView view) {
        this.biz = biz;
        this.view = view;
    }

    public void loadEvents() {
        long now = System.currentTimeMillis();
        events = biz.getEvents(now);
        if (events.isEmpty()) {
            view.showEmptyView();
            view.showNoEventDetail();
            return;
        }
        int count = biz.countUpcoming(events, now);
        view.showListView();
        // The view gets its own copy of the list, not the presenter's.
        view.showEventList(new ArrayList<Event>(events), count);
        // The first event's text becomes the detail only when the biz counts at least one upcoming
        // event.
        if (count > 0) {
            view.setDetailText(events.get(0).getContent());
        } else {
            view.showNoEventDetail();
        }
    }

    @Override
    public void onResume() {
        // Only 1 counts as on; any other stored value shows the switch off.
        view.setSwitchState(biz.getEventPush() == 1);
    }

    /**
     * @param state 1 on, 2 off
     */
    public void onSwitchChanged(int state) {
        biz.setEventPush(state);
        EventBus.getDefault().post(new AccountUploadEvent());
    }

    public void onDeleteClick() {
        if (events.isEmpty()) {
            view.showMessage(R.string.event_no_event);
        } else {
            view.openDeleteScreen();
        }
    }

    /**
     * The delete button of the row at this position was pressed.
     */
    public void onSlideTo(int position) {
        if (position < 0 || position >= events.size()) {
            return;
        }
        // Deletes by the row's id and posts the bus events; this method does not reload the list,
        // which onEventChanged does.
        biz.deleteEvents(Collections.singletonList(events.get(position).getId().intValue()));
        EventBus.getDefault().post(new EventChangedEvent());
        EventBus.getDefault().post(new EventUploadEvent());
    }

    public void onItemClick(int position) {
        if (position >= 0 && position < events.size()) {
            view.openEventDetail(events.get(position).getId().intValue());
        }
    }

    public void onEventChanged() {
        loadEvents();
    }
}
