/*
 * Base that binds each subclass to the file name "applicationFile" and the SharkeyApplication
 * instance, both passed to SharePreferenceConfImpl's constructor.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.base.SharePreferenceConfImpl;
import com.garbebex.sharkeyII.SharkeyApplication;

public abstract class ApplicationFileConf<V> extends SharePreferenceConfImpl<V> {
    public static final String APPLICATION_FILE_NAME = "applicationFile";

    public ApplicationFileConf() {
        super("applicationFile", SharkeyApplication.getInstance());
    }
}
