/*
 * Configures the formatting logger from the exec type: release (1002) turns its output off, while
 * other types log everything under the tag ObutFormat.
 */
package com.garbebex.sharkeyII;

import com.garbebex.sharkey.util.config.ConfigHolder;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public final class LogFormatConfig {

    public static void init(){
        if (1002 == ConfigHolder.getConfig().getExecType()) {
            Logger.init().logLevel(LogLevel.NONE);

        } else {
            Logger.init("ObutFormat").logLevel(LogLevel.FULL);
        }
    }
}
