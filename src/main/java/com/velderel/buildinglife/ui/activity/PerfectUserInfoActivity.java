/*
 * Lets a signed-in user fill in and submit a profile: nickname, birth date, gender, crafts,
 * address, mobile and an avatar image. onCreate binds the views and posts the stored token to
 * fetch the current user. The reply is parsed into the user list, and refreshUI copies its first
 * entry into the form and into the sex and craftid fields that submit later sends. An avatar comes
 * from the gallery or camera, goes through a crop activity that writes into FILE_TEMP, and is
 * decoded in onActivityResult into myBitmap, which is then saved as FILE_HEAD. Pressing submit
 * shows the shared progressDialog and posts the form, attaching FILE_HEAD only when myBitmap is
 * set; on success it stores head and nickname and finishes with RESULT_OK.
 */
package com.velderel.buildinglife.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.velderel.buildinglife.bean.User;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.hx.HxHelper;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.FileUtils;
import com.velderel.buildinglife.util.JsonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectUserInfoActivity extends MyAppCompatActivity implements View.OnClickListener {
    /**
     * These request codes tell the three image results apart in onActivityResult; the craft
     * chooser uses the literal 30000 instead.
     */
    private static final int REQUEST_TAKE_PHOTO = 1002;// 拍照上传

    private static final int REQUEST_CROP_BIG_PHOTO = 1003;// 裁剪图片

    private static final int REQUEST_GALLERY = 1001;// 图库id

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.birth_date)
    TextView birth_date;
    @InjectView(R.id.tv_gender)
    TextView tv_gender;
    @InjectView(R.id.tv_craft)
    TextView tv_craft;
    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.et_mobile)
    EditText et_mobile;
    @InjectView(R.id.et_nickname)
    EditText et_nickname;
    @InjectView(R.id.et_address)
    EditText et_address;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    @InjectView(R.id.iv_head)
    ImageView iv_head;

    /**
     * Read from the nickname field only when submit is pressed, in updateRemoteNick, and written
     * to preferences after a successful save.
     */
    private String nickname;
    /**
     * Holds the gender code sent to the server: "1" while 男 is shown, "2" while 女 is shown, and
     * empty until it is loaded or chosen.
     */
    private String sex = "";
    /**
     * Comma-joined craft ids, so ids 3 and 7 give "3,7"; the chooser's result replaces the whole
     * value.
     */
    private String craftid = "";

    /**
     * Both the camera and the crop activity write here through imageUri, so a camera photo is
     * cropped from and back into the same path.
     */
    private File FILE_TEMP = new File(FileUtils.getPicPath() + "/take_photo_temp.jpg");
    /** 拍照回调到FILE_TEMP */
    private Uri imageUri = Uri.fromFile(FILE_TEMP);

    private Bitmap myBitmap;
    /**
     * Set to FILE_HEAD's path only once a decoded crop is shown in the preview.
     */
    private String picPath;
    private static final String FILE_NAME_HEAD = "file_head";
    /**
     * The saved avatar copy that submit uploads under the part name head.
     */
    private File FILE_HEAD = new File(FileUtils.getPicPath() + "/" + FILE_NAME_HEAD + ".jpg");

    private List<User> user;
    /**
     * Created by updateRemoteNick and dismissed by the submit callbacks; requestUserMessage uses
     * its own local dialog instead.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_userinfo);
        // Views must be bound before initView and refreshUI touch them.
        ButterKnife.inject(this);
        initView();
        requestUserMessage();
    }

    private void initView() {
        tvTitle.setText("完善个人资料");
        // The original key listener is parked in the view's tag so refreshUI can restore editing
        // when no mobile is on record. Clearing the listener makes the field read-only, and submit
        // later tests it to decide whether to send mobile.
        et_mobile.setTag(et_mobile.getKeyListener());
        et_mobile.setKeyListener(null);
        et_name.setKeyListener(null);
    }

    /**
     * 获取个人信息之后刷新UI
     */
    private void refreshUI() {
        //设置头像
        if (!TextUtils.isEmpty(user.get(0).pic)) {
            // Loads the avatar through the shared Volley queue; a maxWidth and maxHeight of 0 keep
            // the decoded size, and a failure only logs, leaving the current image in place.
            ImageRequest ir = new ImageRequest(MyUrlUtil.getFullURL(user.get(0).pic), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    iv_head.setImageBitmap(bitmap);
                }
            }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtil.e("errorResponse", "error");
                }
            });
            BuildingApplication.getRequestQueue().add(ir);
        }

        et_nickname.setText(user.get(0).nickname);
        if (!TextUtils.isEmpty(user.get(0).name)) {
            // The name field is read-only, and submit never reads it, so the appended suffix is
            // never sent.
            et_name.setText(user.get(0).name.concat("(不可修改)"));
        }
        birth_date.setText(user.get(0).chusheng);

        // Any sex value other than "1" or "2" leaves sex empty and the gender label unchanged.
        if (user.get(0).sex != null) {
            switch (user.get(0).sex) {
                case "1":
                    sex = "1";
                    tv_gender.setText("男");
                    break;
                case "2":
                    sex = "2";
                    tv_gender.setText("女");
                    break;
            }
        }
        // A known mobile stays locked. With none, the parked listener is restored, and that
        // non-null listener is what makes submit include mobile.
        if (!TextUtils.isEmpty(user.get(0).mobile)) {
            et_mobile.setText(user.get(0).mobile);
        } else {
            et_mobile.setKeyListener((KeyListener) et_mobile.getTag());
            et_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_mobile.setHint("可用于登录,设置之后不可修改");
        }
        et_address.setText(user.get(0).address);
        String craftName = "";
        // Joins names and ids in step so both comma lists line up: crafts (3, A) and (7, B) give
        // the label "A,B" and craftid "3,7".
        for (int i = 0; i < user.get(0).craft.size(); i++) {
            if ("".equals(craftName)) {
                craftName = user.get(0).craft.get(i).name;
                craftid = user.get(0).craft.get(i).id;
            } else {
                craftName = craftName + "," + user.get(0).craft.get(i).name;
                craftid = craftid + "," + user.get(0).craft.get(i).id;
            }
        }
        tv_craft.setText(craftName);
    }

    private void requestUserMessage() {
        // This dialog is local and cancelable, and both callbacks dismiss it; the finally still
        // dismisses it when a field is missing from the JSON.
        final ProgressDialog progressDialog = ProgressDialog.show(PerfectUserInfoActivity.this, "提示", "正在获取个人资料...", false, true);
        final Map<String, String> map = new HashMap<>();
        map.put("token", (String) SpUtil.get("token", ""));
        NormalPostRequest postRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.GET_USER_MESSAGE), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only code "10000" counts as success, and its resultCode holds a JSON array
                    // string of users; any other code shows the server's message.
                    switch (response.getString("code")) {
                        case "10000":
                            LogUtil.d("response", "----------------" + response.getString("resultCode"));
                            user = (List<User>) JsonUtil.parseJsonToList(response.getString("resultCode"),
                                    new TypeToken<List<User>>() {
                                    }.getType());
                            refreshUI();
                            break;
                        default:
                            ToastUtil.showShort(response.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                } finally {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                LogUtil.e("获取个人资料", "----------------" + error.getMessage());
            }
        }, map);
        BuildingApplication.getRequestQueue().add(postRequest);
    }

    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * The picker opens on today rather than on the loaded date. Its month is zero-based, so
     * monthOfYear 5 and dayOfMonth 5 are shown as "-06-05", with both parts zero-padded to two
     * digits.
     */
    @OnClick(R.id.choose_birth_date)
    public void chooseBirthDate() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                birth_date.setText(
                        new StringBuilder().append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
                                .append((mDay < 10) ? ("0" + mDay) : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.choose_gender)
    public void chooseGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择性别");
        final String[] gender = {"男", "女"};
        builder.setItems(gender, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tv_gender.setText(gender[which]);
                // which is the item index, so index 0 maps to "1" and index 1 to "2", the same
                // codes refreshUI reads.
                switch (which) {
                    case 0:
                        sex = "1";
                        break;
                    case 1:
                        sex = "2";
                        break;
                }
            }
        });
        builder.show();
    }

    @OnClick(R.id.upload_head)
    public void uploadHead() {
        popupHeadWindow();
    }

    private PopupWindow mHeadPopup;
    private View mPopupHeadView;
    private TextView mPopCancel, mGetPic, mTakePhoto;

    /**
     * The popup view is inflated and wired once, then reused on later calls; its three entries are
     * handled by this activity's onClick.
     */
    private void popupHeadWindow() {
        if (mPopupHeadView == null) {
            mPopupHeadView = View.inflate(this, R.layout.dlg_pic_cut_menu, null);
            mPopCancel = (TextView) mPopupHeadView.findViewById(R.id.tv_dlg_cancel);
            mGetPic = (TextView) mPopupHeadView.findViewById(R.id.tv_mobile_get_pic);
            mTakePhoto = (TextView) mPopupHeadView.findViewById(R.id.tv_take_photo);

            mPopCancel.setOnClickListener(this);
            mGetPic.setOnClickListener(this);
            mTakePhoto.setOnClickListener(this);
            mHeadPopup = new PopupWindow(mPopupHeadView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

            // Alpha 200 of 255 dims the full-screen popup. The empty drawable background together
            // with outside-touchable and focusable lets outside taps and the back key dismiss it.
            mPopupHeadView.getBackground().setAlpha(200);
            mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
            mHeadPopup.setOutsideTouchable(true);
            mHeadPopup.setFocusable(true);
        }
        mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each entry dismisses the popup first. Gallery and camera results come back to
        // onActivityResult under their request codes, and the camera writes its full image to
        // imageUri.
        switch (v.getId()) {
            case R.id.tv_mobile_get_pic:
                mHeadPopup.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
            case R.id.tv_take_photo:
                mHeadPopup.dismiss();
                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent_camera, REQUEST_TAKE_PHOTO);
                break;
            case R.id.tv_dlg_cancel:
                mHeadPopup.dismiss();
                break;
        }
    }

    @OnClick(R.id.choose_craft)
    public void chooseCraft() {
        startActivityForResult(new Intent(PerfectUserInfoActivity.this, ChooseCraftsActivity.class), 30000);
        overridePendingTransition(R.anim.translate_to_left_in, R.anim.translate_to_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both gallery and camera results are cropped to a 1:1, 200 by 200 image written to
        // imageUri, and the crop result is then read back from imageUri.
        switch (requestCode) {
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    cropBigPhoto(selectedImage, 1, 1, 200, 200);
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    cropBigPhoto(imageUri, 1, 1, 200, 200);
                }
                break;
            case REQUEST_CROP_BIG_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (imageUri != null) {
                        try {
                            // The crop output is read from imageUri rather than from the result
                            // intent, because cropBigPhoto asked for no returned data.
                            InputStream in = getApplicationContext().getContentResolver().openInputStream(imageUri);
                            try {
                                myBitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // savePic writes myBitmap into FILE_HEAD, the file submit uploads. If
                            // the file cannot be opened it nulls myBitmap, which skips both the
                            // preview below and the upload.
                            savePic(FILE_HEAD);
                            if (myBitmap != null) {
                                picPath = FILE_HEAD.getAbsolutePath();
                                iv_head.setImageBitmap(myBitmap);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Matches the code chooseCraft used; the chooser's craftid and craftname extras
            // replace the values loaded from the server.
            case 30000:
                if (resultCode == RESULT_OK) {
                    craftid = data.getStringExtra("craftid");
                    tv_craft.setText(data.getStringExtra("craftname"));
                }
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    private void savePic(File file) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                myBitmap = null;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 裁剪从图库选取或拍照的图片
     *
     */
    public void cropBigPhoto(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        // Asks a crop activity for an aspectX:aspectY region scaled to outputX by outputY and
        // written as JPEG to imageUri instead of returned in the intent; both callers pass 1, 1,
        // 200, 200.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale",true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP_BIG_PHOTO);
    }

    /**
     * Sends the token and every field, with empty strings for an unset birth date, sex or craftid.
     * nickname must already be set by updateRemoteNick, and progressDialog must exist because both
     * callbacks dismiss it.
     */
    public void submit() {
        String chusheng = birth_date.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String moblie = et_mobile.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SpUtil.get("token", ""));
        map.put("nickname", nickname);
        map.put("chusheng", chusheng);
        map.put("sex", sex);
        map.put("address", address);
        map.put("craftid", craftid);
        //手机号
        if (et_mobile.getKeyListener() != null) {
            LogUtil.d("ddd", "--------------修改手机号");
            map.put("mobile", moblie);
        }
        PostFormBuilder post = OkHttpUtils.post();
        post.url(MyUrlUtil.getFullURL(ServerConfig.CHANGE_USER_INFO)).params(map);
        if (myBitmap != null) {
            post.addFile("head", FILE_HEAD.getName(), FILE_HEAD);
        }
        // Both callbacks switch to the UI thread before touching views, and both paths re-enable
        // the button and dismiss the dialog.
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Request request, final Exception e) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("完善个人资料", "----------------" + e.getMessage());
                        btn_submit.setClickable(true);
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String result) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("response", "----------------" + result);
                        try {
                            JSONObject response = new JSONObject(result.toString());
                            switch (response.getString("code")) {
                                case "10000":
                                    // On success, resultCode must be an array whose first object
                                    // has pic; if a field is missing, the JSONException branch
                                    // runs, and the finally still clears the dialog.
                                    LogUtil.d("head-url", "---------------" + response.getJSONArray("resultCode").getJSONObject(0).getString("pic"));
                                    ToastUtil.showShort("修改成功");
                                    SpUtil.put("head", response.getJSONArray("resultCode").getJSONObject(0).getString("pic"));
                                    SpUtil.put("nickname", nickname);
                                    // Refreshes the chat profile, then hands RESULT_OK back to the
                                    // caller and closes this screen.
                                    asyncFetchUserInfo();
                                    setResult(RESULT_OK);
                                    finish();
                                    break;
                                default:
                                    ToastUtil.showShort(response.getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtil.e("JSONException", "-----------" + e.getMessage());
                        } finally {
                            progressDialog.dismiss();
                            btn_submit.setClickable(true);
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_submit)
    public void updateRemoteNick() {
        // Disabling the button blocks a second submit until a callback re-enables it. The dialog
        // is not cancelable, so it stays up until a callback dismisses it.
        btn_submit.setClickable(false);
        nickname = et_nickname.getText().toString().trim();
        progressDialog = ProgressDialog.show(PerfectUserInfoActivity.this, "提示", "正在修改资料...", false, false);
        submit();
    }

    /**
     * 获取环信用户信息
     */
    public void asyncFetchUserInfo() {
        HxHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
    }

    /**
     * Encodes bm as PNG into a new byte array; PNG is lossless, so the platform ignores the
     * quality of 100.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        AnimUtil.jump2PrePage(this);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then calls AnimUtil.jump2PrePage just as the back
        // icon does.
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }
}
