/*
 * Passes a mobile number, verify code, password and nickname to Signer.sign on the inherited
 * backgroundExecutor, and reports the outcome to a SwitchView2. The network check runs first, on
 * the caller's thread. When offline, a toast is shown and nothing is sent. The result code picks
 * the view callback, which is posted through uiExecutor. "0029" also sets the shared UserManager
 * token state to expired.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.mvp.biz.Signer;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.view.SwitchView2;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountUploadPresenter extends BasePresenter {
    private final static Logger logger = LoggerFactory.getLogger(AccountUploadPresenter.class.getSimpleName());


    private SwitchView2 view;
    private Signer biz;
    private Context context;

    /**
     * context is kept only for toasts and string lookups; view receives the success and failure
     * callbacks posted from the background task.
     */
    public AccountUploadPresenter(final Context context, SwitchView2 view, Signer biz) {
        this.context = context;
        this.view = view;
        this.biz = biz;
    }

    public void uploadAccountInfo(final String nationCode, final String mobile, final String verifyCode, final String password, final String nickName) {
        // Checked on the calling thread. The offline branch shows a Toast directly, so this method
        // is expected to be entered from the UI thread.
        if (NetworkUtils.isConnected()) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the background executor. A null result code makes the equals
                        // call below throw, so it ends in the catch block and shows the toast.
                        final String resultCode = biz.sign(nationCode,mobile,verifyCode,password,nickName);

                        logger.debug("上传服务器了"+ mobile);
                        // Only "0000" takes this path, and clearContent runs before
                        // showSendSuccess inside the same posted runnable.
                        if (resultCode.equals("0000")) {//发送成功

                            logger.debug("发送成功");
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.clearContent();
                                    view.showSendSuccess();
                                }
                            });

                        } else if(resultCode.equals("0029")){
                            // "0029" (sign-in expired) marks the token expired before the view is
                            // told. Any code other than "0000" or "0029" is reported as an upload
                            // failure.
                            UserManager.getTokenState().setExpired(true);
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showSendFailed();
                                }
                            });
                        }else {

                            logger.debug("出现别的验证码" + resultCode);
                            uiExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    view.showSendFailed();
                                }
                            });
                        }
                    } catch (Throwable e){
                        // On an error only a toast (on the UI thread) and a log line follow. The view gets
                        // neither hideProgress nor a failure callback.
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.account_prompt_info22), Toast.LENGTH_LONG).show();
                            }
                        });
                        logger.debug("异常！！！！" + e.toString());
                        e.printStackTrace();
                    }
                }
            });
        } else {
            logger.debug("没有网络");
            // Offline path: nothing is queued on backgroundExecutor and the view gets no callback,
            // only this toast with account_prompt_info4.
            Toast.makeText(context, context.getString(R.string.account_prompt_info4), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both lifecycle hooks are empty; this presenter starts no timers or event registrations that
     * would need releasing.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

}
