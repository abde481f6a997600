/*
 * Pairs a library version string with the Activity class that opens it. Both fields are final and
 * set once in the constructor, and LibraryLoader hands out these objects by id.
 */
package com.garbebex.sharkey.thirdparty.lib;

import android.app.Activity;

/**
 * A bundled third-party library: its version and its entry screen.
 */
public class LibraryInfo {

    private final String version;
    private final Class<? extends Activity> activityClass;

    public LibraryInfo(String version, Class<? extends Activity> activityClass) {
        this.version = version;
        this.activityClass = activityClass;
    }

    public String getVersion() {
        return version;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }
}
