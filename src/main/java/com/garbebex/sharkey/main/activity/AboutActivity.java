/*
 * Shows the app version and sends the about screen's rows to other screens. onCreate sets the
 * layout first, since every findViewById call after it needs it. It then fills the version label
 * from the build config, lets a long press on the label open the test screen, uses openOnClick to
 * point the update, feedback and instructions rows at their activities, and lets the back row
 * finish the screen.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.BuildConfig;
import com.garbebex.sharkeyII.R;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
        // A long press on the version opens the test screen.
        findViewById(R.id.tv_about_version).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(AboutActivity.this, NJTestActivity.class));
                // Returning true consumes the long press, so releasing the finger does not also
                // count as a regular click.
                return true;
            }
        });
        openOnClick(R.id.rl_app_update, AppUpdateActivity.class);
        openOnClick(R.id.rl_feedback, FeedbackActivity.class);
        openOnClick(R.id.rl_use_instructions, UseInstructionsActivity.class);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Screen is final so the anonymous listener can capture it, and each call binds its own row to
     * its own target activity.
     */
    private void openOnClick(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, screen));
            }
        });
    }
}
