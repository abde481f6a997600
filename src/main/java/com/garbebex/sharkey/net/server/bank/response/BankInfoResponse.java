package com.garbebex.sharkey.net.server.bank.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the bank info query of a device: the bank card applied on it.
 */
public class BankInfoResponse extends BaseResponse<BankInfoResponse.Body> {

    public static class Body {
        private BankInfo bankInfo;

        public BankInfo getBankInfo() {
            return bankInfo;
        }
    }

    public static class BankInfo {
        private String bankNo;
        private String cardName;
        private String cardNo;

        public String getBankNo() {
            return bankNo;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}
