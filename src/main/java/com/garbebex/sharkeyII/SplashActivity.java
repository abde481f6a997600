/*
 * Launch screen that, after a one-second delay, asks a status presenter to check app state; the
 * StepView callbacks, for which this activity is passed to the presenter as view, then route to
 * one of three screens. onStepNext opens the guide, onStepBack the main screen and onStepDone the
 * welcome screen, each finishing the splash. onStepStart starts the background service.
 */
package com.garbebex.sharkeyII;

import android.content.Intent;
import android.os.Bundle;

import com.garbebex.sharkey.main.activity.GuideActivity;
import com.garbebex.sharkey.main.activity.WelcomeActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.biz.impl.WelcomeBizImpl;
import com.garbebex.sharkey.mvp.presenter.StatusPresenter;
import com.garbebex.sharkey.mvp.view.StepView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends BaseActivity implements StepView {

    private static final Logger logger = LoggerFactory.getLogger(SplashActivity.class.getSimpleName());

    private StatusPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        // When not the task's root the activity just finishes and presenter stays null, so
        // showWelcome must not run on that path.
        if (!isTaskRoot()) {
            finish();
        } else {
            presenter = new StatusPresenter(this, new WelcomeBizImpl());
            showWelcome();
        }
    }

    @Override
    public void onStepStart() {
        Intent serviceIntent = new Intent(this, SharkService.class);
        startService(serviceIntent);
    }

    public void showWelcome() {
        logger.debug("showWelcome");
        // The check is posted through the presenter's UI executor with a 1000 ms delay, so it runs
        // after onCreate has returned.
        presenter.getUiExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.checkAndUpdateStatus();
                }
            }, 1000);
    }

    @Override
    public void onStepNext() {
        logger.debug("toGuideView");
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    @Override
    public void onStepBack() {
        logger.debug("toMainView");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onStepDone() {
        logger.debug("toAccountView");
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }


}
