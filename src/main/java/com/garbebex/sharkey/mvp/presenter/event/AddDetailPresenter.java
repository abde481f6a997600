/*
 * Backs the add-or-edit event screen. init reads the repeat labels and the "id" extra, then either
 * loads the stored event or prepares a fresh time, and pushes the repetition, date, time and
 * OK-button state to the view. One Calendar holds the chosen date and time, and the date and time
 * callbacks write into it and redraw only their own part. onOkClick checks the trimmed text and,
 * for a non-repeating event, that the time is not already past. It then saves through the biz,
 * posts change and upload events on the bus and closes the screen.
 */
package com.garbebex.sharkey.mvp.presenter.event;

import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.event.sync.EventUploadEvent;
import com.garbebex.sharkey.eventbus.events.EventChangedEvent;
import com.garbebex.sharkey.mvp.biz.impl.RemindRuleBizImpl;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.event.AddDetailView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adds an event, or edits the one whose id came under "id" (-1 for a new one): its text, date,
 * time and repetition (an index into the repeat options).
 */
public class AddDetailPresenter extends BasePresenter {
    /**
     * Key handed to the date picker and checked again in onDateKeySelected, so only results
     * carrying this key change the repetition.
     */
    public static final String KEY_DATE = "date";

    private final AddDetailView view;
    private final RemindRuleBizImpl biz;
    private final Calendar calendar = Calendar.getInstance();
    /**
     * -1 marks a new event and is passed to saveEvent as it stands.
     */
    private int eventId = -1;
    /**
     * Index into repeatOptions; 0 is the only value for which onOkClick rejects a time in the
     * past.
     */
    private int repeatition;
    private String[] repeatOptions;

    public AddDetailPresenter(AddDetailView view, RemindRuleBizImpl biz) {
        this.view = view;
        this.biz = biz;
    }

    @Override
    public void init() {
        repeatOptions = view.getActivity().getResources().getStringArray(R.array.event_repeat_options);
        eventId = view.getEventIntent().getIntExtra("id", -1);
        // An id with no stored event falls into the new-event branch, where eventId is reset to -1
        // so it is saved like a new one.
        Event event = eventId == -1 ? null : biz.getEvent(eventId);
        if (event != null) {
            calendar.setTimeInMillis(event.getTime());
            repeatition = event.getRepeatition();
            view.setContent(event.getContent());
        } else {
            eventId = -1;
            // a new event starts at the next full hour
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 0);
        }
        // Seconds and milliseconds are cleared on both paths, so at 23:37:25 a new event starts at
        // 00:00:00.000 the next day, because add rolls the date over.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        showRepeat();
        showDate();
        showTime();
        // Sets the OK button from the text the view already holds, which for an edit is the stored
        // content.
        onContentChanged();
    }

    public void onContentChanged() {
        // Checks the raw length, so spaces alone enable the button; the trimmed check in onOkClick
        // catches that case.
        if (view.getContentLength() > 0) {
            view.enableOkButton();
        } else {
            view.disableOkButton();
        }
    }

    public void onRepeatClick() {
        view.showOptionsDialog(repeatOptions);
    }

    public void onOptionSelected(int which) {
        // Indexes outside the options are ignored and leave the repetition unchanged.
        if (which >= 0 && which < repeatOptions.length) {
            repeatition = which;
            showRepeat();
        }
    }

    public void onDateClick() {
        // The month goes out 1-based, while Calendar's own month is 0-based, and onDateSet takes
        // it back 1-based.
        view.showDatePicker(KEY_DATE, repeatition, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param month 1-12
     */
    public void onDateSet(int year, int month, int day) {
        // Converts back to Calendar's 0-based month while keeping hour and minute, so March 5
        // arrives as month 3 and is stored as 2.
        calendar.set(year, month - 1, day);
        showDate();
    }

    /**
     * The date picker opened for this key and repeat option closed with a date: the option stays
     * the event's repetition.
     */
    public void onDateKeySelected(String key, int option) {
        if (KEY_DATE.equals(key)) {
            onOptionSelected(option);
        }
    }

    public void onTimeClick() {
        view.showTimePicker(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void onTimeSet(int hour, int minute) {
        // Only hour and minute change; seconds stay zero from init.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        showTime();
    }

    public void onOkClick() {
        // The trimmed text is both checked and saved, so "  call  " is stored as "call".
        String content = view.getContent() == null ? "" : view.getContent().trim();
        if (content.length() == 0) {
            view.showToast(R.string.event_content_empty);
            return;
        }
        // Repeating events may keep a past start time; only index 0 must lie in the future.
        if (repeatition == 0 && calendar.getTimeInMillis() < System.currentTimeMillis()) {
            view.showToast(R.string.event_time_passed);
            return;
        }
        biz.saveEvent(eventId, content, calendar.getTimeInMillis(), repeatition);
        EventBus.getDefault().post(new EventChangedEvent());
        EventBus.getDefault().post(new EventUploadEvent());
        view.back();
    }

    private void showRepeat() {
        // Clamps the index into the array, so a repetition of 7 with 5 options shows label 4
        // instead of throwing.
        view.setRepeatText(repeatOptions[Math.min(Math.max(repeatition, 0), repeatOptions.length - 1)]);
    }

    private void showDate() {
        // Weekday and month names come from the device locale, while the month number goes out
        // 1-based.
        view.showDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime()),
                new SimpleDateFormat("MMMM", Locale.getDefault()).format(calendar.getTime()));
    }

    private void showTime() {
        // 24-hour clock, for example 09:05 or 21:30.
        view.setTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime()));
    }
}
