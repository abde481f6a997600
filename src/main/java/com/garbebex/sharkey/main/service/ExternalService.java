/*
 * Bound Android service that gives each client package its own AIDL binder, and returns that same
 * binder when the package binds again. onBind gets the client name from the bind intent.
 * obtainBinder then either creates an AidlInterfacePro, pairs it with the name in an
 * AidlCallBackInfo and appends it to callbackInfos, or looks up the existing entry by name.
 * Entries are only appended in this class, never removed, so a package keeps its binder for the
 * service's lifetime.
 */
package com.garbebex.sharkey.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garbebex.sharkey.aidl.AidlCallBackInfo;
import com.garbebex.sharkey.aidl.AidlInterfacePro;
import com.garbebex.sharkey.aidl.ServerAIDL;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalService extends Service {

    private static final Logger logger = LoggerFactory.getLogger(ExternalService.class.getSimpleName());

    /**
     * Registry with at most one entry per client package name; hasBinder and obtainBinder scan it
     * linearly and match names with equals.
     */
    private List<AidlCallBackInfo> callbackInfos = new ArrayList<AidlCallBackInfo>();

    @Override
    public IBinder onBind(Intent intent) {

        String packageName = resolvePackageName(intent);
        logger.debug("onBind, return binder for packageName: {}", packageName);
        return obtainBinder(packageName, intent.getAction());
    }

    /**
     * 从intent中解析是否有包名
     * @param intent 包含包名的intent
     * @return 返回包名
     */
    private String resolvePackageName(Intent intent) {
        String packageName;

        // The "packageName" extra wins; a missing or empty value falls back to the "pluginName"
        // extra.
        packageName = intent.getStringExtra("packageName");
        if (packageName == null || packageName.length() == 0) {
            packageName = intent.getStringExtra("pluginName");
        }

        logger.info("onBind,packageName: {}", packageName);

        // Only null gets the default, so packageName "" with pluginName "" returns "", while
        // packageName "" with no pluginName extra returns "trafficlib".
        if (packageName == null) {
            packageName = "trafficlib";
        }

        return packageName;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        logger.info("service onUnbind");
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // after all clients had unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

        String packageName = resolvePackageName(intent);
        logger.debug("onRebind, intent.getAction():{}, packageName:{}",
                intent.getAction(), packageName);
    }

    /**
     * 获取绑定
     * @param packageName  包名
     * @param action
     * @return
     */
    private ServerAIDL.Stub obtainBinder(String packageName, String action) {
        ServerAIDL.Stub binder = null;

        logger.debug("clientPackageName: {}", packageName);

        // Entries are added only here, and only for a name that has none yet, so the list never
        // holds two entries with the same name.
        if (!hasBinder(packageName)) {
            binder = new AidlInterfacePro(null, this, null, 0, packageName);

            logger.debug("action(): {},packageName: {}",
                    action, packageName);

            AidlCallBackInfo aidlcallback = new AidlCallBackInfo();

            aidlcallback.setAidlInterfacePro((AidlInterfacePro) binder);

            aidlcallback.setClientPackageName(packageName);

            callbackInfos.add(aidlcallback);
            logger.info("当前有" + callbackInfos.size() + "个客户端来绑定");
            logger.error("++++AidlInterfacePro++++:" + binder.hashCode());
        } else {
            // The scan does not stop at a match, but because each name has at most one entry the
            // result is that entry's binder.
            for (int i = 0; i < callbackInfos.size(); i++) {
                if (callbackInfos.get(i).getClientPackageName() == null)
                    continue;

                if (callbackInfos.get(i).getClientPackageName()
                        .equals(packageName)) {

                    logger.info("总共有:{}个客户端对象，当前i：{}",callbackInfos.size(),i);

                    binder = callbackInfos.get(i).getAidlInterfacePro();
                }
            }
            logger.error("****AidlInterfacePro****:" + binder.hashCode());
        }

        return (ServerAIDL.Stub) binder;
    }

    /**
     * 是否已经有该客户端的回调函数对象
     *
     * @param clientPackageName
     * @return
     */
    private boolean hasBinder(String clientPackageName) {
        boolean isHasBinder = false;

        // Entries with a null name are skipped so equals is never called on null; a match sets the
        // flag and the loop carries on without changing it.
        for (int i = 0; i < callbackInfos.size(); i++) {
            if (callbackInfos.get(i).getClientPackageName() == null)
                continue;

            if (callbackInfos.get(i).getClientPackageName().equals(clientPackageName)) {

                logger.debug("queryISHasBind，已经有这个对象了,packageName:{}\n,callBackLists.get(i).clientPackageName:{}",
                        clientPackageName,callbackInfos.get(i).getClientPackageName());

                isHasBinder = true;
            }
        }
        return isHasBinder;
    }



}
