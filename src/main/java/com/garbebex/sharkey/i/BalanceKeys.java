package com.garbebex.sharkey.i;

/**
 * The card commands BalanceQuery sends in turn; the second answers with the balance. Their text
 * is hidden in the source like the other card command literals, so they stay blank.
 */
public final class BalanceKeys {
    public static final String[] keys = {"", ""};

    private BalanceKeys() {
    }
}
