/*
 * Represents a bank card on the current device. Its display title and type come from local lookups
 * keyed by the device ID and the stored card number. Validity is checked by sending one APDU built
 * from that number and inspecting the reply.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.repository.DeviceCardInfoRepository;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkey.mvp.biz.impl.MainBizImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCard extends TrafficCard {
    private static final Logger log = LoggerFactory.getLogger(BankCard.class.getSimpleName());
    public static final String EMPTY_CARD_NO = "";

    /**
     * Card number given at construction. The title lookup, the type lookup and the validity
     * command all use it.
     */
    private String cardNo;

    public BankCard(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public String getCardNo() {
        // Without a current device there is no ID to look up, so the generic bank title string
        // resource is returned instead.
        DeviceInfo device = DeviceManager.getCurrentDevice();
        if (device == null) {
            return AppContext.getContext().getString(R.string.main_bank_title);
        }

        MainBizImpl mainBiz = new MainBizImpl();
        return mainBiz.getBankTitle(device.getDeviceId(), this.cardNo);
    }

    @Override
    public String getCardType() {
        // Stays null when there is no current device, or when no stored record matches the device
        // ID and card number.
        String cardType = null;
        DeviceInfo device = DeviceManager.getCurrentDevice();
        if (device != null) {
            DeviceCardInfoRepository cardInfoRepo = new DeviceCardInfoRepository();
            TrafficRecord record = cardInfoRepo.findByCardNoAndAid(device.getDeviceId(), this.cardNo);
            if (record != null) {
                cardType = String.valueOf(record.getCardType());
            }
        }

        return cardType;
    }

    @Override
    public boolean isValid() {
        // The command is a constant prefix followed by the encoded card number, so the card number
        // must be set before this is called.
        String command = "" + AmountConverter.encodeCardNo(this.cardNo);
        String result = ApduUtil.sendApdu(command);
        if (ResponseValidator.isSuccess(result)) {
            // Drops the last four characters, the status word. An empty remaining payload counts
            // as an invalid card even though the command itself succeeded.
            String resultCode = result.substring(0, result.length() - 4);
            if (resultCode == null || resultCode.length() == 0) {
                log.info(""
                        + resultCode + "");
                return false;
            } else {
                return true;
            }

        } else {
            return false;
        }
    }
}
