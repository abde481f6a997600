package com.garbebex.sharkey.ble.device.cmd;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A command to the band. The subclass encodes its arguments into the frame's data and decodes
 * the answer's data into its result R. Synchronous calls block until the answer or the timeout
 * (then, after the retries, they give null); the callback forms run on one background thread, in
 * the order they were sent.
 */
public abstract class BleRequest<R> {

    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();

    private int retryTimes = 1;
    private int timeout = 5000;
    private BtResponse response;

    /**
     * @return the command byte of the frame
     */
    protected abstract int getCmd();

    /**
     * @return the data of the request frame
     */
    protected abstract byte[] encode();

    /**
     * @return the result read from the answer's data, or null when the data is not an answer
     */
    protected abstract R decode(byte[] data);

    public R execute() {
        byte[] frame = BtFrame.encode(getCmd(), BtFrame.FLAG_ANSWER, encode());
        for (int i = 0; i <= retryTimes; i++) {
            response = BleCallbackRegistry.exchange(getCmd(), frame, timeout);
            if (response != null) {
                return decode(response.getData());
            }
        }
        return null;
    }

    public R send() {
        return execute();
    }

    public R sendSync() {
        return execute();
    }

    public void execute(final BtCallback callback) {
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                execute();
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    public void send(BtCallback callback) {
        execute(callback);
    }

    public void sendAsync(BtCallback callback) {
        execute(callback);
    }

    public BtResponse getResponse() {
        return response;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
