/*
 * Drives the card list screen for the bank in BankConstants.selectedBank. It reads the stored
 * cards, lays out up to three card slots in the view, and routes slot clicks to activation,
 * detail, add-card or a download-failure choice. Clicking a card stores it in selectedCard, which
 * downloadApp and removeCard then act on, so a click must come first. Service calls run on
 * backgroundExecutor, or on their own thread in closeUnionPay, and view changes are posted through
 * uiExecutor. A successful delete removes the local record and calls refresh, which reloads the
 * cards and redraws every slot.
 */
package com.garbebex.sharkey.mvp.presenter.card;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.db.repository.UpAppDataRepository;
import com.garbebex.sharkey.main.activity.cardmanager.ActivateCardActivity;
import com.garbebex.sharkey.main.activity.cardmanager.AddCardActivity;
import com.garbebex.sharkey.main.activity.cardmanager.BankConstants;
import com.garbebex.sharkey.main.activity.cardmanager.CardDetailActivity;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.uptsm.AppDeleteParams;
import com.garbebex.sharkey.mvp.biz.uptsm.AppDeleteResult;
import com.garbebex.sharkey.mvp.biz.uptsm.AppDownloadParams;
import com.garbebex.sharkey.mvp.biz.uptsm.AppDownloadResult;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDbService;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDbServiceImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.CardService;
import com.garbebex.sharkey.mvp.biz.uptsm.ProgressListener;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.card.CardListView;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 银联卡列表视图控制器
 * 
 */
public class CardListPresenter extends BasePresenter {
	
	private static final Logger logger = LoggerFactory.getLogger(CardListPresenter.class.getSimpleName());
	/**
	 * Request code passed when the add-card screen is opened from an empty slot.
	 */
	private final int addCardRequestCode = 1001; 
	private final int requestCode2 = 1002; 
	private CardListView view;
	/**
	 * Kept for starting activities, including from the uiExecutor step in downloadApp.
	 */
	private Context context;
	private final CardDbService cardDbService;
	private CardService cardService;
	/**
	 * Cached copy of the stored cards; refresh replaces it, and onCardClick indexes into it by
	 * slot.
	 */
	private List<CardInfo> cards;
	private CardInfo selectedCard;

	public CardListPresenter(CardListView view, Context context) {
		this.view = view;
		this.context = context;
		this.cardDbService = new CardDbServiceImpl();

		this.cardService = UpTsmFunc.getInstance();
		// With no stored card, the add-card screen is opened straight from the constructor.
		this.cards = cardDbService.getCards(BankConstants.selectedBank);
		if (cards == null || cards.size() == 0) {
			Intent intent = new Intent(this.context, AddCardActivity.class);
			this.context.startActivity(intent);
		}
	}
	
	public void refresh(){
		logger.debug("unionPay sn = " + BankConstants.selectedBank);
		// Reloads from the store each time, so deletions or default changes made by removeCard or
		// by the detail screen show up.
		this.cards = cardDbService.getCards(BankConstants.selectedBank);
		if (cards == null || cards.size() == 0) {
			logger.debug("unionPay db have no card");
			showEmptyState();
		} else {
			logger.debug("unionPay init cardList" + cards.toString());
			
			showFirstCard();

			// 刷新后，判定一次是否有默认卡
			CardInfo defaultCard = cardDbService
					.getDefaultCard(BankConstants.selectedBank);
			// Reached only when at least one card exists; if none is marked default, a dialog with
			// no cancel option prompts for one.
			if (defaultCard == null) {
				this.view.showNoCancelDialog(R.string.card_tip_setdefault_card);
			}
		}
	}

	/**
	 * 显示默认空态。没有数据的情况下
	 */
	private void showEmptyState() {		
		// Empty layout: slot one is the enabled add-card slot, and slots two and three are grey
		// and disabled.
		this.view.setFirstCardEnabled(true);
		this.view.setSecondCardEnabled(false);
		this.view.setThirdCardEnabled(false);

		this.view.setFirstCardImage(R.drawable.card_add_card);
		this.view.setSecondCardImage(R.drawable.card_add_card_grey);
		this.view.setThirdCardImage(R.drawable.card_add_card_grey);
		this.view.setDefaultTagVisible(false);
	}

