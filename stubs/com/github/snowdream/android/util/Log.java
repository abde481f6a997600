/*
 * Stand-in for the snowdream android-log library (com.github.snowdream.android.util.Log), which
 * no registry serves. Only the settings LogConfig makes are here, plus println, which writes a
 * line the way those settings say: to android.util.Log and/or appended to the file that the
 * FilePathGenerator names.
 */
package com.github.snowdream.android.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class Log {

    /** Levels from most to least verbose. */
    public enum LEVEL {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    private static LEVEL logLevel = LEVEL.VERBOSE;
    private static boolean enabled = true;
    private static boolean log2Console = true;
    private static boolean log2File = false;
    private static boolean codeTrace = false;
    private static String messageHead = "";
    private static String globalTag = "";
    private static FilePathGenerator filePathGenerator;

    private Log() {
    }

    public static void setLogLevel(LEVEL level) {
        logLevel = level;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setLog2ConsoleEnabled(boolean on) {
        log2Console = on;
    }

    public static void setLog2FileEnabled(boolean on) {
        log2File = on;
    }

    public static void setCodeTraceEnabled(boolean on) {
        codeTrace = on;
    }

    public static void setMessageHead(String head) {
        messageHead = head == null ? "" : head;
    }

    public static void setGlobalTag(String tag) {
        globalTag = tag == null ? "" : tag;
    }

    public static void setFilePathGenerator(FilePathGenerator generator) {
        filePathGenerator = generator;
    }

    /** This stand-in keeps no filters, so there is nothing to clear. */
    public static void clearLogFilters() {
    }

    /** Writes one line if logging is on and the level is at least the set one. */
    public static synchronized void println(LEVEL level, String tag, String msg) {
        if (!enabled || level.ordinal() < logLevel.ordinal()) {
            return;
        }
        String t = tag == null || tag.isEmpty() ? globalTag : tag;
        String text = messageHead + msg;
        if (codeTrace) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            if (trace.length > 1) {
                text = trace[1].toString() + " " + text;
            }
        }
        if (log2Console) {
            android.util.Log.println(android.util.Log.VERBOSE + level.ordinal(), t, text);
        }
        if (log2File && filePathGenerator != null) {
            File file = new File(filePathGenerator.getPath());
            Writer writer = null;
            try {
                writer = new FileWriter(file, true);
                writer.write(level.name().charAt(0) + "/" + t + ": " + text + "\n");
            } catch (IOException e) {
                android.util.Log.w(t, "cannot write log file " + file, e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
