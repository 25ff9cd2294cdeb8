/*
 * Lets the user edit an existing device posting. onCreate reads the posting id from the launching
 * intent, requestData fetches the posting, and updateUi fills the form and downloads each stored
 * picture into a local file. Area and device choices come back from picker screens through
 * onActivityResult, and new pictures come from the gallery or camera through a crop step that
 * writes into a shared temp file. gv1List and FILE_PICS are kept parallel, holding one path and
 * one File per picture, and the grid adapter shows them followed by an add tile. submit checks the
 * form in a fixed order, then posts every field plus each picture as a multipart form, finishing
 * with RESULT_OK on success.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.ui.view.FixedFramelayout;
import com.velderel.buildinglife.ui.view.MyFixedGridView;
import com.velderel.buildinglife.util.FileUtils;
import com.velderel.buildinglife.util.ImageUtil;
import com.velderel.buildinglife.util.JsonUtil;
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

public class EditPublishFiveActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These fields are filled by ButterKnife.inject in onCreate and stay null until then.
	 */
	@InjectView(R.id.et_owner)
	EditText et_owner;
	@InjectView(R.id.et_device_number)
	EditText etDeviceNumber;
	@InjectView(R.id.tv_choose_device)
	TextView tvChooseDevice;
	@InjectView(R.id.tv_choose_area)
	TextView tvChooseArea;
	@InjectView(R.id.et_detail_address)
	EditText etDetailAddress;
	@InjectView(R.id.et_standard)
	EditText etStandard;
	@InjectView(R.id.rg_driver)
	RadioGroup rg_driver;
	@InjectView(R.id.rb_yes)
	RadioButton rbYes;
	@InjectView(R.id.rb_no)
	RadioButton rbNo;
	@InjectView(R.id.rg)
	RadioGroup rg;
	@InjectView(R.id.rb_all)
	RadioButton rbAll;
	@InjectView(R.id.rb_authentication)
	RadioButton rbAuthentication;
	@InjectView(R.id.et_username)
	EditText etUsername;
	@InjectView(R.id.et_mobile)
	EditText etMobile;
	@InjectView(R.id.et_content)
	EditText etContent;
	@InjectView(R.id.gv1)
	MyFixedGridView gv1;
	@InjectView(R.id.btn_submit)
	Button btnSubmit;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	
	/**
	 * Gallery and camera results both lead on to a crop request, and only the crop result adds a
	 * picture. The picker request codes 10000 and 20000 are written as literals in chooseArea,
	 * chooseDevice and onActivityResult.
	 */
	private static final int REQUEST_GALLERY = 1001;
	private static final int REQUEST_TAKE_PHOTO = 1002;
	private static final int REQUEST_CROP_BIG_PHOTO = 1003;
	private TextView mPopCancel;
	private PopupWindow mHeadPopup;
	private View mPopupHeadView;
	private TextView mTakePhoto;
	private TextView mGetPic;
	/**
	 * Points at FILE_TEMP for the activity's whole life. The camera writes there, and the crop
	 * step both reads from it and writes back into it.
	 */
	private Uri imageUri;
	/**
	 * The name is fixed, so each new photo overwrites the previous temp file. The crop result is
	 * copied into a timestamped file before it is listed.
	 */
	private File FILE_TEMP = new File(FileUtils.getPicPath() + "/take_photo_temp.jpg");
	private Bitmap myBitmap;
	private static final String FILE_NAME_PIC = "file_pic";

	/**
	 * Ids of the chosen area levels. area3 may be null or empty when only two levels were chosen,
	 * and submit then leaves it out.
	 */
	private String area1;
	private String area2;
	private String area3;
	/**
	 * Comma-joined cids of the chosen devices. It stays null until updateUi or the device picker
	 * sets it, and submit refuses to send while it is empty.
	 */
	private String deviceid;

	/**
	 * Same index means same picture as in gv1List. Every add and remove touches both lists, and
	 * submit walks FILE_PICS using gv1List's size.
	 */
	private List<File> FILE_PICS = new ArrayList<File>();
	private FixedGridViewAdapter mAdapter;
	private List<String> gv1List = new ArrayList<String>();
	/**
	 * Id of the posting being edited, taken from the "pid" extra. It is sent with both the fetch
	 * and the update.
	 */
	private String pid;
	/**
	 * Parsed "resultCode" list from the fetch; only the first element is read.
	 */
	private List<PublishDataBean> bean;
	
	/**
	 * Field initializers run before this body, so FILE_TEMP already holds its File when the Uri is
	 * built from it.
	 */
	public EditPublishFiveActivity() {
		imageUri = Uri.fromFile(FILE_TEMP);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_five);
		// Must come before initView and initAdapter, because both use bound views.
		ButterKnife.inject(this);
		initView();
		pid = getIntent().getStringExtra("pid");
		// The adapter is attached before requestData so that pictures downloaded later can be
		// appended and shown through notifyDataSetChanged.
		initAdapter();
		requestData();
	}

	private void initAdapter() {
		mAdapter = new FixedGridViewAdapter(gv1List);
		gv1.setAdapter(mAdapter);
	}

	private void initView() {
		tvTitle.setText("编辑-设备出租");
		btnSubmit.setText("修     改");
	}

	/**
	 * 请求数据
	 */
	public void requestData() {
		// Posts pid and the stored token (an empty string if none is saved). A "10000" code parses
		// the payload and fills the form; any other code shows the server's message, and a network
		// failure shows a load-failure toast.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", pid);
		map.put("token",SpUtil.get("token",""));
		LogUtil.d("pid", "--------------------" + pid);
		NormalPostRequest postRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					switch (response.getString("code")) {
					case "10000":// success
						LogUtil.d("response", "----------------" + response.getString("resultCode"));
						// "resultCode" carries JSON array text, which is parsed into a list of
						// PublishDataBean.
						bean = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {
						}.getType());
						updateUi();
						break;
					default:
						ToastUtil.showShort(response.getString("message"));
						break;
					}
				} catch (JSONException e) {
					LogUtil.e("JSONException", "-----------" + e.getMessage());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("获取编辑-设备承租发布信息", "----------------" + error.getMessage());
				ToastUtil.showShort("加载失败，请检查网络后重试");
			}
		}, map);
		BuildingApplication.getRequestQueue().add(postRequest);
	}

	/**
	 * Reads only the first entry of bean, so the list must hold at least one element. device and
	 * area are iterated directly and must be non-null; pic may be null.
	 */
	private void updateUi() {
		PublishDataBean dataBean = bean.get(0);
		String deviceName="";
		// Joins names and cids with commas. For example, devices A (cid 3) and B (cid 7) give the
		// text "A,B" and deviceid "3,7".
		for (int i = 0; i < dataBean.device.size(); i++) {
			if ("".equals(deviceName)) {
				 deviceName = dataBean.device.get(i).name;
				 deviceid = dataBean.device.get(i).cid;
			}else{
				 deviceName = deviceName+","+dataBean.device.get(i).name;
				 deviceid = deviceid+","+dataBean.device.get(i).cid;
			}
		}
		tvChooseDevice.setText(deviceName);
		etDeviceNumber.setText(dataBean.num);
		String areaName="";
		// Names are joined with no separator, and ids are placed by index. Entries 11, 1101 and
		// 110105 give area1=11, area2=1101 and area3=110105; a fourth entry would overwrite area3.
		for (int i = 0; i < dataBean.area.size(); i++) {
			areaName = areaName+dataBean.area.get(i).area_name;
			if (i==0) {
				area1 = dataBean.area.get(i).area_id;
			}else if (i==1) {
				area2= dataBean.area.get(i).area_id;
			}else{
				area3= dataBean.area.get(i).area_id;
			}
		}
		tvChooseArea.setText(areaName);
		etStandard.setText(dataBean.model);
		etDetailAddress.setText(dataBean.address);
		// "0" selects no and "1" selects yes, the same codes submit sends back. Any other value
		// leaves the group as it is.
		switch (dataBean.driver) {
		case "0":
			rg_driver.check(R.id.rb_no);
			break;
		case "1":
			rg_driver.check(R.id.rb_yes);
		default:
			break;
		}
		
		// "1" maps to rb_authentication and "2" to rb_all, mirroring the power codes that submit
		// sends.
		switch (dataBean.power) {
		case "1":
			rg.check(R.id.rb_authentication);
			break;
		case "2":
			rg.check(R.id.rb_all);
		default:
			break;
		}
		
		etUsername.setText(dataBean.username);
		etMobile.setText(dataBean.moblie);
		// Shows the first content entry; missing or empty content leaves the field blank.
		if (dataBean.content != null && !dataBean.content.isEmpty()) {
			etContent.setText(dataBean.content.get(0));
		}
		// Each picture is downloaded by its own request, so the grid order follows the order in
		// which downloads finish, which may differ from the server's list.
		if (dataBean.pic!=null) {
			for (int i = 0; i < dataBean.pic.size(); i++) {
				requestNetworkImage(MyUrlUtil.getFullURL(dataBean.pic.get(i)));
			}
		}
	}

	/**
	 * 加载获取网络图片
	 * 
	 * @param string2
	 */
	private void requestNetworkImage(String string2) {
		// Width and height limits of 0 ask Volley for the image at full size. On success the
		// bitmap is saved to a file and appended to the grid; on failure only a toast is shown.
		ImageRequest imageRequest = new ImageRequest(string2, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap response) {
				// The name carries a millisecond timestamp, so each download gets its own file.
				File file = new File(FileUtils.getPicPath() + "/" + FILE_NAME_PIC + System.currentTimeMillis() + ".png");
				saveNetworkImage(response, file);
				// The file is absent when storage was not mounted or the stream could not be
				// opened, so the picture is skipped rather than listed without a file.
				if (!file.exists()) {
					ToastUtil.showShort("图片加载失败");
					return;
				}
				// The path and the File are added together, keeping both lists the same length.
				gv1List.add(file.getAbsolutePath());
				FILE_PICS.add(file);
				mAdapter.notifyDataSetChanged();
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.e("errorResponse", "error");
				ToastUtil.showShort("图片加载失败");
			}
		});
		BuildingApplication.getRequestQueue().add(imageRequest);
	}

	/**
	 * Writes the bitmap as PNG. When external storage is not mounted it shows a toast and writes
	 * nothing, and an open failure is only printed, so callers check whether the file exists.
	 */
	private void saveNetworkImage(Bitmap bitmap, File file) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.showShort("SD卡不可用");
			return;
		}
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed in finally, so it is released even when compress
			// returns early.
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Opens the area picker under request code 10000, whose result onActivityResult handles, using
	 * the slide-in animation.
	 */
	@OnClick(R.id.choose_area)
	public void chooseArea() {
		startActivityForResult(new Intent(this, ChooseAreaActivity.class), 10000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	/**
	 * Opens the device picker under request code 20000; its result replaces deviceid and the
	 * device text.
	 */
	@OnClick(R.id.choose_device)
	public void chooseDevice() {
		startActivityForResult(new Intent(this, ChooseDeviceActivity.class), 20000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	@OnClick(R.id.btn_submit)
	public void submit() {
		
		// Checks run in a fixed order (owner, device, number, area, model, address, driver, power,
		// contact, phone, phone format), and the first failure shows a toast and returns without
		// sending anything.
		String owner = et_owner.getText().toString().trim(); 
		String num = etDeviceNumber.getText().toString().trim(); 
		String model = etStandard.getText().toString().trim(); 
		String address = etDetailAddress.getText().toString().trim(); 
		String username = etUsername.getText().toString().trim(); 
		String mobile = etMobile.getText().toString().trim(); 
		String content = etContent.getText().toString().trim(); 
		/** * 校验数据有效性 **/
		if (TextUtils.isEmpty(owner)) {
			ToastUtil.showShort("请输入物主名称");
			return;
		}
		// deviceid and area1 are not text fields; they come from updateUi or from the pickers.
		if (TextUtils.isEmpty(deviceid)) {
			ToastUtil.showShort("请选择设备类型");
			return;
		}
		if (TextUtils.isEmpty(num)) {
			ToastUtil.showShort("请输入设备数量");
			return;
		}
		if (TextUtils.isEmpty(area1)) {
			ToastUtil.showShort("请选择地区");
			return;
		}
		if (TextUtils.isEmpty(model)) {
			ToastUtil.showShort("请输入设备规格型号");
			return;
		}
		
		if (TextUtils.isEmpty(address)) {
			ToastUtil.showShort("请输入详细地址");
			return;
		}
		if (!rbYes.isChecked() && !rbNo.isChecked()) {
			ToastUtil.showShort("请选择有无司机");
			return;
		}
		// At least one radio button is known to be checked here, so anything other than yes means
		// no.
		String driver;
		if (rbYes.isChecked()) {
			driver = "1";
		}else{
			driver = "0";
		}
		
		if (!rbAll.isChecked() && !rbAuthentication.isChecked()) {
			ToastUtil.showShort("请选择权限");
			return;
		}
		String power;
		// "2" means all and "1" means authentication, matching the codes read in updateUi.
		if (rbAll.isChecked()) {
			power = "2";
		}else{
			power = "1";
		}
		
		if (TextUtils.isEmpty(username)) {
			ToastUtil.showShort("请输入联系人");
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showShort("请输入联系电话");
			return;
		}
		// Accepts 11 digits, 7–8 digits, an area code of 3–4 digits plus a dash and 7–8 digits, or
		// either of those forms followed by a dash and a 1–4 digit extension. For example,
		// "010-12345678" passes and "12345" fails.
		if (!Pattern.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$").matcher(mobile).matches()) {
			ToastUtil.showShort("联系电话格式有误");
			return;
		}
		/** * 联网加载提交 **/
		btnSubmit.setClickable(false);
		// The button is made unclickable before this so a second tap cannot send twice. The dialog
		// cannot be cancelled and is dismissed in onError or in the finally block of onResponse.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交修改...", false, false);


		Map<String, String> map = new HashMap<String, String>();
		map.put("token",SpUtil.get("token",""));
		map.put("status","1");
		map.put("pid", pid);
		map.put("owner", owner);
		map.put("deviceid", deviceid);
		map.put("num", num);
		map.put("address", address);
		map.put("area1", area1);
		map.put("area2", area2);
		// area3 and content are sent only when non-empty, while area2 is always put, even when
		// null.
		if (!TextUtils.isEmpty(area3)) {
			map.put("area3", area3);
		}
		map.put("username", username);
		map.put("power", power);
		map.put("model",model);
		map.put("driver",driver);
		map.put("moblie", mobile);
		if (!TextUtils.isEmpty(content)) {
			map.put("content", content);
		}

		PostFormBuilder pfb = OkHttpUtils.post();
		// Files are sent as pic0, pic1 and so on, so two pictures give pic0 and pic1. This depends
		// on FILE_PICS being as long as gv1List.
		if (gv1List.size() > 0) {
			for (int i = 0; i < gv1List.size(); i++) {
				pfb.addFile("pic" + i, FILE_PICS.get(i).getName(), FILE_PICS.get(i));
			}
		}

		// Transport errors and non-success codes make the button clickable again so the user can
		// retry.
		pfb.url(MyUrlUtil.getFullURL(ServerConfig.PUBLISH)).params(map).build().execute(new StringCallback() {

			@Override
			public void onError(Request arg0, Exception e) {
				LogUtil.e("编辑-设备承租", "----------------" + e.getMessage());
				btnSubmit.setClickable(true);
				progressDialog.dismiss();
			}

			@Override
			public void onResponse(String response) {
				try {
					LogUtil.e("修改", "----------------" + response);
					JSONObject jsonObject = new JSONObject(response.toString());
					switch (jsonObject.getString("code")) {
					// On success the activity sets RESULT_OK and closes, so the screen that opened
					// it can refresh.
					case "10000":// success
						ToastUtil.showShort("修改成功");
						setResult(RESULT_OK);
						finish();
						break;
					default:
						ToastUtil.showShort(jsonObject.getString("message"));
						btnSubmit.setClickable(true);
						break;
					}
				} catch (JSONException e) {
					// Unparseable replies are logged and the button becomes clickable again; the
					// dialog is still dismissed in finally.
					LogUtil.e("JSONException", "-----------" + e.getMessage());
					btnSubmit.setClickable(true);
				} finally {
					progressDialog.dismiss();
				}
			}
		});

	}

	/**
	 * Dispatches on the request code. Every branch ignores results other than RESULT_OK, so
	 * cancelling a picker, the camera or the crop changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// The picked image is handed to the crop step, which writes its output into
				// imageUri instead of changing the gallery file.
				cropBigPhoto(uri, 16, 10, 1280, 800);
			}
			break;
		case REQUEST_TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				// The camera already wrote the photo to imageUri, so the crop reads and writes
				// that same file.
				cropBigPhoto(imageUri, 16, 10, 1280, 800);
			}
			break;
		case REQUEST_CROP_BIG_PHOTO:
			// imageUri must be set, since the cropped image is read back from it rather than from
			// the result Intent.
			if (resultCode == RESULT_OK && imageUri != null) {
				try {
					InputStream in = BuildingApplication.getContext().getContentResolver().openInputStream(imageUri);
					try {
						myBitmap = BitmapFactory.decodeStream(in);
					} finally {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The temp file is decoded again, rotated by the angle ImageUtil reports for
					// it, and saved to a timestamped JPG. That file is then reloaded through
					// ImageUtil.getBitmap and saved over itself before it is listed. A missing
					// temp file raises FileNotFoundException, and then no picture is added.
					File saveFile = ImageUtil.saveFile(ImageUtil.rotateBitmapByDegree(BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath()), ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath())),
							new File(FileUtils.getPicPath() + "/" + FILE_NAME_PIC + System.currentTimeMillis() + ".jpg"));// 根据图片旋转度矫正图片
					Bitmap bitmap = ImageUtil.getBitmap(saveFile.getAbsolutePath());
					File f = ImageUtil.saveFile(bitmap, saveFile);
					gv1List.add(f.getAbsolutePath());
					FILE_PICS.add(f);
					mAdapter.notifyDataSetChanged();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		// Names are concatenated with no separator; when area3_name is empty, only the first two
		// names are shown.
		case 10000:
			if (resultCode == RESULT_OK) {
				area1 = data.getStringExtra("area1");
				area2 = data.getStringExtra("area2");
				area3 = data.getStringExtra("area3");
				String area1_name = data.getStringExtra("area1_name");
				String area2_name = data.getStringExtra("area2_name");
				String area3_name = data.getStringExtra("area3_name");
				if (TextUtils.isEmpty(area3_name)) {
					tvChooseArea.setText(area1_name + area2_name);
				} else {
					tvChooseArea.setText(area1_name + area2_name + area3_name);
				}
			}
			break;
		// The picker's deviceid replaces the previous value entirely rather than adding to it.
		case 20000:
			if (resultCode == RESULT_OK) {
				deviceid = data.getStringExtra("deviceid");
				tvChooseDevice.setText(data.getStringExtra("devicename"));
			}
			break;
		}
	}

	/**
	 * Starts the system crop Intent on the given image. With "return-data" false and "output" set
	 * to imageUri, the cropped image goes to FILE_TEMP rather than into the result Intent.
	 */
	public void cropBigPhoto(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", imageUri); // 传入目标文件
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出文件格式
		intent.putExtra("noFaceDetection", true); // 不进行人脸识别
		startActivityForResult(intent, REQUEST_CROP_BIG_PHOTO);

	}

	@SuppressLint("DefaultLocale")
	private void savePic(File file) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);

			myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 弹出选择图片的popup
	 */
	private void popupHeadWindow() {
		// The popup view and window are built on the first call and reused on every later one.
		if (mPopupHeadView == null) {
			mPopupHeadView = View.inflate(this, R.layout.dlg_pic_cut_menu, null);
			mPopCancel = (TextView) mPopupHeadView.findViewById(R.id.tv_dlg_cancel);
			mGetPic = (TextView) mPopupHeadView.findViewById(R.id.tv_mobile_get_pic);
			mTakePhoto = (TextView) mPopupHeadView.findViewById(R.id.tv_take_photo);
			mPopCancel.setOnClickListener(this);
			mGetPic.setOnClickListener(this);
			mTakePhoto.setOnClickListener(this);

			mHeadPopup = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
			mPopupHeadView.getBackground().setAlpha(200);
			// A background drawable, together with outside-touchable and focusable, lets touches
			// outside the popup and the back key dismiss it.
			mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
			mHeadPopup.setOutsideTouchable(true);
			mHeadPopup.setFocusable(true);
		}
		// Runs on every show so that the file exists before the camera is asked to write to it.
		createTempFile();
		mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 创建临时文件去存放拍照的图片
	 */
	private void createTempFile() {
		// Creates the file only when it is missing; a creation failure is printed and then
		// ignored.
		if (!FILE_TEMP.exists()) {
			try {
				FILE_TEMP.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each of the three popup items first dismisses the popup; gallery and camera then start the
	 * activity whose result leads to the crop step.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mobile_get_pic:
			mHeadPopup.dismiss();
			Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent1, REQUEST_GALLERY);
			break;
		case R.id.tv_take_photo:
			mHeadPopup.dismiss();
			// EXTRA_OUTPUT makes the camera write the full-size photo to FILE_TEMP instead of
			// returning a thumbnail.
			Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
			break;
		case R.id.tv_dlg_cancel:
			mHeadPopup.dismiss();
			break;
		}
	}

	/**
	 * mList is the activity's gv1List itself, so adds made by the activity appear after
	 * notifyDataSetChanged. Deletions made here must also be mirrored in FILE_PICS.
	 */
	public class FixedGridViewAdapter extends BaseAdapter {
		private List<String> mList;

		public FixedGridViewAdapter(List<String> list) {
			mList = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(BuildingApplication.getContext(), R.layout.item_gridview_add_pic, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Holds only for the extra cell that getCount appends. With 3 pictures there are 4
			// cells, and position 3 becomes the add tile that opens the picture popup.
			if (mList.size() <= 8 && position == getCount() - 1) {
				viewHolder.delete.setVisibility(View.INVISIBLE);
				viewHolder.pic.setScaleType(ImageView.ScaleType.CENTER);
				viewHolder.pic.setImageResource(R.drawable.add_pic);
				viewHolder.pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupHeadWindow();
					}
				});
			} else {
				viewHolder.delete.setVisibility(View.VISIBLE);
				viewHolder.pic.setClickable(false);
				viewHolder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (mList.get(position) != null) {
					viewHolder.pic.setImageBitmap(lessenUriImage(mList.get(position)));
				}
				viewHolder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes the same index from both lists to keep them parallel;
						// notifyDataSetChanged then rebinds each cell with its new position.
						mList.remove(position);
						FILE_PICS.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public int getCount() {
			// Up to 8 pictures get one extra cell for the add tile. At 9 or more the count equals
			// the list size, so no add tile is shown.
			return mList.size() <= 8 ? mList.size() + 1 : mList.size();
		}

		private class ViewHolder {
			ImageView delete;
			ImageView pic;
			FixedFramelayout container;

			public ViewHolder(View view) {
				container = (FixedFramelayout) view.findViewById(R.id.container);
				pic = (ImageView) view.findViewById(R.id.pic);
				delete = (ImageView) view.findViewById(R.id.delete);
				// A ratio of 1 makes every grid cell square.
				container.setRatio(1f);// 根据这个比例设置宽高
			}
		}
	}

	/**
	 * Decodes a thumbnail in two passes. The first pass reads only the dimensions, then the image
	 * is decoded with a sample size of outHeight divided by 320, truncated and raised to at least
	 * 1. A height of 1280 gives 4, and a height of 300 gives 0, which becomes 1.
	 */
	public static final Bitmap lessenUriImage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
		// outHeight.
		opts.inJustDecodeBounds = true;
		Bitmap bitMap = BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		int be = (int) (opts.outHeight / (float) 320);
		if (be <= 0)
			be = 1;
		opts.inSampleSize = be;
		bitMap = BitmapFactory.decodeFile(path, opts);
		int w = bitMap.getWidth();
		int h = bitMap.getHeight();
		LogUtil.d("BitmapFactory.Options", "---------------缩略图高度：" + h + "宽度:" + w);
		return bitMap;
	}

	/**
	 * Closes without calling setResult, so the caller receives the default cancelled result.
	 */
	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}
}
