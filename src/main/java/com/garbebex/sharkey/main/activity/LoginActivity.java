/*
 * Login screen that acts as the view for a RegisterPresenter: the activity owns the widgets and
 * dialogs, and the presenter makes the decisions. onCreate sets the layout, creates the presenter
 * over LoginDataImpl and then runs initViews. initViews looks up the widgets, starts the login
 * button disabled and asks the presenter to fill the nation spinner. Every edit in the mobile,
 * password or captcha field calls presenter.updateNextButton, and clicks route to presenter
 * methods for reloading the captcha, sending the verification code and finding the password. The
 * presenter drives the rest by calling back methods here: nation list, captcha row, dialogs, and
 * opening the main screen.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbebex.sharkey.main.manager.SessionManager;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.MyEditText;
import com.garbebex.sharkey.main.custom.view.PwdToggleVisibilityEditText;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.LoginDataImpl;
import com.garbebex.sharkey.mvp.presenter.RegisterPresenter;
import com.garbebex.sharkey.mvp.view.PhotoView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PhotoView {
	/**
	 * Action codes that showConfirmDialog receives; each maps to the presenter call replayed when
	 * the user confirms.
	 */
	private static final int ACTION_FIND_PASSWORD = 1;
	private static final int ACTION_REFRESH_CODE = 2;
	private static final int ACTION_LOGIN = 3;
	private RegisterPresenter presenter;
	private Spinner nationSpinner;
	private TextView nationCodeView;
	private MyEditText mobileInput;
	private PwdToggleVisibilityEditText passwordInput;
	private MyEditText randomCodeInput;
	private ImageView randomCodeImage;
	private Button loginButton;
	private Dialog messageDialog;
	private Dialog progressDialog;
	private Dialog confirmDialog;
	/**
	 * Lets the first onItemSelected pass without clearing the fields, since the spinner reports
	 * the initial selection too. Every later change of nation clears the mobile and password
	 * inputs.
	 */
	private boolean firstSelection = true;
	private LinearLayout verifyCodeLayout;
	private View verifyCodeDivider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		presenter = new RegisterPresenter(new LoginDataImpl(), this);
		initViews();
	}

	@Override
	public Intent getLaunchIntent() {
		// Gives the presenter the Intent that started this activity.
		return getIntent();
	}

	private void initViews() {
		TextView registerText = (TextView) findViewById(R.id.tv_register);
		registerText.setOnClickListener(this);

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				LoginActivity.this.finish();
			}
		});

		mobileInput = (MyEditText) findViewById(R.id.met_login_mobile);
		mobileInput.addTextChangedListener(new InputTextWatcher());

		passwordInput = (PwdToggleVisibilityEditText) findViewById(R.id.met_login_password);
		passwordInput.addTextChangedListener(new InputTextWatcher());

		TextView findPasswdText = (TextView) findViewById(R.id.tv_find_password);
		findPasswdText.setOnClickListener(this);

		verifyCodeLayout = (LinearLayout) findViewById(R.id.ll_verifyCode);
		verifyCodeDivider = findViewById(R.id.divider_verify_code);

		randomCodeInput = (MyEditText) findViewById(R.id.met_random_code);
		randomCodeInput.addTextChangedListener(new InputTextWatcher());

		randomCodeImage = (ImageView) findViewById(R.id.iv_random_code_img);
		randomCodeImage.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);

		// Starts unclickable, before any text has been entered.
		disableLoginButton();

		// The spinner and code view are looked up before initNationSpinner, because setNationNames,
		// setNationSelection and setNationCode write to them.
		nationSpinner = (Spinner)findViewById(R.id.spinner_account_nation);
		nationCodeView = (TextView)findViewById(R.id.tv_nation_code);
		presenter.initNationSpinner();
		nationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 国家码选中项改变时的回调方法
				presenter.onNationSelected(position);
				if(firstSelection){
					firstSelection = false;
				}else{
					setMobile("");
					setPassword("");
					// Puts the cursor at the end of the mobile input, which after clearing is
					// position 0.
					mobileInput.setSelection(mobileInput.length());
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.iv_random_code_img:
			presenter.loadCaptcha();
			break;
		case R.id.btn_login:
			// The login button sends the verification code; it only reacts once enableLoginButton
			// has made it clickable.
			presenter.sendVerificationCode();
			break;
		case R.id.tv_find_password:
			presenter.checkPhoneInput();
			break;
		case R.id.tv_register:
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		presenter.onResume();
	}

	/**
	 * One instance is attached to each of the three fields. Only afterTextChanged acts, so every
	 * edit re-evaluates the button, including programmatic setText calls such as the clearing on a
	 * nation change.
	 */
	class InputTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(final CharSequence s, final int start,
				final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start,
				final int before, final int count) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
			presenter.updateNextButton();
		}
	}

	@Override
	public void setNationNames(String[] countryCodeItems) {
		// Uses one layout for the closed spinner and a different one for the drop-down rows.
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner_login,countryCodeItems);
		adapter.setDropDownViewResource(R.layout.setting_user_spinner);
		nationSpinner.setAdapter(adapter);
	}

	@Override
	public void setNationSelection(int localCountryCode) {
		// The value is used as a spinner position, not as a dialling code.
		nationSpinner.setSelection(localCountryCode);
	}

	@Override
	public void setMobileMaxLength(int mobileMaxLength) {
		// Replaces any filters on the field with a single length filter. With 11, for example,
		// typed or pasted text beyond 11 characters is cut off.
		InputFilter[] filters = { new InputFilter.LengthFilter(
				mobileMaxLength) };
		mobileInput.setFilters(filters);
	}

	@Override
	public int getMobileLength() {
		return mobileInput.length();
	}

	@Override
	public String getMobile() {
		return mobileInput.getText().toString();
	}

	@Override
	public int getPasswordLength() {
		return passwordInput.length();
	}

	@Override
	public String getPassword() {
		return passwordInput.getText().toString();
	}

	@Override
	public int getCaptchaLength() {
		return randomCodeInput.length();
	}

	@Override
	public void setCaptcha(String captcha) {
		randomCodeInput.setText(captcha);
	}

	@Override
	public String getCaptcha() {
		return randomCodeInput.getText().toString();
	}

	@Override
	public void enableLoginButton() {
		loginButton.setBackgroundResource(R.drawable.selector_btnlevel1);
		loginButton.setTextColor(getResources().getColor(
				com.example.lntsdktest.R.color.white));
		// Clickability, not the background, is what blocks taps; disableLoginButton undoes all
		// three settings.
		loginButton.setClickable(true);
	}

	@Override
	public void disableLoginButton() {
		loginButton.setBackgroundResource(R.drawable.btnlevel1_unusable);
		loginButton.setTextColor(getResources().getColor(
				R.color.textgray));
		loginButton.setClickable(false);
	}

	@Override
	public void hideCaptcha() {
		verifyCodeLayout.setVisibility(View.GONE);
		verifyCodeDivider.setVisibility(View.GONE);
	}

	@Override
	public void showCaptcha() {
		verifyCodeLayout.setVisibility(View.VISIBLE);
		verifyCodeDivider.setVisibility(View.VISIBLE);
	}

	@Override
	public void setMobile(String mobileText) {
		System.out.println("=============setMobileText:"+mobileText);
		mobileInput.setText(mobileText);
	}

	@Override
	public void setPassword(String passwordText) {
		passwordInput.setText(passwordText);
	}

	@Override
	public void setNationCode(String nationCode) {
		// Prefixes a plus sign, so "86" is shown as "+86".
		nationCodeView.setText("+" + nationCode);
	}

	@Override
	public void showLoading(int msgId) {
		// Each show method overwrites its dialog field, so dismissDialogs reaches only the most
		// recent dialog of each kind.
		progressDialog = DialogUtils.showLoadingDialog(this, msgId);
	}

	@Override
	public void showMessage(String msg) {
		messageDialog = DialogUtils.showMessageDialog(this, msg);
	}

	@Override
	public void showMessage(int msgId) {
		showMessage(getString(msgId));
	}

	@Override
	public void startFindPassword(String nationCode) {
		// The mobile extra is read from the mobile input.
		Intent intent = new Intent(this, FindPwdActivity.class);
		intent.putExtra("nationCode", nationCode);
		intent.putExtra("mobile", getMobile());
		startActivity(intent);
	}

	@Override
	public void showConfirmDialog(int msgId, int titleId, int buttonTextId,
			int actionType) {
		// The first listener dismisses the dialog and replays the action given by actionType;
		// unknown codes do nothing further. The second listener only dismisses. actionType is read
		// inside the anonymous class, so it must stay effectively final.
		confirmDialog = DialogUtils.showConfirmDialog(this, msgId, titleId, buttonTextId,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							final DialogInterface dialogInterface, final int i) {
						dialogInterface.dismiss();
						switch (actionType) {
						case ACTION_FIND_PASSWORD:
							presenter.checkPhoneInput();
							break;
						case ACTION_REFRESH_CODE:
							presenter.loadCaptcha();
							break;
						case ACTION_LOGIN:
							presenter.sendVerificationCode();
							break;
						default:
							break;
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							final DialogInterface dialogInterface, final int i) {
						dialogInterface.dismiss();
					}
				}, true);
	}

	@Override
	public void dismissDialogs() {
		DialogUtils.dismissDialog(progressDialog);
		DialogUtils.dismissDialog(messageDialog);
		DialogUtils.dismissDialog(confirmDialog);
	}

	@Override
	public void openMainScreen() {
		// Clears the session's need-login flag and finishes every stacked activity before starting
		// MainActivity, so Back cannot lead to the login or earlier screens.
		SessionManager.getInstance().setNeedLogin(false);
		ActivityStack.getInstance().finishAll();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public String getResourceString(int resId) {
		return getString(resId);
	}

	@Override
	public void showCaptchaLoading() {
		// Shows a placeholder and starts an animation on the captcha image; setCaptchaImage or
		// showCaptchaFailed end it.
		randomCodeImage.setImageResource(R.drawable.loading);		
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.loading_animation);
		randomCodeImage.startAnimation(anim);
	}

	@Override
	public void setCaptchaImage(Bitmap bitmap) {
		// Both the success and the failure path clear the loading animation started in
		// showCaptchaLoading before setting the final image.
		randomCodeImage.clearAnimation();
		randomCodeImage.setImageBitmap(bitmap);
	}

	@Override
	public void showCaptchaFailed() {
		// The failure image replaces the loading placeholder once its animation is cleared.
		randomCodeImage.clearAnimation();
		randomCodeImage.setImageResource(R.drawable.random_code_get_failed);
	}

}
