/*
 * Supplies a test server configuration: a fixed servlet endpoint, a label chosen by the default
 * locale's display language, and exec type 1001, the value the logging setup treats as
 * non-release.
 */
package com.garbebex.sharkeyII;

import java.util.Locale;

import com.garbebex.sharkey.util.config.ServerConfig;

public class AliTestConfig implements ServerConfig {
    @Override
    public String getServerUrl() {
        return "https://203.0.113.10:18443/transceiver_system/gprsservlet";
    }

    @Override
    public String getLabel() {
        String language = Locale.getDefault().getDisplayLanguage();
        if("中文".equals(language)){
            return "(测试版_ali)";
        }else{
            return "(test_ali)";
        }
    }


    @Override
    public int getExecType() {
        return 1001;
    }
}
