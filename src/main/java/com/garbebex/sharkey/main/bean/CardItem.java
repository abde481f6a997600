package com.garbebex.sharkey.main.bean;

import android.graphics.Bitmap;

/**
 * One tile of the card carousel on the main tab. The type is 0 for a city transit card and 1 for
 * a bank card; the state is 0 when the balance was read, 1 or 2 for a disabled card, or one of
 * the tile states 101 to 105 (add card, no card, no device, UnionPay default card).
 */
public class CardItem {

    private boolean loading;
    private int state;
    private final int type;
    private String name;
    private String balance;
    private String balanceUnit;
    private String cardNumber;
    private int bgResId;
    private Bitmap bgBitmap;

    public CardItem(boolean loading, int state, int type) {
        this.loading = loading;
        this.state = state;
        this.type = type;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalanceUnit() {
        return balanceUnit;
    }

    public void setBalanceUnit(String balanceUnit) {
        this.balanceUnit = balanceUnit;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * @return the tile's background drawable, 0 for the default of its type
     */
    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }
}
