/*
 * Sets a password for the mobile number the previous page passed in. readIntentExtras copies the
 * nation code, mobile and a random code from the view's Intent, and it must run before
 * submitPassword, or nationCode and mobile are still null when sent. checkInputs gates the
 * complete button. submitPassword validates the input, encrypts it with CryptoUtils and sends it
 * through Encoder.encode on the background executor. Its dialogs and navigation are posted through
 * uiExecutor.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;

import com.garbebex.sharkey.util.CryptoUtils;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.mvp.biz.Encoder;
import com.garbebex.sharkey.mvp.view.PasswordView;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;

public class PasswordSetPresenter extends BasePresenter {
    private Encoder biz;
    private PasswordView view;
    private String nationCode;
    private String mobile;
    private String randomCode;

    public PasswordSetPresenter(Encoder biz, PasswordView view) {
        this.biz = biz;
        this.view = view;
    }

    public void readIntentExtras() {
        Intent intent = view.getPageIntent();
        nationCode = intent.getStringExtra("nationCode");
        mobile = intent.getStringExtra("mobile");
        randomCode = intent.getStringExtra("randomCode");
    }

    /**
     * Clears any shown error on every call, then enables the complete button only when both fields
     * hold at least one character. Length and equality are checked later, in submitPassword.
     */
    public void checkInputs() {
        view.hideError();
        view.clearError();
        if (view.getPasswordLength() > 0 && view.getReinputLength() > 0) {
            view.enableCompleteButton();
        } else {
            view.disableCompleteButton();
        }
    }

    public void submitPassword() {
        // Checks run in this order and stop at the first failure: a field shorter than 6
        // characters, then a mismatch, then no network. For example, two equal 5-character entries
        // get the length error, and no request is made.
        if (view.getPasswordLength() < 6 || view.getReinputLength() < 6) {
            view.showLengthError();
        } else if (!view.getPassword().equals(view.getReinputPassword())) {
            view.showNotEqualError();
        } else if (NetworkUtils.isConnected()) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.showProgress(R.string.account_prompt_info2);
                            }
                        });
                        // --------   1. 加密用户输入的密码
                        String CryptoPassword = CryptoUtils.encrypt(view.getPassword());
                        // ---------- 2. 提交用户密码
                        final String resultCode = biz.encode(nationCode,mobile,CryptoPassword);
                        // 关闭请求进度
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissDialogs();
                            }
                        });
                        // The literal is compared first, so a null result code falls through to
                        // the generic account_prompt_info22 notice instead of throwing.
                        if ("0000".equals(resultCode)) {
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.navigateToLogin(nationCode, mobile, view.getPassword());
                                }
                            });
                        } else if ("0019".equals(resultCode)) {
                            // "0019" shows account_prompt_info15; "0045" below shows
                            // net_serv_update_ing.
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showNotice(R.string.account_prompt_info15);
                                }
                            });
                        } else if (StringUtils.equals("0045",resultCode)){
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showNotice(R.string.net_serv_update_ing);
                                }
                            });
                        } else {
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    //出现未知的验证码
                                    view.showNotice(R.string.account_prompt_info22);
                                }
                            });
                        }
                    } catch (final Throwable th) {
                        // Any exception from encryption or encode dismisses the progress and shows
                        // a retry/cancel dialog with account_prompt_info22. This presenter does
                        // not retry by itself.
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // 关闭请求进度
                                view.dismissDialogs();
                                view.showConfirmDialog(R.string.account_prompt_info22, R.string.all_again, R.string.all_cancel);
                            }
                        });
                    }
                }
            });
        } else {
            // 关闭请求进度
            view.dismissDialogs();
            // Offline: no request is made. This dialog uses account_prompt_info4 and runs directly
            // on the caller's thread, unlike the posted calls above.
            view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
