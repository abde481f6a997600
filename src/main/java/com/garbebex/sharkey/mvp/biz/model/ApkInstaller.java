package com.garbebex.sharkey.mvp.biz.model;

import android.content.Context;
import android.os.Environment;

import com.garbebex.sharkey.event.download.DownloadEvent;
import com.garbebex.sharkey.event.service.NewVersionEvent;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.util.CryptoUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * The app update's download and install, done by the service: the APK is kept where the
 * service's download puts it (watchdata/ named by the digest of its URL).
 */
public class ApkInstaller {

    public static File getApkFile(AppUpDateInfo info) {
        return new File(Environment.getExternalStorageDirectory() + "/watchdata/"
                + CryptoUtils.digest(info.getDownloadUrl()) + ".apk");
    }

    public static boolean isDownloaded(AppUpDateInfo info) {
        return info != null && info.getDownloadUrl() != null && getApkFile(info).exists();
    }

    /** The service reports the running download (or idle) to the listener. */
    public static void register(UpdateListener listener) {
        EventBus.getDefault().post(new NewVersionEvent(listener));
    }

    public static void download(AppUpDateInfo info) {
        if (info == null || info.getDownloadUrl() == null) {
            return;
        }
        String name = "sharkey_" + info.getLatestVersion();
        EventBus.getDefault().post(new DownloadEvent(info.getDownloadUrl(), name + ".apk", name));
    }

    public static void install(File apk, Context context) {
        StringUtils2.installApk(context, apk);
    }
}
