/*
 * Wraps the trade record item type that TradeRecordApi.upload sends as a list. Each item is a flat
 * set of ten string fields with getters and setters and no checks, so values go out exactly as the
 * caller formatted them.
 */
package com.garbebex.sharkey.network.api.device.request;

/**
 * The transit card trade records upload.
 */
public class TradeUploadModel {

    /**
     * Every field is a String, including amount and balance, so no number parsing or rounding
     * happens here; a record carries whatever text it was given.
     */
    public static class TradeRecordItem {
        /**
         * tradeId is only a field; nothing here keeps it unique within a list.
         */
        private String tradeId;
        private String tradeTime;
        private String cityCode;
        /**
         * deviceSn and cardNo are set per record, so one list can hold records of several devices
         * or cards.
         */
        private String deviceSn;
        private String cardNo;
        private String merchant;
        private String amount;
        private String balance;
        private String status;
        private String remark;

        public String getTradeId() {
            return tradeId;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getDeviceSn() {
            return deviceSn;
        }

        public void setDeviceSn(String deviceSn) {
            this.deviceSn = deviceSn;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getMerchant() {
            return merchant;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
