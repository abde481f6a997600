/*
 * Drives the detail screen for one card of the bank in BankConstants.selectedBank. loadCard looks
 * the card up from the intent and fills the view, and the remove and set-default actions call the
 * card service, then update the local card store and the view. Each service call runs on
 * backgroundExecutor, and every view change is posted back through uiExecutor. The card field set
 * by loadCard is shared by all actions, so loadCard must run first and find a card. A result
 * counts as success only when its resultCode is "SUCC__SUCC"; a null result or any other code
 * takes the failure path.
 */
package com.garbebex.sharkey.mvp.presenter.card;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.main.activity.cardmanager.BankConstants;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.uptsm.AppDeleteParams;
import com.garbebex.sharkey.mvp.biz.uptsm.AppDeleteResult;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDbService;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDbServiceImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDefaultResult;
import com.garbebex.sharkey.mvp.biz.uptsm.CardService;
import com.garbebex.sharkey.mvp.biz.uptsm.ProgressListener;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.card.CardDetailView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 银联卡详情视图控制器
 * 
 */
public class CardDetailPresenter extends BasePresenter {
	
	private static final Logger logger = LoggerFactory.getLogger(CardDetailPresenter.class.getSimpleName());
	private CardService cardService;
	private CardDbService cardDbService;
	/**
	 * Set only by loadCard; onRemoveClick, removeCard and setDefaultCard all read it, so they
	 * require that loadCard found a matching card.
	 */
	private CardInfo card;
	private CardDetailView view;
	
	// 对象名称
	private final String tag = "CardDetailPresenter";

	/**
	 * The context argument is not stored; string lookups go through AppContext instead.
	 */
	public CardDetailPresenter(CardDetailView view, Context context) {
		this.view = view;
		this.cardService = UpTsmFunc.getInstance();
        this.cardDbService = new CardDbServiceImpl();
	}

	public void loadCard(Intent intent) {
		// The cardInfo extra holds the card's AppAid, as CardListPresenter puts it, and is looked
		// up within the selected bank.
		String cardNum = intent.getStringExtra("cardInfo");
		this.card = new CardDbServiceImpl().findCard(BankConstants.selectedBank, cardNum);
		if (card != null) {
			showCardInfo();
			// A defaultFlag of "1" marks the default card, so the tag is shown and the set-default
			// control is disabled. For any other flag the view keeps its own initial state.
			if (card.getDefaultFlag().equals("1")) {
				this.view.setDefaultTagVisible(true);
				this.view.setSetDefaultEnabled(false);
			}
		}
	}

	private void showCardInfo() {
		this.view.loadBankImage(card.getAppIcon());
		this.view.setBankName(card.getIssuerName());
		// Only the last digits are shown behind a fixed mask, e.g. lastDigits 1234 gives "****
		// 1234".
		this.view.setCardNum("**** " + card.getLastDigits());
		this.view.setToken(card.getMpan());
	}

	public void onRemoveClick() {
		logger.debug("unionPay remove card");
		// The network check comes before any dialog or loading indicator is shown.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtil.showToast(
					R.string.all_network_is_not_available);
			return;
		}
		// Removing the default card needs confirmation through a dialog; any other card is removed
		// at once.
		if (card.getDefaultFlag().equals("1")) {
			view.showConfirmDialog(
					R.string.card_tip_remove_default,
					R.string.all_cancel, R.string.card_remove);
		} else {
			removeCard();
		}
	}

	public void removeCard() {
		Context appContext = AppContext.getContext();
		// The starting text uses the same label + number + "%" form that RemoveProgressListener
		// writes, so it reads as the label with 0% and then with each reported value.
		view.showLoading(appContext.getString(
				R.string.card_removing) + 0 + "%");

		backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {

				AppDeleteParams param = new AppDeleteParams();
				// The service identifies the card by its code, while the local store below deletes
				// it by AppAid.
				param.mPanId = card.getCode();
				AppDeleteResult result = cardService.deleteApp(param,
						new RemoveProgressListener());

				// The loading indicator is dismissed on every outcome, before the result is
				// examined.
				uiExecutor.execute(new Runnable() {
					@Override
					public void run() {
						view.hideLoading();
					}
				});
				// view层。更新UI
				if (result != null && "SUCC__SUCC".equals(result.resultCode)) {
					logger.debug("unionPay remove card successful");
					// 更新db
					cardDbService.deleteCard(BankConstants.selectedBank, card.getAppAid());
					uiExecutor.execute(new Runnable() {
						@Override
						public void run() {
							view.closePage();
						}
					});
				} else {
					if(result!=null){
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

	public void setDefaultCard() {
		// A card with status "02" is not sent to the service; only a toast is shown.
		if (card.getStatus().equals("02")) {		
			ToastUtil.showToast(R.string.about);
		} else {

			logger.debug("unionPay set default card");
			Context appContext = AppContext.getContext();
			view.showLoading(appContext
					.getString(R.string.card_setting_default_card));

			backgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {

					// 设置默认卡
					CardDefaultResult result = cardService.setDefaultCard(card
							.getAppAid());
					if (result != null && "SUCC__SUCC".equals(result.resultCode)) {
						logger.debug("unionPay set default card successful"
								+ card.getAppAid());
						// The local store marks this card default only after the service reports
						// success.
						cardDbService.setDefaultCard(BankConstants.selectedBank, card.getAppAid());
						// view层。更新UI
						uiExecutor.execute(new Runnable() {
							@Override
							public void run() {
								
								view.setSetDefaultText(AppContext
										.getContext().getString(
												R.string.card_have_tobe_default));
								view.setSetDefaultEnabled(false);
								view.setDefaultTagVisible(true);
								view.hideLoading();
							}
						});

					} else {
						logger.debug("unionPay set default card fail"
								+ ((result != null) ? result.resultCode : null));
						uiExecutor.execute(new Runnable() {
							@Override
							public void run() {
								// On failure the controls are reset to the not-default state,
								// leaving set-default enabled so it can be tried again.
								view.setSetDefaultText(AppContext
										.getContext().getString(
												R.string.card_set_as_default));
								view.setSetDefaultEnabled(true);
								view.setDefaultTagVisible(false);
								view.hideLoading();
								ToastUtil.showToast(R.string.card_set_default_fail);
							}
						});
					}
				}

			});
		}
	}

	/**
	 * Relays each progress value reported during deleteApp to the loading text through uiExecutor.
	 */
	private final class RemoveProgressListener extends ProgressListener {
		@Override
		public void onProgress(final int progress) throws RemoteException {
			uiExecutor.execute(new Runnable() {
				@Override
				public void run() {
					
					Context context = AppContext.getContext();
					view.updateLoadingText(context.getString(
							R.string.card_removing) + progress + "%");
				}
			});
		}

	}

}
