/*
 * Sets up a file-and-console logging library once at startup, using the exec type of the server
 * config already stored in ConfigHolder: release (1002) logs at INFO and any other type at DEBUG.
 * Log files are written under a fixed external-storage directory, with file paths built by a
 * date-based generator from the name prefix and suffix. The getters expose the directory, tag and
 * suffix to other code.
 */
package com.garbebex.sharkeyII;

import android.os.Environment;

import com.github.snowdream.android.util.FilePathGenerator;
import com.github.snowdream.android.util.Log;
import com.garbebex.sharkey.util.config.ConfigHolder;

public final class LogConfig {
    /**
     * Resolved once, when the class loads, from the external storage path.
     */
    private static final String logDir = Environment.getExternalStorageDirectory().getPath() + "/Download/ACME/";

    private static final String logName = "ACME";

    private static final String logSuffix = ".log.txt";

    private static final String messageHead = "--ACME>>";

    private static final String logTag = "ACME";

    private LogConfig() {

    }

    static void init() {
        // ConfigHolder must already hold a config, so this runs after ConfigHolder.setConfig.
        if (1002 == ConfigHolder.getConfig().getExecType()) {
            Log.setLogLevel(Log.LEVEL.INFO);

        } else {
            Log.setLogLevel(Log.LEVEL.DEBUG);
        }
        //关闭代码追踪
        Log.setCodeTraceEnabled(false);
        //日记开关
        Log.setEnabled(true);
        //控制台
        Log.setLog2ConsoleEnabled(true);
        //写入文件
        Log.setLog2FileEnabled(true);
        Log.setMessageHead(messageHead);
        FilePathGenerator.DateFilePathGenerator dateFilePathGenerator =
                new FilePathGenerator.DateFilePathGenerator(logDir, logName, logSuffix);

        dateFilePathGenerator.setCheckFileOnce(false);
        Log.setFilePathGenerator(dateFilePathGenerator);
        Log.setGlobalTag(logTag);
        Log.clearLogFilters();
    }

    public static String getLogDir() {
        return logDir;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static String getLogSuffix() {
        return logSuffix;
    }
}
