/*
 * Drives NfcBalance and NfcRecord with a mock tag whose IsoDep transceive is replaced by the Card
 * shadow, which answers each command with the next hex string in a queue. read scripts the answers
 * for a full balance read and builds a tag with NfcA and IsoDep. It delivers a tech-discovered
 * intent and collects what the library posts to a main-looper Handler as "what obj" strings. The
 * answers must line up with the order of the commands the library sends: an extra command finds
 * the queue empty, and a missing one leaves answers behind.
 */
package com.evvonix.nfclibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvonix.nfclibrary.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone reads a transit card's balance over IsoDep through NfcBalance, as NfcQueryActivity
 * drives it. The card is a queue of answers shared by every IsoDep made for the tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NfcBalanceTest.Card.class)
public class NfcBalanceTest {

    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        /**
         * The queue outlives each test as a static, so setUp empties it first.
         */
        static final Queue<String> answers = new ArrayDeque<String>();

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) {
            // ArrayDeque.remove throws NoSuchElementException on an empty queue, so any command
            // past the scripted answers breaks the read.
            return StringUtil.hexStringToByteArray(answers.remove());
        }
    }

    /**
     * The application number expected in the success message; the issuer-file answer below carries
     * it.
     */
    private static final String APP_NO = "51000000000000012345";
    private final List<String> messages = new ArrayList<String>();

    @Before
    public void setUp() {
        Card.answers.clear();
    }

    /** Reads the balance, or with answers for after the check, the records. */
    private String read(String cardStatus, String... afterCheck) {
        Card.answers.add("112233449000");                                   // CPU card check
        Card.answers.add("112233449000");                                   // physical number
        Card.answers.add("9000");                                           // select DDF1
        // Issuer-file answer: the application number follows 16 zero digits and 0101.
        Card.answers.add("0000000000000000" + "0101" + APP_NO + "201601012030123100009000");
        // cardStatus is the first byte of the card status file; the tests use 00 to read on and 01
        // to be refused.
        Card.answers.add(cardStatus + "0000000000000000000000000000009000");  // card status file
        Card.answers.add("9000");                                           // select ADF3
        Card.answers.add("00" + "0F4240" + "9000");                         // wallet on, limit 10000.00
        Card.answers.add("000003E8" + "9000");                              // balance 10.00
        Card.answers.add("6A82");                                           // no ADF1: not an M1 card
        // Extra answers for NfcRecord, which reads on after the check; with none, NfcBalance
        // handles the intent instead.
        Collections.addAll(Card.answers, afterCheck);

        Bundle nfcA = new Bundle();
        // NfcA extras in the keys Tag.createMockTag reads: sak and atqa.
        nfcA.putShort("sak", (short) 0x20);
        nfcA.putByteArray("atqa", new byte[] {0x04, 0x00});
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4},
                new int[] {TagTechnology.NFC_A, TagTechnology.ISO_DEP}, new Bundle[] {nfcA, new Bundle()}, 0);
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, new byte[] {1, 2, 3, 4});

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what + " " + msg.obj);
            }
        };
        if (afterCheck.length == 0) {
            new NfcBalance(activity, handler).onNewIntent(intent);
        } else {
            new NfcRecord(activity, handler).onNewIntent(intent);
        }
        // Runs the messages the library posted, so the handler has logged them before read
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return messages.toString();
    }

    @Test
    public void balanceAndApplicationNumberReported() {
        // what 0 carries the response string, in which the balance 0x3E8 = 1000 shows as 10.0,
        // followed by the application number; the empty queue shows every answer was used.
        assertEquals("[0 responseCode=9000&responseMsg=10.0:" + APP_NO + "]", read("00"));
        assertEquals(0, Card.answers.size());
    }

    @Test
    public void recordsTheCardWillNotSelectAreReportedAsFailed() {
        // The extra 6A82 refuses the first command after the check, and the failure arrives as
        // what 1.
        assertEquals("[1 操作错误！]", read("00", "6A82"));
    }

    @Test
    public void cardOnTheUserListIsRefused() {
        // Status byte 01 stops the read with what 1 and a refusal message.
        assertEquals("[1 非法卡！]", read("01"));
    }
}
