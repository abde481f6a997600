/*
 * Runs a profile tab. Row clicks open other screens or start a confirmed logout, and a tap on the
 * head image opens a gallery-or-camera choice. Each pick or capture comes back through
 * onActivityResult into cropImage. For camera photos, cropImage first downsamples the file and
 * rewrites it upright from its EXIF angle, then asks for a square crop. The crop result is
 * compressed to JPEG, shown, and handed to the presenter as an encoded string. The fields
 * fromCamera and imageUri carry state between the source callback, the result handler and
 * cropImage, so they must be set before the matching result arrives.
 */
package com.garbebex.sharkey.main.activity.main;

import android.app.Activity;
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
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.Digests;
import com.garbebex.sharkey.main.activity.AboutActivity;
import com.garbebex.sharkey.main.activity.ChangePasswordActivity;
import com.garbebex.sharkey.main.activity.DiscoveryActivity;
import com.garbebex.sharkey.main.activity.PersonalSettingActivity;
import com.garbebex.sharkey.main.activity.WelcomeActivity;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.dialog.PhotoSourceDialog;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.UserPresenter;
import com.garbebex.sharkey.mvp.biz.impl.UserInfoBizImpl2;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.view.MessageView;
import com.garbebex.sharkeyII.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tab fragment that shows the user's head image and nickname and opens settings, password change, discovery,
 * about and logout. A new head image comes from the gallery or the camera, is cropped to 150x150,
 * then uploaded and saved as an encoded string.
 */
