// Stand-in for the jsbridge library (com.github.lzyzsd), which no registry serves: the answer
// path back to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
