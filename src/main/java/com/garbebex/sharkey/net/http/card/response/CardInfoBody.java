/*
 * Holds the card bindings answer: a list of Card entries, each tied to a device by its serial
 * number, with only getters. CardInfoRequest swaps a null list for an empty one before callers see
 * it.
 */
package com.garbebex.sharkey.net.http.card.response;

import java.util.List;

/**
 * Body of the device card bindings answer.
 */
public class CardInfoBody {
    private List<Card> cards;

    public List<Card> getCards() {
        return cards;
    }

    public static class Card {
        private String deviceSn;
        private String aid;
        private String cardName;
        private String issuer;
        private String mpan;
        /**
         * Only the last digits are held, as a string, so leading zeros are kept.
         */
        private String lastDigits;
        private String statusCode;

        public String getDeviceSn() {
            return deviceSn;
        }

        public String getAid() {
            return aid;
        }

        public String getCardName() {
            return cardName;
        }

        public String getIssuer() {
            return issuer;
        }

        public String getMpan() {
            return mpan;
        }

        public String getLastDigits() {
            return lastDigits;
        }

        public String getStatusCode() {
            return statusCode;
        }
    }
}
