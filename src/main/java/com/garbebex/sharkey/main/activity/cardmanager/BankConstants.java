/*
 * Holds a shared, mutable selectedBank value and a fixed bank name string.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

public class BankConstants {

    public static String selectedBank;
    public final static  String bankName = "中国工商银行";
}
