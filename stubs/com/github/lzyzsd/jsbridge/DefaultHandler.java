// Stand-in for the jsbridge library (com.github.lzyzsd), which no registry serves: takes the
// messages no named handler takes, logs them and answers with an empty reply.
package com.github.lzyzsd.jsbridge;

import android.util.Log;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d("DefaultHandler", "message from page: " + data);
        if (function != null) {
            function.onCallBack("");
        }
    }
}
