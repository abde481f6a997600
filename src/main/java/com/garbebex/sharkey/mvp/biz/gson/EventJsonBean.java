/*
 * Holds one event reminder's JSON: its text, a start value kept as a string, and integer fields
 * for repeat, remind, delete and sync state.
 */
package com.garbebex.sharkey.mvp.biz.gson;

/**
 * One event reminder as stored on the server (JSON).
 */
public class EventJsonBean {
    private String content;
    /**
     * The start is kept as text; this class neither parses nor checks its format.
     */
    private String dstart;
    /**
     * Spelled repeatition, which under field-name mapping is also the JSON key.
     */
    private int repeatition;
    private int remindstate;
    /**
     * The state fields are plain ints, 0 when absent, with no range check.
     */
    private int deleteflag;
    private int synstate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDstart() {
        return dstart;
    }

    public void setDstart(String dstart) {
        this.dstart = dstart;
    }

    public int getRepeatition() {
        return repeatition;
    }

    public void setRepeatition(int repeatition) {
        this.repeatition = repeatition;
    }

    public int getRemindstate() {
        return remindstate;
    }

    public void setRemindstate(int remindstate) {
        this.remindstate = remindstate;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public int getSynstate() {
        return synstate;
    }

    public void setSynstate(int synstate) {
        this.synstate = synstate;
    }
}
