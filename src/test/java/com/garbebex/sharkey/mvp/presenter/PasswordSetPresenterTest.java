/*
 * Drives PasswordSetPresenter through a PasswordView built as a dynamic proxy and through an
 * Encoder lambda that records what it would send. submit sets both fields, clears the call log,
 * runs submitPassword once and asserts the encoder got nothing. Each case therefore checks both
 * that the screen showed the right error and that no request left.
 */
package com.garbebex.sharkey.mvp.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garbebex.sharkey.mvp.biz.Encoder;
import com.garbebex.sharkey.mvp.view.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The set-password screen's rules: a password shorter than six characters or one that differs
 * from its repetition is refused on the screen and never sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordSetPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private String password;
    private String repeated;

    private PasswordView view() {
        // Every view call is logged by method name; the getters answer from the two fields, and
        // void or other methods get null.
        return (PasswordView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PasswordView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    switch (method.getName()) {
                        case "getPassword": return password;
                        case "getReinputPassword": return repeated;
                        // Lengths come from the same strings, so text and length always agree.
                        case "getPasswordLength": return password.length();
                        case "getReinputLength": return repeated.length();
                        case "getPageIntent": return new Intent();
                        default: return null;
                    }
                });
    }

    private List<String> submit(String first, String second) {
        password = first;
        repeated = second;
        calls.clear();
        final List<String> sent = new ArrayList<>();
        Encoder encoder = (nationCode, mobile, encrypted) -> {
            sent.add(encrypted);
            return "0000";
        };
        new PasswordSetPresenter(encoder, view()).submitPassword();
        assertEquals(0, sent.size());
        return calls;
    }

    @Test
    public void shortOrMismatchedPasswordsAreRefusedOnTheScreen() {
        // Three characters is below the six-character minimum.
        assertEquals(true, submit("abc", "abc").contains("showLengthError"));
        // Equal length of six, differing only in the last character.
        assertEquals(true, submit("abcdef", "abcdeg").contains("showNotEqualError"));
    }
}
