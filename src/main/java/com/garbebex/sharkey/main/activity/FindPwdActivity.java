/*
 * Password recovery step where the user enters the verification code sent to their mobile number.
 * VerifyCodePresenter is given this activity as its ActivityView, whose methods expose the launch
 * Intent, the code field, next and resend button states, the countdown text and dialog helpers.
 * Code edits call updateButtonState, next calls checkVerifyCode, and resend restarts the countdown
 * and requests a new code. startSetPassword opens SetPwdActivity with the nation code, mobile and
 * code as extras.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.MyEditText;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.VerifyCodePresenter;
import com.garbebex.sharkey.mvp.biz.impl.HashBizImpl;
import com.garbebex.sharkey.mvp.view.ActivityView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 忘记密码输入验证码
 *
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener, ActivityView {
    private static final Logger LOG = LoggerFactory.getLogger(FindPwdActivity.class.getSimpleName());
    /** 验证码输入框 **/
    private MyEditText codeEdit;

    /** 下一步按钮 **/
    private Button nextButton;

    /** 显示手机号确认提示 **/
    private TextView accountMobileText;

    /** 重新获取验证码 **/
    private Button resendButton;

    /**
     * Values for the type argument of showConfirmDialog, choosing what its positive button does.
     */
    private static final int TYPE_CONFIRM = 1;
    private static final int TYPE_CANCEL = 2;

    private VerifyCodePresenter presenter;

    /** 验证码错误对话框 **/
    private Dialog errorDialog;

    /** 显示进度对话框 **/
    private Dialog loadingDialog;

    /** 提示确认进度对话框 **/
    private Dialog confirmDialog;

    /** 判断是否活着 **/
    private boolean isAlive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        presenter = new VerifyCodePresenter(new HashBizImpl(),this);
        this.initViews();
        // isAlive turns true only after initViews, so dialog requests made during initViews,
        // including any from presenter.initView, are skipped; onDestroy sets it false again so
        // later requests are skipped too.
        isAlive = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {
        // Extras are read before any view work, and the presenter reads them back through
        // getLaunchIntent.
        presenter.readIntentExtras();
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the presenter's countdown before finishing, as onBackPressed also does.
                presenter.stopCountdown();
                finish();
            }
        });

        nextButton = (Button) findViewById(R.id.btn_next);
        accountMobileText = (TextView) findViewById(R.id.tv_account_mobile);
        codeEdit = (MyEditText) findViewById(R.id.met_fogret_password_confirmation_code);
        // Every edit to the code field asks the presenter to re-evaluate the next button.
        codeEdit.addTextChangedListener(new CodeTextWatcher());

        resendButton = (Button) findViewById(R.id.resend_confirmation_code_click);
        resendButton.setOnClickListener(this);
        // 为下一步按钮添加事件监听
        nextButton.setOnClickListener(this);

        //初始化按钮状态
        disableNextButton();
        // Both buttons start disabled, and these calls come after setOnClickListener, which would
        // otherwise make the views clickable again since they are switched with setClickable
        // rather than setEnabled.
        disableResendButton();
        // presenter.initView runs after the buttons are set up, so any state it applies overrides
        // the initial disabled state.
        presenter.initView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_next:
            // Next reaches here only while the button is clickable, which enableNextButton and
            // disableNextButton control.
            presenter.checkVerifyCode();
            break;
        // 重新获取验证码
        case R.id.resend_confirmation_code_click:
            // Resend starts the countdown, requests a new code, then disables resend until
            // enableResendButton enables it again.
            presenter.startCountdown();
            presenter.requestVerifyCode();
            disableResendButton();
            break;
        case R.id.ll_back:
            //停止计时
            presenter.stopCountdown();
            break;

        default:
            break;
        }

    }

    // 设置手机号的监听
    class CodeTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
            // 设置按钮的状态
            presenter.updateButtonState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    @Override
    public void onBackPressed() {
        presenter.stopCountdown();
        // The countdown is stopped before the default back handling closes the screen.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    @Override
    public Intent getLaunchIntent() {
        // Returns the Intent this activity was started with, which carries the extras from the
        // previous screen.
        return getIntent();
    }

    @Override
    public void startSetPassword(String nationCode,String mobile, String code) {
        // This screen is not finished here, so it stays in the back stack under SetPwdActivity.
        Intent intent = new Intent(FindPwdActivity.this, SetPwdActivity.class);
        intent.putExtra("nationCode", nationCode);
        intent.putExtra("mobile", mobile);
        intent.putExtra("randomCode", code);
        startActivity(intent);
    }

    @Override
    public void enableNextButton() {
        // Only clickability and styling change; setEnabled is never touched, so the view keeps its
        // enabled state.
        nextButton.setClickable(true);
        nextButton.setBackgroundResource(R.drawable.selector_btnlevel2);
        nextButton.setTextColor(getResources().getColorStateList(R.color.selector_btntextlevel2));
    }

    @Override
    public void disableNextButton() {
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.drawable.btnlevel2_unusable);
        nextButton.setTextColor(getResources().getColor(R.color.textgray));
    }

    @Override
    public void enableResendButton() {
        resendButton.setClickable(true);
        // Restores the resend label that showCountdown replaced with countdown text.
        resendButton.setText(R.string.account_register_input_confirmation_code_resend);
        resendButton.setBackgroundResource(R.drawable.selector_btnlevel2_small);
        resendButton.setTextColor(getResources().getColorStateList(R.color.selector_btntextlevel2));

    }

    @Override
    public void disableResendButton() {
        resendButton.setClickable(false);
        resendButton.setBackgroundResource(R.drawable.btnlevel2_small_unusable);
        resendButton.setTextColor(getResources().getColor(R.color.textgray));
    }

    @Override
    public int getCodeLength() {
        return codeEdit.length();
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public void setCode(String code) {
        codeEdit.setText(code);
        // Moves the cursor to the end of the text just set; for example, after "1234" the
        // selection sits at 4.
        codeEdit.setSelection(codeEdit.length());
    }

    @Override
    public void showMobile(String mobile) {
        accountMobileText.setText(mobile);
    }

    @Override
    public void showCountdown(String result) {
        // The countdown value is put before the account_register_can_resend string; for example,
        // result "59" gives "59" followed by that text.
        resendButton.setText(result + getString(R.string.account_register_can_resend));
        LOG.debug("发送验证码倒计时" + result);
    }

    @Override
    public void showLoading(int strId) {
        if (isAlive) {
            loadingDialog = DialogUtils.showLoadingDialog(this, strId);
        }

    }

    @Override
    public void showMessage(int strId) {
        if (isAlive) {
            // Each call replaces the stored reference, so dismissDialogs only reaches the latest
            // dialog of each kind.
            errorDialog = DialogUtils.showMessageDialog(this, strId);
        }
    }

    @Override
    public void showConfirmDialog(int titleId, int msgId, int btnTextId, final int type) {
        if (isAlive) {
            confirmDialog = DialogUtils.showConfirmDialog(this, titleId, msgId, btnTextId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    // 重新获取验证码
                    dialogInterface.dismiss();
                    // Example: TYPE_CONFIRM (1) requests a new code, TYPE_CANCEL (2) runs the code
                    // check again, and any other value only closes the dialog.
                    switch (type) {
                    case TYPE_CANCEL:
                        presenter.checkVerifyCode();
                        break;
                    case TYPE_CONFIRM:
                        presenter.requestVerifyCode();
                        break;
                    default:
                        break;
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    dialogInterface.dismiss();
                }
            }, true);
        }
    }

    @Override
    public void dismissDialogs() {
        // Dismisses the latest loading, message and confirm dialogs in one call through
        // DialogUtils.
        DialogUtils.dismissDialog(loadingDialog);
        DialogUtils.dismissDialog(errorDialog);
        DialogUtils.dismissDialog(confirmDialog);
    }
}
