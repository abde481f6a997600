package com.garbebex.sharkey.mvp.view;

public interface ContentView
{
    void showAvatar(String avatar);

    /**
     * Sex, birth year, height and weight are all passed as Strings.
     */
    void setProfile(String sex, String birthYear, String height, String weight);

    void showLoadingDialog(int msgId);

    void showBodyInfo();

    void showNoNetwork();

    void showSaveFailed();

    void closeAsSaved();

    void showProgress();
}
