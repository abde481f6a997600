/*
 * Turns three pairing error events into PairCheckView updates. The constructor registers the new
 * instance with the default EventBus. Each handler runs on an EventBus background thread and posts
 * its view call through uiExecutor.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sdk.ble.event.RepairEvent;
import com.garbebex.sharkey.event.pair.KeyGenErrorEvent;
import com.garbebex.sharkey.event.pair.PairCheckErrorEvent;
import com.garbebex.sharkey.mvp.biz.Defaults;
import com.garbebex.sharkey.mvp.view.pair.PairCheckView;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyErrorPresenter extends BasePresenter{
    private final static Logger logger = LoggerFactory.getLogger(KeyErrorPresenter.class.getSimpleName());

    private PairCheckView view;
    private Defaults biz;

    public KeyErrorPresenter(PairCheckView view , Defaults biz){
        EventBus.getDefault().register(this);
        this.view = view;
        this.biz = biz;
    }

    /**
     * A key generation failure calls showKeyGenFail; nothing is read from the event.
     */
    public void onEventAsync(KeyGenErrorEvent keyGenErrorEvent) {
        logger.debug("GET EVENT KeyGenErrorEvent");
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                view.showKeyGenFail();
            }
        });
    }

    /**
     * A pair check error and a RepairEvent both open showSafePair. This handler passes null, while
     * the RepairEvent handler passes the event's message.
     */
    public void onEventAsync(PairCheckErrorEvent pairCheckErrorEvent) {
        logger.debug("GET EVENT pairCheckErrorEvent");
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                view.showSafePair(null);
            }
        });
    }

    public void onEventAsync(final RepairEvent event){
        logger.debug("UPRepairlEvent " + event.message);
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                view.showSafePair(event.message);
            }
        });
    }

}
