package com.garbebex.sharkeyII;

import com.garbebex.sharkey.util.config.ConfigHolder;

public final class LogFormatConfig {

    public static void init(){
        if (1002 == ConfigHolder.getConfig().getExecType()) {
            com.b.a.f.a().a(com.b.a.d.NONE);

        } else {
            com.b.a.f.a("ObutFormat").a(com.b.a.d.FULL);
        }
    }
}
