package com.garbebex.sharkeylibrary.lnt.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Hands the signed-in user's mobile number (extra "mobile") to the LNT recharge library, which
 * keeps it as its user id, and closes.
 */
public class UserInfoSyncActivity extends Activity {
    public static final String PREFS = "lnt_user";
    public static final String KEY_MOBILE = "mobile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mobile = getIntent().getStringExtra(KEY_MOBILE);
        boolean saved = mobile != null && getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_MOBILE, mobile).commit();
        setResult(saved ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
