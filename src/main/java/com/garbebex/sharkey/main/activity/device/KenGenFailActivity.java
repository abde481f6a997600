/*
 * Shows a key-generation failure message on a screen without a title bar and closes itself when
 * the user confirms; onDestroy dismisses the dialog if the activity ends some other way.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkeyII.R;

public class KenGenFailActivity extends BaseActivity {

    private Dialog keyGenFailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before any content is added, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showKeyGenFailDialog();
    }

    /**
     * 密钥生成失败对话框
     */
    private void showKeyGenFailDialog() {
        keyGenFailDialog = DialogUtils.showMessageDialog(this, R.string.device_gen_comm_key_fail, false,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DialogUtils.dismissDialog(keyGenFailDialog);
    }

}
