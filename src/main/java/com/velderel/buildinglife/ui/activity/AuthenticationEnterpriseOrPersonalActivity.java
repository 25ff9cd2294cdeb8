/*
 * Drives an identity verification screen where the user enters a name and an ID number, attaches
 * up to three photos, and posts everything as a multipart form to the server. Each add button
 * records which slot is being filled and opens a bottom popup. The popup starts either the gallery
 * or the camera, and both results go to the system crop activity. The crop output, written to one
 * shared temp file, is rotated, saved into the slot's own file and shown as a thumbnail. picPath
 * records which slots hold a processed photo, and submit attaches files only for those slots,
 * while the "type" extra decides whether the licence slot is shown and required.
 */
package com.velderel.buildinglife.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.FileUtils;
import com.velderel.buildinglife.util.ImageUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationEnterpriseOrPersonalActivity extends BaseActivity
		implements View.OnClickListener {

	/**
	 * These request codes route the gallery, camera and crop results through onActivityResult;
	 * they only need to differ from each other.
	 */
	private static final int REQUEST_CROP_BIG_PHOTO = 1003;

	/**
	 * Base names for the per-slot jpg files built in createTempFile; each new photo for a slot
	 * overwrites the same file.
	 */
	private static final String FILE_NAME_BUSINESS_LICENCE = "file_business_licence";
	private static final String FILE_NAME_IDCARD_Z = "file_idcard_z";
	private static final String FILE_NAME_IDCARD_F = "file_idcard_f";

	private static final int REQUEST_GALLERY = 1001;
	private static final int REQUEST_TAKE_PHOTO = 1002;

	/**
	 * Slot indexes into picPath; they are also the values held by current_pic_path_position.
	 */
	private static final int INDEX_OF_BUSINESS_LICENCE_PATH = 0;
	private static final int INDEX_OF_IDCARD_Z_PATH = 1;
	private static final int INDEX_OF_IDCARD_F_PATH = 2;

	/**
	 * 类型 1：个人；2：企业
	 */
	private String type;
	
	/**
	 * 当前选择的是哪个图片位置，的保存相应的路径
	 */
	private int current_pic_path_position;

	/**
	 * The popup and its three option views are created lazily in popupHeadWindow and reused for
	 * every later slot.
	 */
	private PopupWindow mHeadPopup;
	private View mPopupHeadView;
	private TextView mPopCancel;
	private TextView mGetPic;
	private TextView mTakePhoto;
	private Bitmap myBitmap;
	/**
	 * These stay null until the first popup runs createTempFile. submit uses them only when a
	 * picPath entry is set, which happens only after createTempFile has run.
	 */
	private File FILE_BUSINESS_LICENCE;
	private File FILE_IDCARD_Z;
	private File FILE_IDCARD_F;
	/**
	 * The camera writes here and the crop writes back here too, so every pick for every slot
	 * passes through this one file before it is copied to a slot file.
	 */
	private File FILE_TEMP = new File(FileUtils.getPicPath()
			+ "/take_photo_temp.jpg");
	/**
	 * Built once from FILE_TEMP and passed as EXTRA_OUTPUT to both the camera and the crop
	 * intents.
	 */
	private Uri imageUri = Uri.fromFile(FILE_TEMP);
	// 用来保存各张图片在SD卡上的路径
	private String[] picPath = new String[3];

	@InjectView(R.id.tv_title)
	TextView tvTitle;

	@InjectView(R.id.business_licence)
	ImageView businessLicence;  // 营业执照
	@InjectView(R.id.idcard_z)
	ImageView idcardZ;          // 身份证正面
	@InjectView(R.id.idcard_f)
	ImageView idcardF;          // 身份证反面

	@InjectView(R.id.et_name)
	EditText etName;
	@InjectView(R.id.et_idcard)
	EditText etIdcard;

	@InjectView(R.id.btn_submit)
	Button btnSubmit;

	@InjectView(R.id.business_licence_container)
	LinearLayout businessLicenceContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_enterprise_or_personal);
		ButterKnife.inject(this);

		initView();
	}

	/**
	 * A type of "1" hides the licence container, so only the two ID card photos can be added. Any
	 * other value, including a missing extra (null), gets the enterprise title and keeps the
	 * licence slot.
	 */
	private void initView() {
		type = getIntent().getStringExtra("type");
		if ("1".equals(type)) {
			businessLicenceContainer.setVisibility(View.GONE);
			tvTitle.setText("个人认证");
		} else {
			tvTitle.setText("企业认证");
		}
	}

	/**
	 * 创建临时文件用于存放图片
	 */
	private void createTempFile() {
		// File objects for all three slots are always built, but the licence file is created on
		// disk only when type is "2". Creation errors are only printed.
		FILE_BUSINESS_LICENCE = new File(FileUtils.getPicPath() + "/"
				+ FILE_NAME_BUSINESS_LICENCE + ".jpg");
		FILE_IDCARD_Z = new File(FileUtils.getPicPath() + "/"
				+ FILE_NAME_IDCARD_Z + ".jpg");
		FILE_IDCARD_F = new File(FileUtils.getPicPath() + "/"
				+ FILE_NAME_IDCARD_F + ".jpg");
		if (!FILE_TEMP.exists()) {
			try {
				FILE_TEMP.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if("2".equals(type) && !FILE_BUSINESS_LICENCE.exists()){
			try {
				FILE_BUSINESS_LICENCE.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!FILE_IDCARD_Z.exists()) {
			try {
				FILE_IDCARD_Z.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!FILE_IDCARD_F.exists()) {
			try {
				FILE_IDCARD_F.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@OnClick(R.id.business_licence_add)
	public void business_licence_add() {
		// The slot is stored before the popup opens so that the later crop result in
		// onActivityResult knows which file and view to fill.
		current_pic_path_position = INDEX_OF_BUSINESS_LICENCE_PATH;
		popupHeadWindow();
	}

	@OnClick(R.id.idcard_z_add)
	public void idcard_z_add() {
		current_pic_path_position = INDEX_OF_IDCARD_Z_PATH;
		popupHeadWindow();
	}

	@OnClick(R.id.idcard_f_add)
	public void idcard_f_add() {
		current_pic_path_position = INDEX_OF_IDCARD_F_PATH;
		popupHeadWindow();
	}

	@OnClick(R.id.btn_submit)
	public void submit() {
		// Checks run in this order: name, ID number, its length, then the licence photo. The first
		// failure shows a toast, and nothing is sent. For example, an ID of 17 characters after
		// trimming stops at the length check. ID card photos are not checked, so they are sent
		// only when present.
		String name = etName.getText().toString().trim();
		String idcard = etIdcard.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			ToastUtil.showShort("请输入姓名");
			return;
		}
		if (TextUtils.isEmpty(idcard)) {
			ToastUtil.showShort("请输入身份证号码");
			return;
		}
		if (idcard.length() != 15 && idcard.length() != 18) {
			ToastUtil.showShort("身份证号码长度只能是15或18");
			return;
		}
		if ("2".equals(type) && TextUtils.isEmpty(picPath[INDEX_OF_BUSINESS_LICENCE_PATH])) {
			ToastUtil.showShort("请上传营业执照");
			return;
		}
		// Disabled to block a second submit while the request is in flight. It is re-enabled on a
		// network error, a non-success code or a JSON parse error, but stays disabled on success
		// because the screen finishes.
		btnSubmit.setClickable(false);
		// The dialog cannot be cancelled by the user, so only the callback below dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交认证...",false, false);
		Map<String, String> map = new HashMap<String, String>();
		// The token comes from shared preferences, with "" as the default.
		map.put("token", SpUtil.get("token", ""));
		map.put("name", name);
		map.put("idcard", idcard);
		map.put("type", type); 
		 
		PostFormBuilder post = OkHttpUtils.post();
		// A slot file is attached only when its picPath entry is set, so an empty file created in
		// createTempFile is not uploaded for an unfilled slot.
		if(!TextUtils.isEmpty(picPath[INDEX_OF_BUSINESS_LICENCE_PATH])){
			post.addFile("terracepic1", FILE_BUSINESS_LICENCE.getName(), FILE_BUSINESS_LICENCE );
		}
		if(!TextUtils.isEmpty(picPath[INDEX_OF_IDCARD_Z_PATH])){
			post.addFile("terracepic2", FILE_IDCARD_Z.getName(), FILE_IDCARD_Z );
		}
		if(!TextUtils.isEmpty(picPath[INDEX_OF_IDCARD_F_PATH])){
			post.addFile("terracepic3", FILE_IDCARD_F.getName(), FILE_IDCARD_F );
		}
		
		post.url(MyUrlUtil.getFullURL(ServerConfig.AUTHENTICATION))
				.params(map).build().execute(
				new StringCallback() { 

					@Override
					public void onError(Request arg0, Exception e) {
						LogUtil.e("认证", "----------------" + e.getMessage());
						btnSubmit.setClickable(true);
						progressDialog.dismiss();
					}

					@Override
					public void onResponse(String response) {
						try {
							LogUtil.e("认证", "----------------" + response);
							JSONObject obj = new JSONObject(response.toString());
							// Only code "10000" counts as success; it stores "renzheng" as "3" in
							// preferences and closes the screen. Any other code shows the server's
							// message. A response that is not JSON or lacks these keys lands in
							// the JSONException branch.
							switch (obj.getString("code")) {
							case "10000":
								ToastUtil.showShort("已提交认证，请等待认证结果");
								SpUtil.put("renzheng", "3");
								AuthenticationEnterpriseOrPersonalActivity.this.finish();
								break;
							default:
								ToastUtil.showShort(obj.getString("message"));
								btnSubmit.setClickable(true);
								break;
							}
						} catch (JSONException e) {
							LogUtil.e("JSONException", "-----------" + e.getMessage());
							btnSubmit.setClickable(true);
						} finally{
							// Dismissing in finally closes the dialog on success, on a failure
							// code and on a parse error alike.
							progressDialog.dismiss();
						}
					}
				});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mobile_get_pic: // 从手机相册选择
			mHeadPopup.dismiss();
			Intent getpic = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(getpic, REQUEST_GALLERY);
			break;
		case R.id.tv_take_photo: // 拍照
			mHeadPopup.dismiss();
			Intent iCanera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			iCanera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(iCanera, REQUEST_TAKE_PHOTO);
			break;
		case R.id.tv_dlg_cancel: // 弹出框的取消
			mHeadPopup.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery and camera results both go to cropBigPhoto with the same arguments. A result
		// that is not OK, such as the user backing out, leaves the slot unchanged.
		switch (requestCode) {

		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				cropBigPhoto(uri, 16, 10, 1280, 800);
			}
			break;

		case REQUEST_TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				cropBigPhoto(imageUri, 16, 10, 1280, 800);
			}
			break;

		case REQUEST_CROP_BIG_PHOTO:
			if (resultCode == RESULT_OK) {
				// The crop output is read from FILE_TEMP, where cropBigPhoto asked the crop
				// activity to write it, not from the result Intent.
				if (imageUri != null) {
					File newImageFileName = null;
					try {
						// Every case decodes FILE_TEMP, rotates it by the degree ImageUtil reads
						// from that file and saves it to the slot file. The path is recorded only
						// after both saves; if anything throws, the slot path is cleared and a
						// message asks for a new pick.
						switch (current_pic_path_position) {
						case INDEX_OF_BUSINESS_LICENCE_PATH:  //营业执照
							newImageFileName = ImageUtil.saveFile(
									ImageUtil.rotateBitmapByDegree(
									BitmapFactory .decodeFile(FILE_TEMP.getAbsolutePath()),
											ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath())),
											FILE_BUSINESS_LICENCE);
							
							Bitmap bm2 = ImageUtil.getBitmap(newImageFileName.getAbsolutePath());
							newImageFileName = ImageUtil.saveFile(bm2,newImageFileName);
							picPath[current_pic_path_position] = newImageFileName.getAbsolutePath();
							break;
							
						case INDEX_OF_IDCARD_Z_PATH:  //身份证正面
							newImageFileName = ImageUtil.saveFile(
									ImageUtil.rotateBitmapByDegree(
											BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath()),
											ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath())),
									FILE_IDCARD_Z);
							
							Bitmap bm = ImageUtil.getBitmap(newImageFileName.getAbsolutePath());
							newImageFileName = ImageUtil.saveFile(bm,newImageFileName);
							picPath[current_pic_path_position] = newImageFileName.getAbsolutePath();
							break;
							
						case INDEX_OF_IDCARD_F_PATH:  //身份证反面
							newImageFileName = ImageUtil.saveFile(
									ImageUtil.rotateBitmapByDegree(
											BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath()),
											ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath())),
									FILE_IDCARD_F);
							
							Bitmap bm1 = ImageUtil.getBitmap(newImageFileName.getAbsolutePath());
							newImageFileName = ImageUtil.saveFile(bm1,newImageFileName);
							picPath[current_pic_path_position] = newImageFileName.getAbsolutePath();
							break;

						default:
							break;
						}
 
						// showImage runs only when nothing in the switch threw, so a failed save
						// never reaches the ImageView.
						showImage();
						
					} catch (Exception e) {
						e.printStackTrace();
						picPath[current_pic_path_position] = null;
						ToastUtil.showShort("图片处理失败，请重新选择");
					}
				}
			}
			break;

		default:
			break;

		}
	}

	/**
	 * 显示图片
	 */
	private void showImage() { 
		// Shows a downscaled copy of the saved slot file in the matching ImageView rather than the
		// full-size file.
		switch (current_pic_path_position) {
		case INDEX_OF_BUSINESS_LICENCE_PATH:  //营业执照
			LogUtil.e(this, "-----------INDEX_OF_BUSINESS_LICENCE_PATH="+picPath[current_pic_path_position]);
			businessLicence.setImageBitmap(lessenUriImage(picPath[current_pic_path_position]));
			break;
		case INDEX_OF_IDCARD_Z_PATH:  //身份证正面
			LogUtil.e(this, "-----------INDEX_OF_IDCARD_Z_PATH="+picPath[current_pic_path_position]);
			idcardZ.setImageBitmap(lessenUriImage(picPath[current_pic_path_position]));
			break;
		case INDEX_OF_IDCARD_F_PATH:  //身份证反面
			LogUtil.e(this, "-----------INDEX_OF_IDCARD_F_PATH="+picPath[current_pic_path_position]);
			idcardF.setImageBitmap(lessenUriImage(picPath[current_pic_path_position]));
			break;

		default:
			break;
		}
		
	}

	/**
	 * @param path
	 * @return Bitmap Description : 缩略图
	 */
	public static final Bitmap lessenUriImage(String path) {
		// Decodes in two passes with one Options object: the first reads only the dimensions, and
		// the second decodes pixels using a sample size derived from them.
		BitmapFactory.Options options = new BitmapFactory.Options();
		//只得到bitmap的边框信息，其他信息包括像素数据是不加载的
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		//读取配置信息执行完之后（此时options的outWidth ， outHeight属性已经保存数据）
		options.inJustDecodeBounds = false;
		int originalWidth = options.outHeight;
		int desiredWidth = 320;
		// The sample size is the decoded height divided by 320, truncated. For example, an
		// 800-pixel-high image gives 800/320 = 2.5, truncated to 2, so it decodes at half size
		// (400 high). Anything under 320 pixels gives 0, which is raised to 1 for full size.
		int s = (int) ((float) originalWidth / desiredWidth);
		if (s <= 0) {
			s = 1;
		}
		//options的inSampleSize属性用来保存缩微等级
		options.inSampleSize = s;
		// If the file cannot be decoded, decodeFile returns null and getWidth throws. When called
		// from onActivityResult, that exception is caught there and shown as the failure toast.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		LogUtil.d("BitmapFactory.Options", "---------------缩略图高度："+height+"宽度:"+width);
		return bitmap;
	}
	/** 
	 * @Description : 剪切图片 
	 * @param uri
	 * @param aspectX
	 * @param aspectY
	 * @param outputX 
	 * @param outputY 
	 */ 
	public void cropBigPhoto(Uri uri, int aspectX, int aspectY, int outputX,int outputY) { 
		// With return-data false and EXTRA_OUTPUT set to imageUri, the crop activity writes its
		// JPEG into FILE_TEMP instead of returning a bitmap in the result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CROP_BIG_PHOTO);
	}

	/**
	 * @param file Description : 保存图片到sd卡上
	 */
	@SuppressLint("DefaultLocale")
	private void savePic(File file) {
		// 判断sd卡是否挂载
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(file);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fout != null) {
					try {
						fout.flush();
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * 底部弹出的popupwindownow
	 */
	private void popupHeadWindow() {
		// The popup view is inflated and wired only once; later calls just show it again.
		if (mPopupHeadView == null) {
			mPopupHeadView = View.inflate(this, R.layout.dlg_pic_cut_menu, null);
			mPopCancel = (TextView) mPopupHeadView
					.findViewById(R.id.tv_dlg_cancel);
			mGetPic = (TextView) mPopupHeadView
					.findViewById(R.id.tv_mobile_get_pic);
			mTakePhoto = (TextView) mPopupHeadView
					.findViewById(R.id.tv_take_photo);
			mPopCancel.setOnClickListener(this);
			mGetPic.setOnClickListener(this);
			mTakePhoto.setOnClickListener(this);
			mHeadPopup = new PopupWindow(mPopupHeadView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, false);
			// An alpha of 200 out of 255 leaves the popup backdrop partly see-through.
			mPopupHeadView.getBackground().setAlpha(200);
			// 添加透明色，点击屏幕，popupWindow消失
			mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
			mHeadPopup.setOutsideTouchable(true);
			mHeadPopup.setFocusable(true);
		}
		// FILE_BUSINESS_LICENCE doubles as the marker that createTempFile has run, since
		// createTempFile sets it for every type.
		if (FILE_BUSINESS_LICENCE == null) {
			createTempFile();
		}

		mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
	}


	
	@OnClick(R.id.iv_back)
	public void back(){
		// Closes the screen without submitting; any typed fields and picked photos are dropped
		// with the activity.
		finish();
	}

}
