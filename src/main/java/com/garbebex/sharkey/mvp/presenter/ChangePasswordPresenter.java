/*
 * Validates a password change typed into a ProgressView, sends it through the Translator model and
 * maps the server's result code to a dialog. Input checks run on the calling thread. The request
 * runs on the background executor: it loads the stored user id and token from config and encrypts
 * both passwords, and each view call made from there is posted to the UI thread. On success the
 * encrypted new password is saved to PasswordConf and the screen closes, while MODE_RETRY and
 * MODE_TOKEN_RETRY tag the confirm dialogs so the view can tell which one was answered.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.garbebex.sharkey.confmanager.login.PasswordConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.util.CryptoUtils;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.mvp.biz.Translator;
import com.garbebex.sharkey.mvp.view.ProgressView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 修改密码
 */
public class ChangePasswordPresenter extends BasePresenter {

    // 放在此处是为了区分不同的对话框
    private static final int MODE_TOKEN_RETRY = 3;

    private Translator bizModel;
    private ProgressView view;
    private Context context;

    /**
     * Mode for the retry dialog, shown both when there is no network and when the request throws.
     */
    public static final int MODE_RETRY = 1;

    private static final Logger logger = LoggerFactory.getLogger(ChangePasswordPresenter.class.getSimpleName());

    public ChangePasswordPresenter(Context context, ProgressView view, Translator model) {
        this.view = view;
        this.bizModel = model;
        this.context = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Rules are checked in order: the new password and its confirmation must both be at least 6
     * long, then equal in length, with matching text. Each failed rule sets a prompt instead of
     * sending.
     */
    public void changePassword() {

        if (view.getNewPasswordLength() >= 6 && view.getConfirmPasswordLength() >= 6) {
            // Example: "abcdef" and "abcdeg" pass the length checks but fail equals, so the
            // not-equal prompt is shown.
            if (view.getNewPasswordLength() == view.getConfirmPasswordLength() && view.getNewPassword().equals(view.getConfirmPassword())) {
                // Loading is shown before the network check, so the no-network branch below has to
                // hide it again.
                view.showLoading(R.string.account_prompt_info2);
                if (NetworkUtils.isNetworkAvailable()) {
                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Loaded on the background thread for each request, so the id and
                            // token stored at that moment are used.
                            UseIdConf userId = new UseIdConf();
                            userId.load();
                            String userId1 = (String) userId.getValue();

                            TokenConf token = new TokenConf();
                            token.load();
                            String token1 = (String) token.getValue();

                            // 原密码和新密码
                            String oldPassword = CryptoUtils.encrypt(view.getOldPassword());
                            String newPassword = CryptoUtils.encrypt(view.getNewPassword());

                            // The try covers the request and the handling of its result code; a
                            // Throwable there hides progress and offers the retry dialog.
                            try {
                                String change = bizModel.translate(userId1, token1, oldPassword, newPassword);
                                // "0000" is the only success code and any other value takes the
                                // else branch; a null result makes equals throw, which leads to
                                // the retry dialog.
                                if (change.equals("0000")) {
                                    // 修改密码成功
                                    logger.debug("修改密码成功");
                                    uiExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.hideProgress();
                                        }
                                    });

                                    // The new password is encrypted again and saved on the
                                    // background thread, before the Toast and screen close are
                                    // posted.
                                    PasswordConf passwordConf = new PasswordConf();
                                    passwordConf.setValue(CryptoUtils.encrypt(view.getNewPassword()));
                                    passwordConf.save();

                                    // The Toast is shown and the screen closed on the UI thread.
                                    uiExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, R.string.account_reset_password_successful,
                                                    Toast.LENGTH_LONG).show();
                                            view.closeScreen();
                                        }
                                    });

                                } else {
                                    uiExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.hideProgress();
                                        }
                                    });

                                    // "0019" and "0021" show the same notice, "0029" asks to
                                    // confirm or cancel with MODE_TOKEN_RETRY, "0031" and "0032"
                                    // each get their own notice, and any other code gets a generic
                                    // one.
                                    if (change.equals("0019")) {
                                        logger.debug("手机号码对应用户不存在");
                                        uiExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.showNotice(R.string.account_prompt_info15, R.string.all_confirm);
                                            }
                                        });
                                    } else if (change.equals("0021")) {
                                        logger.debug("userId对应用户不存在");
                                        uiExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.showNotice(R.string.account_prompt_info15, R.string.all_confirm);
                                            }
                                        });
                                    } else if (change.equals("0029")) {
                                        logger.debug("token校验失败");
                                        // 确认和取消按键
                                        uiExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                view.showConfirmDialog(R.string.account_prompt_info19,
                                                        R.string.all_confirm, R.string.all_cancel, MODE_TOKEN_RETRY);
                                            }
                                        });
                                    } else if (change.equals("0031")) {
                                        logger.debug("旧密码输入错误");
                                        uiExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.showNotice(R.string.account_prompt_info20, R.string.all_confirm);
                                            }
                                        });
                                    } else if (change.equals("0032")) {
                                        logger.debug("新旧密码都一样");
                                        uiExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.showNotice(R.string.account_prompt_info21, R.string.all_confirm);
                                            }
                                        });
                                    } else {
                                        logger.debug("最后一个else假装系统异常");
                                        uiExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.showNotice(R.string.account_prompt_info22, R.string.all_confirm);
                                            }
                                        });
                                    }
                                }
                            } catch (Throwable throwable) {
                                logger.debug("报错了" + throwable.toString());
                                throwable.printStackTrace();
                                uiExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.hideProgress();
                                        // 重试和取消
                                        view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again,
                                                R.string.all_cancel, MODE_RETRY);

                                    }
                                });
                            }
                        }
                    });
                } else {
                    // With no network nothing is sent; progress is hidden at once on the calling
                    // thread and the same retry dialog as for a failed request is shown.
                    logger.debug("无网络");
                    view.hideProgress();
                    view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_RETRY);
                }
            } else {
                // Reached when both entries are at least 6 long but differ in length or text.
                view.showPrompt(context.getString(R.string.account_input_password_toast_not_equal));
            }
        } else {
            // Reached when either entry is shorter than 6, before any other check.
            view.showPrompt(context.getString(R.string.account_input_password_toast_less6));
        }
    }
}
