/*
 * Drives a phone-and-password login screen. initNationSpinner fills the nation list and the mobile
 * length limit from the launch intent or the stored session, updateNextButton gates the login
 * button, and sendVerificationCode checks the number and calls model.login on backgroundExecutor.
 * Every view update from background work is posted through uiExecutor. The shared nationCode and
 * retryCount fields tie the steps together: nationCode picks the length rule and the login region,
 * and retryCount decides whether a captcha is sent, required and shown. initNationSpinner must run
 * before onNationSelected, which indexes the list it loads.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.net.api.account.LoginResponse;
import com.garbebex.sharkey.net.error.ServerException;
import com.garbebex.sharkey.util.CryptoUtils;
import com.garbebex.sharkey.util.Digests;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.ServerSession;
import com.garbebex.sharkey.mvp.view.PhotoView;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter for the phone number step. Once retryCount passes 3 the flow enters captcha mode:
 * onResume shows the captcha row, login sends view.getCaptcha(), and updateNextButton also needs
 * getCaptchaLength() > 0.
 */
public class RegisterPresenter extends BasePresenter {

	/**
	 * Passed as the last argument of showConfirmDialog so the retry dialog can be told apart:
	 * MODE_VOICE follows login failures and MODE_EMAIL follows captcha failures, while MODE_SMS is
	 * only exposed through getModeSms in this class.
	 */
	private final static int MODE_SMS = 1;
	private final static int MODE_EMAIL = 2;
	private final static int MODE_VOICE = 3;

	private ServerSession model;
	private PhotoView view;

	/**
	 * Default region until initFromIntent replaces it with the intent extra or
	 * model.getNationCode(); it selects the mobile length rule in every check below.
	 */
	private String nationCode = "86";
	/**
	 * Starts at 1 and is raised only by a "0012" result, so the third such response takes it
	 * 1→2→3→4 and turns on captcha mode.
	 */
	private int retryCount = 1;
	/**
	 * Filled by initNationSpinner; onNationSelected reads it by spinner position, so the spinner
	 * entries and this list share one order.
	 */
	private List<Nation> nationCodes = new ArrayList<>();

	public RegisterPresenter(ServerSession model, PhotoView view) {
		this.model = model;
		this.view = view;
	}

	@Override
	public void onResume() {
		// Re-applies the captcha row visibility from retryCount whenever the screen resumes.
		if (retryCount <= 3) {
			view.hideCaptcha();
		} else {
			view.showCaptcha();
		}
	}

	@Override
	public void onPause() {

	}

