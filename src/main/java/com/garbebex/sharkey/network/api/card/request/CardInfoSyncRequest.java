/*
 * Wraps the card item type that CardInfoApi.upload sends as its cards list; the outer class has no
 * fields of its own.
 */
package com.garbebex.sharkey.network.api.card.request;

/**
 * The cards on a device, as uploaded to the server.
 */
public class CardInfoSyncRequest {

    /**
     * One card on a device. It has setters but no getters, so nothing in this code reads its
     * fields back.
     */
    public static class CardInfoItem {
        private String userId;
        private String cardNo;
        /**
         * cardType is a primitive int, so an item whose type was never set carries 0 rather than
         * null.
         */
        private int cardType;
        private String cardStatus;
        private String aid;
        private String cardName;
        private String defaultFlag;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public void setCardStatus(String cardStatus) {
            this.cardStatus = cardStatus;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setDefaultFlag(String defaultFlag) {
            this.defaultFlag = defaultFlag;
        }
    }
}
