package com.garbebex.sharkey.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, in lower-case hex. Passwords go to the server and into the store only in this form.
 */
public final class CryptoUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoUtils() {
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        return ByteUtils.bytesToHex(data).toLowerCase();
    }

    public static String encrypt(String text) {
        return hex(md5Digest().digest(text.getBytes(UTF8)));
    }

    /** The same form as encrypt, so what the user types matches what was stored. */
    public static String encode(String text) {
        return encrypt(text);
    }

    public static String digest(String text) {
        return encrypt(text);
    }

    public static String md5(InputStream in) throws IOException {
        MessageDigest md = md5Digest();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return hex(md.digest());
    }

    public static String fileMd5(String path) throws IOException {
        return md5(new FileInputStream(path));
    }
}
