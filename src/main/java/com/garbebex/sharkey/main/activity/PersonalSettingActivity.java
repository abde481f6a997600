/*
 * Lets the user edit a profile of nickname, gender, birth year, height, weight and avatar, and
 * hands the edits to PersonalInfoPresenter to load and save. In onCreate the views are bound
 * first, then the presenter loads the stored profile and calls back into setProfile and showAvatar
 * to fill them. Birth year, height and weight are chosen in a bottom-sheet number picker and shown
 * with "cm"/"kg" suffixes, which the save button strips again. An avatar comes from the camera or
 * the gallery and goes to the system crop screen. The crop result is compressed to JPEG, shown,
 * and passed to the presenter as encoded bytes.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.Digests;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.BottomDialog;
import com.garbebex.sharkey.main.custom.view.numberpicker.NumberPicker;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.impl.AccountBizImpl;
import com.garbebex.sharkey.mvp.presenter.PersonalInfoPresenter;
import com.garbebex.sharkey.mvp.view.ContentView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 个人信息编辑
 */
public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener,ContentView {
	//拍照
	private static final int REQUEST_CAPTURE_PHOTO = 1;
	/**
	 * Request codes tell onActivityResult which of the three steps (capture, pick, crop) just
	 * returned.
	 */
	private static final int REQUEST_PICK_IMAGE = 2;  // 从图库选取图片  
    private static final int REQUEST_CROP_IMAGE = 3; //对图片剪切再保存
	private static final String IMAGE_TYPE = "image/*"; //匹配任何图片格式
	//保存用户头像位置
	private static final String PHOTO_FILE_PATH = File.separator+"download"+File.separator+"watchdata"+File.separator+"headPic.jpg";
	
	/**
	 * Holds the last dialog from showProgress or showLoadingDialog so onDestroy can dismiss it.
	 */
	private Dialog progressDialog;
	/** 性别 */
	private String gender="0";
	/** 出生年份 */
	private String birthYear="1990";
	/** 身高 */
	private String height="170";
	/** 体重 */
	private String weight="60";
	/** 昵称编辑view */
	private EditText nicknameEdit;
	/** 出生年份 */
	private TextView birthYearView;
	/** 身高View */
	private TextView heightView;
	/** 体重view */
	private TextView weightView;
	/** 性别：男radiogroup中添加的选择按钮 */
	private RadioButton maleRadio;
	/** 性别：女radiogroup中添加的选择按钮 */
	private RadioButton femaleRadio;
	/** 出生年份实际值与对应数据在dataSource中的下标的偏移量 */
	private int birthYearIndex = calcBirthYearIndex(Integer.parseInt(birthYear));
	/** 身高实际值与对应数据在dataSource中的下标的偏移量 */
	private int heightIndex = calcHeightIndex(Integer.parseInt(height));
	/** 体重实际值与对应数据在dataSource中的下标的偏移量 */
	private int weightIndex = calcWeightIndex(Integer.parseInt(weight));
	/** number在dialog中被选中的值 */
	private int pickedValue;
	/** 头象view */
	private ImageView avatarView;//头像
	/** 保存头像 */
    private Uri photoUri;
    /**
     * Receives the JPEG bytes of the cropped avatar before they are encoded for the presenter.
     */
    private ByteArrayOutputStream imageStream = null;
    /**是否是拍照后的处理 */
    private boolean fromCamera=false;
	/**
	 * Built in onCreate before any view callback can run, since every other method depends on it.
	 */
	private PersonalInfoPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These field initializers run before onCreate, in declaration order, so birthYear, height
		// and weight already hold their defaults when the index fields are computed from them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		presenter = new PersonalInfoPresenter(this, new AccountBizImpl());
		//初始化各个组件
		initViews();
		// This runs after initViews because it writes to nicknameEdit, and the profile load may
		// call setProfile, which updates the other views.
		initNickname();
	}

	/**
	 * 初始化各个组件
	 */
	private void initViews() {
		//头像
		avatarView = (ImageView) findViewById(R.id.imv_avatar);
		// Tapping the avatar and the three value rows all go to the shared onClick below; back and
		// save get their own listeners.
		avatarView.setOnClickListener(this);
		// 获取昵称
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);		
		// 获取出生年份
		birthYearView = (TextView) findViewById(R.id.tv_birthyear);
		// 获取身高
		heightView = (TextView) findViewById(R.id.tv_height);
		// 获取体重
		weightView = (TextView) findViewById(R.id.tv_weight);
		// 获取男
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		// 获取女
		femaleRadio = (RadioButton) findViewById(R.id.rb_female);

		RelativeLayout bithyearRl = (RelativeLayout) findViewById(R.id.rl_birthyear);
		RelativeLayout heightRl = (RelativeLayout) findViewById(R.id.rl_height);
		RelativeLayout weightRl = (RelativeLayout) findViewById(R.id.rl_weight);
		bithyearRl.setOnClickListener(this);
		heightRl.setOnClickListener(this);
		weightRl.setOnClickListener(this);

		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PersonalSettingActivity.this.finish();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			/**
			 * Called when a view has been clicked.
			 *
			 * @param v The view that was clicked.
			 */
			@Override
			public void onClick(View v) {
				// An empty nickname blocks saving and shows a toast instead.
				if(nicknameEdit.getText().toString().equals("")){
					ToastUtil.showToast(R.string.personalsetting_nicknameisnotnull);
				}else {
					//点击保存按钮
					if (maleRadio.isChecked()) {
						// Gender is stored as "0" for male and "1" for female, the same coding
						// setProfile reads back.
						gender = "0";
					} else {
						gender = "1";
					}
					//身高用cm单位，体重用kg单位
					String mHeight = heightView.getText().toString().substring(0, 3);
					// The views hold values like "170cm" and "60kg". Height keeps the first three
					// characters, which fits the picker's 120 to 219 range. Weight drops the last
					// two characters, so "60kg" becomes "60" and "105kg" becomes "105".
					String mWeight = weightView.getText().toString().substring(0, weightView.getText().toString().length() - 2);
					// The birth year view holds only digits, so its text is passed unchanged.
					presenter.saveProfile(nicknameEdit.getText().toString(),
							mHeight, mWeight, gender, birthYearView.getText().toString());
				}
			}
		});
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on view id; the three row ids map to the picker type constants declared
		// further down.
		switch (v.getId()) {
			case R.id.imv_avatar:
				//更改头像
				showAvatarDialog();
				break;
			case R.id.rl_birthyear:
				showPickerDialog(BIRTHYEAR_DIALOG);
				break;
			case R.id.rl_height:
				showPickerDialog(HEIGHT_DIALOG);
				break;
			case R.id.rl_weight:
				showPickerDialog(WEIGHT_DIALOG);
				break;
		}
	}

	//弹出一个窗口让用户选择头像来源：拍照、从图库选
    private void showAvatarDialog(){
		// Three actions: camera, gallery, cancel. Each one dismisses the sheet.
		final BottomDialog dialog = BottomDialog.create(getFragmentManager());
		dialog.setDimAmount(0.7f);
		dialog.setViewListener(new BottomDialog.BottomDialogCallback() {
					@Override
					public void bindView(View v) {
						v.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The camera path uses its request code as the type, and the
								// gallery path uses 0; openImageSource tells them apart by those
								// values.
								openImageSource(REQUEST_CAPTURE_PHOTO);
								dialog.dismiss();
							}
						});
						v.findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 0：从图库选取
								openImageSource(0);
								dialog.dismiss();
							}
						});
						v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				});
		dialog.setLayoutRes(R.layout.dialog_pick_photo)
				.show();
	}
    
    //open system apps for select image (0: gallery, 1: camera)
    public void openImageSource(int type){
    	// Type 0 opens the gallery and REQUEST_CAPTURE_PHOTO opens the camera; any other value
    	// does nothing.
    	switch (type) {
			case 0:
				fromCamera=false;
				Intent pickInt=new Intent(Intent.ACTION_PICK,null);
				pickInt.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_TYPE);
				startActivityForResult(pickInt, REQUEST_PICK_IMAGE);
				break;
			case REQUEST_CAPTURE_PHOTO:
				// Creates the parent folders of the fixed photo path under external storage, so
				// the camera has somewhere to write.
				new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_PATH).getParentFile().mkdirs();
				photoUri=Uri.fromFile(new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_PATH));
				Intent openXiaomiCameraInt=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用系统相机activityt
				openXiaomiCameraInt.putExtra("camerasensortype", 2);
				openXiaomiCameraInt.putExtra("autofocus", true);//自动对焦
				openXiaomiCameraInt.putExtra("fullScreen", false);//full screen
				openXiaomiCameraInt.putExtra("showActionIcons", false);
				// With EXTRA_OUTPUT set, the camera writes the full-size photo to photoUri rather
				// than returning it in the result intent; the capture branch of onActivityResult
				// therefore reads the file.
				openXiaomiCameraInt.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
				startActivityForResult(openXiaomiCameraInt, REQUEST_CAPTURE_PHOTO);
				break;
		}
    }
    
    //选择图片后或拍照后的响应
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts on its own request code; other codes pass through untouched.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
	        case REQUEST_CAPTURE_PHOTO: {
	        	//成功拍照	 
	        	if (resultCode==Activity.RESULT_OK) {
					// 拍照成功
					fromCamera=true;
					// photoUri is not saved in a Bundle, so it can be null if the activity was
					// recreated while the camera ran; it is rebuilt from the same fixed path.
					if (photoUri == null)
						photoUri = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),PHOTO_FILE_PATH));
					// fromCamera is set just before this call because cropImage uses it to decide
					// whether to correct the photo's rotation.
					cropImage(photoUri);
				}
				break;
	        }  
	        case REQUEST_PICK_IMAGE: {
	        	// Gallery images skip the rotation step in cropImage.
	        	fromCamera=false;
	        	if(resultCode == Activity.RESULT_OK && data!=null){
	        		cropImage(data.getData());	        		
	        	}
				break;
	        } 
	        case REQUEST_CROP_IMAGE: {
	        	if(resultCode == Activity.RESULT_OK && data!=null){
    			    // The crop intent asked for return-data, so the cropped bitmap arrives as the
    			    // "data" extra and not as a file.
    			    Bundle extras = data.getExtras();  
	                if(extras != null){
	                	Bitmap bm =extras.getParcelable("data"); 
	                    imageStream = new ByteArrayOutputStream();  
	    		        if (bm != null) {
	    		        	//直接在bitmap中做了压缩
	    		        	bm.compress(Bitmap.CompressFormat.JPEG, 75, imageStream); 
	    		        	avatarView.setImageBitmap(AppContext.toAvatarBitmap(bm));
	    		        	// The same JPEG bytes go to the presenter twice, once through
	    		        	// setAvatar and once through saveAvatar.
	    		        	presenter.setAvatar(Digests.encode(imageStream.toByteArray()));
	    		        	presenter.saveAvatar(Digests.encode(imageStream.toByteArray()));
	    		        }
	    		        try {
							imageStream.flush();
							imageStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
	                }		        	          
	        	}
	        	// Reset on every crop result, even a cancelled one, so a later gallery pick is not
	        	// handled as a camera photo.
	        	fromCamera=false;
				break;
	        }
        }
    }
    
    /**
     * For camera photos, first rewrites the file upright using its EXIF orientation; for any
     * non-null uri, then launches the crop screen. A null uri does nothing.
     */
    private void cropImage(Uri uri){
    	//系统截取
    	if (uri != null) {
			if(fromCamera){
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();  
			        // The first decode reads only width and height, without allocating pixels; the
			        // stream is opened again for the real decode.
			        opts.inJustDecodeBounds = true;  		   
			        InputStream boundsIn = getContentResolver().openInputStream(uri);
			        BitmapFactory.decodeStream(boundsIn,null,opts);
			        boundsIn.close();
			        int srcHeight = opts.outHeight;  
			        int srcWidth = opts.outWidth;  
			        int scaleV = 1;  
			        //set the sample Size   
				    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
				    int deviceHeight = windowManager.getDefaultDisplay().getHeight(); 
				    int deviceWidth=windowManager.getDefaultDisplay().getWidth(); 
			        // Both ratios use integer division. The larger ratio becomes the
			        // sample size only when the smaller is at least 1. For a 4000x3000 photo on a
			        // 1080x1920 display the ratios are 3 and 1, so the photo is decoded at a third
			        // of its size.
			        int widthRatio = srcWidth / deviceWidth;  
			        int heightRatio = srcHeight / deviceHeight;  
			        // Two more cases: an 800x600 image on a 1080x1920 screen gives ratios 0 and 0,
			        // so no branch matches and the scale stays 1; a 3000x8000 image gives 2 and 4,
			        // so the first branch picks 4.
			        if(widthRatio < heightRatio && widthRatio >= 1){  
			            scaleV = heightRatio;  
			        }else if(widthRatio >= heightRatio && heightRatio >= 1){  
			            scaleV = widthRatio;  
			        }	  
			        //decode bitmap into memory	  
			        opts.inJustDecodeBounds = false;  
			        opts.inSampleSize = scaleV;//use this attribute for set the sample size  
					InputStream decodeIn = getContentResolver().openInputStream(uri);
					Bitmap tempBitmap = BitmapFactory.decodeStream(
							decodeIn, null,
							opts);
					decodeIn.close();
						// EXIF is read from the file path, not the stream, so the uri has to
						// resolve to a real path through getRealPathFromUri.
						int degree = readExifRotation(getRealPathFromUri(this,
								uri));
						// save the bitmap into a file
						if (degree != 0) {
							Matrix m = new Matrix();
							m.postRotate(degree);
							tempBitmap = Bitmap
									.createBitmap(tempBitmap, 0, 0, tempBitmap
											.getWidth(), tempBitmap.getHeight(),
											m, true);
							StringBuffer newFileName = new StringBuffer(uri
									.toString());
							// The rotated bitmap overwrites the original file at quality 90, so
							// the crop screen, which reads from the same uri, gets the upright
							// image.
							File tempPhoto = new File(getRealPathFromUri(this,
									uri));
							if (tempPhoto.exists()) {
								tempPhoto.delete();// 删除原图  
							}
							FileOutputStream fos = new FileOutputStream(
									tempPhoto);
							try {
								tempBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);// 覆盖后压缩  	    						   
								fos.flush();
							} finally {
								fos.close();
							}
						}					
			        
			    } catch (FileNotFoundException e) {
					e.printStackTrace();
			    } catch (IOException e) {
					e.printStackTrace();
				}
		    }
			
			// Asks the system crop activity for a square 1:1 selection scaled to 150x150, returned
			// in the result intent.
			Intent intent = new Intent("com.android.camera.action.CROP");  
    	    intent.setDataAndType(uri, IMAGE_TYPE);//specified image type
            intent.putExtra("crop", "true");  
    	    intent.putExtra("aspectX", 1);  
    	    intent.putExtra("aspectY", 1);  
    	    intent.putExtra("outputX", 150);   
    	    intent.putExtra("outputY", 150);  
    	    intent.putExtra("return-data", true);  
    	    startActivityForResult(intent, REQUEST_CROP_IMAGE);  
		}
    }
    
    //read the rotation angle  
    private int readExifRotation(String imagePath){
    	// Any failure to read EXIF leaves the angle at 0.
    	final String logTag="test.txt";
        int rotationAngle = 0;  
  
        ExifInterface exif = null;  
        try{  
            exif = new ExifInterface(imagePath);  
        }catch(IOException e){  
            Log.e(logTag, "cannot read exif", e);   
        }  
          
        if(exif != null){  
            // -1 is the default when the tag is missing. Orientation values other than the three
            // rotations, such as normal or flipped, also give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);  
            if(orientation != -1){  
                switch(orientation){  
                    case ExifInterface.ORIENTATION_ROTATE_90:  
                        rotationAngle = 90;  
                        break;   
                    case ExifInterface.ORIENTATION_ROTATE_180:  
                        rotationAngle = 180;  
                        break;  
                    case ExifInterface.ORIENTATION_ROTATE_270:  
                        rotationAngle = 270;  
                        break;  
                }  
            }  
        }  
        return rotationAngle;  
    }
		
		/** 
	     * Try to return the absolute file path from the given Uri 
	     *  
	     * @param context
	     * @param uri
	     * @return the file path or null 
	     */  
	    public static String getRealPathFromUri(final Context context, final Uri uri) {  
	    	// Returns null for a null uri, for schemes other than file and content, or when the
	    	// content query yields no row or no DATA column.
	    	String path = null;
	            if (uri != null) {
	            	String scheme = uri.getScheme();
		            // A uri with no scheme is treated as a plain path.
		            if (scheme == null){  
		            	path = uri.getPath();
		            }
		            else if (ContentResolver.SCHEME_FILE.equals(scheme)){  
		            	path = uri.getPath();  
		            }else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {  
		            	//retrieve the file path of an image based on the content uri   
		                Cursor cursor = context.getContentResolver().query(uri,  
		                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);  
		                if (cursor != null) {  
		                    if (cursor.moveToFirst()) {  
		                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
		                        if (columnIndex > -1) {  
		                            path = cursor.getString(columnIndex);  
		                        }  
		                    }  
		                    // The cursor is closed whether or not a path was found.
		                    cursor.close();  
		                }  
		            }  
	            }
	        return path;  
	    }
    
    /**
     * Picker types passed from onClick; the values are used only within this class to pick the
     * range and the target view.
     */
    private static final int BIRTHYEAR_DIALOG = 1;//年龄
    private static final int HEIGHT_DIALOG = 2;//身高
    private static final int WEIGHT_DIALOG = 3;//体重

    /**
	 * 出生年份、身高、体重Dialog
	 */
	private void showPickerDialog(final int pickerType) {
		final BottomDialog dialog = BottomDialog.create(getFragmentManager());
		dialog.setDimAmount(0.7f);
		// Not cancelable, so a back press or an outside tap does not close the picker; the OK
		// handler dismisses it.
		dialog.setCancelable(false);
		dialog.setViewListener(new BottomDialog.BottomDialogCallback() {
					@Override
					public void bindView(View v) {
						final NumberPicker mPicker = (NumberPicker) v.findViewById(R.id.number_picker);
						switch (pickerType) {
							case BIRTHYEAR_DIALOG:
								// Years run from the current year (index 0) down 99 years (index
								// 99), so the picker's minimum is the current year minus 99 and
								// its maximum is the current year.
								String[] birthyears = new String[100];
								int currentYear = Calendar.getInstance().get(Calendar.YEAR);
								for (int i = 0; i < birthyears.length; i++) {
									birthyears[i] = String.valueOf(currentYear - i);
								}
								// The starting value comes from the view's text, so the picker
								// opens on whatever was last shown or picked.
								pickedValue = Integer.parseInt(birthYearView.getText().toString());
								mPicker.setMinValue(Integer.parseInt(birthyears[99]));
								mPicker.setMaxValue(Integer.parseInt(birthyears[0]));
								mPicker.setValue(pickedValue);
								SharkeyApplication.appLogger.debug("picker === 默认的是" + pickedValue);
								break;
							case HEIGHT_DIALOG:
								// Heights 120 to 219 cm.
								int[] heights = new int[100];
								for (int i = 0; i < heights.length; i++) {
									heights[i] = 120 + i;
								}
								String strHeight = heightView.getText().toString();
								// Drops the two-character "cm" suffix: "170cm" becomes 170.
								pickedValue = Integer.parseInt(strHeight.substring(0, strHeight.length() - 2));
								mPicker.setMinValue(heights[0]);
								mPicker.setMaxValue(heights[99]);
								mPicker.setValue(pickedValue);
								break;
							case WEIGHT_DIALOG:
								// Weights 25 to 149 kg.
								int[] weights = new int[125];
								for (int i = 0; i < weights.length; i++) {
									weights[i] = 25 + i;
								}
								String strWeight = weightView.getText().toString();
								pickedValue = Integer.parseInt(strWeight.substring(0,strWeight.length() - 2));
								mPicker.setMinValue(weights[0]);
								mPicker.setMaxValue(weights[weights.length - 1]);
								mPicker.setValue(pickedValue);
								break;
						}
						mPicker.setDividerColorResource(R.color.divider);
						mPicker.setSelectedTextColorResource(R.color.textblack);
						mPicker.setTextColorResource(R.color.textgray);
						mPicker.setTextSize(R.dimen.text_16);
						mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
							@Override
							public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
								// pickedValue is a shared field: the picker updates it on every
								// change, and the OK handler reads it.
								pickedValue = newVal;
							}
						});
						v.findViewById(R.id.rl_ok).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								switch (pickerType) {
									case BIRTHYEAR_DIALOG:
										// Only the view text changes here. The values are read
										// back from the views when saving.
										birthYearView.setText(pickedValue + "");
										break;
									case HEIGHT_DIALOG:
										heightView.setText(pickedValue + "cm");
										break;
									case WEIGHT_DIALOG:
										weightView.setText(pickedValue + "kg");
										break;
								}
							}
						});
					}
				});
		dialog.setLayoutRes(R.layout.numpicker_dialog_age)
				.show();
	}

	/**
	 * 加载昵称，并显示
	 */
	private void initNickname() {
		// loadProfile runs before getNickname so the nickname is read after the profile is loaded;
		// setProfile may be called during this load to fill the other views.
		presenter.loadProfile();
		String nickname = presenter.getNickname();

		if (nickname.isEmpty()) {
		}
		nicknameEdit.setText(nickname);
		// Puts the cursor at the end of the loaded nickname.
		nicknameEdit.setSelection(nicknameEdit.length());
		// Asks the presenter for the stored avatar, which arrives through showAvatar.
		presenter.showSavedAvatar();
	}

	/**
	 *首先会调用load databose中个人资料，完成读取再显示
	 * 把读取的个人资料设置好
	 */
	@Override
	public void setProfile(String sex, String age, String height, String weight) {


		// A null argument keeps the current value, so missing fields stay at their defaults of
		// "0", "1990", "170" and "60".
		if (sex != null) {
			gender = sex;
		}
		if (age != null) {
			birthYear = age;

			//初始化存取数据的索引偏移量
			birthYearIndex = calcBirthYearIndex(Integer.parseInt(age));
		}
		if (height != null) {
			this.height = height;
			heightIndex = calcHeightIndex(Integer.parseInt(height));
		}
		if (weight != null) {
			this.weight = weight;

			weightIndex = calcWeightIndex(Integer.parseInt(weight));
		}

		// Any gender other than "0" checks the female button.
		if (gender.equals("0")) {
			maleRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}
		birthYearView.setText(birthYear);

		// The suffixes added here are the ones the save handler and the picker strip off.
		heightView.setText("" + this.height + "cm");

		weightView.setText("" + this.weight + "kg");
	}

	/**
	 * 计算出生年份实际值与对应数据在数据源中的下标
	 *
	 * @param age 出生年份
	 * @return 下标
	 */
	private int calcBirthYearIndex(int age) {
		// Years back from the current year, capped at 99: a birth year 30 before the current year
		// gives 30, and one 120 before gives 99.
		int result = Calendar.getInstance().get(Calendar.YEAR) - age;
		return result < 100 ? result : 99;
	}

	/**
	 * 计算身高实际值与对应数据在数据源中的下标
	 *
	 * @param height 身高
	 * @return 下标
	 */
	private int calcHeightIndex(int height) {
		// Offset from 120 and capped at 99: 170 gives 50, and 250 gives 99.
		int result = height - 120;
		return result < 100 ? result : 99;
	}

	/**
	 * 计算体重实际值与对应数据在数据源中的下标
	 *
	 * @param weight 体重
	 * @return 下标
	 */
	private int calcWeightIndex(int weight) {
		// Offset from 25 and capped at 124: 60 gives 35, and 200 gives 124.
		int result = weight - 25;
		return result < 125 ? result : 124;
	}

	/**
	 *获取资料message
	 */
	@Override
	public void showBodyInfo() {
		// Shows the values held in the fields, with the same suffixes setProfile uses.
		birthYearView.setText(birthYear);
		heightView.setText(height + "cm");
		weightView.setText(weight + "kg");
	}

	@Override
	public void showNoNetwork() {
		// Each failure callback only shows a toast; the form stays open with its edits.
		ToastUtil.showToast(R.string.account_prompt_info4);
	}

	@Override
	public void showSaveFailed() {
		ToastUtil.showToast(R.string.account_prompt_info22);
	}

	/**
	 * 个人信息保存成功
	 */
	@Override
	public void closeAsSaved() {
		// Closes the screen once the presenter reports a successful save, then confirms with a
		// toast.
		finish();
		ToastUtil.showToast(R.string.personalsetting_savesuccessful);
	}

	@Override
	public void showProgress() {
		// showProgress and showLoadingDialog both store into progressDialog, so only the latest
		// dialog stays referenced.
		progressDialog = ActivityProgressUtils.showProgress(this);
	}

	@Override
	public void showLoadingDialog(int msgId) {
		progressDialog = DialogUtils.showLoadingDialog(this, msgId);
	}

	/**
	 * @param avatar 头像数据
	 */
	@Override
	public void showAvatar(String avatar) {
		// Falls back to the default head drawable when decoding or avatar conversion returns null.
		Bitmap photo =Digests.decodeBitmap(avatar);
		if (photo!=null) {
			Bitmap newbm = AppContext.toAvatarBitmap(photo);
			if(newbm!=null){
				avatarView.setImageBitmap(newbm);
			}else{
				avatarView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_people_big));
			}
		} else {
			avatarView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.head_people_big));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any progress dialog still showing when the activity goes away.
		DialogUtils.dismissDialog(progressDialog);
	}
}
