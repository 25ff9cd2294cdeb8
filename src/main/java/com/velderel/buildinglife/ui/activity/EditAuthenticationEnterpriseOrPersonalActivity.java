/*
 * Lets the user edit an identity verification, either personal (type "1") or enterprise (type "2",
 * read from SpUtil). On start it fills the name and id-number fields from stored values, prepares
 * local slot image files, and downloads any stored images for the three slots into those files.
 * Tapping a slot stores its index in current_pic_path_position and opens a popup offering the
 * gallery or the camera. The chosen image goes through a crop activity into FILE_TEMP, then is
 * rotated and saved into the slot file. Submit posts the text fields plus every slot whose picPath
 * entry is non-empty.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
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

public class EditAuthenticationEnterpriseOrPersonalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes let onActivityResult tell apart a gallery pick, a camera capture and a
     * crop result.
     */
    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_TAKE_PHOTO = 1002;
    private static final int REQUEST_CROP_BIG_PHOTO = 1003;
    /**
     * Slot indexes used both into picPath and as values of current_pic_path_position. The switches
     * in requestNetworkImage and showImage use the same indexes.
     */
    private static final int INDEX_OF_BUSINESS_LICENCE_PATH = 0;
    private static final int INDEX_OF_IDCARD_Z_PATH = 1;
    private static final int INDEX_OF_IDCARD_F_PATH = 2;
    /**
     * Base names only; createTempFile appends ".jpg" and places them under FileUtils.getPicPath().
     */
    private static final String FILE_NAME_BUSINESS_LICENCE = "file_business_licence";
    private static final String FILE_NAME_IDCARD_Z = "file_idcard_z";
    private static final String FILE_NAME_IDCARD_F = "file_idcard_f";
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.business_licence)
    ImageView businessLicence;
    @InjectView(R.id.idcard_z)
    ImageView idcardZ;
    @InjectView(R.id.idcard_f)
    ImageView idcardF;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_idcard)
    EditText etIdcard;
    @InjectView(R.id.btn_submit)
    Button btnSubmit;
    @InjectView(R.id.business_licence_container)
    LinearLayout businessLicenceContainer;

    private Bitmap myBitmap;
    /**
     * FILE_TEMP receives the camera output and the crop output, and is the source read when a slot
     * is filled.
     */
    private File FILE_TEMP = new File(FileUtils.getPicPath() + "/take_photo_temp.jpg");
    /**
     * Stays null until createTempFile runs.
     */
    private File FILE_BUSINESS_LICENCE;
    private File FILE_IDCARD_Z;
    private File FILE_IDCARD_F;
    /**
     * Field initializers run in textual order, so this line must stay below FILE_TEMP or it would
     * read a null file.
     */
    private Uri imageUri = Uri.fromFile(FILE_TEMP);
    /**
     * A non-empty entry means the matching slot file holds an image. submit attaches only those
     * slots, and requires entry 0 only when type is "2".
     */
    private String[] picPath = new String[3];
    private String type;
    /**
     * Defaults to 0, the business-licence slot. The add handlers set it before the popup opens;
     * the crop result and showImage read it back.
     */
    private int current_pic_path_position;
    /**
     * The popup views are created once, on the first popupHeadWindow call, and then reused.
     */
    private View mPopupHeadView;
    private PopupWindow mHeadPopup;
    private TextView mPopCancel;
    private TextView mGetPic;
    private TextView mTakePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_enterprise_or_personal);
        // Must follow setContentView, since the views are looked up in the inflated layout.
        ButterKnife.inject(this);
        // initView runs first because updateUi's createTempFile reads type.
        initView();
        updateUi();
    }

    private void initView() {
        // An empty or any other value gets the enterprise title, but only "2" creates the licence
        // file and makes the licence required.
        type = SpUtil.get("type", "");
        // type为1是个人认证，为2是企业认证
        if ("1".equals(type)) {
            // Personal verification hides the business-licence picker entirely.
            businessLicenceContainer.setVisibility(View.GONE);
            tvTitle.setText("修改个人认证");
        } else {
            tvTitle.setText("修改企业认证");
        }
    }

    private void updateUi() {
        etName.setText(SpUtil.get("name", ""));
        etIdcard.setText(SpUtil.get("idcard", ""));
        // Sets the slot File fields before any download starts, because the Volley responses write
        // into them.
        createTempFile();

        // Only slots that have a stored non-empty path are downloaded; the stored path is passed
        // through MyUrlUtil.getFullURL.
        if (!TextUtils.isEmpty(SpUtil.get("business_licence", ""))) {
            requestNetworkImage(MyUrlUtil.getFullURL(SpUtil.get("business_licence", "")), INDEX_OF_BUSINESS_LICENCE_PATH);
        }
        if (!TextUtils.isEmpty(SpUtil.get("idcard_z", ""))) {
            requestNetworkImage(MyUrlUtil.getFullURL(SpUtil.get("idcard_z", "")), INDEX_OF_IDCARD_Z_PATH);
        }
        if (!TextUtils.isEmpty(SpUtil.get("idcard_f", ""))) {
            requestNetworkImage(MyUrlUtil.getFullURL(SpUtil.get("idcard_f", "")), INDEX_OF_IDCARD_F_PATH);
        }
    }

    /**
     * picPosition is final so the response listener can pick the slot. The listener runs later,
     * after this method returns.
     */
    private void requestNetworkImage(String url, final int picPosition) {
        ImageRequest ir = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        switch (picPosition) {
                            case INDEX_OF_BUSINESS_LICENCE_PATH:
                                saveNetworkImage(bitmap, FILE_BUSINESS_LICENCE);
                                // Recording the path marks the slot as filled for submit. The
                                // thumbnail is then reread from the saved file through
                                // lessenUriImage rather than taken from the downloaded bitmap.
                                picPath[picPosition] = FILE_BUSINESS_LICENCE.getAbsolutePath();
                                businessLicence.setImageBitmap(lessenUriImage(picPath[picPosition]));
                                break;
                            case INDEX_OF_IDCARD_Z_PATH:
                                saveNetworkImage(bitmap, FILE_IDCARD_Z);
                                picPath[picPosition] = FILE_IDCARD_Z.getAbsolutePath();
                                idcardZ.setImageBitmap(lessenUriImage(picPath[picPosition]));
                                break;
                            case INDEX_OF_IDCARD_F_PATH:
                                saveNetworkImage(bitmap, FILE_IDCARD_F);
                                picPath[picPosition] = FILE_IDCARD_F.getAbsolutePath();
                                idcardF.setImageBitmap(lessenUriImage(picPath[picPosition]));
                                break;
                        }
                    }
                },
                0, 0,
                ImageView.ScaleType.CENTER_INSIDE,
                Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only a log is written. picPath for the slot stays unset, so
                        // submit will not attach it unless the user picks a new image.
                        LogUtil.e("errorResponse", "error");
                    }
                });
        BuildingApplication.getRequestQueue().add(ir);
    }

    private void saveNetworkImage(Bitmap bitmap, File file) {
        // Writes only when external storage is mounted; otherwise it just shows a toast and the
        // file keeps its old content.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream b = null;
            try {
                b = new FileOutputStream(file);
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed whenever it was opened, including after a
                // failed compress.
                if (b != null) {
                    try {
                        b.flush();
                        b.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ToastUtil.showShort("SD卡不可用");
        }
    }

    /**
     * Rebuilds all three slot paths on each call and creates any missing files as empty files.
     * Creation failures are only printed.
     */
    private void createTempFile() {
        FILE_BUSINESS_LICENCE = new File(FileUtils.getPicPath() + "/" + FILE_NAME_BUSINESS_LICENCE + ".jpg");
        FILE_IDCARD_Z = new File(FileUtils.getPicPath() + "/" + FILE_NAME_IDCARD_Z + ".jpg");
        FILE_IDCARD_F = new File(FileUtils.getPicPath() + "/" + FILE_NAME_IDCARD_F + ".jpg");
        if (!FILE_TEMP.exists()) {
            try {
                FILE_TEMP.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The licence file is created only for enterprise verification.
        if ("2".equals(type)) {
            if (!FILE_BUSINESS_LICENCE.exists()) {
                try {
                    FILE_BUSINESS_LICENCE.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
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
        // Each add handler records its slot before showing the popup, so later results know where
        // to save.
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

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_dlg_cancel:
                // 取消
                mHeadPopup.dismiss();
                break;
            case R.id.tv_mobile_get_pic:
                // 从相册获取
                mHeadPopup.dismiss();
                // Gallery pick; the chosen image's URI comes back in the result intent's data.
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
            case R.id.tv_take_photo:
                // 拍照
                mHeadPopup.dismiss();
                // EXTRA_OUTPUT makes the camera write the full image to imageUri, that is
                // FILE_TEMP, instead of returning it in the intent.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        imageUri);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    // The picked gallery URI is sent to the crop activity.
                    cropBigPhoto(selectedImage, 16, 10, 1280, 800);
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera result is already in FILE_TEMP, so that same URI is cropped; the
                    // crop output overwrites FILE_TEMP.
                    cropBigPhoto(imageUri, 16, 10, 1280, 800);
                }
                break;
            case REQUEST_CROP_BIG_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (imageUri != null) {
                        try {
                            // For each slot, FILE_TEMP is decoded, rotated by the degree
                            // ImageUtil.getBitmapDegree reports and saved into the slot file. The
                            // file is then read back with ImageUtil.getBitmap and saved over
                            // itself before its path is recorded. If an exception is thrown,
                            // the slot path is cleared and a message asks for a new pick.
                            switch (current_pic_path_position) {
                                case INDEX_OF_BUSINESS_LICENCE_PATH:
                                    File saveFile = ImageUtil.saveFile(ImageUtil.rotateBitmapByDegree(
                                                    BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath()),
                                                    ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath())),
                                            FILE_BUSINESS_LICENCE);
                                    Bitmap bitmap = ImageUtil.getBitmap(saveFile.getAbsolutePath());
                                    saveFile = ImageUtil.saveFile(bitmap, saveFile);
                                    picPath[current_pic_path_position] = saveFile.getAbsolutePath();
                                    break;
                                case INDEX_OF_IDCARD_Z_PATH:
                                    File saveFile1 = ImageUtil.saveFile(ImageUtil.rotateBitmapByDegree(
                                                    BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath()),
                                                    ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath())),
                                            FILE_IDCARD_Z);
                                    Bitmap bitmap1 = ImageUtil.getBitmap(saveFile1.getAbsolutePath());
                                    saveFile1 = ImageUtil.saveFile(bitmap1, saveFile1);
                                    picPath[current_pic_path_position] = saveFile1.getAbsolutePath();
                                    break;
                                case INDEX_OF_IDCARD_F_PATH:
                                    File saveFile2 = ImageUtil.saveFile(ImageUtil.rotateBitmapByDegree(
                                                    BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath()),
                                                    ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath())),
                                            FILE_IDCARD_F);
                                    Bitmap bitmap2 = ImageUtil.getBitmap(saveFile2.getAbsolutePath());
                                    saveFile2 = ImageUtil.saveFile(bitmap2, saveFile2);
                                    picPath[current_pic_path_position] = saveFile2.getAbsolutePath();
                                    break;
                            }
                            // Uses the same current_pic_path_position, so it refreshes only the
                            // slot just saved.
                            showImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Clearing the path keeps submit from attaching a slot file that may
                            // be half-written.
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
     * Each case logs the path, then shows a scaled copy read back from the slot file.
     */
    private void showImage() {
        switch (current_pic_path_position) {
            case INDEX_OF_BUSINESS_LICENCE_PATH:
                LogUtil.e(this, "-----------INDEX_OF_BUSINESS_LICENCE_PATH=" + picPath[current_pic_path_position]);
                businessLicence.setImageBitmap(lessenUriImage(picPath[current_pic_path_position]));
                break;
            case INDEX_OF_IDCARD_Z_PATH:
                LogUtil.e(this, "-----------INDEX_OF_IDCARD_Z_PATH=" + picPath[current_pic_path_position]);
                idcardZ.setImageBitmap(lessenUriImage(picPath[current_pic_path_position]));
                break;
            case INDEX_OF_IDCARD_F_PATH:
                LogUtil.e(this, "-----------INDEX_OF_IDCARD_F_PATH=" + picPath[current_pic_path_position]);
                idcardF.setImageBitmap(lessenUriImage(picPath[current_pic_path_position]));
                break;
        }
    }

    /**
     * 按比例压缩读取图片，保持宽高比
     *
     * @param path 图片存储的路径
     */
    public final static Bitmap lessenUriImage(String path) {
        // The first pass decodes bounds only. The sample size is then height divided by 320,
        // truncated, with a minimum of 1; width is ignored. For example, a height of 800 gives
        // 2.5, truncated to 2, so the image decodes at about 400 high. A height of 200 gives 0,
        // which is raised to 1.
        int multiple = 320;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the returned bitmap is null; only options.outWidth and
        // outHeight are filled.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options); // 此时返回bm为空
        options.inJustDecodeBounds = false;
        // 计算缩放比
        int be = (int) (options.outHeight / (float) multiple);
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        // 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
        bitmap = BitmapFactory.decodeFile(path, options);
        // Returns null when the second decode fails, such as for an empty slot file.
        // setImageBitmap(null) then clears the view.
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        LogUtil.d("BitmapFactory.Options", "---------------缩略图高度：" + h + "宽度:" + w);
        return bitmap;
    }

    public void cropBigPhoto(Uri uri, int aspectX, int aspectY, int outputX,
                             int outputY) {
        // Sends the image to an external crop activity. With return-data false, the cropped image
        // is written to the output URI (imageUri, i.e. FILE_TEMP) rather than returned in the
        // intent. That is why the crop result is read from FILE_TEMP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP_BIG_PHOTO);
    }

    @SuppressLint("DefaultLocale")
    private void savePic(File file) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream b = null;
            try {
                b = new FileOutputStream(file);
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (b != null) {
                    try {
                        b.flush();
                        b.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // The checks run in order; the first failing one shows its toast, and nothing is sent.
        String name = etName.getText().toString().trim();
        String idcard = etIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入姓名");
        } else if (TextUtils.isEmpty(idcard)) {
            ToastUtil.showShort("请输入身份证号码");
        } else if (idcard.length() != 15 && idcard.length() != 18) {
            ToastUtil.showShort("身份证号码长度只能是15或18");
        } else if ("2".equals(type) && TextUtils.isEmpty(picPath[0])) {
            ToastUtil.showShort("请上传营业执照");
        } else {
            // The button is disabled while the request is in flight. The error path, a non-success
            // code and a JSON failure re-enable it; success finishes the activity instead.
            btnSubmit.setClickable(false);

            // The final false makes the progress dialog non-cancelable, so it stays up until a
            // callback dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在提交认证...", false, false);
            Map<String, String> map = new HashMap<>();
            map.put("token", SpUtil.get("token", ""));
            map.put("name", name);
            map.put("idcard", idcard);
            map.put("type", type);

            PostFormBuilder post = OkHttpUtils.post();
            // Slot files are attached only for filled slots, under the form names terracepic1 to
            // terracepic3 in slot order.
            if (!TextUtils.isEmpty(picPath[INDEX_OF_BUSINESS_LICENCE_PATH])) {
                post.addFile("terracepic1", FILE_BUSINESS_LICENCE.getName(), FILE_BUSINESS_LICENCE);
                LogUtil.d("-----", "-----FILE_BUSINESS_LICENCE-----" + FILE_BUSINESS_LICENCE.getTotalSpace());
            }
            if (!TextUtils.isEmpty(picPath[INDEX_OF_IDCARD_Z_PATH])) {
                post.addFile("terracepic2", FILE_IDCARD_Z.getName(), FILE_IDCARD_Z);
                LogUtil.d("-----", "-----FILE_IDCARD_Z-----" + FILE_IDCARD_Z.getTotalSpace());
            }
            if (!TextUtils.isEmpty(picPath[INDEX_OF_IDCARD_F_PATH])) {
                post.addFile("terracepic3", FILE_IDCARD_F.getName(), FILE_IDCARD_F);
                LogUtil.d("-----", "-----FILE_IDCARD_F-----" + FILE_IDCARD_F.getTotalSpace());
            }

            // Sends the parameter map and any attached files in one POST form request to the
            // AUTHENTICATION endpoint.
            post.url(MyUrlUtil.getFullURL(ServerConfig.AUTHENTICATION))
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            LogUtil.e("认证", "----------------" + e.getMessage());
                            btnSubmit.setClickable(true);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                LogUtil.e("认证", "----------------" + response);
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // The code is compared as a string; JSONObject.getString also
                                // converts a numeric code to its text.
                                switch (jsonObject.getString("code")) {
                                    case "10000":
                                        // 认证信息提交成功，等待后台返回结果
                                        ToastUtil.showShort("已提交认证，请等待认证结果");
                                        // Stores "3" under renzheng before closing the screen.
                                        SpUtil.put("renzheng", "3");
                                        finish();
                                        break;
                                    default:
                                        // If "message" is missing, getString throws a
                                        // JSONException, which the catch below handles.
                                        ToastUtil.showShort(jsonObject.getString("message"));
                                        btnSubmit.setClickable(true);
                                        break;
                                }
                            } catch (JSONException e) {
                                LogUtil.e("JSONException", "-----------" + e.getMessage());
                                btnSubmit.setClickable(true);
                            } finally {
                                // The dialog is dismissed on every response path, whether parsing
                                // succeeds or not.
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * 选择图片菜单：拍照或从相册获取
     */
    private void popupHeadWindow() {
        // The popup is inflated and wired only once; later calls just show it again.
        if (null == mPopupHeadView) {
            mPopupHeadView = View.inflate(this, R.layout.dlg_pic_cut_menu,
                    null);
            mPopCancel = (TextView) mPopupHeadView
                    .findViewById(R.id.tv_dlg_cancel);
            mGetPic = (TextView) mPopupHeadView
                    .findViewById(R.id.tv_mobile_get_pic);
            mTakePhoto = (TextView) mPopupHeadView
                    .findViewById(R.id.tv_take_photo);

            mPopCancel.setOnClickListener(this);
            mGetPic.setOnClickListener(this);
            mTakePhoto.setOnClickListener(this);

            // The popup fills the whole screen; the inflated root's background alpha is set to 200
            // out of 255.
            mHeadPopup = new PopupWindow(mPopupHeadView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            mPopupHeadView.getBackground().setAlpha(200);
            // A background drawable is set so that outside touches and the back key can dismiss
            // the focusable popup.
            mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
            mHeadPopup.setOutsideTouchable(true);
            mHeadPopup.setFocusable(true);
        }
        // Ensures the slot files exist before a picked image is saved into one of them.
        if (null == FILE_BUSINESS_LICENCE) {
            createTempFile();
        }
        mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // Closes the screen without saving any edits.
        finish();
    }
}
