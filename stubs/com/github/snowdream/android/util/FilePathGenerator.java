/*
 * Stand-in for the snowdream android-log library's FilePathGenerator (not served by any
 * registry): names the file the stand-in Log appends to.
 */
package com.github.snowdream.android.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class FilePathGenerator {
    protected final String dir;
    protected final String name;
    protected final String suffix;
    private boolean checkFileOnce = true;
    private boolean checked;

    protected FilePathGenerator(String dir, String name, String suffix) {
        this.dir = dir;
        this.name = name;
        this.suffix = suffix;
    }

    /** When false, the folder is made again if missing before each write. */
    public void setCheckFileOnce(boolean once) {
        this.checkFileOnce = once;
    }

    /** The path to write to now; its folder exists. */
    public String getPath() {
        if (!checked || !checkFileOnce) {
            new File(dir).mkdirs();
            checked = true;
        }
        return new File(dir, fileName()).getPath();
    }

    protected abstract String fileName();

    /** One file a day: name_yyyy-MM-dd plus the suffix. */
    public static class DateFilePathGenerator extends FilePathGenerator {
        public DateFilePathGenerator(String dir, String name, String suffix) {
            super(dir, name, suffix);
        }

        @Override
        protected String fileName() {
            return name + "_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + suffix;
        }
    }
}
