/*
 * Maps card type codes and bank card numbers to TrafficCard instances. isSupportedCity lists
 * exactly the three codes that createCityCard handles.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

public class CardFactory {
    /**
     * Returns a new card for codes 31, 16 and 36, and null for any other code.
     */
    public TrafficCard createCityCard(int type) {
        TrafficCard cityCard = null;
        switch (type) {
            case 31:
                cityCard = new BeijingJiaodaTraffic();
                break;
            case 16:
                cityCard = new ZhonghangBeijingTraffic();
                break;
            case 36:
                cityCard = new NingboTraffic();
                break;
            default:
                break;
        }

        return cityCard;
    }

    public TrafficCard createBankCard(String bankCardNo) {
        // A null or empty number yields null instead of a card.
        if (bankCardNo != null && bankCardNo.length() > 0) {
            return new BankCard(bankCardNo);
        }
        return null;
    }

    public boolean isSupportedCity(int cityCardType) {
        boolean ret = true;
        switch (cityCardType) {
            case 31:
            case 16:
            case 36:
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }
}
