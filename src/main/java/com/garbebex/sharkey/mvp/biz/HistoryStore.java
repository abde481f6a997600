/*
 * Finds Event records by id or by MusicBean, updates, saves, deletes, removes and checks them, and
 * converts between Event and MusicBean. No method declares a checked exception.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.mvp.biz.model.bean.MusicBean;

import java.util.ArrayList;
import java.util.List;

public interface HistoryStore {
    Event findById(int historyId);

    Event findByBean(MusicBean musicBean);

    Event update(Event event);

    void save(Event event);

    void delete(Event event);

    List<Event> getAll();

    /**
     * Both filter and toBeans take an ArrayList and return an ArrayList of the same element type.
     */
    ArrayList<Event> filter(ArrayList<Event> history);

    ArrayList<MusicBean> toBeans(ArrayList<MusicBean> musics);

    MusicBean toBean(Event event, boolean isFirstPlay);

    void remove(Event event);

    boolean exists(long historyId);
}
