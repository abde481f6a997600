package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.confmanager.login.AccountConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.idao.IUserRepository;
import com.garbebex.sharkey.db.dao.IUserSportsInfoRepository;
import com.garbebex.sharkey.mvp.biz.LoginRepository;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;
import com.garbebex.sharkey.net.http.account.request.UserInfoRequest;
import com.garbebex.sharkey.net.http.account.LoginRequest;

public class AccountBizImpl implements LoginRepository {
    public AccountBizImpl() {
    }

    @Override
    public AccountEntity findByCode(String code) {

        UserSportsInfoRepository repository = new UserSportsInfoRepository();
        AccountEntity accountEntity = repository.findByKey(code);

        return accountEntity;
    }

    @Override
    public String getUserId() {
        String name = "";
        UserRepository repository = new UserRepository();
        User user = repository.getFirstUser();
        if (user != null) {
            name = user.getUserId();
        }
        if (name == null || name.length() == 0) {
            AccountConf conf = new AccountConf();
            conf.load();
            name = (String) conf.getValue();
        }
        return name;
    }

    @Override
    public String getToken() {
        UserRepository repository = new UserRepository();
        User user = repository.getFirstUser();
        if (user != null) {
            return user.getToken();
        } else {
            return "";
        }
    }

    @Override
    public User getCurrent() {
        UserRepository repository = new UserRepository();
        return repository.getFirstUser();
    }

    @Override
    public void save(User user) {
        UserRepository userRepository = new UserRepository();
        userRepository.updateUser(user);
    }

    @Override
    public void saveBackup(User user) {
        UserRepository userRepository = new UserRepository();
        userRepository.addUser(user);
    }

    @Override
    public ServerResponse fetch(String name) throws Throwable {
        UseIdConf idConf = new UseIdConf();
        idConf.load();
        String userId = (String) idConf.getValue();
        TokenConf tokenConf = new TokenConf();
        tokenConf.load();
        String token = (String) tokenConf.getValue();
        AccountConf accountConf = new AccountConf();
        accountConf.load();
        String account = (String) accountConf.getValue();
        return UserInfoRequest.request(userId, token, account, "", name, "", "", "");
    }

    @Override
    public ServerResponse login(String account, String password, String nickname, String phone) throws Throwable {
        UseIdConf idConf = new UseIdConf();
        idConf.load();
        String currentUserId = (String) idConf.getValue();
        TokenConf tokenConf = new TokenConf();
        tokenConf.load();
        String token = (String) tokenConf.getValue();
        return LoginRequest.call("0201", "", currentUserId, token, account, password, phone, nickname, "", "");
    }

    @Override
    public void logout(String status) {
        IUserRepository userRepository = new UserRepository();
        User user = userRepository.getFirstUser();
        if(user != null) {
            user.setStatus(status);
            userRepository.updateUser(user);
        }
    }

    @Override
    public void recordLogin(String account, String password, String nickname, String phone) {
        IUserSportsInfoRepository repository = new UserSportsInfoRepository();
        UseIdConf idConf = new UseIdConf();
        idConf.load();
        String currentUserId = (String) idConf.getValue();
        AccountEntity accountEntity = repository.findByKey(currentUserId);
        if(accountEntity == null) {
            accountEntity = new AccountEntity(currentUserId, account, password, phone, nickname, "10000", "");
        }

        accountEntity.setPassword(password);
        accountEntity.setUserId(account);
        accountEntity.setNickname(nickname);
        accountEntity.setPhone(phone);
        accountEntity.setToken("");
        repository.saveSportsInfo(accountEntity);
    }
}
