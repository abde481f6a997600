/*
 * Drives the activation page for a card already downloaded to the band. init loads the card from
 * the local table, requestMsgCode asks the TSM service for an SMS code, activateCard sends the
 * typed code, and setDefaultCard makes the card the band's default when none is set yet. Each
 * service call runs on backgroundExecutor, and its outcome is posted to uiExecutor for the view.
 * Later calls all use the card field set by init, and the local table is only updated after the
 * service reports SUCCESS.
 */
package com.garbebex.sharkey.mvp.presenter.card;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.main.activity.cardmanager.BankConstants;
import com.garbebex.sharkey.mvp.biz.uptsm.ActiveCodeParams;
import com.garbebex.sharkey.mvp.biz.uptsm.ActiveCodeResult;
import com.garbebex.sharkey.mvp.biz.uptsm.BaseResult;
import com.garbebex.sharkey.mvp.biz.uptsm.CardActiveParams;
import com.garbebex.sharkey.mvp.biz.uptsm.CardActiveResult;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDbService;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDbServiceImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDefaultResult;
import com.garbebex.sharkey.mvp.biz.uptsm.CardService;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.card.ActivateCardView;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 激活已下载到设备的银联卡：短信验证码激活，无默认卡时提示设为默认卡
 */
public class ActivateCardPresenter extends BasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(ActivateCardPresenter.class.getSimpleName());
    /** 验证码重新获取间隔 */
    private static final long MSG_CODE_INTERVAL = 60000L;

    private final ActivateCardView view;
    private final Context context;
    private final CardService cardService;
    private final CardDbService cardDbService;
    private CardInfo card;

    public ActivateCardPresenter(ActivateCardView view, Context context) {
        this.view = view;
        this.context = context;
        this.cardService = UpTsmFunc.getInstance();
        this.cardDbService = new CardDbServiceImpl();
    }

    public void init(Intent intent) {
        // The intent's cardInfo extra is matched as the card's AID within the selected bank's key;
        // when nothing matches, the page closes.
        card = cardDbService.findCard(BankConstants.selectedBank, intent.getStringExtra("cardInfo"));
        if (card == null) {
            view.finishPage();
        }
    }

    public void requestMsgCode() {
        // The button is disabled before the request so that repeated taps send only one request.
        // It comes back on at once after a failure, or when the countdown ends after a success.
        view.setGetMsgCodeEnabled(false);
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActiveCodeParams params = new ActiveCodeParams();
                // The card's code holds the mPanId saved when the card was applied for.
                params.mPanId = card.getCode();
                final ActiveCodeResult result = cardService.getActiveCode(params);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseResult.SUCCESS.equals(result.resultCode)) {
                            view.showToast(context.getString(R.string.card_msg_code_sent));
                            startCountDown();
                        } else {
                            view.setGetMsgCodeEnabled(true);
                            view.showError(result.resultMessage);
                        }
                    }
                });
            }
        });
    }

    private void startCountDown() {
        // Ticks once a second for 60 seconds; integer division shows whole seconds, so 42,700 ms
        // left reads "42s".
        new CountDownTimer(MSG_CODE_INTERVAL, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setGetMsgCodeText(millisUntilFinished / 1000L + "s");
            }

            @Override
            public void onFinish() {
                view.setGetMsgCodeText(context.getString(R.string.card_get_msg_code));
                view.setGetMsgCodeEnabled(true);
            }
        }.start();
    }

    public void activateCard() {
        final String code = view.getMsgCode();
        // A blank code stops here with a hint, before any loading indicator or service call.
        if (StringUtils.isBlank(code)) {
            view.showToast(context.getString(R.string.card_input_msg_code));
            return;
        }
        view.showLoading(R.string.card_activating);
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CardActiveParams params = new CardActiveParams();
                params.mPanId = card.getCode();
                params.activeCode = code;
                final CardActiveResult result = cardService.activateCard(params);
                final boolean activated = BaseResult.SUCCESS.equals(result.resultCode);
                if (activated) {
                    // The local state moves to active only on success; the default-card check
                    // below runs in either case but only matters after a success.
                    cardDbService.setCardState(BankConstants.selectedBank, card.getAppAid(), CardDbServiceImpl.STATE_ACTIVE);
                }
                // Read before posting, so the UI runnable only branches on the two captured flags.
                final boolean hasDefault = cardDbService.getDefaultCard(BankConstants.selectedBank) != null;
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        // Three outcomes: a failure shows the service's message; a success with a
                        // default card already set closes the page; a success with no default card
                        // offers the set-default dialog.
                        if (!activated) {
                            logger.debug("unionPay activate fail " + result.resultCode);
                            view.showError(result.resultMessage);
                        } else if (hasDefault) {
                            view.showToast(context.getString(R.string.card_activate_success));
                            view.finishPage();
                        } else {
                            view.showSetDefaultDialog();
                        }
                    }
                });
            }
        });
    }

    public void setDefaultCard() {
        view.showLoading(R.string.card_setting_default_card);
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The band's default changes first. The local flags follow only on success, so the
                // table matches the band; CardDbServiceImpl.setDefaultCard sets the flag on this
                // AID and clears it on every other card of the bank.
                final CardDefaultResult result = cardService.setDefaultCard(card.getAppAid());
                final boolean done = BaseResult.SUCCESS.equals(result.resultCode);
                if (done) {
                    cardDbService.setDefaultCard(BankConstants.selectedBank, card.getAppAid());
                }
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        if (done) {
                            view.finishPage();
                        } else {
                            view.showError(context.getString(R.string.card_set_default_fail));
                        }
                    }
                });
            }
        });
    }
}
