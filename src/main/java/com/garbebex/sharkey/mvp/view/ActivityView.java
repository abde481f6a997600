package com.garbebex.sharkey.mvp.view;

import android.content.Intent;

public interface ActivityView
{
    void showConfirmDialog(int msgId, int positiveTextId, int negativeTextId, int action);

    void startActivityByName(String name);

    void startActivityWithExtras(String name, String key1, String key2);

    void showMessage(String message);

    void setResultText(String text);

    void setResultCode(int resultCode);

    void setRequestCode(int requestCode);

    Intent getIntent2();

    void finishActivity();

    void showLoading();

    void hideLoading();

    void onBackPressed2();

    int getRequestCode();

    String getStringExtra();

    void refreshView();
}
