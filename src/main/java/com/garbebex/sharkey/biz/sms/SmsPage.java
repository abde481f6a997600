package com.garbebex.sharkey.biz.sms;

/**
 * One screen of a message as the band shows it, numbered from 1.
 */
public class SmsPage {

    private final int index;
    private final String text;

    public SmsPage(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
}
