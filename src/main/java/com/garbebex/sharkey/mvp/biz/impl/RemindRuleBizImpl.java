package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.EventRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The event reminders kept on the phone and the switch that sends them to the band. Events made
 * here get code 1 and wait for the next upload; the switch is stored one above the server's value
 * (1 on, 2 off), like the other push switches of the account.
 */
public class RemindRuleBizImpl {
    /** Code of the events made on this phone. */
    public static final int CODE_LOCAL = 1;
    /** Start of an event as the server keeps it. */
    private static final String DSTART_FORMAT = "yyyyMMdd'T'HHmmss";

    private final EventRepository repository = new EventRepository();

    /**
     * The events not deleted, those still to remind first (soonest first), then the past ones
     * (latest first). A repeating event is always still to remind.
     */
    public List<Event> getEvents(final long now) {
        List<Event> events = new ArrayList<Event>();
        for (Event event : repository.loadAll()) {
            if (event.getDeleteFlag() == 0) {
                if (event.getTime() == null) {
                    event.setTime(parseDstart(event.getDstart()));
                }
                events.add(event);
            }
        }
        Collections.sort(events, new Comparator<Event>() {
            @Override
            public int compare(Event a, Event b) {
                boolean upA = isUpcoming(a, now);
                boolean upB = isUpcoming(b, now);
                if (upA != upB) {
                    return upA ? -1 : 1;
                }
                int order = Long.compare(a.getTime(), b.getTime());
                return upA ? order : -order;
            }
        });
        return events;
    }

    public boolean isUpcoming(Event event, long now) {
        return event.getRepeatition() != 0 || event.getTime() >= now;
    }

    /**
     * How many of the events lead the list as still to remind.
     */
    public int countUpcoming(List<Event> events, long now) {
        int count = 0;
        for (Event event : events) {
            if (isUpcoming(event, now)) {
                count++;
            }
        }
        return count;
    }

    public Event getEvent(int id) {
        Event event = repository.findById(id);
        if (event != null && event.getTime() == null) {
            event.setTime(parseDstart(event.getDstart()));
        }
        return event;
    }

    /**
     * Adds an event (id -1) or changes the one with that id, and marks it for upload.
     */
    public void saveEvent(int id, String content, long time, int repeatition) {
        Event event = id == -1 ? null : repository.findById(id);
        boolean isNew = event == null;
        if (isNew) {
            event = new Event();
            event.setCode(CODE_LOCAL);
            event.setRemindState(1);
            event.setState(1);
        } else {
            event.setCode(CODE_LOCAL);
            event.setHandleTime(System.currentTimeMillis());
        }
        event.setContent(content);
        event.setTime(time);
        event.setDstart(new SimpleDateFormat(DSTART_FORMAT, Locale.US).format(new Date(time)));
        event.setRepeatition(repeatition);
        event.setSyncState(1);
        if (isNew) {
            repository.add(event);
        } else {
            repository.update(event);
        }
    }

    /**
     * Events the server has never had go at once; the others are flagged and go with the next
     * upload.
     */
    public void deleteEvents(List<Integer> ids) {
        for (Integer id : ids) {
            Event event = repository.findById(id);
            if (event == null) {
                continue;
            }
            if (event.getKey() == null || event.getKey().length() == 0) {
                repository.remove(event);
            } else {
                event.setCode(CODE_LOCAL);
                event.setDeleteFlag(1);
                event.setSyncState(2);
                event.setHandleTime(System.currentTimeMillis());
                repository.update(event);
            }
        }
    }

    /**
     * 1 when events are sent to the band, 2 when not.
     */
    public int getEventPush() {
        Account account = new AccountRepository().getFirstAccount();
        return account == null ? 2 : account.getEventPush();
    }

    public void setEventPush(int state) {
        AccountRepository accounts = new AccountRepository();
        Account account = accounts.getFirstAccount();
        if (account != null) {
            account.setEventPush(state);
            accounts.updateAccount(account);
        }
    }

    private static long parseDstart(String dstart) {
        if (dstart != null) {
            try {
                return new SimpleDateFormat(DSTART_FORMAT, Locale.US).parse(dstart).getTime();
            } catch (ParseException e) {
                // not in the server's form: the event shows at time 0
            }
        }
        return 0L;
    }
}
