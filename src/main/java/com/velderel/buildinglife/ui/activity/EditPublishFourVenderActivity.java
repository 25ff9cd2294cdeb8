/*
 * Loads an existing publish record by its pid, fills an edit form with it, and posts the edited
 * form back as a multipart upload. requestData fetches the record; updateUi copies it into the
 * views and into area1–area3 and alcorid, and downloads its pictures to local files that submit
 * later uploads. Grid pictures come from the download, the gallery or the camera, and each is
 * tracked in both gv1List and FILE_PICS, which must stay the same length and order because submit
 * indexes them together. isUploadPic, set just before the picker popup opens, decides whether a
 * cropped image joins the grid or replaces the business licence.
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑-辅材信息-厂家
 *
 */
public class EditPublishFourVenderActivity extends BaseActivity implements
		View.OnClickListener {

	private static final int REQUEST_GALLERY = 1001;// 请求码：相册选取
	private static final int REQUEST_TAKE_PHOTO = 1002;// 请求码：相机
	private static final int REQUEST_CROP_BIG_PHOTO = 1003;// 请求码：裁剪较大尺寸的图片
	private static final String FILE_NAME_BUSINESS_LICENCE = "file_business_licence";
	private static final String FILE_NAME_PIC = "file_pic";
	/**
	 * Shared scratch file: the camera writes its photo here and the crop step writes its result
	 * back into it through imageUri, so onActivityResult always reads the cropped image from this
	 * path.
	 */
	private File FILE_TEMP = new File(FileUtils.getPicPath() + "/take_photo_temp.jpg");// 拍照的照片临时保存的空文件
	/**
	 * Local copy of the business licence, created by createTempFile and then overwritten in place,
	 * so only one licence image exists at a time.
	 */
	private File FILE_BUSINESS_LICENCE;
	private Uri imageUri = Uri.fromFile(FILE_TEMP);// 拍照的照片临时保存的空文件路径
	private PopupWindow mHeadPopup;
	private View mPopupHeadView;
	private TextView mPopCancel;
	private TextView mGetPic;
	private TextView mTakePhoto;
	/**
	 * Absolute path of the licence image; submit refuses to send until it is set, either by the
	 * download in updateUi or by a licence crop.
	 */
	private String picPath;
	/**
	 * Target for the next cropped image: true sends it to the picture grid, false to the licence.
	 */
	private boolean isUploadPic;
	/**
	 * Parallel to gv1List: entry i is the File behind path i, and submit uploads FILE_PICS.get(i)
	 * for each index of gv1List.
	 */
	private List<File> FILE_PICS = new ArrayList<File>();
	/** 选择地区 */
	private String area1;
	private String area2;
	private String area3;
	/** 选择服务范围*/
	private String alcorid;

	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.et_name)
	EditText etName;
	@InjectView(R.id.tv_choose_area)
	TextView tvChooseArea;// 选择地区
	@InjectView(R.id.tv_service)
	TextView tvService;// 服务范围
	@InjectView(R.id.et_detail_address)
	EditText etDetailAddress;// 详细地址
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

	private FixedGridViewAdapter mAdapter;
	/**
	 * Paths shown in the grid; the adapter holds this same list object, so adding here and calling
	 * notifyDataSetChanged is enough to update the view.
	 */
	private List<String> gv1List = new ArrayList<String>();
	private Bitmap myBitmap;
	private String pid;
	/**
	 * Records returned by the detail request; only the first element is read.
	 */
	private List<PublishDataBean> bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_publish_four_vender);
		ButterKnife.inject(this);
		initView();
		pid = getIntent().getStringExtra("pid");
		// The adapter must exist before requestData, because the image callbacks started from
		// updateUi call mAdapter.notifyDataSetChanged.
		initAdapter();
		requestData();
	}
	//获取数据，填充页面
	public void requestData() {
		// Posts pid and the stored token; on code "10000" the resultCode field is parsed as a JSON
		// list of PublishDataBean and shown through updateUi, any other code shows the server's
		// message. A network failure only shows a toast and leaves the form empty.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", pid);
		map.put("token", SpUtil.get("token", ""));

		LogUtil.d("pid", "--------------------" + pid);

		NormalPostRequest request = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DATA),
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						switch (response.getString("code")) {
							case "10000":
								LogUtil.d("response", "----------------" + response.getString("resultCode"));
								bean = JsonUtil.parseJsonToList(response.getString("resultCode"), new TypeToken<List<PublishDataBean>>() {}.getType());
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
				LogUtil.e("获取编辑-辅材信息-厂家", "----------------" + error.getMessage());
				ToastUtil.showShort("加载失败，请检查网络后重试");
			}
		}, map);
		BuildingApplication.getRequestQueue().add(request);
	}
	//填充页面
	private void updateUi() {
		PublishDataBean detail = bean.get(0);
			etName.setText(detail.shopname);

				// Area entries map by index: 0 to area1, 1 to area2, and every later one to area3,
				// so with four entries the last id wins. Names are joined with no separator, e.g.
				// A and B display as AB.
				String areaName = "";
				for (int j=0; j<detail.area.size(); j++) {
					areaName+= detail.area.get(j).area_name;
					if (j==0) {
						area1 = detail.area.get(j).area_id;
					} else if (j==1) {
						area2 = detail.area.get(j).area_id;
					} else {
						area3 = detail.area.get(j).area_id;
					}
				}
				tvChooseArea.setText(areaName);

				// Names and ids are joined in step with commas, e.g. entries (X, cid 3) and (Y,
				// cid 7) give the label X,Y and alcorid 3,7.
				String serviceName = "";
				for (int j=0; j<detail.alcor.size(); j++) {
					if ("".equals(serviceName)) {
						serviceName = detail.alcor.get(j).name;
						alcorid = detail.alcor.get(j).cid;
					} else {
						serviceName = serviceName+","+ detail.alcor.get(j).name;
						alcorid = alcorid+","+ detail.alcor.get(j).cid;
					}
				}
				tvService.setText(serviceName);

				etDetailAddress.setText(detail.address);
				// power "1" checks the restricted option and "2" the all-members option; any other
				// value leaves the group unchecked, which submit then rejects.
				switch (detail.power) {
					case "1"://有权限
						rg.check(R.id.rb_authentication);
						break;
					case "2"://全员
						rg.check(R.id.rb_all);
						break;
				}
				etUsername.setText(detail.username);
				etMobile.setText(detail.moblie);
		   		etContent.setText(detail.content != null && !detail.content.isEmpty() ? detail.content.get(0) : "");

				//加载工程案例图片
				if (detail.pic!=null) {
					// Each URL gets its own request; requestNetworkImage appends the saved file to
					// the grid when its download succeeds.
					for (int j=0; j<detail.pic.size(); j++) {
						requestNetworkImage(MyUrlUtil.getFullURL(detail.pic.get(j)));
					}
				}

		// createTempFile must run before the licence request so FILE_BUSINESS_LICENCE is set when
		// the callback writes to it.
		createTempFile();
		//加载营业执照
		ImageRequest imageRequest = new ImageRequest(MyUrlUtil.getFullURL(detail.terracepic.get(0)),
			new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					// The downloaded licence is saved to FILE_BUSINESS_LICENCE and decoded again
					// from disk through lessenUriImage, which gives submit a file to upload and
					// shrinks the preview.
					saveNetworkImage(response, FILE_BUSINESS_LICENCE);
					picPath = FILE_BUSINESS_LICENCE.getAbsolutePath();
					businessLicence.setImageBitmap(lessenUriImage(picPath));
				}
			}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtil.e("errorResponse", "error");
				}
			});
		BuildingApplication.getRequestQueue().add(imageRequest);
	}
	//加载工程案例图片
	private void requestNetworkImage(String url) {
		ImageRequest imageRequest = new ImageRequest(url,
			new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					// A millisecond timestamp in the name keeps each saved picture separate; if
					// saving produced no file, e.g. with no mounted storage, nothing is added to
					// either list.
					File pic = new File(FileUtils.getPicPath() + "/" + FILE_NAME_PIC + System.currentTimeMillis() + ".png");
					saveNetworkImage(response, pic);
					if (!pic.exists()) {
						ToastUtil.showShort("图片加载失败");
						return;
					}
					// Both lists grow together so index i still refers to the same picture in
					// each.
					gv1List.add(pic.getAbsolutePath());
					FILE_PICS.add(pic);
					mAdapter.notifyDataSetChanged();
				}
			}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtil.e("errorResponse", "error");
					ToastUtil.showShort("图片加载失败");
				}
			});
		BuildingApplication.getRequestQueue().add(imageRequest);
	}
	//网络请求的图片转存到手机
	private void saveNetworkImage(Bitmap myBitmap, File File) {
		// Writes only when external storage is mounted; otherwise it toasts and leaves the file
		// untouched. PNG is lossless, so the quality value 100 is ignored.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(File);
				myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);//向缓冲区之中压缩图片
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}finally{
				// Flush and close sit in finally so the stream is released whether or not compress
				// succeeded.
				if (null != fos) {
					try {
						fos.flush();
						fos.close();//关闭输出流
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			ToastUtil.showShort("SD卡不可用");
		}
	}

	private void initView() {
		tvTitle.setText("编辑-辅材信息-厂家");
		btnSubmit.setText("修     改");
	}

	private void initAdapter() {
		mAdapter = new FixedGridViewAdapter(gv1List);
		gv1.setAdapter(mAdapter);
	}

	public class FixedGridViewAdapter extends BaseAdapter {
		private List<String> mList;

		public FixedGridViewAdapter(List<String> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			// One extra cell holds the add tile while there are at most 8 pictures: 0 pictures
			// give 1 cell, 8 give 9 with the add tile last, and 9 give 9 with no add tile.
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
		public View getView(final int position, View convertView,
		                    ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(BuildingApplication.getContext(), R.layout.item_gridview_add_pic, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 图片不超过8张时，最后一个位置显示添加图片
			if (mList.size() <= 8 && position == getCount() - 1) {
				// The add tile is the last position; it hides delete and opens the picker with
				// isUploadPic true so the cropped result goes to the grid.
				viewHolder.delete.setVisibility(View.INVISIBLE);
				viewHolder.pic.setScaleType(ImageView.ScaleType.CENTER);
				viewHolder.pic.setImageResource(R.drawable.add_pic);
				// 添加图片
				viewHolder.pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isUploadPic = true;
						popupHeadWindow();
					}
				});
			} else {
				// Cells are recycled between the add tile and picture cells, so this branch sets
				// visibility and scale type again instead of relying on the inflated defaults.
				viewHolder.delete.setVisibility(View.VISIBLE);
				viewHolder.pic.setClickable(false);
				viewHolder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (mList.get(position) != null) {
					viewHolder.pic.setImageBitmap(lessenUriImage(mList
							.get(position)));// 显示缩略图
				}

				// Delete removes the same index from the grid list and from FILE_PICS, keeping the
				// two parallel, then redraws.
				viewHolder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mList.remove(position);
						FILE_PICS.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		private class ViewHolder {
			FixedFramelayout container;
			ImageView pic;
			ImageView delete;

			public ViewHolder(View view) {
				container = (FixedFramelayout) view.findViewById(R.id.container);
				pic = (ImageView) view.findViewById(R.id.pic);
				delete = (ImageView) view.findViewById(R.id.delete);
				// 设置Item的宽高比例
				container.setRatio(1f);
			}
		}
	}

	@OnClick(R.id.choose_area)
	public void chooseArea() {
		// Request code 10000 routes the chosen area back to the matching case in onActivityResult.
		startActivityForResult(new Intent(this, ChooseAreaActivity.class), 10000);
		overridePendingTransition(R.anim.translate_to_left_in,
				R.anim.translate_to_left_out);
	}

	@OnClick(R.id.choose_service)
	public void chooseService() {
		Intent intent = new Intent(this, ChooseServiceTypeActivity.class);
		// ptype "0" is passed to the service picker; its result comes back under request code
		// 20000.
		intent.putExtra("ptype", "0");
		startActivityForResult(intent, 20000);
		overridePendingTransition(R.anim.translate_to_left_in,
				R.anim.translate_to_left_out);
	}

	@OnClick(R.id.business_licence_add)
	public void business_licence_add() {
		// false sends the next cropped image to the licence instead of the grid.
		isUploadPic = false;
		popupHeadWindow();
	}

	@OnClick(R.id.btn_submit)
	public void submit() {
		String name = etName.getText().toString().trim();
		String detailAddress = etDetailAddress.getText().toString().trim();
		String username = etUsername.getText().toString().trim();
		String mobile = etMobile.getText().toString().trim();
		String content = etContent.getText().toString().trim();

		// Checks run in form order and stop at the first failure with a single toast, so one
		// problem is reported per tap.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showShort("请输入企业名称");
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
		if (TextUtils.isEmpty(detailAddress)) {
			ToastUtil.showShort("请输入详细地址");
			return;
		}
		if (!rbAll.isChecked() && !rbAuthentication.isChecked()) {
			ToastUtil.showShort("请选择权限");
			return;
		}
		String power;
		// rbAll maps to power "2" and the other option to "1", the same mapping updateUi reads.
		if (rbAll.isChecked()) {
			power = "2";
		} else {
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
		// Accepts 11 digits, or 7–8 digits with an optional 3–4 digit prefix and/or 1–4 digit
		// extension joined by hyphens; matches() needs the whole string to fit, e.g. 010-12345678
		// passes and 12345 fails.
		if (!Pattern.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$").matcher(mobile).matches()) {
			ToastUtil.showShort("联系电话格式有误");
			return;
		}

		// A licence path is required; it comes from the download in updateUi or from a licence
		// crop.
		if (TextUtils.isEmpty(picPath)) {
			ToastUtil.showShort("请上传营业执照");
			return;
		}

		// Disabled before the request so repeated taps can't send duplicates; each failure path
		// below turns it back on, and success closes the screen.
		btnSubmit.setClickable(false);
		final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交修改...", false, false);

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SpUtil.get("token", ""));
		map.put("status","5");
		map.put("pid",pid);
		map.put("shopname",name);
		map.put("alcorid",alcorid); //服务类型id
		map.put("address",detailAddress);//详细地址
		map.put("area1",area1);//地区1
		map.put("area2",area2);//地区2
		// area3 is sent only when a third level exists.
		if (!TextUtils.isEmpty(area3)) {
			map.put("area3",area3);//地区3
		}
		map.put("username",username);//联系人姓名
		map.put("power",power);//权限
		map.put("moblie",mobile);//联系电话
		if (!TextUtils.isEmpty(content)) {
			map.put("content", content);//其他备注
		}

		// The licence goes up as terracepic1 and grid pictures as pic0, pic1 and so on, one part
		// per gv1List entry, reading the File at the same index of FILE_PICS.
		PostFormBuilder post = OkHttpUtils.post();
		//营业执照图片
		post.addFile("terracepic1", FILE_BUSINESS_LICENCE.getName(), FILE_BUSINESS_LICENCE);
		//工程图片
		if (gv1List.size()>0) {
			for (int i=0; i<gv1List.size(); i++) {
				post.addFile("pic"+ i, FILE_PICS.get(i).getName(), FILE_PICS.get(i));
			}
		}
		post.url(MyUrlUtil.getFullURL(ServerConfig.PUBLISH))
				.params(map)
				.build()
				.execute(new StringCallback() {
					// A transport error only logs, turns the button back on and closes the dialog,
					// without a toast.
					@Override
					public void onError(Request request, Exception e) {
						LogUtil.e("提交厂家认证", "----------------" + e.getMessage());
						btnSubmit.setClickable(true);
						progressDialog.dismiss();
					}

					@Override
					public void onResponse(String response) {
						try {
							LogUtil.e("修改", "----------------" + response);
							JSONObject res = new JSONObject(response.toString());
							// Code "10000" means accepted and closes the screen; any other code
							// shows the server message and turns the button back on. The dialog is
							// closed in finally on every path.
							switch (res.getString("code")) {
								case "10000":
									ToastUtil.showShort("已提交修改，客服正在审核中。");
									finish();
									break;
								default:
									ToastUtil.showShort(res.getString("message"));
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

	private void popupHeadWindow() {
		// The popup view is inflated once and reused; its three items call back into this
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

			mHeadPopup = new PopupWindow(mPopupHeadView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
			mPopupHeadView.getBackground().setAlpha(200);
			// A background drawable must be set for setOutsideTouchable to dismiss the popup on
			// outside taps.
			mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
			mHeadPopup.setOutsideTouchable(true);
			mHeadPopup.setFocusable(true);
		}
		// Makes sure the licence file exists before any picker starts, since the licence crop
		// branch writes into it.
		if (FILE_BUSINESS_LICENCE == null) {
			createTempFile();
		}
		mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
	}

	private void createTempFile() {
		// The path is fixed, so each call yields the same licence file; createNewFile runs only
		// for files not yet on disk, and a failure is only logged.
		FILE_BUSINESS_LICENCE = new File(FileUtils.getPicPath() + "/" + FILE_NAME_BUSINESS_LICENCE + ".jpg");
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_dlg_cancel:
				mHeadPopup.dismiss();
				break;
			case R.id.tv_mobile_get_pic:
				// 从相册选取
				mHeadPopup.dismiss();
				Intent getImageByalbum = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// 跳转到相册，并携带请求码
				startActivityForResult(getImageByalbum, REQUEST_GALLERY);

				break;
			case R.id.tv_take_photo:
				// 调用相机拍照
				mHeadPopup.dismiss();
				// The camera writes to imageUri, which is FILE_TEMP, so the crop step reads the
				// photo from that file rather than from the result data.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 激活相机
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 指定图片输出地址
				startActivityForResult(intent, REQUEST_TAKE_PHOTO);// 启动相机程序
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both pickers feed cropBigPhoto with a 16:10 frame scaled to 1280x800, and the cropped
		// image returns under REQUEST_CROP_BIG_PHOTO.
		switch (requestCode) {
			case REQUEST_GALLERY:
				// 相册取图回调
				if (resultCode == RESULT_OK) {
					Uri selectedImage = data.getData();
					cropBigPhoto(selectedImage, 16, 10, 1280, 800);
				}
				break;
			case REQUEST_TAKE_PHOTO:
				// 相机拍照回调
				if (resultCode == RESULT_OK) {
					cropBigPhoto(imageUri, 16, 10, 1280, 800);
				}
				break;
			case REQUEST_CROP_BIG_PHOTO:
				// 剪切图片回调
				if (resultCode == RESULT_OK && null != imageUri) {
					try {
						// The crop is read back from FILE_TEMP, rotated by the angle
						// ImageUtil.getBitmapDegree reports and saved, then reloaded and saved
						// again to the same File. Any exception here becomes a toast.
						if (isUploadPic) {
							// 旋转照片
							Bitmap bitmap = ImageUtil.rotateBitmapByDegree(
									BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath()),
									ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath()));
							// Grid pictures get a timestamped JPG name so each crop keeps its own
							// file.
							File File = new File(FileUtils.getPicPath() + "/"
									+ FILE_NAME_PIC + System.currentTimeMillis() + ".jpg");
							File = ImageUtil.saveFile(bitmap, File);
							bitmap = ImageUtil.getBitmap(File.getAbsolutePath());
							File = ImageUtil.saveFile(bitmap, File);
							gv1List.add(File.getAbsolutePath());
							FILE_PICS.add(File);
							mAdapter.notifyDataSetChanged();
						} else {
							// 旋转照片
							Bitmap bitmap = ImageUtil.rotateBitmapByDegree(
									BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath()),
									ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath()));
							// The licence always overwrites FILE_BUSINESS_LICENCE; picPath then
							// points at it and the preview is refreshed.
							File File = ImageUtil.saveFile(bitmap, FILE_BUSINESS_LICENCE);
							bitmap = ImageUtil.getBitmap(File.getAbsolutePath());
							File = ImageUtil.saveFile(bitmap, File);
							picPath = File.getAbsolutePath();
							showImage();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showShort("图片处理失败，请重试");
					}
				}
				break;
			case 10000://选择地区
				if (resultCode == RESULT_OK) {
					area1 = data.getStringExtra("area1");
					area2 = data.getStringExtra("area2");
					area3 = data.getStringExtra("area3");
					String area1_name = data.getStringExtra("area1_name");
					String area2_name = data.getStringExtra("area2_name");
					String area3_name = data.getStringExtra("area3_name");

					// With no third level the label joins only the first two names.
					if (TextUtils.isEmpty(area3_name)) {
						tvChooseArea.setText(area1_name + area2_name);
					} else {
						tvChooseArea.setText(area1_name + area2_name + area3_name);
					}
				}
				break;
			case 20000://选择服务类型
				if (resultCode == RESULT_OK) {
					// alcorid and the label come straight from the picker, replacing whatever
					// updateUi loaded.
					alcorid = data.getStringExtra("alcorid");
					tvService.setText(data.getStringExtra("alcorName"));
				}
				break;
		}
	}

	private void showImage() {
		LogUtil.e(this, "-----------INDEX_OF_BUSINESS_LICENCE_PATH="
				+ picPath);
		businessLicence.setImageBitmap(lessenUriImage(picPath));// 解析图像，缩小内存
	}

	/**
	 * uri图片按比例缩小
	 */
	public final static Bitmap lessenUriImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes bounds only, reading outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options); // 此时返回bm为空
		options.inJustDecodeBounds = false;
		// Sample size is the height divided by 320, truncated: 1280 gives 4, about 320 rows, while
		// heights under 640 give 0 or 1, forced to 1. The decoder may round it down to a power of
		// two, so 960 gives 3 but may decode at 2.
		int be = (int) (options.outHeight / (float) 320);
		if (be <= 0)
			be = 1;
		options.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Returns null when the file can't be decoded, e.g. the empty file createTempFile makes.
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		LogUtil.d("BitmapFactory.Options", "---------------缩略图高度：" + h + "宽度:" + w);

		return bitmap;
	}

	@SuppressLint("DefaultLocale")
	private void savePic(File File) {
		// Writes the myBitmap field as JPEG at quality 100 to the given file, only when external
		// storage is mounted, closing the stream in finally.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(File);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);//向缓冲区之中压缩图片
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (null != fos) {
					try {
						fos.flush();
						fos.close();//关闭输出流
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 调用系统的剪切图片功能（较大）
	 */
	public void cropBigPhoto(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		// Output goes to imageUri, which is FILE_TEMP, with return-data false, so the result is
		// read from that file rather than the Intent; on the camera path source and destination
		// are the same file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);  //若该参数为true，则直接返回结果Bitmap（小）
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 指定裁剪完成以后的图片所保存的位置
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQUEST_CROP_BIG_PHOTO);
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}
}
