/*
 * Collects a supplier listing and uploads it as one multipart POST. Text fields come from the
 * layout, and the area and service range come back from ChooseAreaActivity and
 * ChooseServiceTypeActivity through onActivityResult. Each picture goes through popupHeadWindow,
 * then the gallery or the camera, then cropBigPhoto. The crop result is saved into the slot named
 * by currentSlot or appended to the PicAdapter grid. submit validates in form order, then sends
 * the fields with the slot and grid files through OkHttpUtils. Subclasses set ptype, nameHint and
 * slots in their constructor, which runs before onCreateView sizes the slot arrays.
 */
package com.velderel.buildinglife.ui.fragment.publish_auxiliary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.ui.activity.ChooseAreaActivity;
import com.velderel.buildinglife.ui.activity.ChooseServiceTypeActivity;
import com.velderel.buildinglife.ui.activity.EditPublishFourVenderActivity;
import com.velderel.buildinglife.ui.view.FixedFramelayout;
import com.velderel.buildinglife.ui.view.MyFixedGridView;
import com.velderel.buildinglife.util.FileUtils;
import com.velderel.buildinglife.util.ImageUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布-辅材信息-厂家. The publish form that EditPublishFourVenderActivity edits: posted to
 * ServerConfig.PUBLISH with status "5" and ptype "0", the business licence as terracepic1 and the
 * case pictures as pic0..n. FragmentBusiness is the same form with ptype "1" and two more slots.
 */
public class FragmentVender extends Fragment implements View.OnClickListener {

    /**
     * Request codes for the picture chain. The area and service pickers use 10000 and 20000, so
     * all five codes stay distinct in onActivityResult.
     */
    private static final int REQUEST_GALLERY = 1001;// 相册
    private static final int REQUEST_TAKE_PHOTO = 1002;// 拍照
    private static final int REQUEST_CROP_BIG_PHOTO = 1003;// 裁剪

    /**
     * "0" 厂家 or "1" 商家: sent with the post and handed to ChooseServiceTypeActivity.
     */
    protected String ptype = "0";
    /**
     * Also the toast shown when the name is empty, so a subclass changes both with one assignment.
     */
    protected String nameHint = "请输入企业名称";
    /**
     * Picture slots as {image view, add button}, sent as terracepic1, 2, ... The first (the
     * business licence) is required, the others optional.
     */
    protected int[][] slots = {{R.id.business_licence, R.id.business_licence_add}};

    /**
     * The camera and the crop both write here; each result is then saved to its own file.
     */
    private File FILE_TEMP = new File(FileUtils.getPicPath() + "/take_photo_temp.jpg");
    /**
     * A file URI for FILE_TEMP, passed as EXTRA_OUTPUT to both the camera and the crop.
     */
    private Uri imageUri = Uri.fromFile(FILE_TEMP);
    /**
     * Indexed like slots. An entry stays null until a crop for that slot succeeds.
     */
    private File[] slotFiles;
    private ImageView[] slotViews;
    /**
     * The slot the next crop result goes to; -1 adds it to the case picture grid.
     */
    private int currentSlot = -1;
    /**
     * Grid pictures in the order added; index i is uploaded as "pic" + i.
     */
    private List<File> FILE_PICS = new ArrayList<File>();
    /**
     * The area ids are set only from the area picker's result. submit requires area1, while area3
     * may stay empty.
     */
    private String area1;
    private String area2;
    private String area3;
    /**
     * The service range id from ChooseServiceTypeActivity; submit will not post without it.
     */
    private String alcorid;