	/**
	 * Slots fill in order: with n cards, slots 1..n show cards, slot n+1 is the enabled add-card
	 * slot and any later slot stays grey. E.g. with one card, slot 1 shows it, slot 2 is add and
	 * slot 3 is grey and disabled. showSecondCard and showThirdCard extend this for two or three
	 * cards, and cards past the third are not drawn.
	 */
	private void showFirstCard() {
		CardInfo card = cards.get(0);
		this.view.setFirstCardEnabled(true);
		this.view.setSecondCardEnabled(true);
		this.view.setThirdCardEnabled(false);
		// In either issuer branch, status "03" or "04" loads the icon with the true flag and no
		// number; any other status loads it with false and shows the masked digits, e.g.
		// "****1234", with no space unlike the detail screen.
		if (card.getIssuerName().equals("中国工商银行")) {
			if (card.getStatus().equals("03") || card.getStatus().equals("04")) {
				this.view.loadFirstCard(card.getAppIcon(), true);
			} else {
				this.view.loadFirstCard(card.getAppIcon(), false);
				this.view.setFirstCardNum("****" + card.getLastDigits());
			}
		} else {
			if (card.getStatus().equals("03") || card.getStatus().equals("04")) {
				this.view.loadFirstCard(card.getAppIcon(), true);
			} else {
				this.view.loadFirstCard(card.getAppIcon(), false);
				this.view.setFirstCardNum("****" + card.getLastDigits());
			}
		}				
		this.view.setSecondCardImage(R.drawable.card_add_card);
		this.view.setThirdCardImage(R.drawable.card_add_card_grey);

		// 设置默认卡标记的显示
		UpAppDataRepository repository = new UpAppDataRepository();
		CardInfo defaultCard = repository.findDefault(BankConstants.selectedBank);
		// Hidden first, so a tag from an earlier refresh is cleared unless the stored default has
		// flag "1" and the same AppAid as cards.get(0).
		this.view.setDefaultTagVisible(false);
		if (defaultCard != null && "1".equals(defaultCard.getDefaultFlag())) {
			if (defaultCard.getAppAid() != null && defaultCard.getAppAid().equals(card.getAppAid())) {
				this.view.setDefaultTagVisible(true);
			}
		}

		// Each slot method calls the next only while more cards remain, chaining the layout.
		if (cards.size() > 1) {
			showSecondCard();
		}
	}

	private void showSecondCard() {
		// Slot three is enabled here as the add-card slot; showThirdCard fills it with a card if a
		// third one exists.
		this.view.setSecondCardEnabled(true);
		this.view.setThirdCardEnabled(true);

		CardInfo card = cards.get(1);
		if (card.getIssuerName().equals("中国工商银行")) {
			if (card.getStatus().equals("03") || card.getStatus().equals("04")) {
				this.view.loadSecondCard(card.getAppIcon(), true);
			} else {
				this.view.loadSecondCard(card.getAppIcon(), false);
				this.view.setSecondCardNum("****" + card.getLastDigits());
			}
		} else {
			if (card.getStatus().equals("03") || card.getStatus().equals("04")) {
				logger.debug("unionPay card 2 status " + card.getStatus());
				this.view.loadSecondCard(card.getAppIcon(), true);
			} else {
				this.view.loadSecondCard(card.getAppIcon(), false);
				this.view.setSecondCardNum("****" + card.getLastDigits());
			}
		}				
		this.view.setThirdCardImage(R.drawable.card_add_card);

		if (cards.size() > 2) {
			showThirdCard();
		}
	}

	private void showThirdCard() {
		CardInfo card = cards.get(2);
		this.view.setThirdCardEnabled(true);
		if (card.getIssuerName().equals("中国工商银行")) {
			if (card.getStatus().equals("03") || card.getStatus().equals("04")) {
				this.view.loadThirdCard(card.getAppIcon(), true);
			} else {
				this.view.loadThirdCard(card.getAppIcon(), false);
				this.view.setThirdCardNum("****" + card.getLastDigits());
			}
		} else {
			if (card.getStatus().equals("03") || card.getStatus().equals("04")) {
				logger.debug("unionPay card 3 status " + card.getStatus());
				this.view.loadThirdCard(card.getAppIcon(), true);
			} else {
				this.view.loadThirdCard(card.getAppIcon(), false);
				this.view.setThirdCardNum("****" + card.getLastDigits());
			}
		}
	}

	/**
	 * clickCount is the zero-based slot index. A slot that holds a card (index below size) is
	 * handled by status, and any other slot opens the add-card screen. E.g. with two cards, index
	 * 2 gives 3 <= 2, which is false, so the add screen opens.
	 */
	public void onCardClick(int clickCount) {
		if (clickCount + 1 <= cards.size()) {
			// Kept for downloadApp and removeCard, which read it instead of taking a card
			// argument.
			selectedCard = cards.get(clickCount);
			String cardState = selectedCard.getStatus();
			// Statuses "03" and "04" open a choice dialog with remove and confirm labels instead
			// of any screen.
			if (cardState.equals("03") || cardState.equals("04")) {
				view.showChoiceDialog(
						R.string.card_has_card_download_fail,
						R.string.card_remove, R.string.all_confirm);
			} else {
				//不是03，04
				if (cardState.equals("02")) {
					Intent intent = new Intent(this.context,
							ActivateCardActivity.class);
					intent.putExtra("cardInfo", selectedCard.getAppAid());
					
					this.context.startActivity(intent);
				} else {
					Intent intent = new Intent(this.context,
							CardDetailActivity.class);
					intent.putExtra("cardInfo",
							selectedCard.getAppAid());								
					this.context.startActivity(intent);			
				}
			}
		} else {
			Intent intent = new Intent(this.context, AddCardActivity.class);
			// Started through the view with addCardRequestCode, unlike the other screens, so the
			// view can receive a result.
			view.startPickActivity(intent, this.addCardRequestCode);
		}
	}

