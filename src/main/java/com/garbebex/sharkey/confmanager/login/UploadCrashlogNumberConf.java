/*
 * Integer entry for UPLOAD_CRASHLOG_NUMBER starting at 0; the int literal autoboxes straight to
 * Integer, so no cast is needed here.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class UploadCrashlogNumberConf extends BaseConf {
    public UploadCrashlogNumberConf() {
        this.key = ConfigKeys.UPLOAD_CRASHLOG_NUMBER;
    }
    
    protected Integer getDefaultValue() {
        return 0;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
