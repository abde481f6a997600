/*
 * Feedback form: the stored contact is preloaded into the contact field, and a counted text box
 * configured with a maximum of 500 takes the message. Two text listeners keep the send button
 * enabled only while the contact field has text and the trimmed message is non-empty, storing both
 * values as they change. Send reads the stored user id and token, takes the current time, and
 * hands all five values to AccountUploadPresenter.uploadAccountInfo. The presenter is built with
 * this activity as its SwitchView2, which exposes button state, content clearing, result toasts
 * and a progress indicator.
 */
package com.garbebex.sharkey.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.AccountConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.FJEditTextCount;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.presenter.AccountUploadPresenter;
import com.garbebex.sharkey.mvp.biz.impl.EncryptBizImpl;
import com.garbebex.sharkey.mvp.view.SwitchView2;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener,SwitchView2 {
    private static final Logger LOG = LoggerFactory.getLogger(FeedbackActivity.class.getSimpleName());

    /**
     * 意见提交代理
     */
    private AccountUploadPresenter presenter;

    // 邮箱
    private EditText contactEdit;

    /** 意见内容 **/
    private FJEditTextCount contentEdit;

    /** 发送按钮 **/
    private Button sendButton;

    /** 用户邮箱 **/
    private String userContact;

    /** 输入内容 **/
    private String currentContent = "";

    /** 输入邮箱 **/
    private String currentContact = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        presenter = new AccountUploadPresenter(this, this, new EncryptBizImpl());
        /** 获取用户联系方式 **/
        loadUserContact();
        initViews();
    }

    /**
     * 获取当前用户联系方式
     */
    private void loadUserContact() {
        AccountConf conf = new AccountConf();
        conf.load();
        // The stored contact fills the contact field below.
        userContact = (String) conf.getValue();
    }

    private void initViews() {
        /** 返回按钮 **/
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        /** 邮箱 **/
        contactEdit = (EditText) findViewById(R.id.feedback_contact);
        contactEdit.setText(userContact); // 初始化用户联系方式
        /** 意见内容 **/
        contentEdit = (FJEditTextCount) findViewById(R.id.feedback_content);
        // The count box is configured with height 100, a maximum count of 500 and the "Percentage"
        // count mode, and build() is called after the settings.
        contentEdit.setHintText(getString(R.string.feedback_hint)).setEditHeight(100).setMaxCount(500)
                .setCountMode("Percentage").build();
        // 意见发送按钮
        sendButton = (Button) findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(this);
        // 添加监听
        backLayout.setOnClickListener(this);
        // 按钮失效
        this.setSendEnabled(false);
        // 联系方式输入框内容变化监听
        contactEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentContact = s.toString();
                // Contact is checked untrimmed while content is trimmed, so a contact of only
                // spaces counts as filled but a message of only spaces does not. Example: contact
                // " " with content "hi" enables send; contact "a" with content "   " disables it.
                currentContent = contentEdit.getText().trim();
                // 去除两端空格，不等0的时候联系方式框内有内容
                if (s.length() > 0 && !currentContent.equals("")) {
                    setSendEnabled(true);
                } else {
                    setSendEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });

        // 意见内容输入框内容变化监听
        contentEdit.setTextchangeListener(new FJEditTextCount.TextChangeListener() {

            @Override
            public void onTextChanged(CharSequence content, int start, int before, int count) {
                // Both listeners write currentContent and currentContact, so the latest values of
                // both fields are kept whichever one changed; these are the values onClick
                // uploads, with the content already trimmed.
                currentContent = content.toString().trim();
                currentContact = contactEdit.getText().toString();
                // 不为0的时候意见输入框内有内容
                if (currentContent.length() >= 1 && currentContact.length() > 0) {
                    setSendEnabled(true);
                } else {

                    setSendEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            this.finish();
            break;
        case R.id.feedback_send:
            // 提交意见
            UseIdConf userConf = new UseIdConf();
            // The user id and token are loaded from config at click time rather than cached, so
            // they reflect what is stored at that moment.
            userConf.load();
            String userId = (String) userConf.getValue();
            TokenConf tokenConf = new TokenConf();
            tokenConf.load();
            String token = (String) tokenConf.getValue();
            String time = StringUtils2.getCurrentTime();
            // Uses the values stored by the listeners; the disabled send button keeps taps from
            // arriving until both fields have passed the check.
            presenter.uploadAccountInfo(userId, token, currentContact, currentContent, time);
            LOG.debug("点击了发送");
            break;
        default:
            break;
        }
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendButton.setEnabled(true);
            // Enabled uses state-dependent selector resources for background and text color;
            // disabled uses the fixed unusable background and grey text.
            sendButton.setBackgroundResource(R.drawable.selector_btnlevel2);
            sendButton.setTextColor(getResources().getColorStateList(R.color.selector_btntextlevel2));

        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.drawable.btnlevel2_unusable);
            sendButton.setTextColor(getResources().getColor(R.color.textgray));
        }
    }

    @Override
    public void clearContent() {
        // Only the message is cleared; the contact field keeps its text.
        contentEdit.setText("");
    }

    @Override
    public void showSendFailed() {
        Toast.makeText(this, getString(R.string.account_prompt_info22), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSendSuccess() {
        Toast.makeText(this, getString(R.string.feedback_success), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSendProgress() {
        // Progress is shown through a shared helper bound to this activity rather than through a
        // dialog field of this class.
        ActivityProgressUtils.showProgress(this);
    }
}
