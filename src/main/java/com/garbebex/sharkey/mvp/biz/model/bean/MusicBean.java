package com.garbebex.sharkey.mvp.biz.model.bean;

/**
 * The bean HistoryStore converts its events to; no caller reads a member of it.
 */
public class MusicBean {
}
