/*
 * Screen where the user enters a message code to activate a card. The activity is a passive view:
 * it forwards each handled button tap to ActivateCardPresenter, which drives the screen back
 * through the ActivateCardView callbacks (button state and label, toasts, loading and error
 * dialogs, closing). The presenter is built after the widgets are bound and is then given the
 * launching intent, so its callbacks can use the widgets from the start. One field holds the
 * loading dialog: each showLoading replaces it and hideLoading dismisses the latest one.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.card.ActivateCardPresenter;
import com.garbebex.sharkey.mvp.view.card.ActivateCardView;
import com.garbebex.sharkeyII.R;

public class ActivateCardActivity extends BaseActivity implements ActivateCardView {

    private Button getMsgCodeButton;
    private EditText msgCodeInput;

    private Dialog loadingDialog;

    private ActivateCardPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);

        initViews();

        // initViews must run first, because the presenter receives the intent straight away and
        // may call setGetMsgCodeEnabled or setGetMsgCodeText, which use getMsgCodeButton.
        presenter = new ActivateCardPresenter(this, this);
        presenter.init(getIntent());
    }

    private void initViews() {
        msgCodeInput = (EditText) findViewById(R.id.card_activate_et_msg_code);
        getMsgCodeButton = (Button) findViewById(R.id.card_activate_btn_get_msg_code);
    }

    /**
     * Dispatches taps by view id. Back closes the page, and the two buttons hand off to the
     * presenter; any other id is ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.card_activate_iv_back:
                finish();
                break;

            case R.id.card_activate_btn_get_msg_code:
                presenter.requestMsgCode();
                break;

            case R.id.card_activate_btn_activate_now:
                presenter.activateCard();
                break;
        }
    }

    @Override
    public void setGetMsgCodeEnabled(boolean enabled) {
        getMsgCodeButton.setEnabled(enabled);
    }

    @Override
    public void setGetMsgCodeText(String text) {
        getMsgCodeButton.setText(text);
    }

    @Override
    public String getMsgCode() {
        return msgCodeInput.getText().toString();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(int resId) {
        // Each call builds a new dialog and overwrites the field, so hideLoading only dismisses
        // the most recent one.
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(resId));
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showError(String errStr) {
        DialogUtils.showMessageDialog(this, errStr);
    }

    @Override
    public void showSetDefaultDialog() {
        DialogUtils.showConfirmDialog(this,
                R.string.card_set_default,
                R.string.card_cancel,
                R.string.card_change,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.setDefaultCard();
                    }
                }, false);
    }

    @Override
    public void finishPage() {
        finish();
    }
}
