/*
 * Drives a phone-number registration flow for a RecordView: local number checks, a server check
 * that the number is free, sending an SMS code, verifying it, then creating the account. Each
 * network step runs on backgroundExecutor and posts view updates through uiExecutor. A success
 * chains to the next step on the same background thread: fetchLine "0000" calls sendVerifyCode,
 * and fetchBlock "0000" calls registerAccount. A one-second Timer countdown runs between sending
 * and checking the code; its fields are guarded by this presenter's monitor. The country list from
 * getCountryNames must be loaded before onCountryChanged can look up a position.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.confmanager.login.AccountConf;
import com.garbebex.sharkey.confmanager.login.NationCodeConf;
import com.garbebex.sharkey.confmanager.login.PasswordConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.mvp.biz.SyncService;
import com.garbebex.sharkey.mvp.biz.impl.LoginDataImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.UserDataSync;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.view.RecordView;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.error.ServerException;
import com.garbebex.sharkey.util.CryptoUtils;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterPresenter2 extends BasePresenter {

    private static final Logger LOG = LoggerFactory.getLogger(RegisterPresenter2.class.getSimpleName());

    private RecordView view;

    private SyncService accountBiz;

    /**
     * Seconds left on the resend countdown; it is read and changed only while holding this
     * presenter's monitor, and stopCountdown resets it to MAX_COUNTDOWN_SECONDS.
     */
    private int countdownRemaining = 60;

    private static final int MAX_COUNTDOWN_SECONDS = 60;

    /**
     * Timer and task are both null while no countdown runs; startCountdown creates them and
     * stopCountdown cancels them and clears them.
     */
    private Timer countdownTimer;

    private TimerTask countdownTask;

    /**
     * Filled only by getCountryNames and indexed by onCountryChanged, so the picker positions must
     * come from the array that getCountryNames returned.
     */
    private List<Nation> countryCodes;

    public RegisterPresenter2(RecordView view, SyncService accountBiz) {
        this.view = view;
        this.accountBiz = accountBiz;
    }

    /**
     * Shows the next control only when every condition holds: a positive record index, an enabled
     * record, a positive record colour, and a count of at least 6. Any single failure hides it.
     */
    public void refreshNextButton() {
        if (this.view.getRecordIndex() > 0 && this.view.isRecordEnabled() && this.view.getRecordColor() > 0
                && this.view.getRecordCount() >= 6) {
            this.view.showRecord();
        } else {
            this.view.hideRecord();
        }
    }

    /**
     * Reloads the nation list from accountBiz into countryCodes and builds a parallel array of
     * display names, so array index i names countryCodes.get(i).
     */
    public String[] getCountryNames() {
        String[] countries = null;
        countryCodes = this.accountBiz.listAll();
        // An empty list leaves countries null, so callers get null rather than an empty array.
        if (countryCodes.size() > 0) {
            countries = new String[countryCodes.size()];
            for (int i = 0; i < countryCodes.size(); i++) {
                // getDisplayLanguage renders the language name in the default locale, so it equals
                // "中文" only under a Chinese default locale; that locale picks getNationName and
                // every other locale picks getNationNameEn.
                if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
                    countries[i] = countryCodes.get(i).getNationName();
                } else {
                    countries[i] = countryCodes.get(i).getNationNameEn();
                }
            }
        }
        return countries;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Puts the chosen nation code into the record title and sets the record index to the number
     * length that checkPhoneNumber requires for that code.
     */
    public void onCountryChanged(int position) {
        String countryCode = countryCodes.get(position).getNationCode();
        view.setRecordTitle(countryCode);
        // For example, code "65" gives 8, "886" gives 10, and every other code, "86" included,
        // gives 11.
        if ("65".equals(countryCode)) {
            view.setRecordIndex(8);
        } else if ("886".equals(countryCode)) {
            view.setRecordIndex(10);
        } else {
            view.setRecordIndex(11);
        }
    }

    /**
     * Validates the number locally for three codes, then asks the server on a background thread
     * whether it is free. Any other country code skips the local check.
     */
    public void checkPhoneNumber(final String countryCode) {
        LOG.debug("checkPhoneNum === 方法执行");
        // The number is read here on the calling thread, before the background task starts.
        final String phoneNum = view.getRecordTitle();
        if (countryCode.equals("86")) {
            // For "86" the number must be 11 characters and start with "1". For example,
            // "13800000000" passes and "23800000000" is rejected before any network call.
            if (phoneNum.length() != 11 || (phoneNum.length() > 1 && !phoneNum.substring(0, 1).equals("1"))) {
                view.setRecordRange(R.string.account_prompt_info1, R.string.all_confirm);
                return;
            }
        } else if (countryCode.equals("886")) {
            if (phoneNum.length() != 10 || (phoneNum.length() > 1 && !phoneNum.substring(0, 1).equals("0"))) {
                view.setRecordRange(R.string.account_prompt_info24, R.string.all_confirm);
                return;
            }
        } else if (countryCode.equals("65")) {
            if (phoneNum.length() != 8
                    || (phoneNum.length() > 1 && !phoneNum.substring(0, 1).equals("8") && !phoneNum.substring(0, 1)
                            .equals("9"))) {
                view.setRecordRange(R.string.account_prompt_info25, R.string.all_confirm);
                return;
            }
        }
        // Puts the view into the loading state. On the "0000" path nothing here hides it again;
        // sendVerifyCode hides it after its own request.
        view.setRecordColor(R.string.account_prompt_info2);

        LOG.debug("checkPhoneNum === 判断是否有网");
        // When the network is down, no request is made and the same retry dialog with step 1 is
        // posted as when the check throws.
        if (NetworkUtils.isNetworkAvailable()) { // 判断网络可用
            LOG.debug("checkPhoneNum === 网络正常");
            // 获取线行池，并在子线程中运行判断手机号是否注册过的方法
            this.backgroundExecutor.execute(new Runnable() {

                public void run() {
                    try {
                        // fetchLine runs on the background thread. Its result code picks exactly
                        // one branch, and unknown codes fall to the generic prompt.
                        String checkLineRes = accountBiz.fetchLine(countryCode, phoneNum);
                        if (checkLineRes.equals("0000")) {
                            // 号码未被注册,申请验证码
                            LOG.debug("checkPhoneNum === 校验成功,请求服务器发送验证码");
                            // sendVerifyCode is called directly on this background thread. It
                            // starts the countdown and submits yet another background task.
                            sendVerifyCode(countryCode);

                        } else if (checkLineRes.equals("0010")) {
                            LOG.debug("checkPhoneNum === 手机号已经注册");
                            uiExecutor.execute(new Runnable() {
                                public void run() {
                                    view.hideRecordDone();
                                    view.setRecordRange(R.string.account_prompt_info3, R.string.all_confirm);
                                }
                            });
                            // 四、校验手机号码非法
                        } else if (checkLineRes.equals("0026")) {
                            LOG.debug("checkPhoneNum === 手机号码非法");
                            uiExecutor.execute(new Runnable() {
                                public void run() {
                                    view.hideRecordDone();
                                    view.setRecordRange(R.string.account_prompt_info18, R.string.all_confirm);
                                }
                            });
                        } else if (StringUtils.equals("0045", checkLineRes)) {
							// For "0045" the loading state is closed and the net_serv_update_ing
							// message is set through setRecordCount instead of a setRecordRange
							// dialog.
							uiExecutor.execute(new Runnable() {
								public void run() {
									view.hideRecordDone();
									view.setRecordCount(R.string.net_serv_update_ing);
								}
							});
						} else {
                            // //api返回的结果码是其他系统异常，提示检查网络
                            LOG.debug("checkPhoneNum === 剩下的最后一个else,然后假装是系统异常" + checkLineRes);
                            uiExecutor.execute(new Runnable() {
                                public void run() {
                                    view.hideRecordDone();
                                    view.setRecordRange(R.string.account_prompt_info22, R.string.all_confirm);
                                }
                            });
                        }
                    } catch (Throwable e) {
                        // Any Throwable, including a null result from fetchLine, lands here and
                        // produces the step-1 retry dialog.
                        e.printStackTrace();
                        // // 网络连接错误!!
                        LOG.debug("checkPhoneNum === 报错了" + e.toString());
                        uiExecutor.execute(new Runnable() {
                            public void run() {
                                view.hideRecordDone();
                                // The trailing showConfirmDialog argument differs per step: 1 here,
                                // 2 for a failed verification-code request, 3 for code checking
                                // and 4 for registration.
                                view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again,
                                        R.string.all_cancel, 1);
                            }
                        });
                    }

                }
            });
        } else {
            // 关闭连接中对话框
            // // 显示网络连接失败的提示
            LOG.debug("checkPhoneNum === 没有网络,关闭连接中对话框,显示两个按钮的对话框,提示网络连接失败");
            // The offline path still has to run on uiExecutor because this method may be called
            // off the UI thread.
            this.uiExecutor.execute(new Runnable() {
                public void run() {
                    view.hideRecordDone();
                    view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, 1);
                }
            });
        }
    }

    /**
     * Starts the resend countdown and requests an SMS code for the number in the record title. It
     * is called both by checkPhoneNumber and directly for a resend.
     */
    public void sendVerifyCode(final String countryCode) {
        // The countdown starts before the network check, so it runs even when the device is
        // offline and no request is sent.
        startCountdown();
        // 判断网络是否可用

        if (NetworkUtils.isNetworkAvailable()) { // 判断网络可用

            this.backgroundExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        // 第一次进入时点击申请验证码时候，申请验证码。
                        // countryCode 区域号
                        // identity 通信号码
                        String identity = view.getRecordTitle();
                        // The identity is read from the view on the background thread, not on the
                        // caller's thread as in checkPhoneNumber.
                        String result = accountBiz.read(countryCode, identity);
                        // 接口返回的结果码是0000

                        uiExecutor.execute(new Runnable() {
                            public void run() {
                                // The loading state is closed for every result code before the
                                // branches below post their own messages.
                                view.hideRecordDone();
                            }
                        });

                        // A "0000" result posts nothing beyond the refreshRecord call after the
                        // try block.
                        if (result.equals("0000")) {
                            // //发送验证码成功，什么都不做
                            LOG.debug("sendVerifyCode === 请求成功,什么也不做");
                            // 判断是否是申请短信验证码次数到达上限
                        } else if (result.equals("0006")) {
                            LOG.debug("sendVerifyCode === 申请短信验证码次数到达上限");
                            uiExecutor.execute(new Runnable() {
                                public void run() {
                                    view.setRecordRange(R.string.account_prompt_info10, R.string.all_confirm);
                                }
                            });
                        } else if (StringUtils.equals("0045", result)) {
							uiExecutor.execute(new Runnable() {
								public void run() {
									view.setRecordCount(R.string.net_serv_update_ing);
								}
							});
						} else {
                            LOG.debug("sendVerifyCode === 最后一个else,假装是判断成系统异常" + result);
                            uiExecutor.execute(new Runnable() {
                                public void run() {
                                    view.setRecordRange(R.string.account_prompt_info22, R.string.all_confirm);
                                }
                            });
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LOG.debug("sendVerifyCode === 报错了！！！" + e.toString());
                        uiExecutor.execute(new Runnable() {
                            public void run() {
                                view.hideRecordDone();
                                view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again,
                                        R.string.all_cancel, 2);
                            }
                        });
                    }

                    // 判断代码是否执行时，设置重新发送按钮可以显示。
                    LOG.debug("sendVerifyCode === 设置重新发送按钮显示");
                    // This runs after both the result branches and the catch block, so
                    // refreshRecord is posted whether the request succeeded, failed or threw.
                    uiExecutor.execute(new Runnable() {
                        public void run() {
                            view.refreshRecord();
                        }
                    });

                }
            });

        } else {
            // 显示网络连接失败的提示
            LOG.debug("sendVerifyCode === 没有网络,关闭连接中对话框,显示两个按钮的对话框,提示网络连接失败");
            this.uiExecutor.execute(new Runnable() {
                public void run() {
                    // 隐藏连接中对话框
                    view.hideRecordDone();
                    // 显示两个按钮
                    view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, 1);
                }
            });
        }

    }

    /**
     * Synchronized so the null checks and creation cannot interleave with stopCountdown or a
     * running tick.
     */
    private synchronized void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        // If a task already exists, the call leaves the running countdown and its remaining
        // seconds untouched, so repeated sends do not restart it.
        if (countdownTask == null) {
            countdownTask = new TimerTask() {

                @Override
                public void run() {
                    final int remaining;
                    // Each tick checks that it is still the current task under the same monitor. A
                    // tick from a task that stopCountdown replaced or cleared then returns without
                    // changing the count.
                    synchronized (RegisterPresenter2.this) {
                        if (countdownTask != this) {
                            return;
                        }
                        // The first tick fires at delay 0, so the display starts at 59. After one
                        // more tick per second, the tick about 59 seconds later brings the count
                        // to 0.
                        countdownRemaining--;
                        remaining = countdownRemaining;
                        if (remaining == 0) {
                            // stopCountdown is synchronized on the same object, and Java monitors
                            // are reentrant, so calling it while holding the lock is allowed.
                            stopCountdown();
                        }
                    }
                    // The view is updated outside the synchronized block, using the captured
                    // remaining value rather than the field, which stopCountdown has already reset
                    // to 60.
                    if (remaining == 0) {
                        uiExecutor.execute(new Runnable() {

                            @Override
                            public void run() {
                                view.showRecordError();
                            }
                        });

                    } else {
                        uiExecutor.execute(new Runnable() {

                            @Override
                            public void run() {
                                view.setRecordSize(remaining);
                            }
                        });
                    }

                }
            };
            // Ticks are scheduled with fixed delay on the Timer's own thread, so every view call
            // is posted to uiExecutor.
            countdownTimer.schedule(countdownTask, 0, 1000);
        }
    }

    /**
     * Cancels and clears both the Timer and the task, then restores the full count so the next
     * startCountdown begins again from 60.
     */
    public synchronized void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdownRemaining = MAX_COUNTDOWN_SECONDS;
    }

    public void checkVerifyCode(final String countryCode) {
        // The countdown stops before the code is checked, whatever the result turns out to be.
        stopCountdown();
        // 设置对话框状态设置为加载中
        view.setRecordColor(R.string.account_prompt_info2);
        LOG.debug("checkVerifyCode === 检查是否有网");
        // 判断网络是否可用
        if (NetworkUtils.isNetworkAvailable()) { // 判断网络可用
            // The mobile number and the code are read on the calling thread and captured as finals
            // for the background task.
            final String mobile = view.getRecordTitle();
            final String code = view.getRecordValue();
            this.backgroundExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        // fetchBlock checks the code against the number. Only "0000" moves on to
                        // registration.
                        String result = accountBiz.fetchBlock(countryCode, mobile, code);
                        // 接口返回的结果码是0000 验证正确
                        if (result.equals("0000")) {
                            LOG.debug("checkVerifyCode === 验证码正确");
                            // registerAccount is called on this background thread and submits its
                            // own background task.
                            registerAccount(countryCode);
                        } else {
                            // 设置对话框状态设置为隐藏，显示下一步
                           uiExecutor.execute(new Runnable() {
                                // Every non-"0000" result first closes the loading state and calls
                                // showRecordError, then posts one message chosen by the code
                                // below.
                                public void run() {
                                    view.hideRecordDone();
                                    view.showRecordError();
                                }
                            });
                          
                            if (result.equals("0007")) {
                                // 短信验证码无效
                                LOG.debug("checkVerifyCode === 短信验证码无效");
                                uiExecutor.execute(new Runnable() {
                                    public void run() {
                                        // // 对话框，提示输入的验证码有误
                                        view.setRecordRange(R.string.account_prompt_info12, R.string.all_confirm);
                                    }
                                });
                            } else if (result.equals("0008")) {
                                // 短信验证码过期
                                LOG.debug("checkVerifyCode === 短信验证码过期");
                                uiExecutor.execute(new Runnable() {
                                    public void run() {
                                        // // 对话框，提示输入的验证码有误
                                        view.setRecordRange(R.string.account_prompt_info13, R.string.all_confirm);

                                    }
                                });
                            } else if (result.equals("0009")) {
                                // 短信验证码错误
                                LOG.debug("checkVerifyCode === 短信验证码错误");
                                uiExecutor.execute(new Runnable() {
                                    public void run() {
                                        // // 对话框，提示输入的验证码有误
                                        view.setRecordRange(R.string.account_prompt_info14, R.string.all_confirm);

                                    }
                                });
                            } else if (result.equals("0019")) {
                                // 手机号码对应用户不存在
                                LOG.debug("checkVerifyCode === 手机号码对应用户不存在");
                                uiExecutor.execute(new Runnable() {
                                    public void run() {
                                        view.setRecordRange(R.string.account_prompt_info15, R.string.all_confirm);

                                    }
                                });
                            } else if (result.equals("0010")) {
                                // 号码已经别注册
                                LOG.debug("checkVerifyCode === 号码已经别注册");
                                uiExecutor.execute(new Runnable() {
                                    public void run() {
                                        view.setRecordRange(R.string.account_prompt_info3, R.string.all_confirm);

                                    }
                                });
                            } else if (StringUtils.equals("0045", result)) {
								uiExecutor.execute(new Runnable() {
									public void run() {
										view.setRecordCount(R.string.net_serv_update_ing);

									}
								});
							} else {
                                // 其他的系统异常,提示检查网络或者稍后重试
                                LOG.debug("checkVerifyCode === 最后一个else,假装系统异常了" + result);
                                uiExecutor.execute(new Runnable() {
                                    public void run() {
                                        view.setRecordRange(R.string.account_prompt_info22, R.string.all_confirm);

                                    }
                                });
                            }
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        LOG.debug("checkVerifyCode === 报错了!!!" + e.toString());
                      
                       // A thrown error gives the step-3 retry dialog, the same step used for the
                       // offline case of this method.
                       uiExecutor.execute(new Runnable() {
                            public void run() {
                                view.hideRecordDone();
                                view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again,
                                        R.string.all_cancel, 3);
                            }
                        });

                    }

                }
            });

        } else {
            // 显示网络连接失败的提示
            LOG.debug("checkVerifyCode === 没有网络");
           this.uiExecutor.execute(new Runnable() {
                public void run() {
                    // 隐藏连接中对话框
                    view.hideRecordDone();
                    // 显示两个按钮
                    view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, 3);
                }
            });
        }

    }

    /**
     * Encrypts the password from the view and registers the account. On success it stores the
     * credentials and login data, restarts syncing, and starts the post-registration download.
     */
    public void registerAccount(final String countryCode) {
        LOG.debug("registerReq === 判断是否有网");
        // 判断网络是否可用
        if (NetworkUtils.isNetworkAvailable()) { // 判断网络可用

            this.backgroundExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        // CryptoUtils.encrypt is called on the record label here and again when
                        // storing the password, so both values come from separate calls.
                        String password = CryptoUtils.encrypt(view.getRecordLabel());
                        RegisterResponse res = accountBiz.bindResult(countryCode, view.getRecordTitle(), password);
                        // Header or body fields missing from the response throw here and are
                        // handled by the Throwable catch.
                        String result = res.getHeader().getResultCode();
                        // 接口返回的结果码是0000
                        if (result.equals("0000")) {
                            LOG.debug("registerReq === 注册成功");
                            String useid = res.getBody().getUserInfo().getUserId();
                            String token5 = res.getBody().getUserInfo().getToken();
                            // 初始化登陆信息管理器
                            LoginDataImpl loginData = new LoginDataImpl();
                            // The userId and token from the response are stored through
                            // LoginDataImpl before the individual conf entries are written.
                            loginData.store(useid, token5);
                            LOG.debug("registerReq ==== " + useid);
                            // 保存账号,密码和区域号
                            AccountConf aconf = new AccountConf();
                            aconf.setValue(view.getRecordTitle());
                            aconf.save();
                            NationCodeConf nconf = new NationCodeConf();
                            nconf.setValue(countryCode);
                            nconf.save();
                            PasswordConf pconf = new PasswordConf();
                            pconf.setValue(CryptoUtils.encrypt(view.getRecordLabel()));
                            pconf.save();
                            // 保存userId
                            UseIdConf useConf = new UseIdConf();
                            useConf.setValue(useid);
                            useConf.save();
                            // 保存token
                            TokenConf tokenConf = new TokenConf();
                            tokenConf.setValue(token5);
                            tokenConf.save();
                            UserDataSync dataSync = new UserDataSync();
                            // The sync data is saved before UserManager.init runs and before
                            // accountBiz is told to sync.
                            dataSync.save();// 存贮登录时同步的数据

                            // 初始化用户管理器
                            UserManager.init();

                            // accountBiz.sync, pause and resume are called in this fixed order
                            // after the stored login data is in place.
                            accountBiz.sync();
                            accountBiz.pause();
                            accountBiz.resume();

                            // The view is reset on the UI thread. downloadAfterRegister then runs
                            // on this background thread without waiting for that reset.
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideRecordDone();
                                    view.resetRecord();
                                }
                            });
                            loginData.downloadAfterRegister(useid, token5);

                        } else {
                            // 关闭连接中对话框
                            uiExecutor.execute(new Runnable() {
                                public void run() {
                                    // The loading state is closed for every failing result code
                                    // before the matching message is posted.
                                    LOG.debug("registerReq === 关闭连接中对话框");
                                    view.hideRecordDone();
                                }
                            });
                            // 19：输入的手机号码对应用户不存在
                            if (result.equals("0019")) {
                                // //没有查到
                                LOG.debug("registerReq === 手机号码对应用户不存在");
                                uiExecutor.execute(new Runnable() {
                                    public void run() {
                                        view.setRecordRange(R.string.account_prompt_info15, R.string.all_confirm);
                                    }
                                });

                            } else if (result.equals("0010")) {
                                LOG.debug("registerReq === 手机号码已经被注册");

                                uiExecutor.execute(new Runnable() {
                                    public void run() {
                                        view.setRecordRange(R.string.account_prompt_info3, R.string.all_confirm);
                                    }
                                });
                            } else if (StringUtils.equals("0045", result)) {
								uiExecutor.execute(new Runnable() {
									public void run() {
										view.setRecordCount(R.string.net_serv_update_ing);
									}
								});
							} else {
                                // 其他的系统异常,提示检查网络或者稍后重试
                                LOG.debug("registerReq === 假装是系统异常" + result);
                                uiExecutor.execute(new Runnable() {
                                    public void run() {
                                        view.setRecordRange(R.string.account_prompt_info22, R.string.all_confirm);
                                    }
                                });
                            }
                        }

                    } catch (ServerException serverez) {
						// The ServerException catch must come before the Throwable catch, or Java
						// would reject it as unreachable. Its "0045" code gets the
						// net_serv_update_ing message, and any other code gets the step-4 retry
						// dialog.
						if (StringUtils.equals("0045", serverez.getCode())) {
							uiExecutor.execute(new Runnable() {
								public void run() {
									view.hideRecordDone();
									view.setRecordCount(R.string.net_serv_update_ing);
								}
							});
						} else {
							// 关闭连接中对话框
							uiExecutor.execute(new Runnable() {
								public void run() {
									view.hideRecordDone();
									view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again,
											R.string.all_cancel, 4);
								}
							});
						}
					} catch (Throwable e) {
                        // Any other Throwable gives the same step-4 retry dialog as a non-"0045"
                        // ServerException.
                        e.printStackTrace();
                        LOG.debug("registerReq === " + e.toString());

                        uiExecutor.execute(new Runnable() {
                            public void run() {
                                view.hideRecordDone();
                                view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again,
                                        R.string.all_cancel, 4);
                            }
                        });

                    }

                }

            });

        } else {
            LOG.debug("registerReq === 没有网络");
            this.uiExecutor.execute(new Runnable() {
                public void run() {
                    // 隐藏连接中对话框
                    // 显示两个按钮
                    view.hideRecordDone();
                    view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, 4);
                }
            });
        }

    }

}
