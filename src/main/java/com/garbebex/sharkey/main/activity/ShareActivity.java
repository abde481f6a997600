/*
 * Builds a shareable card from the presenter's background image, avatar and nickname, plus step
 * and rank strings taken from the launching intent. Tapping either platform icon snapshots the
 * card layout into a JPEG on external storage. The file path then goes to ShareSDK, both as a
 * direct platform share and through the OnekeyShare panel. initViews must run before bindData,
 * because bindData writes into the view fields that initViews sets.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.presenter.SharePresenter;
import com.garbebex.sharkeyII.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends BaseActivity {

    private ImageView userBgImage;
    private ImageView userPicImage;
    private TextView usernameText;
    private TextView stepText;
    private TextView rankText;
    private LinearLayout shareView;
    /**
     * Created in onCreate after the views are found and before bindData reads from it.
     */
    private SharePresenter sharePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initViews();
        sharePresenter = new SharePresenter();
        bindData();
    }

    private void bindData() {
        Bitmap userBgBitmap = sharePresenter.getBackground();
        userBgImage.setImageBitmap(userBgBitmap);
        Bitmap userPicBitmap = sharePresenter.getAvatar();
        userPicImage.setImageBitmap(userPicBitmap);
        String nickName = sharePresenter.getNickname();
        usernameText.setText(nickName);
        Intent intent = getIntent();
        // Either extra may be absent, in which case getStringExtra returns null and the TextView
        // shows empty text.
        String step = intent.getStringExtra("step");
        String rank = intent.getStringExtra("rank");
        stepText.setText(step);
        rankText.setText(rank);
    }

    private void initViews() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userBgImage = (ImageView) findViewById(R.id.imv_user_bg);
        userPicImage = (ImageView) findViewById(R.id.imv_user_pic);
        usernameText = (TextView) findViewById(R.id.tv_username);
        stepText = (TextView) findViewById(R.id.tv_step);
        rankText = (TextView) findViewById(R.id.tv_rank);
        shareView = (LinearLayout) findViewById(R.id.ll_share_view);
        findViewById(R.id.imv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(Wechat.NAME);
            }
        });
        findViewById(R.id.imv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(WechatMoments.NAME);
            }
        });
    }

    /**
     * Returns false if the folder cannot be created or if writing the image throws, and true once
     * the share panel is shown; the click handlers ignore the result.
     */
    public boolean shareToPlatform(String platName) {
        shareView.setDrawingCacheEnabled(true);         //开启该控件可绘制cache属性
        shareView.buildDrawingCache(true);              //将控件所有view组件绘制成bitmap
        // Copies the cached bitmap so the image stays usable after the drawing cache is switched
        // off on the next line.
        Bitmap bmp = Bitmap.createBitmap(shareView.getDrawingCache());
        shareView.setDrawingCacheEnabled(false);        //完那啥,我记得得关掉
        try {
            File path = new File(Environment.getExternalStorageDirectory() + "/vendor/sharkey/");
            // The folder is created only when it is missing, and a false result from mkdirs means
            // it could not be made, so the share is abandoned.
            if (path.exists() || path.mkdirs()) {
                // The same fixed file name is reused, so each share overwrites the previous
                // snapshot.
                FileOutputStream fos = new FileOutputStream(path.getPath() + "/share.jpg");
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    // Closed in finally so the stream is released even when compress or flush
                    // throws.
                    fos.close();
                }
                Log.d("LOGTAG", "成功");
            } else {
                Log.d("LOGTAG", "新建文件夹有问题");
                return false;
            }
        } catch (IOException ioe) {
            Log.d("LOGTAG", "失败" + ioe.toString());
            return false;
        }
        // Reached only after the JPEG has been written, so the image paths set below point at the
        // fresh snapshot.
        ShareSDK.initSDK(this);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImagePath(Environment.getExternalStorageDirectory() + "/vendor/sharkey/share.jpg");//设置分享的本地图片地址
        final Platform platform = ShareSDK.getPlatform(platName);
        platform.share(sp);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getString(cn.sharesdk.onekeyshare.R.string.ssdk_oks_share));
        // imagePath是本地的图片路径
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/vendor/sharkey/share.jpg");
        // Limits the panel to the platform that was tapped instead of offering every platform.
        oks.setPlatform(platform.getName());
        oks.show(this);
        return true;
    }
}
