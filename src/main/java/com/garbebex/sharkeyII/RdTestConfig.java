/*
 * Supplies a third test server configuration: a fixed HTTPS endpoint, a label chosen by the
 * default locale's display language, and the non-release exec type 1001.
 */
package com.garbebex.sharkeyII;

import java.util.Locale;

import com.garbebex.sharkey.util.config.ServerConfig;

public class RdTestConfig implements ServerConfig {
    @Override
    public String getServerUrl() {
        return "https://10.0.128.24:18443/transceiver_system/gprsservlet";
    }


    @Override
    public String getLabel() {
        String language = Locale.getDefault().getDisplayLanguage();
        if("中文".equals(language)){
            return "(测试版_rd)";
        }else{
            return "(test_rd)";
        }
    }

    @Override
    public int getExecType() {
        return 1001;
    }
}
