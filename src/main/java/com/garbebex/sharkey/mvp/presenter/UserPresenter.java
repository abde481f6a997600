/*
 * Shows, uploads and stores the user's name through an AccountHolder. loadUser and saveUser read
 * and write the holder's User record on the caller's thread. uploadUser sends data in the
 * background and, on a "0000" reply, saves the returned name straight through UserRepository. init
 * and release do nothing.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.mvp.biz.AccountHolder;
import com.garbebex.sharkey.mvp.view.MessageView;
import com.garbebex.sharkey.network.http.account.request.NetworkClient;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;
import com.garbebex.sharkey.util.NetworkUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserPresenter extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(UserPresenter.class.getSimpleName());

    private MessageView view;
    private AccountHolder userBiz;

    public UserPresenter(MessageView view, AccountHolder biz) {
        this.userBiz    = biz;
        this.view = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {

    }

    /**
     * The head image is shown only when a user exists and the name is neither null nor empty.
     */
    public void loadUser() {
        User user = userBiz.getAccount();
        if(user != null) {
            String userName = user.getUserName();
            if(userName != null && !userName.equals("")) {
                view.showHeadImage(userName);
            }
        }
    }

    /**
     * Offline the call does nothing. Errors and non-"0000" codes are printed or ignored, and the
     * view is never told.
     */
    public void uploadUser(final String data) {
        if (NetworkUtils.isNetworkAvailable()) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ServerResponse response = NetworkClient.upload(data);

                        if (response.getHeader().getCode().equals("0000")) {
                            logger.debug("上传服务器成功" + ",保存到数据库");
                            if (response.getBody() != null &&
                                    response.getBody().getUser() != null) {
                                String userName = response.getBody().getUser()
                                        .getUserName();
                                new UserRepository().setUserName(userName);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns whatever the holder's getOwner gives, not the name on the User record.
     */
    public String getSavedUserName() {
        return userBiz.getOwner();
    }

    /**
     * An existing User is renamed and passed to setAccount. Without one, a new User holding only
     * the name goes to setBackupAccount.
     */
    public void saveUser(final String username) {
        User user = userBiz.getAccount();
        logger.debug("保存到数据库方法执行下一步判断user");
        if(user != null) {
            logger.debug("user不为空保存到数据库方法执行");
            user.setUserName(username);
            userBiz.setAccount(user);
        } else {
            logger.debug("没有数据就插入一条数据");
            user = new User();
            user.setUserName(username);
            userBiz.setBackupAccount(user);
        }
    }
}
