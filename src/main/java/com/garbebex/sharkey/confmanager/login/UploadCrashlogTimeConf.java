/*
 * Long entry for UPLOAD_CRASHLOG_TIME starting at -1, the only negative default among these confs;
 * the (long) cast makes it box to Long.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class UploadCrashlogTimeConf extends BaseConf {
    public UploadCrashlogTimeConf() {
        this.key = ConfigKeys.UPLOAD_CRASHLOG_TIME;
    }
    
    protected Long getDefaultValue() {
        return (long) -1;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
