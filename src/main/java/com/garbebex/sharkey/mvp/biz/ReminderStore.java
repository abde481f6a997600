/*
 * Extends RecordStore and redeclares save unchanged, so callers see the same five methods.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;

public interface ReminderStore extends RecordStore {
    @Override
    boolean save(SportInfo sportInfo);
}
