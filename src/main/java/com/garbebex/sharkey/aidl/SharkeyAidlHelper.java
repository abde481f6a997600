package com.garbebex.sharkey.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garbebex.sharkey.main.service.ExternalService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds the app's own card code to ExternalService, as the "trafficlib" client, and keeps the
 * server interface it gets with the client callback it hands over.
 */
public class SharkeyAidlHelper {

    private static final Logger logger = LoggerFactory.getLogger(SharkeyAidlHelper.class.getSimpleName());
    private static SharkeyAidlHelper ins;

    private final Context context;
    private volatile ServerAIDL servService;
    private volatile boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            servService = ServerAIDL.Stub.asInterface(service);
            logger.info("ExternalService bound");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            servService = null;
        }
    };

    private SharkeyAidlHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SharkeyAidlHelper getIns(Context context) {
        if (ins == null) {
            ins = new SharkeyAidlHelper(context);
        }
        return ins;
    }

    /**
     * Binds the service; the server interface is there once the binding is made.
     */
    public void initService() {
        Intent intent = new Intent(context, ExternalService.class);
        intent.putExtra("packageName", "trafficlib");
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            bound = true;
        }
    }

    public void releaseService() {
        if (bound) {
            bound = false;
            context.unbindService(connection);
            servService = null;
        }
    }

    /**
     * @return the server, or null until the binding is made
     */
    public ServerAIDL getServService() {
        return servService;
    }

    public ClientAIDL getClientAIDL() {
        return ClientAIDLBinder.getSingleIns();
    }
}
