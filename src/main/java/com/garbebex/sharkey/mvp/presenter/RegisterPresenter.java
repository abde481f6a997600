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
 * onResume shows the save view, login sends view.getLabel(), and updateNextButton also needs
 * getColumn() > 0.
 */
public class RegisterPresenter extends BasePresenter {

	private final static int MODE_SMS = 1;
	private final static int MODE_EMAIL = 2;
	private final static int MODE_VOICE = 3;

	private ServerSession model;
	private PhotoView view;

	private String nationCode = "86";
	/**
	 * Starts at 1 and goes up by one on each 0012 response. Above 3, captcha handling is enabled.
	 */
	private int retryCount = 1;
	private List<Nation> nationCodes = new ArrayList<>();

	public RegisterPresenter(ServerSession model, PhotoView view) {
		this.model = model;
		this.view = view;
	}

	@Override
	public void onResume() {
		if (retryCount <= 3) {
			view.showPhotoPreview();
		} else {
			view.showPhotoSave();
		}
	}

	@Override
	public void onPause() {

	}

	/**
	 * initFromIntent() runs first so that nationCode is set before the defaults below. A null or
	 * empty list returns before the spinner or defaults are set.
	 */
	public void initNationSpinner() {
		initFromIntent();
		System.out.println("===============initNationSpinner");
		nationCodes = model.getNations();
		if (nationCodes == null || nationCodes.size() == 0) {
			return;
		}
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < nationCodes.size(); i++) {
			// Chinese names are used only when the default locale's display language is exactly
			// "中文".
			if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
				list.add(nationCodes.get(i).getNationName());
			} else {
				list.add(nationCodes.get(i).getNationNameEn());
			}
		}
		view.setPhotoPaths(list.toArray(new String[list.size()]));
		// "65" maps to 8, "886" to 10 and anything else to 11. These must match onNationSelected
		// and the length checks in sendVerificationCode and checkPhoneInput.
		if ("65".equals(nationCode)) {
			view.setPhotoIndex(2);
			view.setPhotoCount(8);
		} else if ("886".equals(nationCode)) {
			view.setPhotoIndex(1);
			view.setPhotoCount(10);
		} else {
			view.setPhotoIndex(0);
			view.setPhotoCount(11);
		}
	}

	private void initFromIntent() {
		System.out.println("===============init");
		Intent intent = view.getPhotoIntent();
		nationCode = intent.getStringExtra("nationCode");
		String caption = intent.getStringExtra("mobile");
		String title = intent.getStringExtra("password");
		// The intent is used only when both nationCode and mobile are non-empty. Otherwise both
		// values come from the model.
		if (nationCode != null && nationCode.length() > 0 && caption != null && caption.length() > 0) {
			view.setCaption(caption);
			view.setTitle(title);
		} else {
			nationCode = model.getNationCode();
			caption = model.getMobile();
			view.setCaption(caption);
			view.setPhotoCount(view.getPhotoIndex());
		}
	}

	public void updateNextButton() {
		if (retryCount <= 3) {
			if (view.getPhotoIndex() > 0 && view.getPhotoCount() >= 6) {
				view.showPhotoPicker();
			} else {
				view.showPhotoCamera();
			}
		} else {
			if (view.getPhotoIndex() > 0 && view.getPhotoCount() >= 6 && view.getColumn() > 0) {
				view.showPhotoPicker();
			} else {
				view.showPhotoCamera();
			}
		}
	}

	public void onNationSelected(int position) {
		System.out.println("===============setSpinnerListener");
		// position indexes nationCodes in the same order the names were listed. An empty list
		// throws here.
		nationCode = nationCodes.get(position).getNationCode();
		view.setDescription(nationCode);
		if ("65".equals(nationCode)) {
			view.setPhotoCount(8);
		} else if ("886".equals(nationCode)) {
			view.setPhotoCount(10);
		} else {
			view.setPhotoCount(11);
		}
	}

	/**
	 * Checks run in order: length for the selected code, then network, then login in the
	 * background.
	 */
	public void sendVerificationCode() {
		if ("86".equals(nationCode) && view.getPhotoIndex() != 11) {
			view.setRow(R.string.account_prompt_info1);
		} else if ("65".equals(nationCode) && view.getPhotoIndex() != 8) {
			view.setRow(R.string.account_prompt_info25);
		} else if ("886".equals(nationCode) && view.getPhotoIndex() != 10) {
			view.setRow(R.string.account_prompt_info24);
		} else {
			if (NetworkUtils.isAvailable()) {
				view.setColumn(R.string.account_prompt_info5);
				backgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							String code = CryptoUtils.encode(view.getCaption());
							LoginResponse response;
							// From the fourth attempt the label is sent as the last argument.
							// Before that an empty string is sent.
							if (retryCount <= 3) {
								response = model.login(nationCode, view.getPhotoTitle(), code, "");
							} else {
								response = model.login(nationCode, view.getPhotoTitle(), code, view.getLabel());
							}
							final String message = response.getHeader().getResultCode();
							if ("0000".equals(message)) {
								// The id and token are stored before the connection check, so they
								// persist even when the retry dialog appears.
								model.store(response.getBody().getData().getUserId(), response.getBody().getData().getToken());
								if (model.downloadAfterLogin()) {
									uiExecutor.execute(new Runnable() {
										@Override
										public void run() {
											view.showPhotoDelete();
											view.showPhotoCrop();
										}
									});
								} else {
									uiExecutor.execute(new Runnable() {
										@Override
										public void run() {
											view.showPhotoDelete();
											view.setBounds(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_VOICE);
										}
									});
								}
							} else if ("0012".equals(message)) {
								final String remainingTime = response.getBody().getData().getRemainingTime();
								System.out.println("remainingTime:" + remainingTime);
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.showPhotoDelete();
										if (remainingTime != null && remainingTime.length() != 0) {
											view.setLabel(view.getPhotoPath(R.string.account_prompt_info7) + remainingTime + view.getPhotoPath(R.string.account_prompt_info7a));
										} else {
											view.setLabel(view.getPhotoPath(R.string.account_prompt_info7b));
										}
										// This runs on the UI thread, and the next send reads it
										// in the background. Crossing 3 switches to captcha and
										// loads one.
										retryCount++;
										if (retryCount > 3) {
											view.showPhotoSave();
											view.setPhotoPath("");
											loadCaptcha();
										}
									}
								});
							} else if ("0019".equals(message)) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.showPhotoDelete();
										view.setRow(R.string.account_prompt_info6);
									}
								});
							} else if ("0028".equals(message)) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.showPhotoDelete();
										view.setRow(R.string.account_prompt_info8);
									}
								});
							} else if ("0027".equals(message)) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.showPhotoDelete();
										view.setRow(R.string.account_prompt_info9);
									}
								});
							} else if ("0011".equals(message)) {
								// Switches to captcha without changing retryCount.
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.showPhotoDelete();
										view.setRow(R.string.account_prompt_info11);
										view.showPhotoSave();
										view.setPhotoPath("");
										loadCaptcha();
									}
								});
							} else if ("0045".equals(message)) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.showPhotoDelete();
										view.setRow(R.string.net_serv_update_ing);
									}
								});
							} else {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.showPhotoDelete();
										view.setBounds(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_VOICE);
									}
								});
							}
						} catch (ServerException e) {
							// A ServerException with code 0045 shows the same message as a 0045
							// result code in a response.
							if (StringUtils.equals("0045", e.getCode())) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.showPhotoDelete();
										view.setRow(R.string.net_serv_update_ing);
									}
								});
							} else {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.showPhotoDelete();
										view.setRow(R.string.account_prompt_info22);
									}
								});
							}

						} catch (Throwable e) {
							e.printStackTrace();
							uiExecutor.execute(new Runnable() {
								@Override
								public void run() {
									view.showPhotoDelete();
									view.setRow(R.string.account_prompt_info22);
								}
							});
						}
					}
				});
			} else {
				view.showPhotoDelete();
				view.setBounds(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_VOICE);
			}
		}
	}

	/**
	 * A null path shows account_prompt_info23. A failure or no network shows the retry dialog with
	 * MODE_EMAIL, while send failures use MODE_VOICE.
	 */
	public void loadCaptcha() {
		view.showPhotoRotate();
		if (NetworkUtils.isAvailable()) {
			backgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						final String photoPath = model.requestCaptcha(nationCode, view.getPhotoTitle());
						if (photoPath != null) {
							final Bitmap photoImage = Digests.decodeBitmap(photoPath);
							uiExecutor.execute(new Runnable() {
								@Override
								public void run() {
									view.setPhoto(photoImage);
								}
							});
						} else {
							uiExecutor.execute(new Runnable() {
								@Override
								public void run() {
									view.showPhotoDone();
									view.setRow(R.string.account_prompt_info23);
								}
							});
						}
					} catch (Throwable e) {
						uiExecutor.execute(new Runnable() {
							@Override
							public void run() {
								view.showPhotoDone();
								view.setBounds(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_EMAIL);
							}
						});
					}
				}
			});
		} else {
			view.setBounds(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, MODE_EMAIL);
		}
	}

	/**
	 * Uses the same length rules as sendVerificationCode, but checks the network first and reports
	 * it by toast. A valid input passes nationCode to setFooter.
	 */
	public void checkPhoneInput() {
		view.showPhotoDelete();
		if (!NetworkUtils.isAvailable()) {
			ToastUtil.showToast(R.string.account_prompt_info4);
		} else if ("86".equals(nationCode) && view.getPhotoIndex() != 11) {
			view.setRow(R.string.account_prompt_info1);
		} else if ("65".equals(nationCode) && view.getPhotoIndex() != 8) {
			view.setRow(R.string.account_prompt_info25);
		} else if ("886".equals(nationCode) && view.getPhotoIndex() != 10) {
			view.setRow(R.string.account_prompt_info24);
		} else {
			view.setFooter(nationCode);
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
