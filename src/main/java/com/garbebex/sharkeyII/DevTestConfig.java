/*
 * Supplies another test server configuration: a fixed plain-HTTP endpoint, a label picked by the
 * default locale's display language, and exec type 1001, the non-release value.
 */
package com.garbebex.sharkeyII;

import java.util.Locale;

import com.garbebex.sharkey.util.config.ServerConfig;

public class DevTestConfig implements ServerConfig {
    @Override
    public String getServerUrl() {
        return "http://10.0.73.134:8080/transceiver_system/gprsservlet";
    }

    @Override
    public String getLabel() {
        String language = Locale.getDefault().getDisplayLanguage();
        if("中文".equals(language)){
            return "(测试版_dev)";
        }else{
            return "(test_dev)";
        }
    }

    @Override
    public int getExecType() {
        return 1001;
    }
}
