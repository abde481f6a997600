package com.garbebex.sharkey.d;

import android.os.RemoteException;

import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.aidl.ClientAIDLBinder;
import com.garbebex.sharkey.aidl.ServerAIDL;
import com.garbebex.sharkey.aidl.SharkeyAidlHelper;
import com.garbebex.sharkey.d.a.ServiceBusyException;
import com.garbebex.sharkey.d.a.ServiceException;
import com.garbebex.sharkey.d.b.CardChannel;
import com.garbebex.sharkey.util.AppContext;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Client of the app's card service (ServerAIDL): the calls go to the service, and the answers
 * it sends back through the ClientAIDL callbacks are awaited here.
 */
public class CardService implements CardChannel {

    /** The only transaction id the service takes APDUs under. */
    private static final int APDU_TRANSACTION = 8;
    private static final long ANSWER_TIMEOUT = 15000;

    private final ServerAIDL server;
    private final ClientAIDLBinder client;
    private final AtomicBoolean busy = new AtomicBoolean();
    private volatile boolean loggedIn;

    public CardService(ServerAIDL server, ClientAIDL client) {
        this.server = server;
        this.client = (ClientAIDLBinder) client;
    }

    /**
     * @return the service, with this client's callbacks handed to it
     */
    private ServerAIDL ready() throws RemoteException, ServiceException {
        ServerAIDL s = server();
        if (s == null) {
            throw new ServiceException("card service not bound");
        }
        if (!loggedIn) {
            s.InitialServerInfor(client);
            loggedIn = true;
        }
        return s;
    }

    /**
     * @return the server handed in, or else the one the helper's binding has made since
     */
    private ServerAIDL server() {
        return server != null ? server : SharkeyAidlHelper.getIns(AppContext.getContext()).getServService();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isServiceReady() throws RemoteException, InterruptedException, ServiceException {
        return ready().queryBluetoothState();
    }

    public boolean isDeviceConnected() throws RemoteException, InterruptedException, ServiceException {
        return ready().queryBluetoothState();
    }

    /**
     * @return whether the card channel is open for this client; opens it when it is not
     */
    public boolean isCardPresent() throws RemoteException, InterruptedException, ServiceException {
        ServerAIDL s = ready();
        if (s.queryChannelState()) {
            return true;
        }
        synchronized (client.getMutex()) {
            client.clearRes();
            int id = s.openChannel();
            return id >= 0 && awaitAnswer(id) && client.getRes().getState();
        }
    }

    /**
     * @return 0 no band, 1 band connected, 2 card channel open for this client
     */
    public int getServiceStatus() throws RemoteException, ServiceException {
        ServerAIDL s = ready();
        if (!s.queryBluetoothState()) {
            return 0;
        }
        return s.queryChannelState() ? 2 : 1;
    }

    @Override
    public byte[] transmit(byte[] apdu) throws RemoteException, InterruptedException, ServiceException {
        ServerAIDL s = ready();
        synchronized (client.getMutex()) {
            client.clearRes();
            int id = s.sendTransactionData(APDU_TRANSACTION, apdu);
            if (id < 0) {
                throw new ServiceException("apdu refused by the card service");
            }
            if (!awaitAnswer(id)) {
                throw new ServiceException("no answer to the apdu");
            }
            if (!client.getRes().getState()) {
                throw new ServiceException("the band did not carry the apdu");
            }
            return client.getRes().getResponseData();
        }
    }

    /**
     * Runs the request with the card channel open, one request at a time.
     */
    public <T> T execute(ServiceRequest<T> request) throws Exception {
        if (!busy.compareAndSet(false, true)) {
            throw new ServiceBusyException("card service busy");
        }
        try {
            if (!isServiceReady()) {
                throw new ServiceException("band not connected");
            }
            if (!isCardPresent()) {
                throw new ServiceException("card channel not open");
            }
            return request.execute(this);
        } finally {
            busy.set(false);
        }
    }

    public Map getDeviceInfo() throws RemoteException {
        ServerAIDL s = server();
        return s == null ? null : s.getDeviceInformation();
    }

    /**
     * Waits, holding the client's lock, for the callback carrying this id.
     */
    private boolean awaitAnswer(int id) throws InterruptedException {
        long end = System.currentTimeMillis() + ANSWER_TIMEOUT;
        while (client.getRes().getId() != id) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            client.getMutex().wait(left);
        }
        return true;
    }
}
