/*
 * Screen for changing the account password. Text watchers on the old, new and confirm fields keep
 * the submit button disabled until all three hold text, and a checkbox switches all three between
 * masked and plain display. Submit calls ChangePasswordPresenter.changePassword. The presenter is
 * built with this activity as its ProgressView, whose methods expose the field values and show
 * prompts, a loading dialog, confirm dialogs and notices. A confirm dialog's positive button
 * either resubmits or clears the stored user id and token and returns to the login screen.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.CustomDialog;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.custom.dialog.SingleBtnRemindCustomDialog;
import com.garbebex.sharkey.mvp.presenter.ChangePasswordPresenter;
import com.garbebex.sharkey.mvp.biz.impl.ChangePwdBizImpl;
import com.garbebex.sharkey.mvp.view.ProgressView;
import com.garbebex.sharkeyII.R;

/**
 * 修改密码界面
 *
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,
        ProgressView {
    /** 重试 **/
    public static final int DIALOG_ACTION_RETRY = 1;
    /** 取消 **/
    public static final int DIALOG_ACTION_CANCEL = 2;

    /**
     * Action codes for the positive button in showConfirmDialog. RETRY resubmits, LOGOUT clears the
     * session, and any other value does nothing there.
     */
    private static final int DIALOG_ACTION_LOGOUT = 3;

    /** 输入法管理器 **/
    private InputMethodManager inputMethodManager;

    /** 原密码输入框 **/
    private EditText oldPasswordEdit;

    /** 新密码输入框 **/
    private EditText newPasswordEdit;

    /** 再次输入密码 **/
    private EditText confirmPasswordEdit;

    /** 完成按钮 **/
    private Button submitButton;

    /** 提示信息 **/
    private TextView promptText;

    /**修改密码P层**/
    private ChangePasswordPresenter presenter;

    /**
     * Assigned only in showLoading and dismissed in hideProgress, so hideProgress depends on
     * showLoading having run first on this instance.
     */
    private LoadingNoButtonDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        // initPresenter runs first so the presenter and the input method manager are set before
        // any listener registered in initViews can reach them.
        initPresenter();
        initViews();
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        presenter = new ChangePasswordPresenter(this, this, new ChangePwdBizImpl());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LinearLayout backLayout = (LinearLayout) this.findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);

        oldPasswordEdit = (EditText) this.findViewById(R.id.old_password);
        // Each field gets its own watcher instance, but every instance checks all three fields, so
        // an edit in any one of them re-evaluates the submit button.
        oldPasswordEdit.addTextChangedListener(new PasswordTextWatcher()); // 添加输入监听

        newPasswordEdit = (EditText) this.findViewById(R.id.new_password);
        newPasswordEdit.addTextChangedListener(new PasswordTextWatcher());

        confirmPasswordEdit = (EditText) this.findViewById(R.id.confirm_password);
        confirmPasswordEdit.addTextChangedListener(new PasswordTextWatcher());

        promptText = (TextView) findViewById(R.id.prompt_info);

        submitButton = (Button) this.findViewById(R.id.btn_change_password_complete);
        submitButton.setOnClickListener(this);
        // 给完成按钮设置失效属性
        submitButton.setEnabled(false);
        // The button starts disabled and grey because the fields start empty; only the watchers
        // switch it once text changes.
        submitButton.setTextColor(this.getResources().getColor(R.color.textgray));

        CheckBox cb_checkbox = (CheckBox) this.findViewById(android.support.design.R.id.checkbox);
        cb_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the passwords as plain text through
                // HideReturnsTransformationMethod, and unchecked masks them again through
                // PasswordTransformationMethod. Each branch sets all three fields, so they always
                // share one display mode.
                if (isChecked) {
                    oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            // The back row simply finishes the activity.
            this.closeScreen();
            break;
        case R.id.btn_change_password_complete:
            // Submission is handed to the presenter; the field values are available to it through
            // getOldPassword, getNewPassword and getConfirmPassword below.
            presenter.changePassword();
            break;
        default:
            break;
        }
    }

    // 密码的输入监听
    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
            // Any edit in any of the three fields clears the prompt text set through showPrompt.
            promptText.setText("");
            // 设置按钮是否可点击
            if ((oldPasswordEdit.length() > 0) && (newPasswordEdit.length() > 0)
                    && (confirmPasswordEdit.length() > 0)) {
                submitButton.setEnabled(true);
                submitButton.setTextColor(ChangePasswordActivity.this.getResources()
                        .getColor(com.example.lntsdktest.R.color.white));
            } else {
                submitButton.setEnabled(false);
                submitButton.setTextColor(ChangePasswordActivity.this.getResources().getColor(R.color.textgray));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
        // space hides the keyboard. The two null checks skip the call when nothing has focus or
        // the focused view has no window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Finishes through closeScreen, then lets the default back handling run.
        this.closeScreen();
        super.onBackPressed();
    }

    /**
     * 关闭当前界面
     */
    @Override
    public void closeScreen() {
        this.finish();
    }

    @Override
    public int getNewPasswordLength() {
        // Both length getters report raw character counts, spaces included, with no trimming.
        return newPasswordEdit.length();
    }

    @Override
    public int getConfirmPasswordLength() {
        return confirmPasswordEdit.length();
    }

    @Override
    public void showPrompt(String message) {
        // The prompt line sits under the fields. The next edit clears it.
        promptText.setText(message);
    }

    @Override
    public String getNewPassword() {
        // Text is returned exactly as typed, so leading or trailing spaces are part of the
        // returned value.
        return newPasswordEdit.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordEdit.getText().toString();
    }

    @Override
    public void showLoading(int strId) {
        /** 显示进度对话框 **/
        LoadingNoButtonDialog.Builder loadingBuilder = new LoadingNoButtonDialog.Builder(this);
        loadingBuilder.setMessage(strId);
        loadingDialog = loadingBuilder.create();
        loadingDialog.show();
        // Back key and outside touches cannot dismiss this dialog, so it stays up until
        // hideProgress is called.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }

    @Override
    public void hideProgress() {
        loadingDialog.dismiss();
    }

    @Override
    public void showConfirmDialog(int titileId, int msgId, int btnTextId, final int action) {
        CustomDialog.Builder errorBuilder = new CustomDialog.Builder(this);
        // The first argument becomes the dialog message, the second labels the positive button and
        // the third labels the negative button.
        errorBuilder.setMessage(titileId);
        errorBuilder.setPositiveButton(msgId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // action is captured as a final parameter, so each dialog keeps the action it was
                // built with. Example: with action 1 the dialog is dismissed before changePassword
                // runs again on whatever the fields hold at that moment.
                switch (action) {
                case DIALOG_ACTION_RETRY:
                    dialog.dismiss();
                    presenter.changePassword();
                    break;
                case DIALOG_ACTION_LOGOUT:
                    // 清除用户信息后返回登录界面
                    dialog.dismiss();
                    // Both stored values are overwritten with empty strings and saved before
                    // LoginActivity starts, so the old user id and token are no longer stored when
                    // the login screen opens.
                    UseIdConf userConf = new UseIdConf();
                    userConf.setValue("");
                    userConf.save();
                    TokenConf tokenConf = new TokenConf();
                    tokenConf.setValue("");
                    tokenConf.save();
                    startActivity(new Intent(ChangePasswordActivity.this,LoginActivity.class));
                    // Finishing here removes this screen, so leaving the login screen does not
                    // come back to it.
                    finish();
                    break;
                default:
                    break;
                }
            }
        });
        errorBuilder.setNegativeButton(btnTextId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only closes the dialog; no action code is applied.
                dialog.dismiss();
            }
        });
        errorBuilder.create().show();
    }

    @Override
    public void showNotice(int titile, int msg) {
        // Single-button notice: the first argument sets the message and the second labels the only
        // button, which just closes the dialog.
        SingleBtnRemindCustomDialog.Builder errorBuilder = new SingleBtnRemindCustomDialog.Builder(this);
        errorBuilder.setMessage(titile);
        errorBuilder.setPositiveButton(msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        errorBuilder.create().show();
    }

    @Override
    public String getOldPassword() {
        // Returned untrimmed, like the other password getters.
        return oldPasswordEdit.getText().toString();
    }
}
