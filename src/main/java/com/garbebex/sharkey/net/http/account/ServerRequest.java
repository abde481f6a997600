package com.garbebex.sharkey.net.http.account;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.error.ServerException;
import com.garbebex.sharkey.net.http.HttpHandlerRegistry;
import com.garbebex.sharkey.util.config.ConfigHolder;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one operation to the server: an HTTP POST of a JSON body naming the operation in "op",
 * to the URL of the current server config. The answer is JSON with a head and a body.
 */
public final class ServerRequest {
    /**
     * System property ("host:port") that, when set, sends every request to that host instead of
     * the config's, e.g. the stand-in server on this machine. The config URL's path is kept.
     */
    public static final String SERVER_HOST_PROPERTY = "sharkey.server.host";

    private static final Gson GSON = new Gson();

    private ServerRequest() {
    }

    public static String getServerUrl() throws IOException {
        String url = ConfigHolder.getConfig().getServerUrl();
        String host = System.getProperty(SERVER_HOST_PROPERTY);
        if (StringUtils.isBlank(host)) {
            return url;
        }
        return new URL("http", host.substring(0, host.lastIndexOf(':')),
                Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)), new URL(url).getFile()).toString();
    }

    /**
     * The captcha the server asks for after wrong passwords on this phone: a base64 PNG image, or
     * null when the server sends none.
     */
    public static String requestCaptcha(String nationCode, String mobile) throws Throwable {
        CaptchaResponse response = call("captcha", CaptchaResponse.class, "nationCode", nationCode, "mobile", mobile);
        return response.getBody() == null ? null : response.getBody().image;
    }

    /**
     * Posts the operation with the given name/value pairs as body fields and reads the answer
     * into the given response type, after the registered handlers have seen it.
     */
    public static <T extends BaseResponse> T call(String operation, Class<T> type, Object... fields) throws Throwable {
        JsonObject body = new JsonObject();
        body.addProperty("op", operation);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.add((String) fields[i], GSON.toJsonTree(fields[i + 1]));
        }
        T response = GSON.fromJson(send(body.toString()), type);
        HttpHandlerRegistry.dispatch(operation, response);
        return response;
    }

    static class CaptchaResponse extends BaseResponse<CaptchaResponse.Body> {
        static class Body {
            String image;
        }
    }

    private static String send(String json) throws IOException, ServerException {
        HttpURLConnection conn = (HttpURLConnection) new URL(getServerUrl()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAVAILABLE) {
                throw new ServerException("0045", "server upgrading");
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ServerException(String.valueOf(status), conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                return IOUtils.toString(in, StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
