/*
 * Loads a user's rank or homepage data for a share screen. init reads the launch extras, shows
 * what is available locally (share card, rank info or share image), and sets displayMode,
 * queryUserId and statusCode. It then calls loadRankData, which fetches on backgroundExecutor and
 * posts results through uiExecutor. whereFrom picks the source (1 uses fetchData with groupId,
 * anything else uses fetchKey with the token and statusCode), and displayMode picks the view call.
 * vote and updateProfile each send one background request, and buildResultIntent hands rankInfo
 * back to the caller.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.garbebex.sharkey.network.http.account.request.NetworkClient;
import com.garbebex.sharkey.net.api.group.response.HomepageData;
import com.garbebex.sharkey.net.api.profile.model.HomepageProfile;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.mvp.biz.AvatarService;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.view.RankShareView;
import com.garbebex.sharkeyII.R;

public class UserRankPresenter extends BasePresenter {

	/**
	 * Set only by init, to 0–3; each value has a branch in both loadRankData paths, so any
	 * non-null result is shown.
	 */
	private int displayMode = 0;
	private RankShareView view;
	private AvatarService model;
	/**
	 * Chosen by init from the extras, from model.getToken(), or from rankInfo.getUserId(); it is
	 * the id that loadRankData and vote send.
	 */
	private String queryUserId;
	private String groupId;
	private String nickName;
	private int whereFrom;
	private UserRankInfo rankInfo;
	/**
	 * Set to "00" when extras exist and "01" when they do not; only the fetchKey path sends it.
	 */
	private String statusCode;

	public UserRankPresenter(RankShareView view, AvatarService model) {
		this.view = view;
		this.model = model;
	}

	private void loadRankData() {
		if (NetworkUtils.isAvailable()) {
			// The searching text is set before the task is queued, and every outcome of the task
			// calls hideLoading.
			view.setRankIndex(R.string.traffic_searching);
			backgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// whereFrom comes from the extras; without a bundle it keeps its default
						// 0, so that case takes the fetchKey path.
						if (whereFrom == 1) {
							final HomepageData.HomepageDetail detail = model.fetchData(groupId, queryUserId);
							// A null result shows the same account_prompt_info4 text as the
							// no-network case.
							if (detail == null) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();
										view.setShareType(R.string.account_prompt_info4);
									}
								});
							} else if (0 == displayMode) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();
										view.showPoster(detail);
									}
								});
							} else if (1 == displayMode) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();
										view.hidePoster(detail);
									}
								});
							} else if (2 == displayMode) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();

										view.setPosterItem(detail);
									}
								});

							} else if (3 == displayMode) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();
										// verify runs on the UI thread here and decides whether
										// the thumbnail is added to the poster.
										if (model.verify(queryUserId)) {
											view.showShareWithPoster(model.getThumbnail(), nickName, detail);
										} else {
											view.showPosterNamed(nickName, detail);
										}
									}
								});
							}
						} else {
							final HomepageProfile.ProfileInfo profile = model.fetchKey(model.getToken(), queryUserId, statusCode);
							if (null == profile) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();
										view.setShareType(R.string.account_prompt_info4);
									}
								});
							} else if (0 == displayMode) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();
										view.showRankItem(profile);
									}
								});
							} else if (1 == displayMode) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();
										view.hideRankItem(profile);
									}
								});
							} else if (2 == displayMode) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();
										view.setRankItem(profile);
									}
								});
							} else if (3 == displayMode) {
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										view.hideLoading();
										// Mode 3 repeats the share image that init may already
										// have shown, then adds the rank item.
										view.showShareImage(model.getQrCode(), model.getPassword(), model.getThumbnail());
										view.showRankItem(profile);
									}
								});
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						uiExecutor.execute(new Runnable() {
							@Override
							public void run() {
								view.hideLoading();
								view.setShareType(R.string.account_prompt_info22);
							}
						});
					}
				}
			});
		} else {
			view.setShareType(R.string.account_prompt_info4);
		}
	}

	public void init() {
		Intent intent = view.getShareIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			statusCode = "00";
			rankInfo = bundle.getParcelable("UserRankInfo");
			whereFrom = bundle.getInt("whereFrom");
			groupId = bundle.getString("groupId");
			nickName = bundle.getString("nickName");
			queryUserId = bundle.getString("queryUserId");
			boolean historyRank = bundle.getBoolean("isHistoryRank");
			// Rank info that is not historical gives mode 1 or 2, depending on whether verify
			// accepts its user id. Mode 1 sets queryUserId to model.getToken(), and mode 2 uses
			// the rank's own user id.
			if (rankInfo != null && !historyRank) {
				if (model.verify(rankInfo.getUserId())) {
					Bitmap qrCode = model.getQrCode();
					Bitmap thumbnail = model.getThumbnail();
					view.showShareCard(qrCode, rankInfo, thumbnail);
					displayMode = 1;
					queryUserId = model.getToken();
				} else {
					view.showRankInfo(rankInfo);
					displayMode = 2;
					queryUserId = rankInfo.getUserId();
				}
			} else {
				// History ranks, and extras without rankInfo, use mode 3 and keep queryUserId from
				// the extras; the share image is shown only if verify accepts that id.
				displayMode = 3;
				if (model.verify(queryUserId)) {
					Bitmap qrCode = model.getQrCode();
					String password = model.getPassword();
					Bitmap thumbnail = model.getThumbnail();
					view.showShareImage(qrCode, password, thumbnail);
				}
			}
		} else {
			// Without extras, mode 0 is used with statusCode "01", the share image is shown at
			// once, and the query uses model.getToken().
			Bitmap qrCode = model.getQrCode();
			String password = model.getPassword();
			Bitmap thumbnail = model.getThumbnail();
			view.showShareImage(qrCode, password, thumbnail);
			statusCode = "01";
			displayMode = 0;
			queryUserId = model.getToken();
		}
		// Must run after the fields above are set, since the background task reads them.
		loadRankData();
	}

	public void vote() {
		if (NetworkUtils.isAvailable()) {
			String fullName = view.getShareText();
			// The converted share text is shown and copied into rankInfo before setPin runs, so
			// buildResultIntent reports the vote even while the request is pending; a failure only
			// shows vote_failed.
			view.showNickname(AmountConverter.convert(fullName));
			if (rankInfo != null) {
				rankInfo.setVoted(true);
				rankInfo.setVoteCount(AmountConverter.convert(fullName));
			}
			backgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						model.setPin(queryUserId, groupId);
					} catch (Throwable e) {
						uiExecutor.execute(new Runnable() {
							@Override
							public void run() {
								view.setShareCount(R.string.vote_failed);
							}
						});
						e.printStackTrace();
					}
				}
			});
		} else {
			view.setShareCount(R.string.account_prompt_info4);
		}
	}

	public Intent buildResultIntent() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Uses the same "UserRankInfo" key that init reads, so the caller can read back the vote
		// changes.
		bundle.putParcelable("UserRankInfo", rankInfo);
		intent.putExtras(bundle);
		return intent;
	}

	public void updateProfile(final String nickname, final Bitmap avatar) {
		// The setting text is shown before the network check; without a network, hideLoading and
		// account_prompt_info4 follow at once.
		view.setRankIndex(R.string.message_setting_setting);
		if (NetworkUtils.isAvailable()) {
			backgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Only the nickname is passed to upload. On success the model cache for it
						// is cleared before the avatar is handed to the view, and a false result
						// or a Throwable both show message_setting_fail.
						if (NetworkClient.upload(nickname).isSuccess()) {
							model.clearCache(nickname);
							uiExecutor.execute(new Runnable() {
								@Override
								public void run() {
									view.hideLoading();
									view.setAvatar(avatar);
								}
							});
						} else {
							uiExecutor.execute(new Runnable() {
								@Override
								public void run() {
									view.hideLoading();
									view.setShareType(R.string.message_setting_fail);
								}
							});
						}
					} catch (Throwable e) {
						e.printStackTrace();
						uiExecutor.execute(new Runnable() {
							@Override
							public void run() {
								view.hideLoading();
								view.setShareType(R.string.message_setting_fail);
							}
						});
					}
				}
			});
		} else {
			view.hideLoading();
			view.setShareType(R.string.account_prompt_info4);
		}
	}
	
}
