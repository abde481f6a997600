package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.mvp.biz.Trigger;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.SharkeyApplication;

/**
 * Brings up what the app needs when the band calls on it before the app has started: the context
 * holder and the database.
 */
public class AppInitBizImpl implements Trigger {

    @Override
    public void run() {
        SharkeyApplication app = SharkeyApplication.getInstance();
        if (app != null && AppContext.isNotInit(app)) {
            AppContext.getInstance().init(app);
        }
        DatabaseManager.getInstance();
    }
}
