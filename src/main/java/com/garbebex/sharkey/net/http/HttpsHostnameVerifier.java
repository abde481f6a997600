package com.garbebex.sharkey.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks host names as the platform does; installed as the default of the app's HTTPS
 * connections.
 */
public class HttpsHostnameVerifier implements HostnameVerifier {
    private final HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return platform.verify(hostname, session);
    }
}
