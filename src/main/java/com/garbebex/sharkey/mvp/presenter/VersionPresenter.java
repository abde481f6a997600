/*
 * Asks the update service whether a newer app version exists and shows the answer in a
 * VersionView. checkUpdate reads the current version and picks a language code. The blocking
 * authenticate call then runs on the background executor, its fields are copied into static
 * members, and the resulting text is posted to the UI thread. Both a missing network and any
 * failure in the call end in the same error text.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garbebex.sharkey.net.bean.ota.ResultHolder.OtaCheckInfo;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.mvp.biz.CardAuthenticator;
import com.garbebex.sharkey.mvp.view.VersionView;
import com.garbebex.sharkeyII.R;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionPresenter extends BasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(VersionPresenter.class
            .getSimpleName());

    /**
     * The four static fields hold the last check's answer and are shared by every instance of this
     * presenter.
     */
    private static String versionName = "";

    private static String updateInfo = "";

    private static String updateFlag = "";

    private static String updateUrl = "";

    private VersionView view;

    private Context context;

    private CardAuthenticator model;

    /**
     * Set on each checkUpdate before the background call reads it.
     */
    private String languageCode = "";

    public VersionPresenter(Context context, VersionView view, CardAuthenticator model) {
        this.view = view;
        this.context = context;
        this.model = model;
    }

    public void checkUpdate() {
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                // If NameNotFoundException is thrown in this block, the outer catch only prints
                // it, and the view gets no text at all.
                final String currentVersion = view.getVersionName();
                Locale locale = Locale.getDefault();
                // getDisplayLanguage names the language in the default locale, so a Chinese
                // default gives "中文" and code "00"; any other language gives "01".
                if (locale.getDisplayLanguage().equals("中文")) {
                    languageCode = "00";
                } else {
                    languageCode = "01";
                }
                backgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Blocking request; any throw from it, including a null answer
                            // reaching getVersion, ends in the catch below.
                            OtaCheckInfo mOtaCheckInfo = model.authenticate("00", currentVersion,
                                    languageCode, "");
                            versionName = mOtaCheckInfo.getVersion();
                            updateInfo = mOtaCheckInfo.getUpdateInfo();
                            updateFlag = mOtaCheckInfo.getUpdateFlag();
                            updateUrl = mOtaCheckInfo.getUpdateUrl();
                            if (!NetworkUtils.isWifiConnected()) {
                                String size = String.format(
                                        context.getString(R.string.ota_update_update_bin_size),
                                        mOtaCheckInfo.getBinSize());
                            }

                            // Flag "1" shows the no-new-version text. Any other value refreshes
                            // the version view and shows the new version details.
                            if (updateFlag.equals("1")) {
                                uiExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showVersion(context
                                                .getString(R.string.no_new_version_app));
                                    }
                                });
                            } else {
                                // "有新版本"
                                final String msg = context.getString(R.string.new_version_no_info)
                                        + versionName + "\n\n"
                                        + context.getString(R.string.new_version_update_info)
                                        + "\n" + updateInfo;
                                uiExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.refreshVersion();
                                        view.showVersion(msg);
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            logger.debug("出异常了" + e.toString());
                            e.printStackTrace();
                            // Any failure in the call or in building the message shows the same
                            // text as having no network.
                            uiExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.showVersion(context
                                            .getString(R.string.no_network_get_appversion_error));
                                }
                            });
                        }
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Without a network no request is made and only the error text is posted.
            uiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    view.showVersion(context.getString(R.string.no_network_get_appversion_error));
                }
            });
        }
    }
}
