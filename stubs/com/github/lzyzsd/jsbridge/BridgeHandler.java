// Stand-in for the jsbridge library (com.github.lzyzsd), which no registry serves: a handler of
// messages that the page's JavaScript sends to the app.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
