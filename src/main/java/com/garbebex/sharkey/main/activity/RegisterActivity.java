/*
 * Drives a phone-number sign-up screen for RegisterPresenter2, which is built in onCreate() and
 * receives the user actions forwarded from it. Edits to the phone, password and code fields and
 * ticks of the agreement box all call presenter.refreshNextButton(). The RecordView getters hand
 * back those fields' lengths, texts and the box state, and showRecord() and hideRecord() switch
 * the register button. The send-code button leads to checkPhoneNumber() and the register button to
 * checkVerifyCode(), both with nationCode, which setRecordTitle() replaces when the country
 * changes. Dialogs requested through RecordView are mostly kept in fields so that onDestroy() can
 * dismiss them.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.CustomDialog;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.custom.dialog.SingleBtnRemindCustomDialog;
import com.garbebex.sharkey.main.custom.view.MyEditText;
import com.garbebex.sharkey.main.custom.view.PwdToggleVisibilityEditText;
import com.garbebex.sharkey.main.custom.view.URLSpanNoUnderline;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.CommandBizImpl;
import com.garbebex.sharkey.mvp.presenter.RegisterPresenter2;
import com.garbebex.sharkey.mvp.view.RecordView;
import com.garbebex.sharkeyII.R;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        RecordView {
    /**
     * Follow-up actions passed as the last argument of showConfirmDialog(); that dialog's positive
     * button switches on them, so the values must stay distinct.
     */
    public static final int ACTION_SEND_CODE = 1;
    public static final int ACTION_RESEND_CODE = 2;
    public static final int ACTION_VERIFY_CODE = 3;
    public static final int ACTION_RETRY = 4;

    private static final int RESEND_INTERVAL_SECONDS = 60;

    /**
     * Null until setRecordColor() first shows a loading dialog; each later call overwrites it, so
     * hideRecordDone() and the confirm dialog's negative button reach only the latest one.
     */
    private LoadingNoButtonDialog loadingDialog = null;
    private MyEditText phoneNumberEdit;
    private CheckBox agreementCheckBox;

    private int remainingSeconds = RESEND_INTERVAL_SECONDS;
    private PwdToggleVisibilityEditText passwordEdit;
    private Button registerButton;
    private MyEditText confirmationCodeEdit;
    private Button resendButton;
    private TextView nationCodeText;
    private Spinner nationSpinner;
    private RegisterPresenter2 presenter;
    /**
     * Labels shown by the country spinner, taken from presenter.getCountryNames(); only the
     * selected position, not the label, goes back to the presenter.
     */
    private String[] nationCodes;

    private CustomDialog confirmDialog;
    private Dialog infoDialog;

    private TextView protocolText;

    /**
     * Digits only, without the plus sign that the label adds; this starting value is shown until
     * setRecordTitle() replaces it, and it is passed with every check, send and register request.
     */
    private String nationCode = "86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        CommandBizImpl biz = new CommandBizImpl();
        // The presenter must exist before initViews(), which reads its country list and registers
        // listeners that call into it.
        presenter = new RegisterPresenter2(this, biz);
        this.initViews();
    }

    private void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);

        //设置使用协议
        protocolText = (TextView) this.findViewById(R.id.use_protocol);
        initProtocolText();

        registerButton = (Button) this
                .findViewById(R.id.register_input_password_complete);
        // The register button starts inert; only showRecord() makes it clickable.
        registerButton.setClickable(false);
        registerButton.setOnClickListener(this);
        phoneNumberEdit = ((MyEditText) this
                .findViewById(R.id.register_phone_number));
        // Each of the three fields gets its own watcher instance, but all do the same thing: ask
        // the presenter to re-evaluate the register button after any edit.
        phoneNumberEdit.addTextChangedListener(new PhoneInputWatcher());
        passwordEdit = ((PwdToggleVisibilityEditText) this
                .findViewById(R.id.register_input_password));
        passwordEdit.addTextChangedListener(new PhoneInputWatcher());
        confirmationCodeEdit = ((MyEditText) this
                .findViewById(R.id.register_confirmation_code));
        confirmationCodeEdit.addTextChangedListener(new PhoneInputWatcher());
        resendButton = ((Button) this
                .findViewById(R.id.resend_confirmation_code_click));
        resendButton.setOnClickListener(this);
        agreementCheckBox = ((CheckBox) this
                .findViewById(R.id.register_set_phone_number_checkbox));
        agreementCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            final CompoundButton buttonView,
                            final boolean isChecked) {
                        presenter.refreshNextButton();
                    }
                });
        nationSpinner = (Spinner) this
                .findViewById(R.id.account_nation_spinner);
        nationCodeText = (TextView) this.findViewById(R.id.tv_nation_code);
        // Shows the default code before any country is reported through setRecordTitle().
        nationCodeText.setText("+" + this.nationCode);
        nationCodes = presenter.getCountryNames();
        initNationSpinner();
    }

    private void initNationSpinner() {
        ArrayAdapter<CharSequence> nationCodeAdapter = new ArrayAdapter<CharSequence>(
                this, android.R.layout.simple_spinner_item,
                this.nationCodes);
        nationCodeAdapter
                .setDropDownViewResource(R.layout.setting_user_spinner);
        nationSpinner.setAdapter(nationCodeAdapter);
        nationSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent,
                                               final View view, final int position, final long id) {
                        // The selected row is the TextView from
                        // android.R.layout.simple_spinner_item, restyled here on each selection to
                        // match the screen; the drop-down rows use the app's own layout.
                        TextView textView = (TextView) view;
                        textView.setTextColor(getResources().getColor(R.color.main_item_title));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        presenter.onCountryChanged(position);
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> arg0) {
                    }
                });
    }

    @Override
    public void setRecordIndex(final int maxLength) {
        // setFilters() replaces any filters already on the field, so only the latest cap applies;
        // a maxLength of 11, for example, stops further typing at 11 characters.
        phoneNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 设置注册协议
     */
    private void initProtocolText() {
        // The link span must cover only the protocol part: start is where that text first occurs
        // in the joined string and end adds its length, so with a 10-character lead-in and a
        // 6-character protocol title the span runs from 10 to 16.
        String agreementStr = getString(R.string.account_register_set_phone_number_read_info) + getString(R.string.account_register_set_phone_number_protocol);
        SpannableString protocolItem = new SpannableString(agreementStr);
        int start = agreementStr.indexOf(getString(R.string.account_register_set_phone_number_protocol));
        int end = start + getString(R.string.account_register_set_phone_number_protocol).length();
        protocolItem.setSpan(new URLSpanNoUnderline("http://agreement.example:18888/ns_agreement/userAgreement.html"), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolItem.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textred)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(protocolItem);
        // Without LinkMovementMethod the URL span would be drawn, but taps on it would not open
        // the link.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                presenter.stopCountdown();
                finish();
                break;
            case R.id.register_input_password_complete:
                // Registering goes through the verification-code check first, with the current
                // country code.
                presenter.checkVerifyCode(this.nationCode);
                break;
            case R.id.resend_confirmation_code_click:
                // The resend button starts the flow at the phone-number check rather than sending
                // directly; sendVerifyCode() is reached only through the ACTION_RESEND_CODE
                // confirm dialog.
                presenter.checkPhoneNumber(this.nationCode);
                break;
            default:
                break;
        }

    }

    /**
     * These getters expose field state to the presenter: this one returns the phone number's
     * length, getRecordCount() the password's, getRecordColor() the code's, and isRecordEnabled()
     * the agreement box.
     */
    @Override
    public int getRecordIndex() {
        return phoneNumberEdit.length();
    }

    @Override
    public boolean isRecordEnabled() {
        return agreementCheckBox.isChecked();
    }

    @Override
    public int getRecordCount() {
        return passwordEdit.length();
    }

    @Override
    public int getRecordColor() {
        return confirmationCodeEdit.length();
    }

    @Override
    public void showRecord() {
        registerButton.setBackgroundResource(R.drawable.selector_btnlevel1);
        registerButton.setTextColor(getResources().getColor(
                com.example.lntsdktest.R.color.white));
        // Clickability is switched together with the look; while it is false, the click listener
        // set in initViews() is never reached.
        registerButton.setClickable(true);
    }

    @Override
    public void hideRecord() {
        registerButton.setBackgroundResource(R.drawable.btnlevel1_unusable);
        registerButton.setTextColor(getResources().getColor(R.color.textgray));
        registerButton.setClickable(false);
    }

    @Override
    public void setRecordTitle(final String countryCode) {
        // Stores the new code, then clears all three fields; each setText("") fires that field's
        // watcher, so the register button is re-evaluated against the emptied fields.
        this.nationCode = countryCode;
        nationCodeText.setText("+" + countryCode);
        phoneNumberEdit.setText("");
        confirmationCodeEdit.setText("");
        passwordEdit.setText("");
    }

    @Override
    public String getRecordTitle() {
        return phoneNumberEdit.getText().toString();
    }

    @Override
    public void setRecordRange(final int title, final int content) {
        // A one-button notice in which title is the message string resource and content the button
        // label; the dialog is not kept in a field, so onDestroy() does not dismiss it.
        SingleBtnRemindCustomDialog.Builder builder = new SingleBtnRemindCustomDialog
                .Builder(this);
        builder.setMessage(title);
        builder.setPositiveButton(content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        dialog.dismiss();
                    }
                }
        );
        builder.create().show();
    }

    @Override
    public void setRecordCount(final int resId) {
        // The returned dialog is stored so onDestroy() can close it; a newer call replaces the
        // stored handle.
        infoDialog = DialogUtils.showMessageDialog(this, resId);
    }

    @Override
    public void setRecordColor(final int messageResId) {
        // Shows nothing unless ActivityStack reports this class as the current activity, so a
        // request that arrives while another screen is on top is dropped.
        if (ActivityStack.getInstance().checkCurrentActivity(RegisterActivity.class)) {
            LoadingNoButtonDialog.Builder builder = new LoadingNoButtonDialog.Builder(this);
            builder.setMessage(messageResId);
            loadingDialog = builder.create();
            loadingDialog.show();
            // 设置点击其他地方默认不关闭窗口
            loadingDialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes it, so it goes only through
            // hideRecordDone(), the negative button of showConfirmDialog(), or onDestroy().
            loadingDialog.setCancelable(false);
        }
    }

    @Override
    public void hideRecordDone() {
        // loadingDialog is null when setRecordColor() never created one.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each stored dialog is dismissed as the activity goes away, so none stays attached to its
        // window.
        DialogUtils.dismissDialog(confirmDialog);
        DialogUtils.dismissDialog(loadingDialog);
        DialogUtils.dismissDialog(infoDialog);
    }

    @Override
    public void showRecordError() {
        // Reverses setRecordSize(): the resend button becomes clickable again, with its enabled
        // background, send label and colour list.
        resendButton.setClickable(true);
        resendButton
                .setBackgroundResource(R.drawable.selector_btnlevel2_small);
        resendButton
                .setText(R.string.account_register_input_confirmation_code_send);
        resendButton.setTextColor(getResources().getColorStateList(
                R.color.selector_btntextlevel2));
    }

    @Override
    public void refreshRecord() {
        // Only the background changes; clickability and text stay as they are.
        resendButton.setBackgroundResource(R.drawable.btnlevel2_small_unusable);
    }

    @Override
    public void setRecordSize(final int remainingTimes) {
        resendButton.setClickable(false);
        resendButton.setBackgroundResource(R.drawable.btnlevel2_small_unusable);
        resendButton.setTextColor(getResources().getColor(R.color.textgray));
        // The count is placed in front of the can-resend text, so 45 shows as 45 followed by that
        // string.
        resendButton.setText(remainingTimes
                + getString(R.string.account_register_can_resend));
    }

    /**
     * The parameters are used differently from their names: title is the message, content the
     * positive button label, positiveBtn the negative button label, and message one of the ACTION_
     * codes.
     */
    @Override
    public void showConfirmDialog(final int title, final int content,
                                final int positiveBtn, final int message) {
        // Same top-of-stack guard as setRecordColor().
        if (ActivityStack.getInstance().checkCurrentActivity(RegisterActivity.class)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(title);
            builder.setPositiveButton(content,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                final DialogInterface dialog,
                                final int which) {
                            dialog.dismiss();
                            // Runs the follow-up chosen by the action code after the dialog
                            // closes; any other value only closes it.
                            switch (message) {
                                case ACTION_SEND_CODE:
                                    dialog.dismiss();
                                    presenter.checkPhoneNumber(nationCode);
                                    break;
                                case ACTION_RESEND_CODE:
                                    // ACTION_RESEND_CODE sends the code at once, skipping the
                                    // phone-number check that ACTION_SEND_CODE repeats.
                                    presenter.sendVerifyCode(nationCode);
                                    break;
                                case ACTION_VERIFY_CODE:
                                    presenter.checkVerifyCode(nationCode);
                                    break;
                                case ACTION_RETRY:
                                    // ACTION_RETRY goes straight to registerAccount() without
                                    // re-checking the code.
                                    presenter.registerAccount(nationCode);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            builder.setNegativeButton(positiveBtn,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                final DialogInterface dialog,
                                final int which) {
                            dialog.dismiss();
                            // Declining also closes any loading dialog still showing, since the
                            // user cannot cancel that dialog.
                            if (null != loadingDialog && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
            confirmDialog = builder.create();
            // The back key cannot close it either, so the user must pick one of the two buttons.
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        }
    }

    @Override
    public String getRecordValue() {
        return confirmationCodeEdit.getText().toString();
    }

    @Override
    public String getRecordLabel() {
        return passwordEdit.getText().toString();
    }

    @Override
    public void resetRecord() {
        // Clears the activity stack before opening UserSexActivity; the trailing finish() ends
        // this screen whether or not finishAll() already did.
        ActivityStack.getInstance().finishAll();
        Intent resetDeviceIntent = new Intent(this,
                UserSexActivity.class);
        startActivity(resetDeviceIntent);
        finish();
    }

    /**
     * Used for the phone, password and code fields alike; only afterTextChanged() acts, once per
     * completed edit.
     */
    class PhoneInputWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(final Editable arg0) {
            presenter.refreshNextButton();
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start,
                final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start,
                final int before, final int count) {
        }
    }
}
