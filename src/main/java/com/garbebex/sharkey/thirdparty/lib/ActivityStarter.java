package com.garbebex.sharkey.thirdparty.lib;

import android.app.Activity;

/**
 * Starts the entry screen of a bundled library.
 */
public interface ActivityStarter {
    void start(Class<? extends Activity> cls);
}
