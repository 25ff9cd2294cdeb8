/*
 * Lets a supplier edit an existing shop listing: it loads the record named by the "pid" extra,
 * fills the form, and posts the edited form back as a multipart upload. requestData fetches the
 * record with Volley and passes the parsed list to updateUi. updateUi fills the text fields,
 * stores the area and service ids, and downloads the licence, the two ID-card images and the
 * gallery pictures into local files. Picking a new image goes from the popup to the gallery or
 * camera, then through the system crop into FILE_TEMP; onActivityResult then copies the rotated
 * result into a fixed slot file or a new grid file. submit validates the fields in order and sends
 * the texts plus those files, and picPath, gv1List and FILE_PICS decide which files are sent.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑-辅材信息-商家发布
 */
public class EditPublishFourBusinessActivity extends BaseActivity implements
        View.OnClickListener {

	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.idcard_z)
	ImageView idcardZ;
	@InjectView(R.id.idcard_f)
	ImageView idcardF;
	@InjectView(R.id.et_name)
	EditText etName;
	@InjectView(R.id.tv_choose_area)
	TextView tvChooseArea;
	@InjectView(R.id.tv_service)
	TextView tvService;
	@InjectView(R.id.et_detail_address)
	EditText etDetailAddress;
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
	@InjectView(R.id.business_licence)
	ImageView businessLicence;
	@InjectView(R.id.btn_submit)
	Button btnSubmit;
	@InjectView(R.id.gv1)
	MyFixedGridView gv1;

	/**
	 * Area ids for up to three levels, set from the loaded record or from ChooseAreaActivity;
	 * submit requires area1 to be non-empty.
	 */
	private String area1;
	private String area2;
	private String area3;
	/**
	 * Comma-separated service ids that match the names shown in tvService, for example "3,7" for
	 * two services.
	 */
	private String alcorid;
	/**
	 * Shared scratch file: the camera and the crop activity both write here through imageUri, and
	 * every crop result is read back from it.
	 */
	private File FILE_TEMP = new File(FileUtils.getPicPath()
			+ "/take_photo_temp.jpg");
	/**
	 * Fixed files for the three certificate slots. They stay null until createTempFile runs, and
	 * each new pick or download for a slot overwrites that slot's file.
	 */
	private File FILE_BUSINESS_LICENCE;
	private File FILE_IDCARD_Z;
	private File FILE_IDCARD_F;
	private static final int INDEX_OF_BUSINESS_LICENCE_PATH = 0;// 营业执照
	private static final int INDEX_OF_IDCARD_Z_PATH = 1;// 身份证正面
	private static final int INDEX_OF_IDCARD_F_PATH = 2;// 身份证反面

	private static final String FILE_NAME_BUSINESS_LICENCE = "file_business_licence";
	private static final String FILE_NAME_IDCARD_Z = "file_idcard_z";
	private static final String FILE_NAME_IDCARD_F = "file_idcard_f";

	private static final int REQUEST_GALLERY = 1001;// 选择照片
	private static final int REQUEST_TAKE_PHOTO = 1002;// 相机拍照
	private static final int REQUEST_CROP_BIG_PHOTO = 1003;// 裁剪大图结果
	/**
	 * Built once from FILE_TEMP, so every capture and every crop targets the same path.
	 */
	private Uri imageUri = Uri.fromFile(FILE_TEMP);

	/**
	 * onActivityResult reads this flag to send a crop result to the grid (true) or to the slot
	 * chosen by current_pic_path_position (false).
	 */
	private boolean isUploadPic;// 是否是为九宫格添加图片
	private PopupWindow mHeadPopup;
	private TextView mPopCancel;
	private TextView mGetPic;
	private TextView mTakePhoto;
	private View mPopupHeadView;
	private Bitmap myBitmap;

	/**
	 * A null or empty entry means the slot has no image yet. submit requires index 0 and uploads
	 * indexes 1 and 2 only when they are set.
	 */
	private String[] picPath = new String[3];// 图片全路劲名称，index=0：营业执照；1：身份证正面；2：身份证反面
	private int current_pic_path_position;// 当前选择照片的位置

	/**
	 * The grid adapter holds this same list object, so adding a path here and calling
	 * notifyDataSetChanged updates the grid.
	 */
	private List<String> gv1List = new ArrayList<String>();// 九宫格数据
	/**
	 * Kept parallel to gv1List: submit reads FILE_PICS.get(i) for each index of gv1List, so both
	 * lists must grow and shrink together.
	 */
	private List<File> FILE_PICS = new ArrayList<File>();
	private FixedGridViewAdapter mAdapter;

	private String pid;
	/**
	 * Parsed from the "resultCode" string of the response; updateUi uses only the first element.
	 */
	private List<PublishDataBean> bean;
	private static final String FILE_NAME_PIC = "file_pic";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_publish_four_business);
		// Order matters here. Injection must come before initView, which writes to the injected
		// views. The adapter is set before requestData, so downloaded pictures can call
		// mAdapter.notifyDataSetChanged.
		ButterKnife.inject(this);

		initView();

		// pid is read before requestData sends it to load the record; submit sends it again with
		// the edits.
		pid = getIntent().getStringExtra("pid");

		initAdapter();
		requestData();
	}

	/**
	 * 网络请求获取发布信息-填入商家信息
	 */
	public void requestData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", pid);

		// The stored token is sent with pid; if no token is stored, the empty default is sent.
		map.put("token", SpUtil.get("token", ""));
		LogUtil.d("pid", "--------------------"+pid);
		NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response){
						try {
							// Only code "10000" counts as success. Any other code shows the
							// server's message and leaves the form unfilled.
							switch (response.getString("code")) {
								case "10000":
									LogUtil.d("response", "----------------"+response.getString("resultCode"));
									// The record list arrives as a JSON string under "resultCode".
									// It is parsed with a TypeToken so the generic element type
									// survives erasure.
									bean = (List<PublishDataBean>) JsonUtil.parseJsonToList(response.getString("resultCode"),
											new TypeToken<List<PublishDataBean>>(){}.getType());
									updateUi();
									break;

								default:
									ToastUtil.showShort(response.getString("message"));
									break;
							}
						} catch (JSONException e) {
							// A missing key or malformed body is only logged; the user sees no
							// message.
							LogUtil.e("JSONException", "-----------" + e.getMessage());
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("获取编辑-辅材信息-商家信息", "----------------"
						+ error.getMessage());
				ToastUtil.showShort("加载失败，请检查网络后重试");
			}
		}, map);
		BuildingApplication.getRequestQueue().add(request);
	}

	/**
	 * 请求数据后申请人验证信息
	 */
	private void updateUi() {
		// 布局中的数据请求网络，更新信息
		PublishDataBean detail = bean.get(0);
		// 店铺名称
		etName.setText(detail.shopname);
		// 区域
		String areaName = "";
		// Area entries are taken in list order. Names are joined without separators; index 0 sets
		// area1, index 1 sets area2, and every later index writes area3. For example, entries A,
		// B, C show "ABC", with their ids in area1 to area3.
		for (int i = 0; i < detail.area.size(); i++) {
			areaName = areaName + detail.area.get(i).area_name;
			if (i == 0) {
				area1 = detail.area.get(i).area_id;
			} else if (i == 1) {
				area2 = detail.area.get(i).area_id;
			} else {
				area3 = detail.area.get(i).area_id;
			}
		}
		tvChooseArea.setText(areaName);
		// 所属服务
		String serviceName = "";
		for (int i = 0; i < detail.alcor.size(); i++) {
			// The first service starts both strings and each later one is appended after a comma.
			// Names [x, y] with cids [3, 7] give "x,y" and "3,7".
			if ("".equals(serviceName)) {
				serviceName = detail.alcor.get(i).name;
				alcorid = detail.alcor.get(i).cid;
			} else {
				serviceName = serviceName + "," + detail.alcor.get(i).name;
				alcorid = alcorid + "," + detail.alcor.get(i).cid;
			}
		}
		tvService.setText(serviceName);
		// 详细地址
		etDetailAddress.setText(detail.address);
		// 产品是否上架权限
		switch (detail.power) {
			// "1" checks rb_authentication and "2" checks rb_all, the same mapping submit uses to
			// turn the selection back into power. Any other value leaves the group unchecked,
			// which submit then rejects.
			case "1":
				rg.check(R.id.rb_authentication);
				break;
			case "2":
				rg.check(R.id.rb_all);
				break;
			default:
				break;
		}
		// 联系人
		etUsername.setText(detail.username);

		// 联系电话
		etMobile.setText(detail.moblie);

		// 备注
		if (detail.content != null && !detail.content.isEmpty()) {
			// Only the first content entry is shown in the notes field.
			etContent.setText(detail.content.get(0));
		}

		if (detail.pic != null) {
			for (int i = 0; i < detail.pic.size(); i++) {
				// Each gallery picture is fetched separately and added to the grid when its
				// response arrives, so grid order follows response order.
				requestNetworkImage(MyUrlUtil.getFullURL(detail.pic.get(i)));
			}
		}

		// Must run before the three image requests below, because their listeners write into
		// FILE_BUSINESS_LICENCE, FILE_IDCARD_Z and FILE_IDCARD_F.
		createTempFile();

		// In terracepic, index 0 is the licence, index 1 the ID front and index 2 the ID back. A
		// max width and height of 0 ask Volley not to scale the download. Saving to the slot file
		// and setting picPath lets the downloaded image count as already provided when submitting.
		ImageRequest ir0 = new ImageRequest(// 营业执照
				MyUrlUtil.getFullURL(detail.terracepic.get(0)),
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						saveNetworkImage(bitmap, FILE_BUSINESS_LICENCE);
						picPath[INDEX_OF_BUSINESS_LICENCE_PATH] = FILE_BUSINESS_LICENCE
								.getAbsolutePath();

						// The preview is decoded again from the saved file at reduced size instead
						// of reusing the full downloaded bitmap.
						businessLicence
								.setImageBitmap(lessenUriImage(picPath[INDEX_OF_BUSINESS_LICENCE_PATH]));
					}
				}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						LogUtil.e("errorResponse", "error");
					}
				});
		BuildingApplication.getRequestQueue().add(ir0);

		ImageRequest ir1 = new ImageRequest(// 身份证正面
				MyUrlUtil.getFullURL(detail.terracepic.get(1)),
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						saveNetworkImage(bitmap, FILE_IDCARD_Z);
						picPath[INDEX_OF_IDCARD_Z_PATH] = FILE_IDCARD_Z
								.getAbsolutePath();

						idcardZ.setImageBitmap(lessenUriImage(picPath[INDEX_OF_IDCARD_Z_PATH]));
					}
				}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						LogUtil.e("errorResponse", "error");
					}
				});
		BuildingApplication.getRequestQueue().add(ir1);

		ImageRequest ir2 = new ImageRequest(// 身份证反面
				MyUrlUtil.getFullURL(detail.terracepic.get(2)),
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						saveNetworkImage(bitmap, FILE_IDCARD_F);
						picPath[INDEX_OF_IDCARD_F_PATH] = FILE_IDCARD_F
								.getAbsolutePath();

						idcardF.setImageBitmap(lessenUriImage(picPath[INDEX_OF_IDCARD_F_PATH]));
					}
				}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						LogUtil.e("errorResponse", "error");
					}
				});
		BuildingApplication.getRequestQueue().add(ir2);

	}

	/**
	 * 获取网络图片，并存储到SD卡
	 *
	 * @param url
	 */
	private void requestNetworkImage(String url) {
		// Each picture gets a file named with the current time, and then both parallel lists grow
		// together.
		ImageRequest ir = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				File file = new File(FileUtils.getPicPath()+ "/"
						+ FILE_NAME_PIC
						+ System.currentTimeMillis() + ".png");
				saveNetworkImage(bitmap, file);
				// saveNetworkImage reports failures only by toast or log, so checking that the
				// file exists is how this code detects that nothing was written.
				if (!file.exists()) {
					ToastUtil.showShort("图片加载失败");
					return;
				}

				gv1List.add(file.getAbsolutePath());
				FILE_PICS.add(file);
				mAdapter.notifyDataSetChanged();
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						LogUtil.e("errorResponse", "error");
						ToastUtil.showShort("图片加载失败");
					}
				});
		BuildingApplication.getRequestQueue().add(ir);
	}

	private void saveNetworkImage(Bitmap bitmap, File file) {
		// Writes only when external storage is mounted; PNG output ignores the quality value and
		// is lossless. The stream is flushed and closed in finally, even when opening the file
		// succeeded but writing failed.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // 把数据写入文件
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			ToastUtil.showShort("SD卡不可用");
		}
	}

	private void initView() {
		tvTitle.setText("编辑-辅材信息-商家");
		// Reuses the layout for this screen but relabels the title and the button for editing.
		btnSubmit.setText("修     改");
	}

	// 初始化adapter
	private void initAdapter() {
		mAdapter = new FixedGridViewAdapter(gv1List);
		gv1.setAdapter(mAdapter);
	}

	@OnClick(R.id.choose_area)
	public void chooseArea() {
		Intent intent = new Intent(this, ChooseAreaActivity.class);
		// Request code 10000 is handled in onActivityResult, which reads the area ids and names
		// from the returned extras.
		startActivityForResult(intent, 10000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	@OnClick(R.id.choose_service)
	public void chooseService() {
		Intent intent = new Intent(this, ChooseServiceTypeActivity.class);
		// ptype "1" is passed to the chooser unchanged; its result comes back under request code
		// 20000.
		intent.putExtra("ptype", "1");
		startActivityForResult(intent, 20000);
		overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
	}

	private void createTempFile() {// 创建临时文件
		// The slot files have fixed names under the picture directory, so each new image for a
		// slot replaces the previous file.
		FILE_BUSINESS_LICENCE = new File(FileUtils.getPicPath() + "/"
				+ FILE_NAME_BUSINESS_LICENCE + ".jpg");
		FILE_IDCARD_Z = new File(FileUtils.getPicPath() + "/"
				+ FILE_NAME_IDCARD_Z + ".jpg");
		FILE_IDCARD_F = new File(FileUtils.getPicPath() + "/"
				+ FILE_NAME_IDCARD_F + ".jpg");

		// Files that already exist are kept as they are; a failure to create one is only printed.
		if (!FILE_TEMP.exists()) {
			try {
				FILE_TEMP.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (!FILE_BUSINESS_LICENCE.exists()) {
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
		// Each slot handler clears isUploadPic and records which slot the next crop result belongs
		// to before showing the picker.
		isUploadPic = false;
		current_pic_path_position = INDEX_OF_BUSINESS_LICENCE_PATH;// 营业执照

		popupHeadWindow();
	}

	@OnClick(R.id.idcard_z_add)
	public void idcard_z_add() {
		isUploadPic = false;
		current_pic_path_position = INDEX_OF_IDCARD_Z_PATH;// 身份证正面

		popupHeadWindow();
	}

	@OnClick(R.id.idcard_f_add)
	public void idcard_f_add() {
		isUploadPic = false;
		current_pic_path_position = INDEX_OF_IDCARD_F_PATH;// 身份证反面

		popupHeadWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_mobile_get_pic:
				mHeadPopup.dismiss();
				// Gallery pick: the chosen image's Uri comes back in the result data and is then
				// sent to the crop step.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_GALLERY);
				break;
			case R.id.tv_take_photo:
				mHeadPopup.dismiss();
                /*
                 * 下面这句指定调用相机拍照后的照片存储的路径
                 */
				Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT makes the camera write the full photo to FILE_TEMP instead of
				// returning only a thumbnail.
				intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent2, REQUEST_TAKE_PHOTO);

				break;
			case R.id.tv_dlg_cancel:
				mHeadPopup.dismiss();
				break;

			default:
				break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_GALLERY:// 选择照片
				if (resultCode == RESULT_OK) {
					Uri selectedImage = data.getData();
					// Gallery and camera results both go through the crop step, which writes its
					// output to imageUri.
					cropBigPhoto(selectedImage, 16, 10, 1280, 800);
				}
				break;
			case REQUEST_TAKE_PHOTO:// 相机拍照
				if (resultCode == RESULT_OK) {
					cropBigPhoto(imageUri, 16, 10, 1280, 800);
				}
				break;
			case REQUEST_CROP_BIG_PHOTO:// 裁剪大图结果
				// The cropped image is read from FILE_TEMP and rotated by the angle
				// ImageUtil.getBitmapDegree reads for that file. It is saved to a new time-stamped
				// grid file when isUploadPic is true, otherwise to the current slot's fixed file.
				if (resultCode == RESULT_OK && imageUri != null) {
					try {

						if (isUploadPic) {
							File saveFile = ImageUtil.saveFile(
									ImageUtil.rotateBitmapByDegree(
											BitmapFactory.decodeFile(FILE_TEMP
													.getAbsolutePath()),
											ImageUtil.getBitmapDegree(FILE_TEMP
													.getAbsolutePath())),
									new File(FileUtils.getPicPath() + "/"
											+ FILE_NAME_PIC
											+ System.currentTimeMillis()
											+ ".jpg"));

							// The saved file is decoded again through ImageUtil.getBitmap and
							// written back to the same file before its path is recorded.
							Bitmap bitmap = ImageUtil.getBitmap(saveFile
									.getAbsolutePath());
							File f = ImageUtil.saveFile(bitmap, saveFile);
							gv1List.add(f.getAbsolutePath());
							FILE_PICS.add(f);
							mAdapter.notifyDataSetChanged();

						} else {
							// 需要存入到SD卡的方法名
							File saveFile = null;
							switch (current_pic_path_position) {
								case INDEX_OF_BUSINESS_LICENCE_PATH:
									saveFile = ImageUtil.saveFile(
											ImageUtil.rotateBitmapByDegree(
													BitmapFactory.decodeFile(FILE_TEMP
															.getAbsolutePath()),
													ImageUtil.getBitmapDegree(FILE_TEMP
															.getAbsolutePath())),
											FILE_BUSINESS_LICENCE);
									break;
								case INDEX_OF_IDCARD_Z_PATH:
									saveFile = ImageUtil.saveFile(
											ImageUtil.rotateBitmapByDegree(
													BitmapFactory.decodeFile(FILE_TEMP
															.getAbsolutePath()),
													ImageUtil.getBitmapDegree(FILE_TEMP
															.getAbsolutePath())),
											FILE_IDCARD_Z);
									break;
								case INDEX_OF_IDCARD_F_PATH:
									saveFile = ImageUtil.saveFile(
											ImageUtil.rotateBitmapByDegree(
													BitmapFactory.decodeFile(FILE_TEMP
															.getAbsolutePath()),
													ImageUtil.getBitmapDegree(FILE_TEMP
															.getAbsolutePath())),
											FILE_IDCARD_F);
									break;
							}

							Bitmap bitmap = ImageUtil.getBitmap(saveFile
									.getAbsolutePath());
							File f = ImageUtil.saveFile(bitmap, saveFile);
							// Recording the path marks the slot as filled for submit; showImage
							// then refreshes that slot's preview.
							picPath[current_pic_path_position] = f
									.getAbsolutePath();

							showImage();
						}
					} catch (Exception e) {
						// Any failure while decoding or saving is only printed; the user gets no
						// message.
						e.printStackTrace();
					}
				}
				break;
			case 10000:
				if (resultCode == RESULT_OK) {
					area1 = data.getStringExtra("area1");
					area2 = data.getStringExtra("area2");
					area3 = data.getStringExtra("area3");

					String area1_name = data.getStringExtra("area1_name");
					String area2_name = data.getStringExtra("area2_name");
					String area3_name = data.getStringExtra("area3_name");

					// A two-level choice returns an empty area3_name, so only the first two names
					// are joined.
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
					// The chooser returns the ids and names already joined, and they replace the
					// values loaded by updateUi.
					alcorid = data.getStringExtra("alcorid");
					tvService.setText(data.getStringExtra("alcorName"));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 根据路径压缩图片
	 *
	 * @param filePath
	 * @return
	 */
	public static final Bitmap lessenUriImage(String filePath) {
		// 对路径图片进行过大判断
		// 首先通过制定该options参数的inJustDecodeBounds属性值为true，指定不加载图片内容，只加载该图片的尺寸，然后计算压缩的比例，再通过此参数加载图片

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode fills only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高
		BitmapFactory.decodeFile(filePath, options);

		options.inJustDecodeBounds = false;// 解析整个图片

		// The sample factor is the height divided by 320, truncated. A 1280-pixel-high image gives
		// 4; one under 320 pixels gives 0, which is raised to 1 so it decodes at full size.
		int value = (int) (options.outHeight / 320f);// 此处可根据实际情况压缩倍数
		if (value <= 0) {// 控制缩放的最小倍数
			value = 1;
		}
		options.inSampleSize = value;// 二次采样的倍数，1~n

		Bitmap bm = BitmapFactory.decodeFile(filePath, options);// 再加载一遍
		// Returns null when the file cannot be decoded; callers pass the null to setImageBitmap,
		// which clears the image.
		if (bm == null) {
			return null;
		}
		int w = bm.getWidth();
		int h = bm.getHeight();
		LogUtil.d("BitmapFactory.Options", "---------------缩略图高度："+h + "宽度:"+w);

		return bm;
	}

	/**
	 * 裁剪图片
	 *
	 * @param uri
	 * @param outputX
	 * @param outputY
	 */
	public void cropBigPhoto(Uri uri, int aspectX, int aspectY, int outputX,
							 int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 如果uri output，data一定为null，否则返回值data一定为缩略图，重要
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// The crop writes its JPEG to the same FILE_TEMP path the camera used, so onActivityResult
		// always reads the result from FILE_TEMP.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// The result returns under REQUEST_CROP_BIG_PHOTO, where the file is copied to its
		// destination.
		startActivityForResult(intent, REQUEST_CROP_BIG_PHOTO);
	}

	@SuppressLint("DefaultLocale")
	private void savePic(File file) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); // 把数据写入文件
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * 显示图片
	 */
	private void showImage() {
		// Refreshes only the preview for the slot in current_pic_path_position, decoding its saved
		// file at reduced size.
		switch (current_pic_path_position) {
			case INDEX_OF_BUSINESS_LICENCE_PATH:
				LogUtil.e(this,
						"-----------INDEX_OF_BUSINESS_LICENCE_PATH="
								+ picPath[current_pic_path_position]);
				businessLicence.setImageBitmap(lessenUriImage(picPath[current_pic_path_position]));
				break;
			case INDEX_OF_IDCARD_Z_PATH:
				LogUtil.e(this,
						"-----------INDEX_OF_IDCARD_Z_PATH="
								+ picPath[current_pic_path_position]);
				idcardZ.setImageBitmap(lessenUriImage(picPath[current_pic_path_position]));
				break;
			case INDEX_OF_IDCARD_F_PATH:
				LogUtil.e(this,
						"-----------INDEX_OF_IDCARD_F_PATH="
								+ picPath[current_pic_path_position]);
				idcardF.setImageBitmap(lessenUriImage(picPath[current_pic_path_position]));
				break;
			default:
				break;
		}
	}

	private void popupHeadWindow() {
		// The popup view is inflated once and then reused; its three buttons send clicks to this
		// activity's onClick.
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

			mHeadPopup = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
			// An alpha of 200 out of 255 makes the popup's own background partly see-through.
			mPopupHeadView.getBackground().setAlpha(200);
			// A background drawable, together with outside-touchable and focusable, lets a tap
			// outside the content dismiss the window.
			mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
			mHeadPopup.setOutsideTouchable(true);
			mHeadPopup.setFocusable(true);
		}

		// The slot files can still be null if the record has not loaded yet, and the crop handler
		// writes into them.
		if (FILE_BUSINESS_LICENCE == null) {// 创建临时文件
			createTempFile();
		}

		mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
	}

	@OnClick(R.id.btn_submit)
	public void submit() {
		// Every text value is trimmed, so input made only of spaces counts as empty.
		String shopname = etName.getText().toString().trim();
		String address = etDetailAddress.getText().toString().trim();
		String username = etUsername.getText().toString().trim();
		String moblie = etMobile.getText().toString().trim();
		String content = etContent.getText().toString().trim();

		// Checks run in form order and stop at the first failure with a toast, so the user sees
		// one problem at a time.
		if (TextUtils.isEmpty(shopname)) {
			ToastUtil.showShort("请输入店铺名称");
			return;
		}

		if (TextUtils.isEmpty(area1)) {
			ToastUtil.showShort("请选择地区");
			return;
		}

		if (TextUtils.isEmpty(alcorid)) {
			ToastUtil.showShort("请选择服务范围");
			return;
		}

		if (TextUtils.isEmpty(address)) {
			ToastUtil.showShort("请输入详细地址");
			return;
		}

		if (!rbAll.isChecked() && !rbAuthentication.isChecked()) {
			ToastUtil.showShort("请选择权限");
			return;
		}

		String power;
		// rb_all maps to "2" and rb_authentication to "1", the reverse of the mapping in updateUi.
		if (rbAll.isChecked()) {
			power = "2";
		} else {
			power = "1";
		}

		if (TextUtils.isEmpty(username)) {
			ToastUtil.showShort("请输入联系人");
			return;
		}

		if (TextUtils.isEmpty(moblie)) {
			ToastUtil.showShort("请输入联系电话");
			return;
		} else {
			// matches() requires the whole input to fit one alternative. The alternatives are:
			// eleven digits; a 7–8 digit number; a 3–4 digit area code plus a 7–8 digit number,
			// optionally followed by a 1–4 digit extension; or a 7–8 digit number with an
			// extension. For example, "12345678901" and "0123-1234567" pass, while "123-45" fails.
			Pattern p = Pattern
					.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$");
			Matcher m = p.matcher(moblie);
			boolean isMob = m.matches();

			if (!isMob) {
				ToastUtil.showShort("联系电话格式有误");
				return;
			}
		}

		// Only the licence image is required; both ID-card images are optional.
		if (TextUtils.isEmpty(picPath[INDEX_OF_BUSINESS_LICENCE_PATH])) {
			ToastUtil.showShort("请上传营业执照");
			return;
		}

		// The button stays disabled until the request fails or the server rejects the edit, which
		// prevents duplicate submissions while the dialog is showing.
		btnSubmit.setClickable(false);
		final ProgressDialog progressDialog = ProgressDialog.show(this, "提示",
				"正在提交修改...", false, false);

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SpUtil.get("token", ""));
		// status "5" is sent unchanged along with pid and the form fields. area3 and content are
		// added only when non-empty.
		map.put("status", "5");
		map.put("pid", pid);
		map.put("shopname", shopname);
		map.put("alcorid", alcorid);
		map.put("address", address);
		map.put("area1", area1);
		map.put("area2", area2);
		if (!TextUtils.isEmpty(area3)) {
			map.put("area3", area3);
		}
		map.put("username", username);
		map.put("power", power);
		map.put("moblie", moblie);
		if (!TextUtils.isEmpty(content)) {
			map.put("content", content);
		}

		PostFormBuilder post = OkHttpUtils.post();
		// The licence file is always attached, because the check above ensured picPath has a
		// licence path.
		post.addFile("terracepic1", FILE_BUSINESS_LICENCE.getName(),
				FILE_BUSINESS_LICENCE);
		// Each ID-card file is attached only when its slot path is set, so an empty file made by
		// createTempFile is not sent.
		if (!TextUtils.isEmpty(picPath[INDEX_OF_IDCARD_Z_PATH])) {
			post.addFile("terracepic2", FILE_IDCARD_Z.getName(), FILE_IDCARD_Z);
		}
		if (!TextUtils.isEmpty(picPath[INDEX_OF_IDCARD_F_PATH])) {
			post.addFile("terracepic3", FILE_IDCARD_F.getName(), FILE_IDCARD_F);
		}
		// Grid pictures are sent as pic0, pic1 and so on in grid order, reading the files from
		// FILE_PICS at the same indexes.
		if (gv1List.size() > 0) {
			for (int i = 0; i < gv1List.size(); i++) {
				post.addFile("pic" + i, FILE_PICS.get(i).getName(),
						FILE_PICS.get(i));
			}
		}

		post.url(MyUrlUtil.getFullURL(ServerConfig.PUBLISH))
				.params(map).build().execute(new StringCallback() {
			@Override
			public void onError(Request request, Exception exception) {
				LogUtil.e("提交商家认证", "----------------"
						+ exception.getMessage());
				// A network failure re-enables the button and closes the dialog without telling
				// the user.
				btnSubmit.setClickable(true);
				progressDialog.dismiss();
			}

			@Override
			public void onResponse(String response) {

				try {
					LogUtil.e("修改", "----------------"
							+ response.toString());
					JSONObject jsonObj = new JSONObject(response.toString());
					// On success the activity closes; otherwise the server message is shown and
					// the button is re-enabled. The finally block dismisses the dialog on every
					// path.
					switch (jsonObj.getString("code")) {
						case "10000":
							ToastUtil.showShort("已提交修改，客服正在审核中。");
							finish();
							break;

						default:
							ToastUtil.showShort(jsonObj.getString("message"));
							btnSubmit.setClickable(true);
							break;
					}
				} catch (JSONException e) {
					LogUtil.e("JSONException", "-----------" + e.getMessage());
					btnSubmit.setClickable(true);
				} finally {
					progressDialog.dismiss();
				}
			}

		});
	}
	
	@OnClick(R.id.iv_back)
	public void back(){
		// Leaves the screen without sending anything, so unsaved edits are discarded.
		finish();
	}

	/** 九宫格布局 */
	public class FixedGridViewAdapter extends BaseAdapter {

		/**
		 * This is the same list object as gv1List, so changes made by the activity and by the
		 * delete buttons are seen by both.
		 */
		private List<String> mList;

		public FixedGridViewAdapter(List<String> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			// With at most eight pictures, an extra trailing "add" cell is shown, so 3 pictures
			// give 4 cells. At nine pictures the add cell disappears and the count is 9.
			return mList.size() <= 8 ? mList.size() + 1 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(BuildingApplication.getContext(),
						R.layout.item_gridview_add_pic, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The last cell acts as the add button only while the add cell exists. Tapping it sets
			// isUploadPic, so the next crop result goes into the grid.
			if (mList.size() <= 8 && position == getCount() - 1) {
				viewHolder.delete.setVisibility(View.INVISIBLE);
				viewHolder.pic.setScaleType(ImageView.ScaleType.CENTER);
				viewHolder.pic.setImageResource(R.drawable.add_pic);
				viewHolder.pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isUploadPic = true;
						popupHeadWindow();
					}
				});
			} else {
				// Picture cells show their delete button and decode their image at reduced size
				// from the stored path.
				viewHolder.delete.setVisibility(View.VISIBLE);
				viewHolder.pic.setClickable(false);
				viewHolder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

				if (mList.get(position) != null) {
					viewHolder.pic.setImageBitmap(lessenUriImage(mList
							.get(position)));
				}
				viewHolder.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removing from both lists keeps FILE_PICS aligned with gv1List for
						// submit.
						mList.remove(position);
						FILE_PICS.remove(position);
						notifyDataSetChanged();
					}
				});
			}

			return convertView;
		}

		private class ViewHolder {
			private FixedFramelayout container;
			private ImageView pic;
			private ImageView delete;

			public ViewHolder(View view) {

				container = (FixedFramelayout) view
						.findViewById(R.id.container);
				pic = (ImageView) view.findViewById(R.id.pic);
				delete = (ImageView) view.findViewById(R.id.delete);

				container.setRatio(1.0f);

			}
		}

	}
}
