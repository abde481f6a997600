package com.garbebex.sharkey.ble.device.cmd;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The one thread that connects and disconnects the band, one job after the other, so link
 * changes never overlap and never run on the main thread.
 */
public class ConnWorker implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(ConnWorker.class.getSimpleName());
    private static final ConnWorker INSTANCE = new ConnWorker();
    private final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<Runnable>();

    public static ConnWorker getInstance() {
        return INSTANCE;
    }

    public void post(Runnable job) {
        jobs.offer(job);
    }

    @Override
    public void run() {
        while (true) {
            try {
                jobs.take().run();
            } catch (InterruptedException e) {
                logger.warn("ConnWorker interrupted, stop");
                return;
            } catch (Exception e) {
                logger.error("conn job failed", e);
            }
        }
    }
}
