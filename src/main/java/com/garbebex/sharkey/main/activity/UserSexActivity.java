/*
 * Handles the gender step. Tapping the male or female image opens UserInfoActivity with "0" or "1"
 * as the sex extra. Skipping, or pressing back, checks Bluetooth. If it is on, the user goes to
 * device selection. If it is off, a message dialog leads to MainActivity. The dialog is kept in a
 * field so onDestroy can dismiss it.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.main.activity.device.SelectDeviceActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

public class UserSexActivity extends BaseActivity
        implements View.OnClickListener {
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_sex_layout);
        initViews();
    }

    private void initViews() {

        ImageView sexMan = (ImageView) findViewById(R.id.iv_male);
        ImageView sexWoman = (ImageView) findViewById(R.id.iv_female);
        RelativeLayout nextLayout = (RelativeLayout) findViewById(R.id.rl_pass);

        sexMan.setOnClickListener(this);
        sexWoman.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_male:
                // The sex code "0" goes with the male image and "1" with the female image.
                // UserInfoActivity passes the code on, and UserTargetStepNumActivity uploads it.
                openUserInfo("0");
                break;
            case R.id.iv_female:
                openUserInfo("1");
                break;
            case R.id.rl_pass:
                checkBluetoothAndProceed();
                break;
            default:
                break;
        }
    }

    private void openUserInfo(String sex) {
        Intent intent;
        intent = new Intent(this, UserInfoActivity.class);
        // Uses the same extra key that UserInfoActivity.getSex reads.
        intent.putExtra("", sex);
        startActivity(intent);
    }

    private void checkBluetoothAndProceed() {

        // This activity finishes after starting device selection, so pressing back from there does
        // not return to the gender choice.
        if (BluetoothUtil.isBluetoothEnabled()) {
            Intent intent;
            intent = new Intent(this, SelectDeviceActivity.class);
            intent.putExtra("whereFrom", "whereFromUserInfo");
            startActivity(intent);
            this.finish();
        } else {
            // Stored in a field so that onDestroy dismisses it if the activity ends while it is
            // showing.
            dialog = DialogUtils.showMessageDialog(this, R.string.account_register_bluetooth_close, false, DialogUtils.toClickListener(new DialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    UserSexActivity.this.startActivity(new Intent(UserSexActivity.this, MainActivity.class));
                    UserSexActivity.this.finish();
                }
            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissDialog(dialog);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the same Bluetooth check as the skip
        // button decides which screen comes next.
        super.onBackPressed();
        checkBluetoothAndProceed();
    }

}
