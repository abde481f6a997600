/*
 * Runs the SDK's registration and balance flows against local fakes. serve starts an in-process
 * HTTP server that parses the SOAP request, recomputes the signature with a given secret and
 * answers result 1 or 0. pointedAt wraps the application context so that the web-service URL
 * resource resolves to that server. Callback outcomes gather in results and are polled by
 * awaitResult, which also idles the main looper so posted callbacks run. Static LNTReData fields
 * carry the registration flag and the reader connector between SDK calls, which is why setUp and
 * tearDown reset them.
 */
package com.evvonix.rechargelibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;

import com.evvonix.connectfactorylibrary.ConnectReturnImpl;
import com.evvonix.nfclibrary.util.StringUtil;
import com.evvonix.rechargelibrary.impl.AppRegisterCallbackInterface;
import com.evvonix.rechargelibrary.impl.BalanceCallbackInterface;
import com.evvonix.rechargelibrary.impl.BalanceUtil;
import com.evvonix.rechargelibrary.impl.RegisterAppUtil;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.vendor.AbsentReaderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App registration over SOAP to a local web service, and a balance read through a card-reader
 * connector, as the host app calls the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeLibraryTest {
    /**
     * Callback outcomes in arrival order; awaitResult stops as soon as one arrives.
     */
    private final List<String> results = new ArrayList<String>();
    /**
     * Kept in a field so tearDown can stop the server even when a test fails.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        LNTReData.app_register = false;
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once and frees its port.
            server.stop(0);
        }
        LNTReData.connectFactoryImpl = null;
    }

    private void awaitResult() throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, about 5 seconds in all; the callback may come from
        // another thread or be posted to the main looper, hence both the sleep and the idle.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The web service accepts a registration whose sign is made with the app's secret. */
    private String serve(final String secret) throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String result = "0";
                try {
                    // The JSON request is the text of arg0; if there is no match, m.group throws
                    // and the handler answers 0.
                    Matcher m = Pattern.compile("<arg0>(.*)</arg0>").matcher(read(ex.getRequestBody()));
                    m.find();
                    // Undoes the XML escaping of quotes and ampersands so the text parses as JSON.
                    JSONObject req = new JSONObject(m.group(1).replace("&quot;", "\"").replace("&amp;", "&"));
                    // Expected sign: the hex MD5 of RegisterAppUtil.sort over appid, areacode,
                    // body and the secret concatenated, encoded in UTF-8.
                    String sign = RegisterAppUtil.toHex(RegisterAppUtil.encryptMD5(RegisterAppUtil.sort(
                            req.getString("appid") + req.getString("areacode") + req.getString("body") + secret)
                            .getBytes("UTF-8")));
                    // body is Base64 of a JSON object whose data field is itself a JSON string
                    // holding the package name.
                    JSONObject body = new JSONObject(new String(Base64.decode(req.getString("body"), 0), "UTF-8"));
                    JSONObject data = new JSONObject(body.getString("data"));
                    // Accepts only a matching signature on an app_register request for the host
                    // package the tests pass.
                    if (sign.equals(req.getString("sign")) && "app_register".equals(body.getString("type"))
                            && "com.example.host".equals(data.getString("packagename"))) {
                        result = "1";
                    }
                } catch (Exception e) {
                    result = "0";
                }
                // A SOAP envelope whose return element holds JSON of the form {"result":"1"} or
                // "0".
                byte[] answer = ("<?xml version=\"1.0\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<S:Body><ns2:getMessageResponse xmlns:ns2=\"http://localhost/lntsdk/\"><return>{\"result\":\""
                        + result + "\"}</return></ns2:getMessageResponse></S:Body></S:Envelope>").getBytes("UTF-8");
                // The exact byte count is sent as the content length, so the client reads the
                // whole envelope.
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/lntsdk/service";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies until read reports no more bytes.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The app's context, with the test web service's URL in place of lntsdk_wsdl_test. */
    private Context pointedAt(final String url) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Looks the resource id up by name, so the override matches whatever id the build
        // assigned.
        final int wsdl = CPResourceUtil.getStringId(app, "lntsdk_wsdl_test");
        Resources base = app.getResources();
        // Shares the app's assets, metrics and configuration, and returns url for that single
        // string id, deferring everything else.
        final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == wsdl ? url : super.getString(id);
            }
        };
        // Only getResources is replaced; all other calls go to the application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    private final AppRegisterCallbackInterface registered = new AppRegisterCallbackInterface() {
        public void onSuccess() { results.add("ok"); }
        public void onFail(String msg) { results.add(msg); }
    };

    @Test
    public void registrationSignedWithTheSecretIsAccepted() throws Exception {
        // The expected ok shows that this secret matches the one the SDK signs with.
        Context context = pointedAt(serve("placeholder-secret"));
        RegisterAppUtil.registerApp(context, "com.example.host", "md5", "sign", registered);
        awaitResult();
        assertEquals("[ok]", results.toString());
        // Success also leaves the SDK's registered state set.
        assertTrue(RegisterAppUtil.registerAppState());
    }

    @Test
    public void registrationRefusedLeavesAppUnregistered() throws Exception {
        // A different secret makes the sign check fail, so the server answers 0 and the SDK
        // reports the failure message asserted below.
        Context context = pointedAt(serve("another-secret"));
        RegisterAppUtil.registerApp(context, "com.example.host", "md5", "sign", registered);
        awaitResult();
        assertEquals("[认证失败]", results.toString());
        assertEquals(false, RegisterAppUtil.registerAppState());
    }

    /** A card behind a reader: the wallet application holds 10.00. */
    static class CardReaderFactory extends AbsentReaderFactory {
        /**
         * Every APDU received, as hex, in order, for the final assertion.
         */
        final List<String> apdus = new ArrayList<String>();

        @Override
        public void connection(Context context, String mac, ConnectReturnImpl callback) {
            // Reports a successful connection at once, on the calling thread.
            callback.connectResult(true, mac);
        }

        @Override
        public byte[] transmit(byte[] bytes) {
            String apdu = StringUtil.byteArrayToHexString(bytes);
            apdus.add(apdu);
            // One APDU gets the balance answer 000003E8 followed by 9000; every other APDU gets a
            // plain 9000.
            return StringUtil.hexStringToByteArray(apdu.equals("805C000204") ? "000003E89000" : "9000");
        }
    }

    @Test
    public void balanceReadThroughTheReaderInYuan() throws Exception {
        // Marks the app registered so queryBalance goes ahead without registering.
        LNTReData.app_register = true;
        CardReaderFactory reader = new CardReaderFactory();
        // The SDK reaches the reader through this static, which tearDown clears.
        LNTReData.connectFactoryImpl = reader;
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        BalanceUtil.queryBalance(activity, activity, BalanceUtil.BLUETOOTH, "AA:BB:CC:DD:EE:FF", "", false,
                new BalanceCallbackInterface() {
                    public void onSuccess(String balance) { results.add(balance); }
                    public void onFail(String msg) { results.add("fail " + msg); }
                });
        awaitResult();

        // 0x3E8 = 1000, reported in yuan with two decimals as 10.00.
        assertEquals("[10.00]", results.toString());
        // Two selects and then the balance command, with nothing in between or after.
        assertEquals("[00A40400085041592E41505059, 00A40400085041592E5449434C, 805C000204]",
                reader.apdus.toString());
    }
}
