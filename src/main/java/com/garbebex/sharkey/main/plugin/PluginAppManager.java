/*
 * Compares a bundled installer's version code with that of the installed package, and hands a
 * checked installer file to StringUtils2 for installing.
 */
package com.garbebex.sharkey.main.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.util.AppContext;

import java.io.File;

/**
 * 预置充值应用的版本比较与安装
 */
public class PluginAppManager {

    /**
     * @return 预置安装包的版本号高于已安装的版本
     */
    public static boolean needUpdate(String apkPath, String packageName) {
        PackageInfo archive = AppContext.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        PackageInfo installed = AppContext.getPackageInfo(packageName);
        // False when either package info is null; equal versions also give false.
        return archive != null && installed != null && archive.versionCode > installed.versionCode;
    }

    /**
     * 校验安装包后交给系统安装
     * @return 安装包有效且已提交安装
     */
    public static boolean install(String apkPath) {
        Context context = AppContext.getContext();
        File apk = new File(apkPath);
        // Rejects a missing path, a folder, or a file the package manager cannot parse as a
        // package archive.
        if (!apk.isFile() || context.getPackageManager().getPackageArchiveInfo(apkPath, 0) == null) {
            return false;
        }
        StringUtils2.installApk(context, apk);
        return true;
    }
}
