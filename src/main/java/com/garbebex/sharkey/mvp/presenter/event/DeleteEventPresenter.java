/*
 * Drives the bulk-delete screen. loadEvents turns the biz's events, from a start position on, into
 * EventBean rows that each carry their own selected flag. Row checks, the choose-all button and
 * the checkbox callback update those flags and keep the view's all-checked state in step.
 * onDeleteClick collects the selected ids, deletes them through the biz, posts change and upload
 * events and closes the screen; with nothing selected it only shows a message.
 */
package com.garbebex.sharkey.mvp.presenter.event;

import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.event.sync.EventUploadEvent;
import com.garbebex.sharkey.eventbus.events.EventChangedEvent;
import com.garbebex.sharkey.mvp.biz.impl.RemindRuleBizImpl;
import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.event.DeleteEventView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks events and deletes them together. The picks live in the EventBeans.
 */
public class DeleteEventPresenter extends BasePresenter implements EventDeleteCallback {

    private final DeleteEventView view;
    private final RemindRuleBizImpl biz;
    /**
     * Row models in display order; positions from the view index straight into this list.
     */
    private ArrayList<EventBean> events = new ArrayList<EventBean>();
    private int upcomingCount;

    public DeleteEventPresenter(DeleteEventView view, RemindRuleBizImpl biz) {
        this.view = view;
        this.biz = biz;
    }

    /**
     * Lists the events from the given position on, none picked.
     */
    public void loadEvents(int start) {
        long now = System.currentTimeMillis();
        List<Event> all = biz.getEvents(now);
        events = new ArrayList<EventBean>();
        // A negative start is read as 0, and a start past the end yields no rows.
        for (int i = Math.max(start, 0); i < all.size(); i++) {
            Event event = all.get(i);
            events.add(new EventBean(event.getId().intValue(), event.getContent(), event.getTime()));
        }
        // The upcoming count is reduced by the skipped rows and floored at 0, so 5 upcoming with
        // start 2 gives 3, and with start 7 gives 0.
        upcomingCount = Math.max(biz.countUpcoming(all, now) - Math.max(start, 0), 0);
        // New beans start unselected, so the choose-all state is cleared to match.
        view.deselectAll();
        if (events.isEmpty()) {
            view.hideList();
        } else {
            view.showList();
        }
        view.showEventList(events, upcomingCount);
    }

    public void onChooseAllClick() {
        // Toggles: if the view shows all checked, every row is cleared; otherwise every row is
        // selected.
        boolean select = !view.isAllChecked();
        for (EventBean bean : events) {
            bean.setSelected(select);
        }
        view.showEventList(events, upcomingCount);
        if (select) {
            view.selectAll();
        } else {
            view.deselectAll();
        }
    }

    public void onItemChecked(int position, boolean checked) {
        if (position >= 0 && position < events.size()) {
            events.get(position).setSelected(checked);
        }
    }

    public void onSelectionChanged() {
        // Starts false for an empty list, so having no rows never counts as all selected.
        boolean all = !events.isEmpty();
        for (EventBean bean : events) {
            all &= bean.isSelected();
        }
        if (all) {
            view.selectAll();
        } else {
            view.deselectAll();
        }
    }

    @Override
    public void onCheckChanged() {
        onSelectionChanged();
    }

    public void onDeleteClick() {
        List<Integer> ids = new ArrayList<Integer>();
        for (EventBean bean : events) {
            if (bean.isSelected()) {
                ids.add(bean.getId());
            }
        }
        // With no selection nothing is deleted or posted and the screen stays open.
        if (ids.isEmpty()) {
            view.showMessage(R.string.event_delete_none);
            return;
        }
        biz.deleteEvents(ids);
        EventBus.getDefault().post(new EventChangedEvent());
        EventBus.getDefault().post(new EventUploadEvent());
        view.back();
    }
}
