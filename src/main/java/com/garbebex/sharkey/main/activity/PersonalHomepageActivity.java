/*
 * A profile homepage screen that implements RankShareView; a UserRankPresenter built in onCreate
 * fills it through the show, set and hide callbacks with nickname, avatar, like count, step and
 * rank figures and a background image. Tapping the heart calls presenter.vote, and leaving the
 * screen returns the presenter's result intent. Where a callback has enabled it, tapping the
 * background opens a photo source dialog. A gallery or camera image then goes through cropImage to
 * the system crop screen, and the cropped bitmap is JPEG-compressed, encoded with Digests.encode
 * and passed to presenter.updateProfile. The fromCamera and imageUri fields carry state from the
 * moment a request starts to the result arriving in onActivityResult.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garbebex.sharkey.net.api.group.response.HomepageData;
import com.garbebex.sharkey.net.api.profile.model.HomepageProfile;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.Digests;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.PhotoSourceDialog;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.main.custom.view.image.SmartImageView;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.impl.UserInfoBizImpl;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.presenter.UserRankPresenter;
import com.garbebex.sharkey.mvp.view.RankShareView;
import com.garbebex.sharkeyII.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PersonalHomepageActivity extends BaseActivity implements View.OnClickListener, PhotoSourceDialog.OnPickListener, RankShareView {
    /**
     * Request codes that onActivityResult uses to tell camera capture, gallery pick and crop
     * results apart.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_CROP = 3;

    private ImageView zanHeartView;
    private TextView zanNumView;
    private ImageView headImageView;
    private TextView nicknameView;
    private TextView stepTodayView;
    private TextView rankTodayView;
    private TextView stepTotalView;
    private TextView rankHistoryView;
    private UserRankPresenter presenter;
    private Dialog loadingDialog;
    private Dialog errorDialog;
    private RelativeLayout loadingLayout;
    private SmartImageView homepageBgView;

    /**
     * True only between a successful camera capture and the end of the crop it starts; it tells
     * cropImage to downsample and rotate the captured file before cropping.
     */
    private boolean fromCamera = false;
    /**
     * Holds the JPEG bytes of the latest cropped image while they are encoded for the presenter.
     */
    private ByteArrayOutputStream os = null;
    /**
     * Target of the camera capture, set when the camera is chosen and read again when its result
     * returns.
     */
    private Uri imageUri;

    private static final String IMAGE_TYPE = "image/*";
    // 背景图片保存路径
    private static final String bgPath = File.separator + "download"+ File.separator + "watchdata" + File.separator + "sharkey_user_bg.jpg" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalhomepage);
        // Views are looked up before the presenter is created and initialised, so view callbacks
        // made during init find the fields already set.
        initViews();
        presenter = new UserRankPresenter(this,new UserInfoBizImpl());
        presenter.init();
    }

    private void initViews() {
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
        zanHeartView = (ImageView) findViewById(R.id.iv_zan_heart);
        zanHeartView.setOnClickListener(this);
        zanNumView = (TextView) findViewById(R.id.tv_zan_num);
        headImageView = (ImageView)findViewById(R.id.imv_head);
        headImageView.setOnClickListener(null);//禁用点击头像
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        stepTodayView = (TextView) findViewById(R.id.tv_step_today);
        rankTodayView = (TextView) findViewById(R.id.tv_rank_today);
        stepTotalView = (TextView) findViewById(R.id.tv_step_total);
        rankHistoryView = (TextView) findViewById(R.id.tv_rank_history);
        homepageBgView = (SmartImageView) findViewById(R.id.siv_homepage_bg);
        homepageBgView.setOnClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
    }

    @Override
    public void onClick(View view) {
        // The heart and the background only reach this switch while a callback has set this
        // activity as their listener; several callbacks remove it again with
        // setOnClickListener(null).
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.iv_zan_heart:
                presenter.vote();
                break;
            case R.id.siv_homepage_bg:
                showImagePicker();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    private void back() {
        // The presenter's intent is returned with RESULT_OK whichever way the screen is left, by
        // the back row or by the system back key.
        setResult(RESULT_OK, presenter.buildResultIntent());
        finish();
    }

    @Override
    public Intent getShareIntent() {
        // Gives the presenter the intent that launched this screen so it can read what to display.
        return getIntent();
    }

    @Override
    public void showShareImage(Bitmap pic, String nick, Bitmap bgImg) {
        // Each null bitmap leaves the current image in place; the heart is shown as liked and
        // locked, while background picking is switched on.
        if (pic != null)
            headImageView.setImageBitmap(pic);
        nicknameView.setText(nick);
        zanHeartView.setBackgroundResource(R.drawable.heart_on);
        zanHeartView.setOnClickListener(null);
        if (bgImg != null)
            homepageBgView.setImageBitmap(bgImg);
        homepageBgView.setOnClickListener(this);
    }

    @Override
    public void showShareCard(Bitmap pic, UserRankInfo card , Bitmap bgImg) {
        if(pic != null)
            headImageView.setImageBitmap(pic);
        nicknameView.setText(card.getNickname());

        zanHeartView.setBackgroundResource(R.drawable.heart_on);
        zanHeartView.setOnClickListener(null);
        zanNumView.setText(card.getZanCount());
        stepTodayView.setText(AmountConverter.formatAmount(card.getStepToday()));
        rankTodayView.setText(card.getRankToday());
        if(bgImg != null)
            homepageBgView.setImageBitmap(bgImg);
        homepageBgView.setOnClickListener(this);
    }

    @Override
    public void showRankInfo(UserRankInfo card) {
        // Hides the loading overlay once rank data has arrived.
        loadingLayout.setVisibility(View.INVISIBLE);
        nicknameView.setText(card.getNickname());

        // The voted state decides the heart image, whether it can be tapped and the count colour,
        // so a user who has already voted cannot vote again from this screen.
        if (card.isVoted()){
            zanHeartView.setBackgroundResource(R.drawable.heart_on);
            zanHeartView.setOnClickListener(null);//禁用点赞按钮
            zanNumView.setTextColor(getResources().getColor(R.color.words_d3));//改变按钮颜色
        }else{
            zanHeartView.setBackgroundResource(R.drawable.heart_off);
            zanHeartView.setOnClickListener(this);
            zanNumView.setTextColor(getResources().getColor(com.example.lntsdktest.R.color.black));
        }

        zanNumView.setText(card.getZanCount());
        stepTodayView.setText(AmountConverter.formatAmount(card.getStepToday()));
        rankTodayView.setText(card.getRankToday());
        // The background comes from the server URL and is made non-clickable, so this mode offers
        // no image change.
        homepageBgView.setImageUrl(card.getBackgroundUrl());
        homepageBgView.setOnClickListener(null);//点击背景图无效
    }

    @Override
    public void setRankIndex(int _rankIndex) {
        // The dialog is kept in a field so hideLoading can dismiss it later.
        errorDialog = DialogUtils.showLoadingDialog(this, _rankIndex);
    }

    @Override
    public void setShareType(int type) {
        // Dismissing this message dialog also finishes the activity.
        loadingDialog = DialogUtils.showMessageDialog(this, type, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null)
                    dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void hideLoading() {
        // Dismisses both stored dialogs; either field may hold a dialog from setRankIndex or
        // setShareType.
        DialogUtils.dismissDialog(errorDialog);
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showRankItem(HomepageProfile.ProfileInfo info) {
        homepageBgView.setImageUrl(info.getBackgroundUrl());
        zanNumView.setText(info.getZanCount());
        stepTodayView.setText(AmountConverter.formatAmount(info.getStepToday()));
        rankTodayView.setText(info.getRankToday());
        stepTotalView.setText(AmountConverter.formatAmount(info.getStepTotal()));
        rankHistoryView.setText(StringUtils2.formatRank(info.getRankHistory()));
    }

    @Override
    public void showPoster(HomepageData.HomepageDetail info) {
        homepageBgView.setImageUrl(info.getBgImageUrl());
        zanNumView.setText(info.getZanCount());
        stepTodayView.setText(AmountConverter.formatAmount(info.getStepToday()));
        rankTodayView.setText(info.getRankToday());
        stepTotalView.setText(AmountConverter.formatAmount(info.getStepTotal()));
        rankHistoryView.setText(StringUtils2.formatRank(info.getRankHistory()));
    }

    /**
     * Refreshes only the background and the all-time figures; the like count and today's step and
     * rank values stay as they were.
     */
    @Override
    public void hideRankItem(HomepageProfile.ProfileInfo info) {
        homepageBgView.setImageUrl(info.getBackgroundUrl());
        stepTotalView.setText(AmountConverter.formatAmount(info.getStepTotal()));
        rankHistoryView.setText(StringUtils2.formatRank(info.getRankHistory()));
    }

    @Override
    public void hidePoster(HomepageData.HomepageDetail info) {
        homepageBgView.setImageUrl(info.getBgImageUrl());
        stepTotalView.setText(AmountConverter.formatAmount(info.getStepTotal()));
        rankHistoryView.setText(StringUtils2.formatRank(info.getRankHistory()));
    }

    @Override
    public void setRankItem(HomepageProfile.ProfileInfo info) {
        // The avatar is loaded only when a URL is present, centre-cropped and then cut to a circle
        // by GlideCircleTransform; otherwise the current head image stays.
        if (info.getAvatarUrl() != null) {
            Glide.with(this)
                    .load(info.getAvatarUrl())
                    .centerCrop()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
                    .into(headImageView);
        }
        stepTotalView.setText(AmountConverter.formatAmount(info.getStepTotal()));
        rankHistoryView.setText(StringUtils2.formatRank(info.getRankHistory()));
    }

    @Override
    public void setPosterItem(HomepageData.HomepageDetail info) {
        if (info.getAvatarUrl() != null) {
            Glide.with(this)
                    .load(info.getAvatarUrl())
                    .centerCrop()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
                    .into(headImageView);
        }
        stepTotalView.setText(AmountConverter.formatAmount(info.getStepTotal()));
        rankHistoryView.setText(StringUtils2.formatRank(info.getRankHistory()));
    }

    @Override
    public void showShareWithPoster(Bitmap img, String title, HomepageData.HomepageDetail info) {
        if (info.getAvatarUrl() != null) {
            Glide.with(this)
                    .load(info.getAvatarUrl())
                    .centerCrop()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
                    .into(headImageView);
        }

        nicknameView.setText(title);
        zanNumView.setText(info.getZanCount());
        zanHeartView.setBackgroundResource(R.drawable.heart_on);
        zanHeartView.setOnClickListener(null);

        // A supplied bitmap takes priority over the background URL from the poster data.
        if(img != null){
            homepageBgView.setImageBitmap(img);
        }else{
            homepageBgView.setImageUrl(info.getBgImageUrl());
        }
        homepageBgView.setOnClickListener(this);

        stepTodayView.setText(AmountConverter.formatAmount(info.getStepToday()));
        rankTodayView.setText(info.getRankToday());
        stepTotalView.setText(AmountConverter.formatAmount(info.getStepTotal()));
        rankHistoryView.setText(StringUtils2.formatRank(info.getRankHistory()));
    }

    @Override
    public void showPosterNamed(String title, HomepageData.HomepageDetail info) {
        loadingLayout.setVisibility(View.INVISIBLE);

        nicknameView.setText(title);

        if (info.getAvatarUrl() != null) {
            Glide.with(this)
                    .load(info.getAvatarUrl())
                    .centerCrop()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
                    .into(headImageView);
        }

        // The vote state is compared as the string "1"; any other value, null included, is treated
        // as not voted, and "1".equals avoids a null dereference.
        if ("1".equals(info.getVoteState())){
            zanHeartView.setBackgroundResource(R.drawable.heart_on);
            zanHeartView.setOnClickListener(null);//禁用点赞按钮
            zanNumView.setTextColor(getResources().getColor(R.color.words_d3));//改变按钮颜色
        }else{
            zanHeartView.setBackgroundResource(R.drawable.heart_off);
            zanHeartView.setOnClickListener(this);
            zanNumView.setTextColor(getResources().getColor(com.example.lntsdktest.R.color.black));
        }

        zanNumView.setText(info.getZanCount());

        stepTodayView.setText(AmountConverter.formatAmount(info.getStepToday()));
        rankTodayView.setText(info.getRankToday());
        stepTotalView.setText(AmountConverter.formatAmount(info.getStepTotal()));
        rankHistoryView.setText(StringUtils2.formatRank(info.getRankHistory()));

        homepageBgView.setImageUrl(info.getBgImageUrl());
        // Like showRankInfo, this mode leaves the background fixed.
        homepageBgView.setOnClickListener(null);//点击背景图无效
    }

    @Override
    public void setShareCount(int count) {
        Toast.makeText(this, count, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getShareText() {
        // The share text is whatever the like-count view currently shows.
        return zanNumView.getText().toString();
    }

    @Override
    public void showNickname(String nick) {
        zanHeartView.setBackgroundResource(R.drawable.heart_on);
        // Puts the given text into the like-count view, greys it and locks the heart as already
        // liked.
        zanNumView.setText(nick);
        zanNumView.setTextColor(getResources().getColor(R.color.words_d3));

        zanHeartView.setOnClickListener(null);
    }

    @Override
    public void setAvatar(Bitmap avatar) {
        if(avatar != null) {
            // A null bitmap keeps the current background.
            homepageBgView.setImageBitmap(avatar);
        }
    }

    //获取图片
    private void showImagePicker() {
        // The dialog reports the chosen source back through onPhotoSourceSelected.
        PhotoSourceDialog.show(this, this);
    }

    @Override
    public void onPhotoSourceSelected(int which) {
        Intent intent;
        // Choice 0 opens the gallery and choice 1 the camera; any other value does nothing.
        switch (which) {
            case 0:
                // 打开本地图库
                fromCamera = false;
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
                startActivityForResult(intent, REQUEST_PICK);
                break;
            case 1:
                // 拍照
                new File(Environment.getExternalStorageDirectory(), bgPath).getParentFile().mkdirs();
                imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), bgPath));
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("camerasensortype", 2);
                intent.putExtra("fullScreen", false);
                intent.putExtra("showActionIcons", false);
                intent.putExtra("autofocus", true);
                // With EXTRA_OUTPUT set, the camera writes the full image to this Uri instead of
                // returning it in the result, which is why the result handler crops imageUri
                // rather than reading data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照
            case REQUEST_CAMERA:
                // 若拍照成功，根据接口返回的图片Uri对图片裁剪
                if (resultCode == RESULT_OK) {
                    fromCamera = true;

                    // imageUri can be null when this instance did not start the capture, so the
                    // same bgPath location is rebuilt.
                    if(imageUri == null){
                        // 设置图片保存路径
                        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), bgPath));
                    }
                    cropImage(imageUri);
                }
                break;

            // 本地图库选取
            case REQUEST_PICK:
                // A gallery result always clears the camera flag, even when the pick was
                // cancelled.
                fromCamera = false;

                // 根据接口返回的图片Uri对图片裁剪
                if (resultCode == RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;

            // 裁剪结果
            case REQUEST_CROP:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // 获取到裁剪后的图对象
                        Bitmap img = extras.getParcelable("data");
                        os = new ByteArrayOutputStream();
                        if(img != null) {
                            // Compresses at JPEG quality 75 and passes both the encoded bytes and
                            // the bitmap to the presenter.
                            img.compress(Bitmap.CompressFormat.JPEG, 75, os);
                            presenter.updateProfile(Digests.encode(os.toByteArray()),img);
                        }
                        try {
                            os.flush();
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Resets the flag whether or not the crop succeeded, so the next gallery pick is
                // not treated as a camera image.
                fromCamera = false;
                break;

            default:
                break;
        }
    }

    // 图片裁剪
    private void cropImage(Uri uri) {
        // A null Uri starts no crop, so nothing happens.
        if (uri != null) {
            if(fromCamera){
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode only reads the image size, so the sample factor is chosen
                    // before any pixels are loaded.
                    options.inJustDecodeBounds = true;
                    InputStream boundsIn = getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(boundsIn, null, options);
                    boundsIn.close();
                    int height = options.outHeight;
                    int width = options.outWidth;
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    int screenHeight = wm.getDefaultDisplay().getHeight();
                    int widthRatio = width / wm.getDefaultDisplay().getWidth();
                    int heightRatio = height / screenHeight;
                    // Example: a 3264×2448 photo on a 1080×1920 screen gives widthRatio 3 and
                    // heightRatio 1, so ratio is 3. If either ratio is below 1, the image is
                    // decoded at full size.
                    int ratio = 1;
                    if (widthRatio < 1 || heightRatio < 1) {
                        ratio = 1;
                    }
                    else if (widthRatio > heightRatio) {
                        ratio =  widthRatio;
                    }
                    else {
                        ratio = heightRatio;
                    }
                    options.inJustDecodeBounds = false;
                    // BitmapFactory rounds inSampleSize down to a power of two, so a ratio of 3
                    // decodes at half size.
                    options.inSampleSize = ratio;
                    Bitmap bitmap;
                    InputStream decodeIn = getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(decodeIn, null, options);
                    decodeIn.close();
                    String realPath = getImagePath(this,uri);
                    // The rotation is read from the file on disk, so it only works when
                    // getImagePath can resolve the Uri to a path.
                    int degree = readExifRotation(realPath);
                    if (degree != 0){
                        Matrix m = new Matrix();
                        m.postRotate(degree);
                        // The rotated bitmap replaces the file at the same path as a quality-90
                        // JPEG, so the crop screen opened below receives an upright image.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        StringBuffer out = new StringBuffer(uri.toString());
                        File out_file = new File(getImagePath(this,uri));
                        if(out_file.exists()) {
                            out_file.delete();
                        }
                        FileOutputStream file_out;
                        file_out = new FileOutputStream(out_file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG,90,file_out);
                            file_out.flush();
                        } finally {
                            file_out.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Asks the system crop screen for a 1:1 crop scaled to 350×350 pixels and returned as
            // bitmap data.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, IMAGE_TYPE);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 350);
            intent.putExtra("outputY", 350);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    /**
     * Resolves a file path from a Uri: a missing or file scheme uses the Uri path, and a content
     * scheme queries the MediaStore DATA column. Any other scheme, a null cursor, no row or no
     * DATA column returns null.
     */
    public static String getImagePath(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                filePath = uri.getPath(); // 文件
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath(); // 文件
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query( // 文件路径
                        uri
                        , new String[] { MediaStore.Images.ImageColumns.DATA }
                        , null
                        , null
                        , null
                );
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int img_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (img_index > -1) {
                            filePath = cursor.getString(img_index);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    // 读取图片旋转角度
    private int readExifRotation(String path){
        // Returns 0 whenever the EXIF data cannot be read, and the failure is only logged.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException ex) {
            Log.e("test.txt", "cannot read exif", ex);
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    // Only the three plain rotations are mapped; normal, flipped, transposed or
                    // unknown orientations all give 0.
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;

                    default:
                        return 0;
                }
            }
        }
        return 0;
    }
}
