/*
 * Finds a bundled installer for an app ID. It lists the asset folders plugin and then apk, and
 * takes the first file named after the ID plus .apk, compared ignoring case.
 */
package com.garbebex.sharkey.main.plugin;

import android.content.Context;

import com.garbebex.sharkey.util.AppContext;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查找预置的充值应用：assets/plugin/&lt;appId&gt;.apk 为插件，assets/apk/&lt;appId&gt;.apk 为普通安装包
 */
public class PluginAppLocator {
    private static final Logger LOG = LoggerFactory.getLogger(PluginAppLocator.class.getSimpleName());
    public static final String PLUGIN_DIR = "plugin";
    public static final String APK_DIR = "apk";

    /**
     * @param appId 4位十六进制应用ID
     * @return 预置应用，没有时为null
     */
    public static PluginApp find(String appId) {
        Context context = AppContext.getContext();
        String fileName = appId + ".apk";
        // The order matters: an ID present in both folders is returned as a plugin.
        for (String dir : new String[] {PLUGIN_DIR, APK_DIR}) {
            try {
                String[] names = context.getAssets().list(dir);
                if (names == null) {
                    continue;
                }
                for (String name : names) {
                    if (name.equalsIgnoreCase(fileName)) {
                        // The copy goes to the external files folder of the same name. Example: a
                        // match A1B2.apk in plugin gives asset plugin/A1B2.apk and file A1B2.apk
                        // in that folder.
                        File file = new File(context.getExternalFilesDir(dir), name);
                        return new PluginApp(dir + "/" + name, file.getPath(), PLUGIN_DIR.equals(dir));
                    }
                }
            } catch (IOException e) {
                // A folder that cannot be listed is logged and skipped, and the search goes on
                // with the next one.
                LOG.warn("list assets " + dir + " failed", e);
            }
        }
        return null;
    }
}
