package com.garbebex.sharkey.mvp.biz.model.bean;

/**
 * An event reminder as the delete screen lists it: its text, its time and whether it is picked.
 */
public class EventBean {
    private int id;
    private String content;
    private long time;
    private boolean selected;

    public EventBean(int id, String content, long time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
