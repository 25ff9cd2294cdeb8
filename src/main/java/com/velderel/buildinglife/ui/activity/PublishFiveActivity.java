/*
 * A form screen for a device-rental listing, which a user fills in and then posts to the server as
 * a multipart form with up to nine photos. The device type, the area and the map address come back
 * from picker screens through onActivityResult, keyed by the request codes that the launch methods
 * pass. A photo goes from the gallery or camera to the system crop screen, is then saved to its
 * own file and appended to gv1List and FILE_PICS. The grid adapter and submit both read those two
 * lists. Submit checks the fields in a fixed order and stops at the first one that fails.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.ui.view.FixedFramelayout;
import com.velderel.buildinglife.ui.view.MyFixedGridView;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租赁
 * 
 */
public class PublishFiveActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Request codes for the photo flow. The picker screens use the literal codes 10000, 20000 and
	 * 40000 instead.
	 */
	private static final int REQUEST_GALLERY = 1001;// 相册
	private static final int REQUEST_TAKE_PHOTO = 1002;// 拍照
	private static final int REQUEST_CROP_BIG_PHOTO = 1003;// 裁剪
	private static final String FILE_NAME_PIC = "file_pic";// 照片

	@InjectView(R.id.et_device_number)
	EditText etDeviceNumber;// 数量
	@InjectView(R.id.tv_choose_device)
	TextView tvChooseDevice;
	@InjectView(R.id.tv_choose_area)
	TextView tvChooseArea;
	@InjectView(R.id.et_detail_address)
	EditText etDetailAddress;
	@InjectView(R.id.et_standard)
	EditText etStandard;// 规格型号
	@InjectView(R.id.et_owner)
	EditText et_owner;// 物主名称
	@InjectView(R.id.rb_yes)
	RadioButton rbYes;
	@InjectView(R.id.rb_no)
	RadioButton rbNo;
	@InjectView(R.id.rb_all)
	RadioButton rbAll;
	@InjectView(R.id.rb_authentication)
	RadioButton rbAuthentication;
	@InjectView(R.id.et_username)
	EditText etUsername;// 联系人
	@InjectView(R.id.et_mobile)
	EditText etMobile;
	@InjectView(R.id.et_content)
	EditText etContent;// 备注
	@InjectView(R.id.gv1)
	MyFixedGridView gv1;
	@InjectView(R.id.btn_submit)
	Button btnSubmit;
	@InjectView(R.id.tv_title)
	TextView tvTitle;

	private Bitmap myBitmap;
	private FixedGridViewAdapter mAdapter;
	/**
	 * Index-aligned with FILE_PICS. Entry i here is the path of FILE_PICS entry i, and both adding
	 * and deleting change the two lists together.
	 */
	private List<String> gv1List = new ArrayList<String>();// 上传照片list
	private List<File> FILE_PICS = new ArrayList<File>();// 照片
	/**
	 * A single scratch file that both the camera and the crop screen write into. Each finished
	 * photo is copied out to its own file, so this one can be reused.
	 */
	private File FILE_TEMP = new File(FileUtils.getPicPath()
			+ "/take_photo_temp.jpg");
	private Uri imageUri = Uri.fromFile(FILE_TEMP);// 原图

	private View mPopupHeadView;
	private TextView mPopCancel, mGetPic, mTakePhoto;
	private PopupWindow mHeadPopup;
	/**
	 * deviceid and area1 to area3 stay null until a picker returns RESULT_OK. Submit refuses to
	 * post while deviceid or area1 is empty.
	 */
	private String deviceid;
	private String area1;
	private String area2;
	private String area3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_five);
		// Must follow setContentView, so that the lookups in the injector find the inflated views.
		ButterKnife.inject(this);
		initView();
		initAdapter();
	}
	
	private void initAdapter() {
		// The adapter keeps this same list object, not a copy. Paths added in onActivityResult
		// therefore appear once notifyDataSetChanged is called.
		mAdapter = new FixedGridViewAdapter(gv1List);
		gv1.setAdapter(mAdapter);
	}

	private void initView() {
		tvTitle.setText("设备出租");
	}

	@OnClick(R.id.choose_area)
	public void chooseArea() {// 选择地区
		// Result code 10000 is handled in onActivityResult, which reads the area ids and their
		// display names.
		startActivityForResult(new Intent(this, ChooseAreaActivity.class),
				10000);
		overridePendingTransition(R.anim.translate_to_left_in,
				R.anim.translate_to_left_out);
	}

	@OnClick(R.id.choose_device)
	public void chooseDevice() {// 选择设备
		Intent intent = new Intent(PublishFiveActivity.this,
				ChooseDeviceActivity.class);
		startActivityForResult(intent,
				20000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	@OnClick(R.id.location)
	public void location() {// 选择地址
		Intent intent = new Intent(this, MapChooseAddressActivity.class);
		startActivityForResult(intent, 40000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	@OnClick(R.id.btn_submit)
	public void submit() {// 提交
		// Empty strings for power and driver are replaced by codes only after all of their checks
		// pass.
		String owner = et_owner.getText().toString().trim();
		String num = etDeviceNumber.getText().toString().trim();
		String model = etStandard.getText().toString().trim();
		String address = etDetailAddress.getText().toString().trim();
		String power = "";
		String driver = "";
		String username = etUsername.getText().toString().trim();
		String mobile = etMobile.getText().toString().trim();
		String content = etContent.getText().toString().trim();
		// Each check shows one toast and stops at the first failure. The order is owner, device,
		// count, area, model, address, driver, visibility, contact name and then phone.
		if (TextUtils.isEmpty(owner)) {
			ToastUtil.showShort("请输入物主名称");
		} else if (TextUtils.isEmpty(deviceid)) {
			ToastUtil.showShort("请选择设备类型");
		} else if (TextUtils.isEmpty(num)) {
			ToastUtil.showShort("请输入设备数量");
		} else if (TextUtils.isEmpty(area1)) {
			ToastUtil.showShort("请选择地区");
		} else if (TextUtils.isEmpty(model)) {
			ToastUtil.showShort("请输入设备规格型号");
		} else if (TextUtils.isEmpty(address)) {
			ToastUtil.showShort("请输入详细地址");
		} else if (!rbYes.isChecked() && !rbNo.isChecked()) {
			ToastUtil.showShort("请选择有无司机");
		} else {
			// The driver code is 1 when rbYes is checked and 0 otherwise. The check above ensures
			// that one of the two buttons is checked.
			if (rbYes.isChecked()) {
				driver = "1";// 带司机
			} else {
				driver = "0";// 不带司机
			}
			if (!rbAll.isChecked() && !rbAuthentication.isChecked()) {
				ToastUtil.showShort("请选择权限");
			} else {
				// The visibility code is 2 when rbAll is checked and 1 for rbAuthentication.
				if (rbAll.isChecked()) {
					power = "2";// 全部可见
				} else {
					power = "1";// 仅实名可见
				}
				if (TextUtils.isEmpty(username)) {
					ToastUtil.showShort("请输入联系人");
				} else if (TextUtils.isEmpty(mobile)) {
					ToastUtil.showShort("请输入联系电话");
				} else if (!Pattern.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$")
						.matcher(mobile).matches()) {
					ToastUtil.showShort("联系电话格式有误");
				} else {
					// Disabling the button prevents a second post while this request is running.
					// Every error path below turns the button back on.
					btnSubmit.setClickable(false);
					// The last argument makes the dialog non-cancelable, so it closes only from
					// the callbacks.
					final ProgressDialog progressDialog = ProgressDialog.show(
							PublishFiveActivity.this, "提示", "正在提交发布...",
							false, false);
					Map<String, String> params = new HashMap<String, String>();
					// The token is read from SpUtil, with an empty string as the default when none
					// is stored.
					params.put("token",
							(String) SpUtil.get("token", ""));
					params.put("status", "1");
					params.put("owner", owner);
					params.put("deviceid", deviceid);
					params.put("num", num);
					params.put("address", address);
					params.put("area1", area1);
					params.put("area2", area2);
					// area3 and content are sent only when non-empty, while area2 is always put,
					// even if it is null.
					if (!TextUtils.isEmpty(area3)) {
						params.put("area3", area3);
					}
					params.put("username", username);
					params.put("power", power);
					params.put("model", model);
					params.put("driver", driver);
					params.put("moblie", mobile);
					if (!TextUtils.isEmpty(content)) {
						params.put("content", content);
					}
					
					PostFormBuilder post = OkHttpUtils.post();
					// Adds the parts pic0, pic1 and so on. Reading FILE_PICS by gv1List's indices
					// depends on the two lists being the same length.
					if (gv1List.size() > 0) {
						for (int i = 0; i < gv1List.size(); i++) {
							post.addFile("pic" + i, FILE_PICS.get(i).getName(), FILE_PICS.get(i));
						}
					}
					
					post.url(
							MyUrlUtil.getFullURL(ServerConfig.PUBLISH))
							.params(params)
							.build()
							.execute(
									new StringCallback() {

										@Override
										public void onError(
												Request request,
												Exception e) {
											LogUtil.e("发布设备出租",
													"----------------"
															+ e.getMessage());
											btnSubmit
													.setClickable(true);
											progressDialog.dismiss();
										}

										@Override
										public void onResponse(
												String response) {
											try {
												LogUtil.e(
														"修改",
														"----------------"
																+ response);
												JSONObject obj = new JSONObject(
														response
																.toString());
												String code = obj
														.getString("code");
												// Only the code string 10000 counts as success and
												// closes the screen. Any other code shows the
												// server's message and keeps the form so the user
												// can retry.
												switch (code) {
												case "10000":// 发布成功
													ToastUtil
															.showShort("发布成功");
													PublishFiveActivity.this
															.finish();
													break;
												default:// 失败
													ToastUtil.showShort(obj
															.getString("message"));
													btnSubmit
															.setClickable(true);
													break;
												}
											} catch (JSONException e) {
												LogUtil.e("JSONException",
														"-----------"
																+ e.getMessage());
												btnSubmit.setClickable(true);
											} finally {
												// Runs on the success, failure and JSON-error paths,
												// so the dialog always closes once a response
												// arrives.
												progressDialog.dismiss();
											}
										}
									});
				}

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch checks resultCode first, so a cancelled picker leaves the state unchanged.
		switch (requestCode) {
		case REQUEST_GALLERY:// 相册
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// The gallery's content Uri is passed to crop as its input. The crop output still
				// goes to imageUri, that is, to FILE_TEMP.
				cropBigPhoto(uri, 16, 10, 1280, 800);
			}
			break;
		case REQUEST_TAKE_PHOTO:// 拍照
			if (resultCode == RESULT_OK) {
				// The camera has already written to imageUri, so the same file is both the crop's
				// input and its output.
				cropBigPhoto(imageUri, 16, 10, 1280, 800);
			}
			break;
		case REQUEST_CROP_BIG_PHOTO: {// 裁剪
			if (resultCode == RESULT_OK && null != imageUri) {
				InputStream is = null;
				try {
					is = BuildingApplication.getContext()
							.getContentResolver()
							.openInputStream(imageUri);
					// This bitmap is decoded and then discarded at the end of the block. The photo
					// that is kept is read from FILE_TEMP below.
					myBitmap = BitmapFactory.decodeStream(is);
					Bitmap NeedBitmap = BitmapFactory
							.decodeFile(FILE_TEMP.getAbsolutePath());
					// The bitmap is rotated by the degree that ImageUtil.getBitmapDegree reports
					// for the file, before it is saved.
					int degree = ImageUtil.getBitmapDegree(FILE_TEMP
							.getAbsolutePath());
					NeedBitmap = ImageUtil.rotateBitmapByDegree(NeedBitmap,
							degree);
					// The file name uses the current time in milliseconds, so each photo gets its
					// own file and later crops do not overwrite it.
					File file = new File(FileUtils.getPicPath()
							+ "/file_pic"
							+ System.currentTimeMillis() + ".jpg");
					file = ImageUtil.saveFile(NeedBitmap, file);
					// 通过路径压缩图片，显示图片
					NeedBitmap = ImageUtil.getBitmap(file.getAbsolutePath());
					File f = ImageUtil.saveFile(NeedBitmap, file);
					gv1List.add(f.getAbsolutePath());
					FILE_PICS.add(f);
					mAdapter.notifyDataSetChanged();
					myBitmap = null;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		}
		case 10000:
			if (resultCode == RESULT_OK) {
				area1 = data.getStringExtra("area1");
				area2 = data.getStringExtra("area2");
				area3 = data.getStringExtra("area3");
				String area1_name = data.getStringExtra("area1_name");
				String area2_name = data.getStringExtra("area2_name");
				String area3_name = data.getStringExtra("area3_name");
				// When the area has no third level, only the first two names are joined. For
				// example, names A and B show as AB.
				if (TextUtils.isEmpty(area3_name)) {
					tvChooseArea.setText(area1_name + area2_name);
				} else {
					tvChooseArea.setText(area1_name + area2_name
							+ area3_name);
				}
			}
			break;
		case 20000:
			if (resultCode == RESULT_OK) {
				deviceid = data.getStringExtra("deviceid");
				String choose_name = data.getStringExtra("devicename");
				tvChooseDevice.setText(choose_name);
			}
			break;
		case 40000:
			if (resultCode == RESULT_OK) {
				String address = data.getStringExtra("address");
				if (!TextUtils.isEmpty(address)) {
					etDetailAddress.setText(address);
				}
			}
			break;
		}

	}

	/**
	 * 裁剪照片
	 * 
	 * @param uri
	 */
	public void cropBigPhoto(Uri uri, int aspectX, int aspectY, int outputX,
			int outputY) {
		// Asks the system crop screen to scale the image and write a JPEG to imageUri instead of
		// returning the data. The result arrives as REQUEST_CROP_BIG_PHOTO.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQUEST_CROP_BIG_PHOTO);
	}

	/**
	 * 保存图片文件
	 */
	@SuppressLint("DefaultLocale")
	private void savePic(File file) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The popup and its three items are built on the first call only. Later calls reuse them and
	 * only show the popup again.
	 */
	private void popupHeadWindow() {
		if (mPopupHeadView == null) {
			mPopupHeadView = View.inflate(this,
					R.layout.dlg_pic_cut_menu, null);
			mPopCancel = (TextView) mPopupHeadView
					.findViewById(R.id.tv_dlg_cancel);
			mGetPic = (TextView) mPopupHeadView
					.findViewById(R.id.tv_mobile_get_pic);
			mTakePhoto = (TextView) mPopupHeadView
					.findViewById(R.id.tv_take_photo);

			mPopCancel.setOnClickListener(this);
			mGetPic.setOnClickListener(this);
			mTakePhoto.setOnClickListener(this);

			mHeadPopup = new PopupWindow(mPopupHeadView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					false);
			// Sets the root background to 200 of 255 alpha, so the screen behind the full-size
			// popup shows through dimmed.
			mPopupHeadView.getBackground().setAlpha(200);
			// Outside touches dismiss a PopupWindow only when it has a background, which is why an
			// empty drawable is set here.
			mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
			mHeadPopup.setOutsideTouchable(true);
			mHeadPopup.setFocusable(true);
		}
		// Ensures that FILE_TEMP exists before the camera or crop screen is asked to write to
		// imageUri.
		createTempFile();
		mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
	}

	// 创建临时文件
	private void createTempFile() {
		if (!FILE_TEMP.exists()) {
			try {
				FILE_TEMP.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {

		// The three popup items share this activity as their listener and are told apart by view
		// id. Each item closes the popup first.
		case R.id.tv_mobile_get_pic: // 图库
			mHeadPopup.dismiss();
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_GALLERY);
			break;
		case R.id.tv_take_photo:// 拍照
			mHeadPopup.dismiss();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The full-size photo goes to FILE_TEMP instead of being returned as a thumbnail in
			// the result Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
			break;
		case R.id.tv_dlg_cancel:
			mHeadPopup.dismiss();
			break;
		}

	}

	/**
	 * Shows the chosen photos followed by an extra add tile. The list is gv1List itself, so any
	 * change here also changes what submit sends.
	 */
	public class FixedGridViewAdapter extends BaseAdapter {

		private List<String> mList;

		public FixedGridViewAdapter(List<String> list) {
			mList = list;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (converView == null) {
				converView = View.inflate(
						BuildingApplication.getContext(),
						R.layout.item_gridview_add_pic, null);
				viewHolder = new ViewHolder(converView);
				converView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) converView.getTag();
			}
			// The last position is the add tile only while there are eight or fewer photos. For
			// example, with 3 photos the count is 4 and position 3 opens the photo popup.
			if (mList.size() <= 8 && position == getCount() - 1) {
				viewHolder.delete.setVisibility(View.INVISIBLE);
				viewHolder.pic.setScaleType(ScaleType.CENTER);
				viewHolder.pic.setImageResource(R.drawable.add_pic);
				viewHolder.pic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						popupHeadWindow();
					}
				});
			} else {
				viewHolder.delete.setVisibility(View.VISIBLE);
				// A recycled view may have been the add tile, so its pic click listener is still
				// attached. setClickable(false) is what is set here instead.
				viewHolder.pic.setClickable(false);
				viewHolder.pic.setScaleType(ScaleType.CENTER_CROP);
				if(mList.get(position)!=null){
					viewHolder.pic.setImageBitmap(lessenUriImage(mList.get(position)));// 设置值
				}
				// Removes the same index from both lists, which keeps FILE_PICS aligned with the
				// paths.
				viewHolder.delete.setOnClickListener(new OnClickListener() {// 删除点击状态
							@Override
							public void onClick(View view) {
								mList.remove(position);
								FILE_PICS.remove(position);
								notifyDataSetChanged();
							}
						});
			}
			return converView;
		}

		private class ViewHolder {
			public ViewHolder(View converView) {
				container = (FixedFramelayout) converView
						.findViewById(R.id.container);
				pic = (ImageView) converView.findViewById(R.id.pic);
				delete = (ImageView) converView.findViewById(R.id.delete);
				// A ratio of 1.0 makes each grid cell square.
				container.setRatio(1.0f);
			}

			FixedFramelayout container;
			ImageView pic, delete;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Adds one slot for the add tile until nine photos exist. For example, 8 photos give a
		 * count of 9, with the last slot as the add tile, and 9 photos also give 9, with no add
		 * tile.
		 */
		@Override
		public int getCount() {
			// else的话覆盖加号
			return mList.size() <= 8 ? mList.size() + 1 : mList.size();
		}
	}

	/**
	 * 功 能: 缩放图片 方 法: 的到一个缩放后等比率的Bitmap图像
	 */
	public static final Bitmap lessenUriImage(String path) {
		// The first decode reads only the dimensions into op, without allocating pixels. The
		// second decode uses the sample size taken from them.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
		op.inJustDecodeBounds = false;

		// The height is divided by 320 and truncated. A 1280-pixel-tall image gets a sample size
		// of 4, which decodes to about 320 rows. A 300-pixel-tall image gives 0, which is raised
		// to 1.
		op.inSampleSize = (int) (op.outHeight /(float)320);
		if(op.inSampleSize<=0){
			op.inSampleSize=1;
		}
		bmp = BitmapFactory.decodeFile(path, op);
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		LogUtil.d("BitmapFactory.Options", "---------------缩略图高度："
				+ height + "宽度:" + width);

		return bmp;
	}

	/**
	 * Bound to iv_back by the injector, and simply closes the screen without posting anything.
	 */
	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

}
