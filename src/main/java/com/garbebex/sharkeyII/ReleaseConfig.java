/*
 * Supplies the release server configuration: a fixed endpoint, an unlocalized label, and exec type
 * 1002, which both logging setups treat as release.
 */
package com.garbebex.sharkeyII;

import com.garbebex.sharkey.util.config.ServerConfig;

public class ReleaseConfig implements ServerConfig {
    @Override
    public String getServerUrl() {
        return "https://gateway.example:18443/transceiver_system/gprsservlet";
    }

    @Override
    public String getLabel() {
        return "release_ali_ser";
    }

    @Override
    public int getExecType() {
        return 1002;
    }

}
