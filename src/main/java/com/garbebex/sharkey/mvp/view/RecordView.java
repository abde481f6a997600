/*
 * Declares a record editor whose title, range, index, count, colour, size and label can be set and
 * read back, plus show, hide, refresh, reset and error states.
 */
package com.garbebex.sharkey.mvp.view;

public interface RecordView
{
    void setRecordTitle(String name);

    /**
     * Both the value and the size are ints, passed together in one call.
     */
    void setRecordRange(int value, int size);

    void showConfirmDialog(int msgId, int positiveTextId, int negativeTextId, int action);

    void setRecordIndex(int progress);

    void setRecordCount(int count);

    void setRecordColor(int color);

    int getRecordIndex();

    void setRecordSize(int size);

    boolean isRecordEnabled();

    int getRecordCount();

    int getRecordColor();

    void showRecord();

    void hideRecord();

    String getRecordTitle();

    void hideRecordDone();

    void showRecordError();

    void refreshRecord();

    String getRecordValue();

    String getRecordLabel();

    void resetRecord();
}
