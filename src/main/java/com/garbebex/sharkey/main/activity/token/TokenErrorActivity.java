/*
 * Shows a confirm dialog with the account_prompt_info19 text as soon as the activity is created.
 * Cancel only finishes this activity. Confirm logs the user out, finishes every activity
 * ActivityStack tracks, and then starts LoginActivity.
 */
package com.garbebex.sharkey.main.activity.token;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garbebex.sharkey.main.activity.LoginActivity;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkeyII.R;

public class TokenErrorActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createErrorDialog(TokenErrorActivity.this);
	}
	
    /**
     * 创建令牌错误提示对话框
     *
     * @param context  context实例
     * @return 返回对话框对象
     */
    public Dialog createErrorDialog(final Context context) {
    	return DialogUtils.showConfirmDialog(context, R.string.account_prompt_info19, R.string.all_cancel, R.string.all_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logout runs before the activities are finished and the login screen is
						// started, so the login page opens with the user already signed out.
						new UserManager().logout();
						ActivityStack.getInstance().finishAll();
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}, true);

    }
}
