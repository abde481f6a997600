package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.Hasher;
import com.garbebex.sharkey.net.request.account.BlockReader;
import com.garbebex.sharkey.net.request.account.TextReader;

/**
 * The verification code of the forgotten-password flow: digest asks the server to send it to the
 * mobile, digestWithSalt checks the code the user typed. Both return the server's result code.
 */
public class HashBizImpl implements Hasher {

    @Override
    public String digest(String nationCode, String mobile) throws Throwable {
        return TextReader.sendSmsCode(nationCode, mobile);
    }

    @Override
    public String digestWithSalt(String nationCode, String mobile, String code) throws Throwable {
        return BlockReader.checkSmsCode(nationCode, mobile, code);
    }
}