	public void downloadApp() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtil.showToast(R.string.all_network_is_not_available);
			return;
		}
		Context appContext = AppContext.getContext();
		// The download label contains "80", which is replaced by the progress value: 0 at the
		// start, then each reported value. replace swaps every occurrence of "80" in the label.
		this.view.showLoadingMessage(appContext.getString(R.string.card_downloading_app)
				.replace("80", "0"));

		backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {

				AppDownloadParams param = new AppDownloadParams();
				// The card code is used for the service call, and the AppAid for the local store
				// and the activation screen.
				param.mPanId = selectedCard.getCode();
				AppDownloadResult result = cardService.downloadApp(param,
						new ProgressListener() {
							@Override
							public void onProgress(int progress)
									throws RemoteException {
								// Copied to a final local so the inner Runnable can read it.
								final int tempProgress = progress;

								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										Context context = AppContext
												.getContext();
										view.updateLoadingText(context
												.getString(R.string.card_downloading_app)
												.replace("80",
														"" + tempProgress));
									}
								});
							}
						});
				// 如果完成了，进入激活页面
				if (result != null && "SUCC__SUCC".equals(result.resultCode)) {
					logger.debug("unionPay app download successful");
					// The stored card state is updated on the background thread before the UI step
					// that opens the activation screen for the same AppAid.
					cardDbService.updateCardState(BankConstants.selectedBank,
							selectedCard.getAppAid());
					uiExecutor.execute(new Runnable() {
						@Override
						public void run() {
			 
							view.hideLoading();
							ToastUtil.showToast(
									R.string.card_download_success);
							Intent intent = new Intent(context,
									ActivateCardActivity.class);
							intent.putExtra("cardInfo", selectedCard.getAppAid());
							context.startActivity(intent);
						}
					});
				} else {
					if (result!=null) {
						logger.debug("unionPay app download fail"
								+ result.resultCode);
					}					
					uiExecutor.execute(new Runnable() {
						@Override
						public void run() {
							view.hideLoading();
							// A null result also lands here; the dialog has no cancel option.
							view.showNoCancelDialog(R.string.card_download_app_failed);
						}
					});
				}
			}
		});
	}

	public void removeCard() {
		logger.debug("unionPay remove card");
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtil.showToast(R.string.all_network_is_not_available);
			return;
		}
		Context appContext = AppContext.getContext();
		// Unlike downloadApp, the starting text has no percentage; progress updates append the
		// value and "%".
		this.view.showLoadingMessage(appContext
				.getString(R.string.card_removing)
				+ "");

		backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {

				AppDeleteParams param = new AppDeleteParams();
				param.mPanId = selectedCard.getCode();
				AppDeleteResult result = cardService.deleteApp(param,
						new ProgressListener() {
							@Override
							public void onProgress(int progress)
									throws RemoteException {
								final int tempProgress = progress;
								uiExecutor.execute(new Runnable() {
									@Override
									public void run() {
										
										Context context = AppContext
												.getContext();
										view.updateLoadingText(context
												.getString(
														R.string.card_removing)
												+ tempProgress + "%");
									}
								});
							}
						});
				// Loading is dismissed on every outcome, before the result is checked.
				uiExecutor.execute(new Runnable() {
					@Override
					public void run() {
						view.hideLoading();
					}
				});
				// 更新view层
				if (result != null && "SUCC__SUCC".equals(result.resultCode)) {
					logger.debug("unionPay remove card successful");
					// 更新db
					cardDbService.deleteCard(BankConstants.selectedBank,
							selectedCard.getAppAid());
					// refresh runs in this uiExecutor step after the local delete has finished, so
					// it reloads the shorter list and shows the empty layout if no card remains.
					uiExecutor.execute(new Runnable() {
						@Override
						public void run() {				 							
							ToastUtil.showToast(R.string.card_remove_card_success);
							// 如果删除成功，重新刷新一次model层，若已经空了，显示空态
							refresh();
						}
					});
				} else {
					if (result != null) {
						logger.debug("unionPay remove card fail"
								+ result.resultCode + "**" + result.resultMessage);
					}					
					uiExecutor.execute(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(R.string.card_remove_card_fail);
						}
					});
				}
			}
		});
	}

	 /**
	  * Calls closeTsm on a new thread rather than backgroundExecutor. Success hides loading and
	  * closes the page, while failure only hides loading and logs an error.
	  */
	 public void closeUnionPay() {
		 view.showLoadingById(R.string.card_close_unionpay);
		 logger.debug("unionPay - closeing");

		 new Thread(new Runnable() {
		
		 @Override
		 public void run() {
		 // 在另一个线程中调用
		 if (UpTsmFunc.getInstance().closeTsm()) {
			logger.debug("unionPay - close success");
			uiExecutor.execute(new Runnable() {
				@Override
				public void run() {
					view.hideLoading();
					view.closePage();
				}
			});
		} else {
			uiExecutor.execute(new Runnable() {
				@Override
				public void run() {
					view.hideLoading();
				}
			});
			logger.error("unionPay -  close fail");
		}		
		 }
		 }).start();
			
		 }
}
