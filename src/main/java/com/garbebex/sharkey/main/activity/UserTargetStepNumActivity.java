/*
 * Shows the final profile step: a daily step target on a seek bar, with estimated calories,
 * distance and time from SportInfo. The height, weight, sex, birth year and target come from one
 * of two places. When "fromWhere" is true, they come from UserInfoActivity's extras. Otherwise
 * they come from the stored account that SportUploadPresenter loads. The finish button uploads
 * everything with the stored user id and token. The presenter reports results through the
 * FinishableView callbacks at the bottom. readIntentExtras must run before initViews, because
 * initViews parses the fields it fills.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.main.activity.device.SelectDeviceActivity;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.RecordImpl;
import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkey.mvp.presenter.SportUploadPresenter;
import com.garbebex.sharkey.mvp.view.FinishableView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserTargetStepNumActivity extends BaseActivity implements View.OnClickListener, FinishableView {
    private static final Logger LOGGER = LoggerFactory.getLogger(UserTargetStepNumActivity.class.getSimpleName());
    private SeekBar stepSeekBar;
    private TextView stepNumText;
    private LinearLayout backLayout;
    private Button finishButton;
    private RelativeLayout passLayout;

    /**
     * Defaults, used when neither the extras nor the account supply a value. userAge holds a birth
     * year string.
     */
    private String sex = "0";
    private String userAge = "1990";
    private String userHeight = "170";
    private String userWeight = "60";
    private String targetStepNum = "10000";

    private TextView calorieText;
    private TextView distanceText;
    private TextView timeText;
    private boolean fromUserInfo;

    private SportUploadPresenter presenter;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_target_step_num_layout);
        // Created before readIntentExtras, which may ask the presenter for the stored account.
        presenter = new SportUploadPresenter(this, new RecordImpl());
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        String sexExtra = intent.getStringExtra("");
        // A missing or empty extra leaves the default in place. The same check repeats for each
        // value below.
        if (sexExtra != null && sexExtra.length() > 0) {
            this.sex = sexExtra;
            LOGGER.debug("" + sex);
        }

        String userAgeExtra = intent.getStringExtra("userAge");
        if (userAgeExtra != null && userAgeExtra.length() > 0) {
            this.userAge = userAgeExtra;
            LOGGER.debug("===更改userAge===" + userAge);
        }

        String userHeightExtra = intent.getStringExtra("userHeight");
        if (userHeightExtra != null && userHeightExtra.length() > 0) {
            this.userHeight = userHeightExtra;
            LOGGER.debug("===更改userHeight===" + userHeight);
        }

        String userWeightExtra = intent.getStringExtra("userWeight");
        if (userWeightExtra != null && userWeightExtra.length() > 0) {
            this.userWeight = userWeightExtra;
            LOGGER.debug("===更改userWeight===" + userWeight);
        }

        // When this is false, the stored account overrides both the defaults and any extras. Each
        // null field keeps its earlier value, but the goal steps are always taken from the
        // account.
        fromUserInfo = intent.getBooleanExtra("fromWhere", false);
        if (!fromUserInfo) {
            AccountEntity entity = presenter.loadCurrentSportInfo();
            if (entity == null) {
                // Falls back to a default record when no account is stored.
                entity = presenter.createDefaultSportInfo();
            }

            this.targetStepNum = entity.getGoalSteps();
            if (entity.getSex() != null) {
                this.sex = entity.getSex();
            }

            if (entity.getBirthday() != null) {
                this.userAge = entity.getBirthday();
            }

            if (entity.getHeight() != null) {
                this.userHeight = entity.getHeight();
            }

            if (entity.getWeight() != null) {
                this.userWeight = entity.getWeight();
            }

        }

    }

    private void initViews() {
        stepNumText = (TextView) findViewById(R.id.tv_target_step_num);
        stepNumText.setText(targetStepNum);

        calorieText = (TextView) findViewById(R.id.tv_calorie);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        timeText = (TextView) findViewById(R.id.tv_time);
        // userHeight, targetStepNum and userWeight must be integer strings, or parseInt throws.
        // toKilometers gives the shown distance, while the distance divided by 1000 feeds both the
        // duration and the calorie estimate.
        float distance = SportInfo.calcDistance(Integer.parseInt(userHeight), Integer.parseInt(targetStepNum));
        float distanceKm = SportInfo.toKilometers(distance);
        int times = SportInfo.calcDuration(distance / 1000.0f);
        int calories = (int) SportInfo.calcCalorie(distance / 1000.0f, Integer.parseInt(userWeight));

        calorieText.setText(String.valueOf(calories));
        distanceText.setText(String.valueOf(distanceKm));
        timeText.setText(String.valueOf(times));

        backLayout = (LinearLayout) findViewById(R.id.ll_last);
        backLayout.setOnClickListener(this);
        finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);
        passLayout = (RelativeLayout) findViewById(R.id.rl_pass);
        passLayout.setOnClickListener(this);
        if (!fromUserInfo) {
            // INVISIBLE hides the skip button but keeps its space in the layout. The button is
            // hidden when the values came from the stored account.
            passLayout.setVisibility(View.INVISIBLE);
        }
        System.out.println(targetStepNum);
        stepSeekBar = (SeekBar) findViewById(R.id.sb_target_step_num);
        // the seek bar works in steps of 1000
        stepSeekBar.setProgress(Integer.parseInt(targetStepNum) / 1000);
        stepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 7 gives "7000", and the estimates are recomputed the same way as in
                // initViews.
                targetStepNum = String.valueOf(progress * 1000);
                stepNumText.setText(targetStepNum);
                float distance2 = SportInfo.calcDistance(Integer.parseInt(userHeight),
                        Integer.parseInt(targetStepNum));
                float distanceKm2 = SportInfo.toKilometers(distance2);
                int times2 = SportInfo.calcDuration(distance2 / 1000.0f);
                int calories2 = (int) SportInfo.calcCalorie(distance2 / 1000.0f,
                        Integer.parseInt(userWeight));
                calorieText.setText(String.valueOf(calories2));
                distanceText.setText(String.valueOf(distanceKm2));
                timeText.setText(String.valueOf(times2));
                // keep the target at 2000 steps or more
                if (progress < 2) {
                    // Calling setProgress(2) triggers this listener again with progress 2, so the
                    // text and the estimates update to 2000 steps.
                    stepSeekBar.setProgress(2);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_last:
                goBack();
                break;

            case R.id.btn_finish:
                submitSettings();
                break;

            case R.id.rl_pass:
                // The presenter answers through showBluetoothOffDialog or openSelectDevice.
                presenter.updateNetworkState();
                break;
            default:
                break;
        }
    }

    private void submitSettings() {

        // The user id and token are reloaded from their stored config on every submit and sent
        // along with the profile values.
        UseIdConf useIdConf = new UseIdConf();
        useIdConf.load();
        String userId = (String)useIdConf.getValue();
        TokenConf conf = new TokenConf();
        conf.load();
        String token = (String) conf.getValue();
        presenter.uploadSportInfo("", "", userId, token, this.sex,
                this.userAge, this.userWeight, this.userHeight, this.targetStepNum, "");
    }

    private void goBack() {
        this.finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and removes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(this, getString(R.string.account_user_sports_info_exception), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSaveFailed() {
        Toast.makeText(this, getString(R.string.account_user_sports_info_save_fail), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isFromUserInfo() {
        return fromUserInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissDialog(dialog);
    }

    @Override
    public void showBluetoothOffDialog() {
        dialog = DialogUtils.showMessageDialog(this, R.string.account_register_bluetooth_close, false, DialogUtils.toClickListener(new DialogCallback() {

            @Override
            public void onConfirm(DialogInterface dialog) {
                // Clears the tracked activities before returning to MainActivity.
                ActivityStack.getInstance().finishAll();
                goToMain();
            }
        }));
    }

    @Override
    public void openSelectDevice() {
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        intent.putExtra("whereFrom", "whereFromUserInfo");
        startActivity(intent);
    }

    @Override
    public void setTargetSteps(String steps) {
        // A null or empty value falls back to 10000, which puts the seek bar at 10.
        if (steps == null || steps.equals("")) {
            steps = "10000";
        }
        stepNumText.setText(steps);
        stepSeekBar.setProgress(Integer.parseInt(steps) / 1000);
    }

    @Override
    public void showLoadingDialog(int msgId) {
        // Uses the same dialog field, so onDestroy dismisses whichever dialog was shown last.
        dialog = DialogUtils.showLoadingDialog(this, msgId);

    }

    @Override
    public void showProgress() {
        ActivityProgressUtils.showProgress(this);
    }

}