public class MyTabFragment extends BaseFragment implements View.OnClickListener, PhotoSourceDialog.OnPickListener,
        MessageView {

    /**
     * Each request code pairs one startActivityForResult call with its branch in onActivityResult,
     * so the three values must stay distinct.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_CROP = 3;
    private static final String IMAGE_MIME_TYPE = "image/*";
    /**
     * The path is relative to the external storage root. The camera writes the full photo here,
     * and the capture branch rebuilds the same Uri from it when imageUri is null.
     */
    private static final String HEAD_PIC_PATH = File.separator + "download" + File.separator + "watchdata" + File.separator + "headPic.jpg";

    private TextView nicknameText;
    private ImageView headImage;
    /**
     * Set in onPhotoSourceSelected just before capture starts, and read back when REQUEST_CAPTURE
     * returns.
     */
    private Uri imageUri;

    /**
     * Tells cropImage whether the Uri is a freshly captured file that needs downsampling and EXIF
     * rotation. The gallery path and the crop result both reset it to false.
     */
    private boolean fromCamera = false;

    /**
     * Recreated for every crop result, so bytes from an earlier crop never mix into a new upload.
     */
    private ByteArrayOutputStream imageBuffer = null;

    /**
     * Created in createContentView, so onStart and the result handlers depend on the view having
     * been built first.
     */
    private UserPresenter presenter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_my, container, false);
        // The fragment is handed to the presenter as its MessageView, and the presenter is ready
        // before initViews wires any clicks.
        presenter = new UserPresenter(this, new UserInfoBizImpl2());
        initViews(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back from a screen opened here reads
        // the user again. nicknameText must already be bound by initViews.
        presenter.loadUser();
        nicknameText.setText(presenter.getSavedUserName());
    }


    private void initViews(View mainView) {
        ((RelativeLayout) mainView.findViewById(R.id.rl_about)).setOnClickListener(this);
        ((RelativeLayout) mainView.findViewById(R.id.rl_logout)).setOnClickListener(this);
        ((RelativeLayout) mainView.findViewById(R.id.rl_personal_setting)).setOnClickListener(this);
        ((RelativeLayout) mainView.findViewById(R.id.rl_change_password)).setOnClickListener(this);
        ((RelativeLayout) mainView.findViewById(R.id.rl_discovery)).setOnClickListener(this);

        ImageView downIv = (ImageView) mainView.findViewById(R.id.imv_down);
        //创建一个RotateAnimation对象，该对象主要用于旋转动画效果，参数说明：
        //        fromDegrees：初始时的角度，上面传递的参数为 15 度。
        //        toDegrees：旋转后的角度，0 度。
        //        pivotXType：旋转中心X坐标的取值类型。
        //        pivotXValue：旋转中心X坐标值。
        //        pivotYType：旋转中心Y坐标的取值类型。
        //        pivotYValue：旋转中心Y坐标值。
        RotateAnimation animation = new RotateAnimation(15f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置动画时常
        animation.setDuration(1720);
        // 保持结束时的状态
        animation.setFillAfter(true);
        // 循环反向
        animation.setRepeatMode(Animation.REVERSE);
        // 重复次数
        animation.setRepeatCount(Animation.INFINITE);
        // With REVERSE repeat, each 1720 ms cycle runs forward and the next runs back, so one full
        // swing from 15 to 0 and back to 15 degrees takes 3440 ms.
        downIv.startAnimation(animation);

        ImageView upIv = (ImageView) mainView.findViewById(R.id.imv_up);
        //创建一个RotateAnimation对象，该对象主要用于旋转动画效果，参数说明：
        //        fromDegrees：初始时的角度，上面传递的参数为 -15 度。
        //        toDegrees：旋转后的角度，-4 度。
        //        pivotXType：旋转中心X坐标的取值类型。
        //        pivotXValue：旋转中心X坐标值。
        //        pivotYType：旋转中心Y坐标的取值类型。
        //        pivotYValue：旋转中心Y坐标值。
        RotateAnimation animationa = new RotateAnimation(-15f, -4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置动画时常
        animationa.setDuration(1720);
        // 保持结束时的状态
        animationa.setFillAfter(true);
        // 循环反向
        animationa.setRepeatMode(Animation.REVERSE);
        // 重复次数
        animationa.setRepeatCount(999999999);
        // The same timing as the lower image, but it sweeps only 11 degrees, between -15 and -4,
        // so the two images move out of step in range.
        upIv.startAnimation(animationa);

        headImage = (ImageView) mainView.findViewById(R.id.imv_head);
        // Tapping the head image is the only way into the photo change flow.
        headImage.setOnClickListener(this);
        nicknameText = (TextView) mainView.findViewById(R.id.tv_my_nickname);
    }

    @Override
    public void onClick(View v) {
        // Each row id opens one screen or action; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.rl_personal_setting:
                startActivity(new Intent(this.getActivity(), PersonalSettingActivity.class));
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(this.getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this.getActivity(), AboutActivity.class));
                break;
            case R.id.rl_discovery:
                startActivity(new Intent(this.getActivity(), DiscoveryActivity.class));
                break;

            case R.id.rl_logout:
                logout();
                break;

            case R.id.imv_head:
                // The user's choice comes back in onPhotoSourceSelected, with this fragment as the
                // listener.
                PhotoSourceDialog.show(this.getActivity(), this);
                break;
        }
    }

    private void logout() {
        // The first listener is the cancel button and only dismisses. All logout work sits in the
        // second, confirm listener.
        DialogUtils.showConfirmDialog(this.getActivity(), this.getString(R.string.exit_app_context),
                this.getString(R.string.all_cancel), this.getString(R.string.all_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The order is: record the event, clear the stored user, finish the tracked
                // activities, start the welcome screen, then finish the host.
                MobclickAgent.onEvent(getActivity(), "logout");
                new UserManager().clear();
                ActivityStack.getInstance().finishAll();
                Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }, true);
    }

    @Override
    public void showHeadImage(String image) {
        // Falls back to the bundled default head picture when either step gives null, for example
        // when the stored string is empty or cannot be turned into a bitmap.
        Bitmap bmp = Digests.stringToBitmap(image);
        if (bmp != null) {
            Bitmap bmpTemp = AppContext.createHeadBitmap(bmp);
            if (bmpTemp != null) {
                headImage.setImageBitmap(bmpTemp);
            } else {
                headImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_people_big));
            }
        } else {
            headImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_people_big));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // A cancelled capture does nothing. imageUri can be null here if the fragment was
                // recreated while the camera ran, so it is rebuilt from the fixed path.
                if (resultCode == Activity.RESULT_OK) {
                    fromCamera = true;
                    if (imageUri == null) {
                        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), HEAD_PIC_PATH));
                    }
                    cropImage(imageUri);
                }
                break;
            case REQUEST_PICK:
                // Cleared even when the pick is cancelled, so a later crop never treats a gallery
                // image as a camera file.
                fromCamera = false;
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    Uri uri = intent.getData();
                    cropImage(uri);
                }
                break;
            case REQUEST_CROP:
                // The crop request sets return-data, so the cropped 150x150 bitmap arrives inline
                // under the "data" extra rather than as a file.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            //获取这个图片
                            Bitmap bitmap = extras.getParcelable("data");
                            imageBuffer = new ByteArrayOutputStream();
                            if (bitmap != null) {
                                //写入到缓存区中去
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, imageBuffer);
                                headImage.setImageBitmap(AppContext.createHeadBitmap(bitmap));
                                // The same JPEG bytes, at quality 75, are encoded and passed
                                // twice: once to upload and once to save locally.
                                presenter.uploadUser(Digests.bytesToString(imageBuffer.toByteArray()));
                                presenter.saveUser(Digests.bytesToString(imageBuffer.toByteArray()));
                            }
                            try {
                                //清空缓存区
                                imageBuffer.flush();
                                //关闭缓存区
                                imageBuffer.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reset whatever the crop outcome, so the next flow starts from the gallery
                // default.
                fromCamera = false;
                break;

            default:
                break;
        }
    }

    private void cropImage(Uri uri) {
        // Guards against a gallery result with no data Uri, in which case no crop is launched.
        if (uri == null) {
            return;
        }
        // Only captured files are downsampled and rotated; gallery images go to the crop screen
        // unchanged.
        if (fromCamera) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions without allocating pixels. It consumes
                // the stream, so a second stream is opened for the real decode.
                options.inJustDecodeBounds = true;
                InputStream boundsIn = this.getActivity().getContentResolver().openInputStream(uri);
                try {
                    BitmapFactory.decodeStream(boundsIn, null, options);
                } finally {
                    boundsIn.close();
                }

                int height = options.outHeight;
                int width = options.outWidth;
                WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
                int screenHeight = wm.getDefaultDisplay().getHeight();
                int screenWidth = wm.getDefaultDisplay().getWidth();

                // Integer division, e.g. a 4000x3000 photo on a 1080x1920 screen gives widthRatio
                // 3 and heightRatio 1, so ratio becomes 3. If either ratio is 0 (the image is
                // smaller than the screen on that side), ratio stays 1 and the full size is
                // decoded.
                int widthRatio = width / screenWidth;
                int heightRatio = height / screenHeight;

                int ratio = 1;

                // Example: widthRatio 1 and heightRatio 2 takes the first branch, giving ratio 2.
                // A 0 on either side fails both tests, because each branch requires its smaller
                // ratio to be at least 1.
                if (widthRatio < heightRatio && widthRatio >= 1) {
                    ratio = heightRatio;
                } else if (widthRatio >= heightRatio && heightRatio >= 1) {
                    ratio = widthRatio;
                }

                options.inJustDecodeBounds = false;
                // BitmapFactory uses powers of two for inSampleSize, so a ratio of 3 decodes at
                // one half per side, not one third.
                options.inSampleSize = ratio;

                Bitmap bitmap;
                InputStream pixelsIn = this.getActivity().getContentResolver().openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(pixelsIn, null, options);
                } finally {
                    pixelsIn.close();
                }

                // Turns a file or content Uri into a filesystem path so ExifInterface can read the
                // orientation tag.
                String path = getPathFromUri(this.getActivity(), uri);
                int digree = readExifRotation(path);

                // At 0 degrees the file is left untouched. Otherwise the rotated bitmap replaces
                // the same file as a quality 90 JPEG, so the crop screen, which opens this Uri,
                // gets an upright and already downsampled image.
                if (digree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(digree);
                    Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    StringBuffer sb = new StringBuffer(uri.toString());
                    File file = new File(getPathFromUri(this.getActivity(), uri));
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        tempBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Asks for a 1:1 crop scaled to 150x150. The result returns to the REQUEST_CROP branch of
        // onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_MIME_TYPE);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 读取照片旋转角度
     * @param path 照片路径
     * @return 角度
     */
    private int readExifRotation(String path) {
        // Returns 0 when the file cannot be read, when the tag is missing (-1), or for any
        // orientation other than the three pure rotations, so callers skip rotating in all those
        // cases.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            Log.e("test.txt", "cannot read exif", e);
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ori != -1) {
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        }
        return degree;
    }

    /**
     * A schemeless or file Uri yields its path directly. A content Uri is looked up in the image
     * DATA column of its first row. Any other scheme, or a query with no row or column, returns
     * null.
     */
    static public String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                path = uri.getPath();

            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();

            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{Images.ImageColumns.DATA}, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    // Closed whether or not a row was found, once the query returned a cursor.
                    cursor.close();
                }
            }
        }
        return path;
    }


    @Override
    public void onPhotoSourceSelected(int resId) {
        // Index 0 of the source dialog is the gallery and 1 is the camera; any other value does
        // nothing.
        switch (resId) {
            case 0:
                fromCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
                startActivityForResult(intent, REQUEST_PICK);
                break;

            case 1:
                File headFile = new File(Environment.getExternalStorageDirectory(), HEAD_PIC_PATH);
                // Creates the parent folders so the camera app can write the file at the fixed
                // path.
                headFile.getParentFile().mkdirs();
                // Stored in the field before launching, so the capture result can find the file.
                imageUri = Uri.fromFile(headFile);
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra("camerasensortype", 2);
                // 自动对焦
                i.putExtra("autofocus", true);
                // 全屏功能
                i.putExtra("fullScreen", false);
                // 不显示操作图标
                i.putExtra("showActionIcons", false);
                // With EXTRA_OUTPUT the camera writes the full image to the file, which is why the
                // capture branch reads imageUri and ignores the returned intent.
                i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(i, REQUEST_CAPTURE);
                break;

            default:
                break;
        }
    }
}
