package com.garbebex.sharkey.mvp.biz.model.extended;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.util.AppContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the settings the manifest adds to the server config: meta-data SHARKEY_SERVER_HOST
 * ("host:port"), when present, sends every request to that server, such as the stand-in server
 * on this machine. A system property set before start wins.
 */
public final class ExtendedModelLoader {
    public static final String SERVER_HOST_META_DATA = "SHARKEY_SERVER_HOST";
    private static final Logger logger = LoggerFactory.getLogger(ExtendedModelLoader.class.getSimpleName());

    private ExtendedModelLoader() {
    }

    public static void init() {
        Context context = AppContext.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String host = info.metaData == null ? null : info.metaData.getString(SERVER_HOST_META_DATA);
            if (StringUtils.isNotBlank(host) && System.getProperty(ServerRequest.SERVER_HOST_PROPERTY) == null) {
                System.setProperty(ServerRequest.SERVER_HOST_PROPERTY, host);
                logger.info("server host set by manifest: {}", host);
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("read meta-data exp", e);
        }
    }
}
