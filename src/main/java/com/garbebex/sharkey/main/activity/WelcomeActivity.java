/*
 * A screen with two buttons that open the login screen or the register screen. Both buttons share
 * this activity as their click listener, and onClick tells them apart by view id. The activity is
 * not finished, so it stays beneath the screen it opens.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

/**
 * Account entry shown before a user is logged in: it leads to logging in or registering.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_welcome_login).setOnClickListener(this);
        findViewById(R.id.btn_welcome_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons are registered, so any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_welcome_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_welcome_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }
}
