package com.garbebex.sharkey.mvp.biz.model.impl.sleep;

import com.garbebex.sharkey.db.entity.SleepData;
import com.garbebex.sharkey.db.repository.SleepDataRepository;

/**
 * Sets a raw sleep data row's state after a merge: 1 when every slot of it was recorded, 0 while
 * not-recorded slots remain; the row is stored again.
 */
public final class SleepDataAnalyzer {
    private SleepDataAnalyzer() {
    }

    public static void analyze(SleepData row, SleepDataRepository repository) {
        String data = row.getData();
        row.setState(data != null && data.indexOf(SleepDataFiller.NOT_RECORDED) < 0 ? 1 : 0);
        repository.save(row);
    }
}
