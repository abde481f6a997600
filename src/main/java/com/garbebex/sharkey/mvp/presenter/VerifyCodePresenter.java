/*
 * Drives a verify-code page. It requests a code for nationCode and mobile through Hasher.digest,
 * checks the typed code through Hasher.digestWithSalt, and runs a one-second countdown that ends
 * by enabling the resend button. readIntentExtras must come first, because every request uses the
 * fields it fills. initView comes next and either pre-fills a code from the Intent or starts the
 * countdown and a request. Network calls run on backgroundExecutor with results posted through
 * uiExecutor. The countdown runs on a java.util.Timer thread and shares secondsLeft with
 * stopCountdown.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;

import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.mvp.biz.Hasher;
import com.garbebex.sharkey.mvp.view.ActivityView;
import com.garbebex.sharkeyII.R;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 手机短信验证码验证页面的Presenter
 */
public class VerifyCodePresenter extends BasePresenter {
    private final static Logger logger = LoggerFactory.getLogger(VerifyCodePresenter.class.getSimpleName());

    private Hasher biz;
    private ActivityView view;

    /**
     * This is both the first value shown and the value stopCountdown resets secondsLeft to.
     */
    private final static int COUNTDOWN_SECONDS = 60; //倒计时重新获取验证码的秒数
    private final static int ACTION_RETRY = 1;
    /**
     * Passed with the failure and offline dialogs in requestVerifyCode, while checkVerifyCode
     * passes the literal 3 instead.
     */
    private final static int ACTION_CANCEL = 2;
    private String nationCode;
    private String mobile;
    private String randomCode;
    private int secondsLeft = COUNTDOWN_SECONDS; //秒级剩余时间
    /**
     * Both are nulled by stopCountdown, because a cancelled Timer or TimerTask cannot be scheduled
     * again. startCountdown builds new ones whenever they are null.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;

    public VerifyCodePresenter(Hasher biz, ActivityView view) {
        this.biz = biz;
        this.view = view;
    }

    public void readIntentExtras() {
        // Missing extras leave these fields null. A null or empty randomCode makes initView start
        // the countdown and a request.
        Intent intent = view.getLaunchIntent();
        nationCode = intent.getStringExtra("nationCode");
        mobile = intent.getStringExtra("mobile");
        randomCode = intent.getStringExtra("randomCode");
        logger.info("nationCode:" + nationCode);
        logger.info("mobile:" + mobile);
        logger.info("randomCode:" + randomCode);
    }

    public void initView() {
        view.showMobile(mobile);
        view.showCountdown(Integer.toString(secondsLeft));
        // A non-empty randomCode is put into the code field, and no countdown or request is
        // started. A null or empty one starts both.
        if (randomCode != null && randomCode.length() > 0) {
            view.setCode(randomCode);
        } else {
            startCountdown(); //启动倒计时
            requestVerifyCode(); //获取手机验证码
        }
    }

    public void requestVerifyCode(){
        if (NetworkUtils.isConnected()) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String resultCode = biz.digest(nationCode,mobile);
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissDialogs();
                            }
                        });
                        // A "0000" result only dismisses the dialogs. Every other code, null
                        // included because StringUtils.equals accepts null, shows a message:
                        // "0006" account_prompt_info10, "0026" account_prompt_info18, "0045"
                        // net_serv_update_ing, and anything else account_prompt_info22.
                        if (!StringUtils.equals("0000", resultCode)) {
                            if (StringUtils.equals("0006",resultCode)){
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showMessage(R.string.account_prompt_info10);
                                    }
                                });
                            }else if(StringUtils.equals("0026", resultCode)){
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showMessage(R.string.account_prompt_info18);
                                    }
                                });
                            } else if(StringUtils.equals("0045", resultCode)){
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showMessage(R.string.net_serv_update_ing);
                                    }
                                });
                            } else {//出现别的验证码
                                uiExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showMessage(R.string.account_prompt_info22);
                                    }
                                });
                            }
                        }
                    } catch (final Throwable ex) {
                        ex.printStackTrace();
                        // An exception from digest shows a retry/cancel dialog with
                        // account_prompt_info23 and the ACTION_CANCEL id.
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // 关闭请求进度
                                view.dismissDialogs();
                                view.showConfirmDialog(R.string.account_prompt_info23, R.string.all_again, R.string.all_cancel, ACTION_CANCEL);
                            }
                        });
                    }
                }
            });
        }else {
            // Offline: no request is made, and the dialog is shown directly on the caller's
            // thread.
            view.dismissDialogs();
            view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, ACTION_CANCEL);//没有网络的提示
        }
    }

    /**
     * 检查手机收到的验证码和服务器发的是否一致
     */
    public void checkVerifyCode() {
        logger.debug("checkVerifyCode === 检查是否有网");
        if (NetworkUtils.isConnected()) {
            // Loading is shown and the code is read on the caller's thread before the background
            // task starts, so digestWithSalt gets the text as it was at submit time.
            view.showLoading(R.string.account_prompt_info2);
            final String enteredCode = view.getCode();
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 验证用户输入的验证码是否正确
                        final String resultCode = biz.digestWithSalt(nationCode,mobile, enteredCode);
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissDialogs();
                            }
                        });
                        // equals is called on the result, so a null code throws into the catch
                        // below. That shows the same account_prompt_info4 dialog as the no-network
                        // path.
                        if (resultCode.equals("0000")) {
                            logger.debug("checkVerifyCode === 验证码正确");
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the code field again here instead of using
                                    // enteredCode, then logs the values to standard output.
                                    view.startSetPassword(nationCode,mobile,view.getCode());
                                    System.out.println("=========nationCode====" + nationCode);
                                    System.out.println("=========mobile====" + mobile);
                                    System.out.println("===============fpiccView.getEmtConfirmationCodeText():" + view.getCode());
                                }
                            });
                        } else if (resultCode.equals("0007")) {
                            // This branch and the ones after it each map one code to a message:
                            // "0007" account_prompt_info12, "0008" account_prompt_info13, "0009"
                            // account_prompt_info14, "0019" account_prompt_info15, "0010"
                            // account_prompt_info3, "0045" net_serv_update_ing. Any other value
                            // shows account_prompt_info22.
                            logger.debug("checkVerifyCode === 短信验证码无效");
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showMessage(R.string.account_prompt_info12);
                                }
                            });
                        } else if (resultCode.equals("0008")) {
                            logger.debug("checkVerifyCode === 短信验证码过期");
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showMessage(R.string.account_prompt_info13);
                                }
                            });
                        } else if (resultCode.equals("0009")) {
                            logger.debug("checkVerifyCode === 短信验证码错误");
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showMessage(R.string.account_prompt_info14);
                                }
                            });
                        } else if (resultCode.equals("0019")) {
                            logger.debug("checkVerifyCode === 手机号码对应用户不存在");
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showMessage(R.string.account_prompt_info15);
                                }
                            });
                        } else if (resultCode.equals("0010")) {
                            logger.debug("checkVerifyCode === 号码已经别注册");
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showMessage(R.string.account_prompt_info3);
                                }
                            });
                        } else if(StringUtils.equals("0045", resultCode)){
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showMessage(R.string.net_serv_update_ing);
                                }
                            });
                        } else {
                            //假装系统异常了
                            logger.debug("checkVerifyCode === 最后一个else,假装系统异常了" + resultCode);
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showMessage(R.string.account_prompt_info22);
                                }
                            });
                        }
                    } catch (final Throwable ex) {
                        ex.printStackTrace();
                        logger.debug("checkVerifyCode === 报错了!!!" + ex.toString());
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // 关闭请求进度
                                view.dismissDialogs();
                            // Both failure paths of this method pass dialog id 3, while
                            // requestVerifyCode passes ACTION_CANCEL, which is 2.
                            view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, 3);
                            }
                        });
                    }
                }
            });
        } else {
            logger.debug("checkVerifyCode === 没有网络");
            // Unlike the offline branch of requestVerifyCode, this dialog is posted through
            // uiExecutor. No loading indicator was shown, so there is none to dismiss.
            uiExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, 3);
                }
            });
        }
    }

    public void updateButtonState() {
        // Next is enabled as soon as one character is entered; the code's content is checked only
        // by checkVerifyCode.
        if (view.getCodeLength() == 0) {
            view.disableNextButton();
        } else {
            view.enableNextButton();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * 倒计时，每秒更新一次
     */
    public void startCountdown() {
        // Repeated calls while a countdown runs do nothing, since the timer and the task both
        // already exist.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (null == countdownTask) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // The first run happens at once (delay 0), so a start from 60 shows 59
                    // immediately. The count reaches 0 on the 60th run, about 59 seconds after the
                    // start.
                    secondsLeft--;
                    if (secondsLeft == 0) {
                        // Cancels the Timer from inside its own task. The current run still
                        // finishes and posts enableResendButton, and secondsLeft is already back
                        // at 60 for the next start.
                        stopCountdown();
                        uiExecutor.execute(new Runnable() {
                            public void run() {
                                view.enableResendButton();
                                //设置按钮的点击响应

                                logger.debug("倒计时为0，设置按钮可点击");
                            }
                        });
                    } else {
                        logger.debug("倒计时=====" + secondsLeft);
                        uiExecutor.execute(new Runnable() {
                            public void run() {
                                view.showCountdown(Integer.toString(secondsLeft));


                            }
                        });
                    }
                }
            };
            countdownTimer.schedule(countdownTask, 0, 1000);
        }
    }


    /**
     * 关闭倒计时Timer
     */
    public void stopCountdown() {
        // The null checks let this run when no countdown exists. In every case secondsLeft returns
        // to 60, so the next startCountdown counts the full minute.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (null != countdownTask) {
            countdownTask.cancel();
            countdownTask = null;
        }
        secondsLeft = COUNTDOWN_SECONDS;
    }

}
