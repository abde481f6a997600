/*
 * Account sign-up steps and sync control, each method a one-line delegation. The nation list comes
 * from the local NationRepository. The mobile check, SMS send, SMS check and registration go to
 * static network helpers, whose exceptions propagate. Sync, pause and resume each act on a freshly
 * made UserManager.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.repository.NationRepository;
import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.mvp.biz.SyncService;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.request.account.BindClient;
import com.garbebex.sharkey.net.request.account.BlockReader;
import com.garbebex.sharkey.net.request.account.LineReader;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.request.account.TextReader;

import java.util.List;

public class CommandBizImpl implements SyncService {
    public CommandBizImpl() {
    }

    @Override
    public List<Nation> listAll() {
        NationRepository nationRepository = new NationRepository();
        return nationRepository.findAll();
    }

    @Override
    public String fetchLine(String key, String secret) throws Throwable {
        return LineReader.checkMobile(key, secret);
    }

    @Override
    public String read(String accountId, String token) throws Throwable {
        return TextReader.sendSmsCode(accountId, token);
    }

    @Override
    public String fetchBlock(String pointCode, String type, String serialNo) throws Throwable {
        return BlockReader.checkSmsCode(pointCode, type, serialNo);
    }

    @Override
    public RegisterResponse bindResult(String regCode, String account, String password) throws Throwable {
        return BindClient.register(regCode, account, password);
    }

    @Override
    public void sync() {
        UserManager userManager = new UserManager();
        userManager.sync();
    }

    @Override
    public void pause() {
        UserManager userManager = new UserManager();
        userManager.pause();
    }

    @Override
    public void resume() {
        UserManager userManager = new UserManager();
        userManager.resume();
    }
}