	public void initNationSpinner() {
		// Runs first so nationCode is set before the selection below; the mobile field is filled
		// even when the nation list is empty and the method returns early.
		initFromIntent();
		System.out.println("===============initNationSpinner");
		nationCodes = model.getNations();
		if (nationCodes == null || nationCodes.size() == 0) {
			return;
		}
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < nationCodes.size(); i++) {
			// Chinese names are used only when the default locale's display language is "中文"; any
			// other language gets getNationNameEn.
			if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
				list.add(nationCodes.get(i).getNationName());
			} else {
				list.add(nationCodes.get(i).getNationNameEn());
			}
		}
		view.setNationNames(list.toArray(new String[list.size()]));
		// Selection indices are fixed per code (65→2, 886→1, else 0), so they match only while
		// model.getNations() keeps those nations at those positions; the length limit set here
		// replaces the one initFromIntent may have set.
		if ("65".equals(nationCode)) {
			view.setNationSelection(2);
			view.setMobileMaxLength(8);
		} else if ("886".equals(nationCode)) {
			view.setNationSelection(1);
			view.setMobileMaxLength(10);
		} else {
			view.setNationSelection(0);
			view.setMobileMaxLength(11);
		}
	}

	private void initFromIntent() {
		System.out.println("===============init");
		Intent intent = view.getLaunchIntent();
		nationCode = intent.getStringExtra("nationCode");
		String mobile = intent.getStringExtra("mobile");
		String password = intent.getStringExtra("password");
		// Intent values win only when both the nationCode and mobile extras are non-empty; the
		// password extra is then copied too and may be null.
		if (nationCode != null && nationCode.length() > 0 && mobile != null && mobile.length() > 0) {
			view.setMobile(mobile);
			view.setPassword(password);
		} else {
			// Otherwise the stored session supplies region and number, and the max length is
			// pinned to the number's current length (11 for an 11-digit stored number) until
			// initNationSpinner sets the per-nation limit.
			nationCode = model.getNationCode();
			mobile = model.getMobile();
			view.setMobile(mobile);
			view.setMobileMaxLength(view.getMobileLength());
		}
	}

	public void updateNextButton() {
		if (retryCount <= 3) {
			// Needs a non-empty mobile and at least 6 password characters; the captcha branch also
			// needs a non-empty captcha. The per-nation mobile length is checked later, in
			// sendVerificationCode.
			if (view.getMobileLength() > 0 && view.getPasswordLength() >= 6) {
				view.enableLoginButton();
			} else {
				view.disableLoginButton();
			}
		} else {
			if (view.getMobileLength() > 0 && view.getPasswordLength() >= 6 && view.getCaptchaLength() > 0) {
				view.enableLoginButton();
			} else {
				view.disableLoginButton();
			}
		}
	}

	public void onNationSelected(int position) {
		System.out.println("===============setSpinnerListener");
		// position must be a valid index into nationCodes as loaded by initNationSpinner.
		nationCode = nationCodes.get(position).getNationCode();
		view.setNationCode(nationCode);
		if ("65".equals(nationCode)) {
			view.setMobileMaxLength(8);
		} else if ("886".equals(nationCode)) {
			view.setMobileMaxLength(10);
		} else {
			view.setMobileMaxLength(11);
		}
	}

	public void sendVerificationCode() {
		// Length rules exist only for "86" (11), "65" (8) and "886" (10); any other nationCode
		// skips the length check and goes straight to the network step.
		if ("86".equals(nationCode) && view.getMobileLength() != 11) {
			view.showMessage(R.string.account_prompt_info1);
		} else if ("65".equals(nationCode) && view.getMobileLength() != 8) {
			view.showMessage(R.string.account_prompt_info25);
		} else if ("886".equals(nationCode) && view.getMobileLength() != 10) {
			view.showMessage(R.string.account_prompt_info24);
		} else {
			if (NetworkUtils.isAvailable()) {
				view.showLoading(R.string.account_prompt_info5);
				backgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// The password is encoded with CryptoUtils.encode before login, and
							// the view's values are read on the background thread when the task
							// runs.
							String encodedPassword = CryptoUtils.encode(view.getPassword());
							LoginResponse response;
							// Below captcha mode an empty string fills the captcha slot; from
							// retryCount 4 on, the typed captcha is sent.
							if (retryCount <= 3) {
								response = model.login(nationCode, view.getMobile(), encodedPassword, "");
							} else {
								response = model.login(nationCode, view.getMobile(), encodedPassword, view.getCaptcha());
							}
							final String resultCode = response.getHeader().getResultCode();
							// Only "0000" stores the session. User id and token are saved before
							// downloadAfterLogin, and a false result from it falls back to the
							// same MODE_VOICE retry dialog as an unknown code.
							if ("0000".equals(resultCode)) {
								model.store(response.getBody().getData().getUserId(), response.getBody().getData().getToken());
								if (model.downloadAfterLogin()) {
									uiExecutor.execute(new Runnable() {
										@Override
										public void run() {
											view.dismissDialogs();
											view.openMainScreen();
										}
									});
								} else {
									uiExecutor.execute(new Runnable() {
										@Override
										public void run() {
											view.dismissDialogs();
											view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_VOICE);
										}
									});
								}
							} else if ("0012".equals(resultCode)) {
								final String remainingTime = response.getBody().getData().getRemainingTime();
								System.out.println("remainingTime:" + remainingTime);
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.dismissDialogs();
										// A non-empty remainingTime is placed between
										// account_prompt_info7 and account_prompt_info7a; a null
										// or empty one uses account_prompt_info7b.
										if (remainingTime != null && remainingTime.length() != 0) {
											view.showMessage(view.getResourceString(R.string.account_prompt_info7) + remainingTime + view.getResourceString(R.string.account_prompt_info7a));
										} else {
											view.showMessage(view.getResourceString(R.string.account_prompt_info7b));
										}
										// retryCount changes on the UI thread after the message;
										// on reaching 4 the captcha field is cleared and a new
										// image is requested at once.
										retryCount++;
										if (retryCount > 3) {
											view.showCaptcha();
											view.setCaptcha("");
											loadCaptcha();
										}
									}
								});
							} else if ("0019".equals(resultCode)) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.dismissDialogs();
										view.showMessage(R.string.account_prompt_info6);
									}
								});
							} else if ("0028".equals(resultCode)) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.dismissDialogs();
										view.showMessage(R.string.account_prompt_info8);
									}
								});
							} else if ("0027".equals(resultCode)) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.dismissDialogs();
										view.showMessage(R.string.account_prompt_info9);
									}
								});
							} else if ("0011".equals(resultCode)) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.dismissDialogs();
										view.showMessage(R.string.account_prompt_info11);
										// Shows and reloads the captcha without changing
										// retryCount.
										view.showCaptcha();
										view.setCaptcha("");
										loadCaptcha();
									}
								});
							} else if ("0045".equals(resultCode)) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.dismissDialogs();
										view.showMessage(R.string.net_serv_update_ing);
									}
								});
							} else {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.dismissDialogs();
										view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_VOICE);
									}
								});
							}
						} catch (ServerException e) {
							// A ServerException carrying "0045" gets the same message as a "0045"
							// result code; any other server error or Throwable ends in
							// account_prompt_info22.
							if (StringUtils.equals("0045", e.getCode())) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.dismissDialogs();
										view.showMessage(R.string.net_serv_update_ing);
									}
								});
							} else {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.dismissDialogs();
										view.showMessage(R.string.account_prompt_info22);
									}
								});
							}

						} catch (Throwable e) {
							e.printStackTrace();
							uiExecutor.execute(new Runnable() {
								@Override
								public void run() {
									view.dismissDialogs();
									view.showMessage(R.string.account_prompt_info22);
								}
							});
						}
					}
				});
			} else {
				// Without a network nothing is queued, and the retry dialog opens on the calling
				// thread.
				view.dismissDialogs();
				view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_VOICE);
			}
		}
	}

	/**
	 * A null image shows account_prompt_info23. A failure or no network shows the retry dialog with
	 * MODE_EMAIL, while send failures use MODE_VOICE.
	 */
	public void loadCaptcha() {
		view.showCaptchaLoading();
		if (NetworkUtils.isAvailable()) {
			backgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						final String captchaImage = model.requestCaptcha(nationCode, view.getMobile());
						if (captchaImage != null) {
							// The image string is decoded to a Bitmap on the background thread, so
							// only the finished Bitmap reaches the UI thread; a decode error lands
							// in the catch and shows the MODE_EMAIL dialog.
							final Bitmap captchaBitmap = Digests.decodeBitmap(captchaImage);
							uiExecutor.execute(new Runnable() {
								@Override
								public void run() {
									view.setCaptchaImage(captchaBitmap);
								}
							});
						} else {
							uiExecutor.execute(new Runnable() {
								@Override
								public void run() {
									view.showCaptchaFailed();
									view.showMessage(R.string.account_prompt_info23);
								}
							});
						}
					} catch (Throwable e) {
						uiExecutor.execute(new Runnable() {
							@Override
							public void run() {
								view.showCaptchaFailed();
								view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_EMAIL);
							}
						});
					}
				}
			});
		} else {
			view.showConfirmDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_EMAIL);
		}
	}

	/**
	 * Uses the same length rules as sendVerificationCode, but checks the network first and reports
	 * it by toast. A valid input passes nationCode to startFindPassword.
	 */
	public void checkPhoneInput() {
		view.dismissDialogs();
		if (!NetworkUtils.isAvailable()) {
			ToastUtil.showToast(R.string.account_prompt_info4);
		} else if ("86".equals(nationCode) && view.getMobileLength() != 11) {
			view.showMessage(R.string.account_prompt_info1);
		} else if ("65".equals(nationCode) && view.getMobileLength() != 8) {
			view.showMessage(R.string.account_prompt_info25);
		} else if ("886".equals(nationCode) && view.getMobileLength() != 10) {
			view.showMessage(R.string.account_prompt_info24);
		} else {
			view.startFindPassword(nationCode);
		}
	}

	public static int getModeSms() {
		return MODE_SMS;
	}

	public static int getModeEmail() {
		return MODE_EMAIL;
	}

	/**
	 * 获得MODE_VOICE
	 * @return int
	 */
	public static int getModeVoice() {
		return MODE_VOICE;
	}
}
