/*
 * Adds a bank card in two service steps: checkBin validates the typed number and returns the bank
 * details, then openCardApply opens the card application with them. Both steps run on
 * backgroundExecutor, and a failure at either one goes through showError and ends the flow. On
 * success, a CardInfo is saved in the applied state under the selected bank, ready for a later
 * download and activation.
 */
package com.garbebex.sharkey.mvp.presenter.card;

import android.content.Context;

import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.main.activity.cardmanager.BankConstants;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.biz.uptsm.ApplyActivityParams;
import com.garbebex.sharkey.mvp.biz.uptsm.ApplyActivityResult;
import com.garbebex.sharkey.mvp.biz.uptsm.BaseResult;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDbService;
import com.garbebex.sharkey.mvp.biz.uptsm.CardDbServiceImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.CardService;
import com.garbebex.sharkey.mvp.biz.uptsm.CheckBinParams;
import com.garbebex.sharkey.mvp.biz.uptsm.CheckBinResult;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.card.AddCardView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 添加银联卡：校验卡BIN后打开申卡页面，申卡成功的卡记入卡列表（待下载）
 */
public class AddCardPresenter extends BasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(AddCardPresenter.class.getSimpleName());
    /** 银行卡号最短位数 */
    private static final int MIN_CARD_NUM_LENGTH = 16;

    private final AddCardView view;
    private final Context context;
    private final CardService cardService;
    private final CardDbService cardDbService;

    public AddCardPresenter(AddCardView view, Context context) {
        this.view = view;
        this.context = context;
        this.cardService = UpTsmFunc.getInstance();
        this.cardDbService = new CardDbServiceImpl();
    }

    public void checkInput() {
        // Next is enabled only with at least 16 characters and the agreement checked, so a
        // 15-digit entry keeps it off.
        view.setNextEnabled(view.getCardNum().length() >= MIN_CARD_NUM_LENGTH && view.isProtocolChecked());
    }

    public void onNext() {
        final String pan = view.getCardNum();
        view.showLoading(context.getString(R.string.card_checking));
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CheckBinParams binParams = new CheckBinParams();
                binParams.pan = pan;
                final CheckBinResult bin = cardService.checkBin(binParams);
                // A failed BIN check returns before the application step, so openCardApply never
                // runs without the bank fields.
                if (!BaseResult.SUCCESS.equals(bin.resultCode)) {
                    showError(bin);
                    return;
                }
                // Posted without waiting, so the background thread goes straight on to the
                // application call while the loading text changes.
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        view.updateLoadingText(context.getString(R.string.card_applying));
                    }
                });

                ApplyActivityParams applyParams = new ApplyActivityParams();
                applyParams.bankName = bin.bankName;
                // span gets the full typed number; captureMethod and fullDeviceNumber stay null.
                applyParams.span = pan;
                applyParams.tcUrl = bin.tcUrl;
                applyParams.cardType = bin.cardType;
                applyParams.chntUsrId = UserManager.getUserId();
                ApplyActivityResult apply = cardService.openCardApply(context, applyParams);
                if (!BaseResult.SUCCESS.equals(apply.resultCode)) {
                    showError(apply);
                    return;
                }
                logger.debug("unionPay card applied, mPanId:" + apply.mPanId);

                CardInfo card = new CardInfo();
                card.setKey(BankConstants.selectedBank);
                // appId serves both as the display name and as the AID that findCard and
                // setDefaultCard match on; mPanId becomes the code later sent for activation.
                card.setName(apply.appId);
                card.setAppAid(apply.appId);
                card.setCode(apply.mPanId);
                card.setMpan(apply.mPan);
                card.setIssuerName(bin.bankName);
                card.setCardType(bin.cardType);
                card.setAppIcon(apply.appIcon);
                // Keeps only the last four characters, so a 16-digit number ending in 1234 stores
                // "1234".
                card.setLastDigits(pan.substring(pan.length() - 4));
                // Saved as applied; CardDbServiceImpl.updateCardState moves the card to downloaded
                // once its application is on the band.
                card.setStatus(CardDbServiceImpl.STATE_APPLIED);
                cardDbService.saveCard(card);

                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.finishPage();
                    }
                });
            }
        });
    }

    /**
     * Called from the background thread; it logs the code, then posts the dismissal and the
     * service's message to the UI thread.
     */
    private void showError(final BaseResult<?> result) {
        logger.debug("unionPay add card fail " + result.resultCode);
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                view.dismissLoading();
                view.showError(result.resultMessage);
            }
        });
    }
}
