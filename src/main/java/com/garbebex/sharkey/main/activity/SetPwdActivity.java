/*
 * Screen where the user types a new password twice and submits it, acting as the PasswordView for
 * a PasswordSetPresenter. An edit in either field asks the presenter to recheck the inputs. The
 * presenter calls back through the PasswordView methods here to toggle the complete button, show
 * or clear the prompt text, open dialogs, or move on to login. The presenter must exist before
 * initViews runs, because that method reads intent extras through it and installs watchers that
 * call it. Each dialog field keeps the last dialog of its kind so that dismissDialogs can close
 * them, including on destroy.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.MyEditText;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.PasswordSetPresenter;
import com.garbebex.sharkey.mvp.biz.impl.TokenBizImpl;
import com.garbebex.sharkey.mvp.view.PasswordView;
import com.garbebex.sharkeyII.R;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener, PasswordView {
    private MyEditText passwordInput;
    private MyEditText reinputPassword;
    private TextView promptInfo;
    private Button completeButton;
    /**
     * Each dialog field holds only the most recent dialog of its kind and is overwritten by every
     * new show call of that kind.
     */
    private Dialog noticeDialog;
    private Dialog loadingDialog;
    private Dialog confirmDialog;
    private PasswordSetPresenter presenter;

    /**
     * One class serves both fields, so a change to either field triggers a recheck of both rather
     * than only the edited one.
     */
    class PasswordTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Ignore
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Ignore
        }

        /**
         * Runs after the text has been updated, so the presenter sees the new contents when it
         * reads them back through getPassword and the length getters.
         */
        public void afterTextChanged(Editable s) {
            presenter.checkInputs();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_forget_password_input_password_layout);
        // Created before initViews because that method calls readIntentExtras and installs
        // watchers that call the presenter.
        presenter = new PasswordSetPresenter(new TokenBizImpl(), this);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Extras are read before any view lookup, so the presenter already has the page intent,
        // through getPageIntent, before the first text change.
        presenter.readIntentExtras();
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
        promptInfo = (TextView) findViewById(R.id.prompt_info2);
        passwordInput = (MyEditText) findViewById(R.id.input_password);
        passwordInput.addTextChangedListener(new PasswordTextWatcher());
        reinputPassword = (MyEditText) findViewById(R.id.reinput_password);
        reinputPassword.addTextChangedListener(new PasswordTextWatcher());
        completeButton = (Button) findViewById(R.id.input_password_complete);
        completeButton.setOnClickListener(this);
        // The button starts greyed out and unclickable, and only enableCompleteButton lets clicks
        // reach onClick.
        completeButton.setClickable(false);
        disableCompleteButton();
        CheckBox box = (CheckBox) findViewById(android.support.design.R.id.checkbox);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // 复选框监听器
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示用户名密码字符
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    reinputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 用户名密码隐藏显示
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    reinputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.input_password_complete:
            // Submission goes only through the presenter, and the button's clickable flag keeps
            // this from firing before enableCompleteButton has run.
            presenter.submitPassword();
            break;
        case R.id.ll_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public Intent getPageIntent() {
        return getIntent();
    }

    @Override
    public int getPasswordLength() {
        // Counts the raw text including spaces, while getPassword trims it: for the input "  abc12
        // " the length is 8, but the password returned is "abc12".
        return passwordInput.length();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public int getReinputLength() {
        return reinputPassword.length();
    }

    @Override
    public String getReinputPassword() {
        // Trimmed the same way as getPassword, so the presenter compares the two fields without
        // leading or trailing spaces.
        return reinputPassword.getText().toString().trim();
    }

    @Override
    public void enableCompleteButton() {
        completeButton.setBackgroundResource(R.drawable.selector_btnlevel1);
        completeButton.setTextColor(getResources().getColor(com.example.lntsdktest.R.color.white));
        completeButton.setClickable(true);
    }

    @Override
    public void disableCompleteButton() {
        completeButton.setBackgroundResource(R.drawable.btnlevel1_unusable);
        completeButton.setTextColor(getResources().getColor(R.color.textgray));
        completeButton.setClickable(false);
    }

    @Override
    public void hideError() {
    }

    @Override
    public void showLengthError() {
        promptInfo.setTextColor(Color.RED);
        promptInfo.setText(getString(R.string.account_input_password_toast_less6));
    }

    @Override
    public void clearError() {
        promptInfo.setText("");
    }

    @Override
    public void showNotEqualError() {
        promptInfo.setTextColor(Color.RED);
        promptInfo.setText(getString(R.string.account_input_password_toast_not_equal));
    }

    @Override
    public void showNotice(int stringId) {
        noticeDialog = DialogUtils.showLoadingDialog(this, stringId);
    }

    @Override
    public void showProgress(int stringId) {
        loadingDialog = DialogUtils.showLoadingDialog(this, stringId);
    }

    @Override
    public void showConfirmDialog(int title, int message, int confirm) {
        // The confirm button dismisses the dialog and calls submitPassword again, so the presenter
        // handles the retry, while cancel only dismisses.
        confirmDialog = DialogUtils.showConfirmDialog(this, title, message, confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.submitPassword();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                true);
    }

    @Override
    public void dismissDialogs() {
        DialogUtils.dismissDialog(noticeDialog);
        DialogUtils.dismissDialog(loadingDialog);
        DialogUtils.dismissDialog(confirmDialog);
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog this screen opened before the superclass tears the activity down.
        dismissDialogs();
        super.onDestroy();
    }

    @Override
    public void navigateToLogin(String nationCode, String mobile, String password) {
        // Passes nationCode, mobile and the new password to LoginActivity as extras, then finishes
        // so that back does not return to this screen.
        Toast.makeText(this, R.string.account_password_back, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("nationCode", nationCode);
        intent.putExtra("mobile", mobile);
        intent.putExtra("password", password);
        startActivity(intent);
        finish();
    }

}