    private View rootView;
    private EditText etName;
    private TextView tvChooseArea;
    private TextView tvService;
    private EditText etDetailAddress;
    private RadioButton rbAll;
    private RadioButton rbAuthentication;
    private EditText etUsername;
    private EditText etMobile;
    private EditText etContent;
    private Button btnSubmit;
    private BaseAdapter mAdapter;
    /**
     * Created on first use by popupHeadWindow and kept for later picks.
     */
    private PopupWindow mHeadPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; the pager may recreate the view, and the cached one keeps the entries.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_publish_auxiliary, null);
            etName = (EditText) rootView.findViewById(R.id.et_name);
            tvChooseArea = (TextView) rootView.findViewById(R.id.tv_choose_area);
            tvService = (TextView) rootView.findViewById(R.id.tv_service);
            etDetailAddress = (EditText) rootView.findViewById(R.id.et_detail_address);
            rbAll = (RadioButton) rootView.findViewById(R.id.rb_all);
            rbAuthentication = (RadioButton) rootView.findViewById(R.id.rb_authentication);
            etUsername = (EditText) rootView.findViewById(R.id.et_username);
            etMobile = (EditText) rootView.findViewById(R.id.et_mobile);
            etContent = (EditText) rootView.findViewById(R.id.et_content);
            btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
            // nameHint is read here, so a subclass must set it before the view is first created.
            etName.setHint(nameHint);
            btnSubmit.setOnClickListener(this);
            rootView.findViewById(R.id.choose_area).setOnClickListener(this);
            rootView.findViewById(R.id.choose_service).setOnClickListener(this);
            // Sized from slots at first creation, so FragmentBusiness's three slots give arrays of
            // length 3.
            slotFiles = new File[slots.length];
            slotViews = new ImageView[slots.length];
            for (int i = 0; i < slots.length; i++) {
                slotViews[i] = (ImageView) rootView.findViewById(slots[i][0]);
                View add = rootView.findViewById(slots[i][1]);
                // Each listed slot's add button is shown and routed to onClick, which recognises
                // it by its id in slots.
                add.setVisibility(View.VISIBLE);
                add.setOnClickListener(this);
            }
            // The grid adapter reads FILE_PICS directly, so any change to that list needs
            // notifyDataSetChanged.
            mAdapter = new PicAdapter();
            ((MyFixedGridView) rootView.findViewById(R.id.gv1)).setAdapter(mAdapter);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Slot buttons are matched first, so a subclass's extra slots need no case in the switch
        // below. The matched index tells the later crop result where to go.
        for (int i = 0; i < slots.length; i++) {
            if (v.getId() == slots[i][1]) {
                currentSlot = i;
                popupHeadWindow();
                return;
            }
        }
        switch (v.getId()) {
            case R.id.choose_area:
                // The results for 10000 and 20000 are handled in onActivityResult, which reads the
                // chosen ids from the returned intent.
                startActivityForResult(new Intent(getActivity(), ChooseAreaActivity.class), 10000);
                getActivity().overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                break;
            case R.id.choose_service:
                Intent intent = new Intent(getActivity(), ChooseServiceTypeActivity.class);
                intent.putExtra("ptype", ptype);
                startActivityForResult(intent, 20000);
                getActivity().overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_mobile_get_pic:// 从相册选取
                // Each popup choice closes the popup before starting its activity.
                mHeadPopup.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                break;
            case R.id.tv_take_photo:// 拍照
                mHeadPopup.dismiss();
                // The camera writes into imageUri, that is FILE_TEMP, and onActivityResult then
                // crops that same file.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri), REQUEST_TAKE_PHOTO);
                break;
            case R.id.tv_dlg_cancel:
                mHeadPopup.dismiss();
                break;
        }
    }

    private void popupHeadWindow() {
        // Built once and reused, as in the edit screens.
        if (mHeadPopup == null) {
            // The menu's three rows use this fragment as their listener, so their clicks land in
            // the switch of onClick.
            View popupView = View.inflate(getActivity(), R.layout.dlg_pic_cut_menu, null);
            popupView.findViewById(R.id.tv_dlg_cancel).setOnClickListener(this);
            popupView.findViewById(R.id.tv_mobile_get_pic).setOnClickListener(this);
            popupView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
            mHeadPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupView.getBackground().setAlpha(200);
            // A background drawable is set because on older platform versions a PopupWindow
            // without one ignores outside touches and the Back key.
            mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
            mHeadPopup.setOutsideTouchable(true);
            mHeadPopup.setFocusable(true);
        }
        // The camera and the crop need a target file, so FILE_TEMP is created if missing; a
        // failure is only printed.
        if (!FILE_TEMP.exists()) {
            try {
                FILE_TEMP.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // rootView supplies the window, and Gravity.BOTTOM places the popup at the bottom of the
        // screen.
        mHeadPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, photo, crop or chooser leaves every field and currentSlot as they
        // were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_GALLERY:
                // The gallery returns the picked image's URI in the result intent.
                cropBigPhoto(data.getData());
                break;
            case REQUEST_TAKE_PHOTO:
                // The camera returns no data, because the photo is already in FILE_TEMP.
                cropBigPhoto(imageUri);
                break;
            case REQUEST_CROP_BIG_PHOTO:
                // The crop lands in FILE_TEMP: it is turned upright, saved to the slot's file or a
                // new grid file, and compressed in place.
                try {
                    // Grid files get a timestamp name, so each one is new. Slot files get a fixed
                    // name per ptype and slot: ptype "1" with currentSlot 2 gives
                    // "/file_terracepic1_3.jpg", so picking that slot again overwrites the file.
                    File file = new File(FileUtils.getPicPath() + (currentSlot < 0
                            ? "/file_pic" + System.currentTimeMillis() : "/file_terracepic" + ptype + "_" + (currentSlot + 1)) + ".jpg");
                    // The decoded crop is rotated by the degree that ImageUtil.getBitmapDegree
                    // reads from FILE_TEMP.
                    Bitmap bitmap = ImageUtil.rotateBitmapByDegree(BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath()),
                            ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath()));
                    file = ImageUtil.saveFile(bitmap, file);
                    // The saved file is read back through ImageUtil.getBitmap and written over
                    // itself. The File returned by each saveFile call is the one kept.
                    file = ImageUtil.saveFile(ImageUtil.getBitmap(file.getAbsolutePath()), file);
                    // currentSlot is -1 when the grid's add cell started the pick, and the slot
                    // index when a slot button did.
                    if (currentSlot < 0) {
                        FILE_PICS.add(file);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        slotFiles[currentSlot] = file;
                        // The slot's ImageView shows a reduced copy from lessenUriImage, not the
                        // saved bitmap.
                        slotViews[currentSlot].setImageBitmap(EditPublishFourVenderActivity.lessenUriImage(file.getAbsolutePath()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort("图片处理失败，请重试");
                }
                break;
            case 10000://选择地区
                // The ids are kept for the post; the names are only shown.
                area1 = data.getStringExtra("area1");
                area2 = data.getStringExtra("area2");
                area3 = data.getStringExtra("area3");
                String area3_name = data.getStringExtra("area3_name");
                // area1_name and area2_name are joined with no separator, and a missing area3_name
                // adds nothing.
                tvChooseArea.setText(data.getStringExtra("area1_name") + data.getStringExtra("area2_name")
                        + (TextUtils.isEmpty(area3_name) ? "" : area3_name));
                break;
            case 20000://选择服务范围
                // alcorName is only shown; alcorid is what submit sends.
                alcorid = data.getStringExtra("alcorid");
                tvService.setText(data.getStringExtra("alcorName"));
                break;
        }
    }

    /**
     * 调用系统的剪切图片功能: 16:10 at 1280x800, written to FILE_TEMP.
     */
    private void cropBigPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 10);
        intent.putExtra("outputX", 1280);
        intent.putExtra("outputY", 800);
        // With return-data false, the crop result is not in the intent, so onActivityResult reads
        // FILE_TEMP instead.
        intent.putExtra("return-data", false);
        // Input and output are the same file when the source is the camera photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The result arrives under REQUEST_CROP_BIG_PHOTO, where currentSlot decides where it
        // goes.
        startActivityForResult(intent, REQUEST_CROP_BIG_PHOTO);
    }

    private void submit() {
        // Every text field is trimmed, so input of only spaces counts as empty.
        String name = etName.getText().toString().trim();
        String detailAddress = etDetailAddress.getText().toString().trim();
        String username = etUsername.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String content = etContent.getText().toString().trim();

        // Checked in form order; the first failure shows a toast and stops.
        String missing = TextUtils.isEmpty(name) ? nameHint
                : TextUtils.isEmpty(area1) ? "请选择地区"
                : TextUtils.isEmpty(alcorid) ? "请选择服务范围"
                : TextUtils.isEmpty(detailAddress) ? "请输入详细地址"
                : !rbAll.isChecked() && !rbAuthentication.isChecked() ? "请选择权限"
                : TextUtils.isEmpty(username) ? "请输入联系人"
                : TextUtils.isEmpty(mobile) ? "请输入联系电话"
                : !Pattern.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$").matcher(mobile).matches() ? "联系电话格式有误"
                : slotFiles[0] == null ? "请上传营业执照" : null;
        // The phone pattern above accepts 11 digits, or 7 to 8 digits with an optional 3- or
        // 4-digit area code and dash, optionally followed by a dash and a 1- to 4-digit extension.
        if (missing != null) {
            ToastUtil.showShort(missing);
            return;
        }

        // Blocks double submission; error paths re-enable it, success closes the page.
        btnSubmit.setClickable(false);
        // Not cancelable, so only the upload callbacks close it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在提交发布...", false, false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SpUtil.get("token", ""));
        map.put("status", "5");
        map.put("ptype", ptype);
        map.put("shopname", name);
        map.put("alcorid", alcorid);
        map.put("address", detailAddress);
        map.put("area1", area1);
        map.put("area2", area2);
        // area3 is optional and left out when empty; area2 is sent without a check of its own.
        if (!TextUtils.isEmpty(area3)) {
            map.put("area3", area3);
        }
        map.put("username", username);
        map.put("power", rbAll.isChecked() ? "2" : "1");// 全员 "2", 有权限 "1"
        map.put("moblie", mobile);
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }

        // Files are added first, then the URL and params, all on the same builder.
        PostFormBuilder post = OkHttpUtils.post();
        for (int i = 0; i < slotFiles.length; i++) {
            if (slotFiles[i] != null) {
                // Slot i goes out as terracepic(i+1) under its file name. Empty optional slots are
                // skipped, so with only the licence and the back of the ID card the parts are
                // terracepic1 and terracepic3.
                post.addFile("terracepic" + (i + 1), slotFiles[i].getName(), slotFiles[i]);
            }
        }
        for (int i = 0; i < FILE_PICS.size(); i++) {
            // Grid order is kept: with three pictures the parts are pic0, pic1 and pic2.
            post.addFile("pic" + i, FILE_PICS.get(i).getName(), FILE_PICS.get(i));
        }
        post.url(MyUrlUtil.getFullURL(ServerConfig.PUBLISH))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed upload is only logged; no toast is shown and the form stays
                        // filled.
                        LogUtil.e("发布辅材信息", "----------------" + e.getMessage());
                        btnSubmit.setClickable(true);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtil.d("发布辅材信息", "----------------" + response);
                            JSONObject res = new JSONObject(response);
                            // On success a fixed message is shown and the host activity closes.
                            // Any other code shows the server's message and lets the user try
                            // again.
                            switch (res.getString("code")) {
                                case "10000":
                                    ToastUtil.showShort("发布成功");
                                    getActivity().finish();
                                    break;
                                default:
                                    ToastUtil.showShort(res.getString("message"));
                                    btnSubmit.setClickable(true);
                                    break;
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or lacks code or message, is only logged.
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                            btnSubmit.setClickable(true);
                        } finally {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 工程案例: up to 9 pictures, with a trailing "add" cell while there are 8 or fewer.
     */
    private class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // With 3 pictures there are 4 cells, the last being the add cell. With 9 pictures
            // there are 9 cells, so the add cell is gone and no tenth picture can be added.
            return FILE_PICS.size() <= 8 ? FILE_PICS.size() + 1 : FILE_PICS.size();
        }

        @Override
        public Object getItem(int position) {
            return FILE_PICS.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The cell is inflated only when there is no view to recycle, and its container is
                // made square with ratio 1.
                convertView = View.inflate(getActivity(), R.layout.item_gridview_add_pic, null);
                ((FixedFramelayout) convertView.findViewById(R.id.container)).setRatio(1f);
            }
            ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
            ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
            // The position one past the last picture is the add cell; getCount only creates it
            // while there are 8 or fewer pictures.
            if (position == FILE_PICS.size()) {
                delete.setVisibility(View.INVISIBLE);
                pic.setScaleType(ImageView.ScaleType.CENTER);
                pic.setImageResource(R.drawable.add_pic);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the next crop as a grid picture rather than a slot picture.
                        currentSlot = -1;
                        popupHeadWindow();
                    }
                });
            } else {
                delete.setVisibility(View.VISIBLE);
                // A recycled cell may have been the add cell, so its click listener is removed.
                pic.setOnClickListener(null);
                pic.setClickable(false);
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each bind decodes a reduced thumbnail from the file path again.
                pic.setImageBitmap(EditPublishFourVenderActivity.lessenUriImage(FILE_PICS.get(position).getAbsolutePath()));
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured when this cell was bound.
                        // notifyDataSetChanged rebinds every cell, so later deletes use fresh
                        // positions.
                        FILE_PICS.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
    }
}
