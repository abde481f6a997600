/*
 * The presenter reads the page's intent and content through this interface and writes date, time
 * and repetition back. Pickers and an options dialog are how they change.
 */
package com.garbebex.sharkey.mvp.view.event;

import android.content.Intent;

import com.garbebex.sharkey.main.activity.event.AddDetailInformationActivity;

/**
 * The screen that adds or edits an event: content, date, time and repetition.
 */
public interface AddDetailView {

    Intent getEventIntent();

    void back();

    int getContentLength();

    String getContent();

    void setContent(String content);

    void enableOkButton();

    void disableOkButton();

    /**
     * The return type is the concrete activity, so this contract is tied to that one page.
     */
    AddDetailInformationActivity getActivity();

    void showDate(int year, int month, int day, String weekDay, String monthName);

    void setTime(String time);

    void showOptionsDialog(String[] options);

    void setRepeatText(String content);

    void setRepeatTextById(int resId);

    void showDatePicker(String key, int option, int year, int month, int day);

    void showTimePicker(int hour, int minute);

    void showToast(int resId);
}
