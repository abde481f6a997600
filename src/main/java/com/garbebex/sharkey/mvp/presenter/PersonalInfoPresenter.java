/*
 * Loads, edits and uploads the current user's profile and avatar name, with a LoginRepository as
 * the data source. Reads and local saves happen on the caller's thread. Uploads run on
 * backgroundExecutor, and every view update is posted back through uiExecutor. saveProfile chains
 * its steps: the nickname upload must return "0000" before the nickname is stored locally and the
 * body info is uploaded and stored. setAvatar stores the name the server returns. saveAvatar and
 * showSavedAvatar work on the same User record through the repository.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.mvp.biz.LoginRepository;
import com.garbebex.sharkey.mvp.biz.impl.AccountBizImpl;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.view.ContentView;
import com.garbebex.sharkey.network.http.account.request.NetworkClient;
import com.garbebex.sharkey.network.http.account.response.ServerResponse;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersonalInfoPresenter extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(PersonalInfoPresenter.class.getSimpleName());

    private ContentView view;
    private LoginRepository personalBiz;

    /**
     * Without an injected repository, an AccountBizImpl is created and used for every later call.
     */
    public PersonalInfoPresenter(ContentView view) {
        this.view   = view;
        this.personalBiz = new AccountBizImpl();
    }

    /**
     * Lets callers supply the repository, for example a stub when testing the presenter.
     */
    public PersonalInfoPresenter(ContentView view, LoginRepository personalBiz) {
        this.view   = view;
        this.personalBiz = personalBiz;
    }

    public void loadProfile() {
        // When no account exists for the current user code, the view shows the body values it
        // already holds.
        String userCode = UserManager.getCurrentUserCode();
        // The account is looked up by the code UserManager reports, so it follows whichever user
        // is current at call time.
        AccountEntity account = personalBiz.findByCode(userCode);

        if(account != null) {
            String nickname = account.getNickname();
            String height   = account.getHeight();
            String weight   = account.getWeight();
            String sex      = account.getSex();

            // The nickname is read but not passed on. The view receives only sex, birthday, height
            // and weight.
            view.setProfile(sex, account.getBirthday(), height, weight);
        } else {
            view.showBodyInfo();
        }
    }


    /**
     * Returns whatever the repository's getUserId gives, not a value read from the account entity.
     */
    public String getNickname() {
        return personalBiz.getUserId();
    }

    /**
     * Two-step save. The nickname is sent first; only on "0000" is it stored locally and the body
     * info uploaded as a second background task. If the nickname step fails, body info is never
     * sent. Offline, no request is made and only showNoNetwork runs.
     */
    public void saveProfile(final String nickname, final String height, final String weight, final String gender, final String birthday) {
        if (NetworkUtils.isNetworkAvailable()) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the background thread. A null response or header throws, and the
                        // catch below turns that into showSaveFailed.
                        ServerResponse response = personalBiz.fetch(nickname); // upload first
                        String  code     = response.getHeader().getCode();

                        if(code.equals("0000")) {
                            logger.debug("personal昵称保存成功");
                            // The nickname is stored locally before body info is sent, so it stays
                            // saved even if the second upload fails.
                            saveNicknameLocally(nickname);

                            // Queues a separate background task instead of uploading inline, so
                            // the two requests run one after the other, never together.
                            uploadBodyInfo();
                        } else if(code.equals("0029")) {
                            // Code "0029" flags the token state as expired, then posts
                            // showProgress to the UI thread. No local save is made.
                            UserManager.getTokenState().setExpired(true); // mark user info expired
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showProgress();
                                }
                            });
                        } else if(StringUtils.equals("0045", code)) {
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showLoadingDialog(R.string.net_serv_update_ing);
                                }
                            });
                        } else {
                            logger.debug("personal昵称上传失败了"+code);
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showSaveFailed();
                                }
                            });
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        logger.debug("personal昵称上传失败了"+e.toString());
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.showSaveFailed();
                            }
                        });
                    }
                }

                // Captures height, weight, gender and birthday from the enclosing saveProfile call
                // as final locals.
                private void uploadBodyInfo() {
                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ServerResponse response = personalBiz.login(height, weight, gender, birthday);
                                String  code     = response.getHeader().getCode();

                                if(code.equals("0000")) {
                                    logger.debug("personal上传身高体重成功");
                                    // The local profile is written only after the server returns
                                    // "0000". closeAsSaved then runs on the UI thread.
                                    saveProfileLocally(height, weight, gender, birthday);
                                    uiExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.closeAsSaved();
                                        }
                                    });
                                } else {
                                    uiExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This failure is logged from inside the UI runnable,
                                            // so the message appears only once that task runs.
                                            logger.debug("personal存身高体重什么的返回其他的返回码了"+code);
                                            view.showSaveFailed();
                                        }
                                    });
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                logger.debug("personal这是真出异常了啊"+e.toString());
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showSaveFailed();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        } else {
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    view.showNoNetwork();
                }
            });
        }
    }

    /**
     * Delegates to the repository's recordLogin with the same four values that were uploaded.
     */
    protected void saveProfileLocally(String height, String weight, String sex, String birthday) {
        personalBiz.recordLogin(height, weight, sex, birthday);
    }

    /**
     * Delegates to the repository's logout with the nickname, the local store step for the
     * nickname.
     */
    protected void saveNicknameLocally(String nickname) {
        personalBiz.logout(nickname);
    }



    /**
     * Uploads the avatar data in the background and, on "0000", stores the user name from the
     * response body in UserRepository. Offline the call does nothing, and failures are only
     * printed, so the view gets no feedback either way.
     */
    public void setAvatar(final String data) {
        if (NetworkUtils.isNetworkAvailable()) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ServerResponse response = NetworkClient.upload(data);

                        if (response.getHeader().getCode().equals("0000")) {
                            logger.debug("上传服务器成功" + ",保存到数据库");
                            // Body and user are both checked, so a successful response without a
                            // user leaves the stored name unchanged.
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
     * Updates the current User's name and saves it when one exists. Otherwise it builds a new User
     * holding only the name and stores it through saveBackup.
     */
    public void saveAvatar(final String username) {
        User user = personalBiz.getCurrent();
        logger.debug("保存到数据库方法执行下一步判断user");
        if(user != null) {
            logger.debug("user不为空保存到数据库方法执行");
            user.setUserName(username);
            personalBiz.save(user);
        } else {
            logger.debug("没有数据就插入一条数据");
            user = new User();
            user.setUserName(username);
            personalBiz.saveBackup(user);
        }
    }

    /**
     * Shows the avatar only when a user exists and the name is non-empty.
     */
    public void showSavedAvatar() {
        User user = personalBiz.getCurrent();
        if(user != null) {
            String username = user.getUserName();
            // Both null and "" are rejected, so a record with an empty name shows nothing.
            if(username != null && !username.equals("")) {
                view.showAvatar(username);
            }
        }
    }
}
