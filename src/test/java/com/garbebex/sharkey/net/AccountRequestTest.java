/*
 * Drives the account request classes against one StandInServer that every test in the class
 * shares, started once before them and stopped after. Each test uses its own mobile number, so the
 * per-number SMS codes, wrong-password counts and captchas the server keeps stay apart. The tests
 * read the SMS code and captcha the server issued through its own accessors, then compare the
 * result codes each request returns.
 */
package com.garbebex.sharkey.net;

import com.garbebex.sharkey.net.api.account.LoginResponse;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.LoginRequest;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.account.request.UserInfoRequest;
import com.garbebex.sharkey.net.http.account.response.UserInfoResponse;
import com.garbebex.sharkey.net.request.account.BindClient;
import com.garbebex.sharkey.net.request.account.BlockReader;
import com.garbebex.sharkey.net.request.account.LineReader;
import com.garbebex.sharkey.net.request.account.TextReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Register, login and user info through the app's request classes against the stand-in server.
 */
public class AccountRequestTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInTestSupport.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInTestSupport.stop(server);
    }

    @Test
    public void registerNeedsTheCodeTheServerSent() throws Throwable {
        String mobile = "13800000001";
        assertEquals("0000", LineReader.checkMobile("86", mobile));
        assertEquals("0009", BindClient.register("86", mobile, "pw").getHeader().getResultCode());
        assertEquals("0000", TextReader.sendSmsCode("86", mobile));
        String code = server.codeSentTo("86", mobile);
        // Picks a code certain to differ from the real one: if the server sent 000000 the wrong
        // guess is 111111, otherwise it is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("0007", BlockReader.checkSmsCode("86", mobile, wrong));
        // A failed check still leaves register at 0009, so only a matching code lets registration
        // through.
        assertEquals("0009", BindClient.register("86", mobile, "pw").getHeader().getResultCode());
        assertEquals("0000", BlockReader.checkSmsCode("86", mobile, code));

        // Register gives a user id and token only after checkSmsCode returned 0000 for the sent
        // code.
        RegisterResponse registered = BindClient.register("86", mobile, "pw");
        assertEquals("0000", registered.getHeader().getResultCode());
        assertNotNull(registered.getBody().getUserInfo().getUserId());
        assertNotNull(registered.getBody().getUserInfo().getToken());
        // Once registered, the number checks as 0010 instead of 0000, and a number containing
        // letters gets 0026.
        assertEquals("0010", LineReader.checkMobile("86", mobile));
        assertEquals("0026", LineReader.checkMobile("86", "12ab"));
    }

    @Test
    public void loginGivesANewTokenAndRefusesWrongPasswords() throws Throwable {
        String mobile = "13800000002";
        RegisterResponse registered = StandInTestSupport.register(server, mobile, "secret");
        String userId = registered.getBody().getUserInfo().getUserId();

        // The empty last argument sends no captcha; the first wrong password gives 0012 with
        // remaining time 4 in the body.
        LoginResponse wrong = LoginRequest.request("86", mobile, "guess", "");
        assertEquals("0012", wrong.getHead().getResultCode());
        assertEquals("4", wrong.getBody().getData().getRemainingTime());
        // An unregistered number gives 0019, even with a password that belongs to another account.
        assertEquals("0019", LoginRequest.request("86", "13899999999", "secret", "").getHead().getResultCode());

        LoginResponse login = LoginRequest.request("86", mobile, "secret", "");
        assertEquals("0000", login.getHeader().getResultCode());
        assertEquals(userId, login.getBody().getData().getUserId());
        // Login issues a token that differs from the one register handed out.
        assertNotEquals(registered.getBody().getUserInfo().getToken(), login.getBody().getData().getToken());
    }

    @Test
    public void afterThreeWrongPasswordsLoginNeedsTheCaptchaShown() throws Throwable {
        String mobile = "13800000004";
        StandInTestSupport.register(server, mobile, "secret");
        // Three wrong passwords in a row each return 0012; the next attempt returns 0011 even with
        // the right password, because no captcha is sent with it.
        for (int i = 0; i < 3; i++) {
            assertEquals("0012", LoginRequest.request("86", mobile, "guess", "").getHead().getResultCode());
        }
        assertEquals("0011", LoginRequest.request("86", mobile, "secret", "").getHead().getResultCode());

        // The captcha arrives as Base64 text. ImageIO.read returns null for bytes it cannot parse,
        // so a non-null result shows the decoded bytes form an image.
        String image = ServerRequest.requestCaptcha("86", mobile);
        assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image))));
        // Sending the server's recorded captcha with the right password is accepted again.
        assertEquals("0000", LoginRequest.request("86", mobile, "secret", server.captchaFor("86", mobile))
                .getHead().getResultCode());
    }

    @Test
    public void userInfoIsWhatWasUpdated() throws Throwable {
        String mobile = "13800000003";
        RegisterResponse registered = StandInTestSupport.register(server, mobile, "pw");
        String userId = registered.getBody().getUserInfo().getUserId();
        String token = registered.getBody().getUserInfo().getToken();

        // Only the nickname is given a value here; the other optional fields are empty strings.
        assertEquals("0000", UserInfoRequest.request(userId, token, mobile, "", "Runner", "", "", "")
                .getHeader().getCode());
        // The two-argument overload reads the profile back, and it must show the registered phone
        // and the new nickname.
        UserInfoResponse info = UserInfoRequest.request(userId, token);
        assertEquals("0000", info.getHead().getResultCode());
        assertEquals(userId, info.getBody().getData().getUserId());
        assertEquals(mobile, info.getBody().getData().getPhone());
        assertEquals("Runner", info.getBody().getData().getNickName());
    }
}
