/*
 * Lets the user write a post with text, up to nine pictures and an optional place, then uploads it
 * as a multipart form. The grid's add cell opens a popup for the gallery or the camera.
 * onActivityResult rotates each picture, saves it under the picture folder, and appends its path
 * to gv1List and its File to FILE_PICS. The adapter and submit both read those lists by the same
 * index. chooseAddress starts a picker whose result fills address, and submit sends the token,
 * content, address and files, closing the screen when the server returns code 10000.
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
import com.velderel.buildinglife.lib.volley.fileupload.MultipartRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicsPublishActivity extends MyAppCompatActivity implements View.OnClickListener {

    @InjectView(R.id.gv1)
    MyFixedGridView gv1;
    /**
     * The adapter holds this same list object, so adding a path here and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private List<String> gv1List = new ArrayList<String>();
    private FixedGridViewAdapter mAdapter;
    private View mPopupHeadView;
    private PopupWindow mHeadPopup;
    private TextView mPopCancel;
    private TextView mGetPic;
    private TextView mTakePhoto;
    private Bitmap myBitmap;
    /**
     * Fixed file the camera writes into; each capture overwrites it, so onActivityResult copies it
     * into a new timestamped file.
     */
    private File FILE_TEMP = new File(FileUtils.getPicPath() + "/take_photo_temp.jpg");// 获取sd卡图片路径
    /**
     * Passed as EXTRA_OUTPUT, so the camera saves the full-size image to FILE_TEMP rather than
     * returning a thumbnail in the result intent.
     */
    private Uri imageUri = Uri.fromFile(FILE_TEMP);
    private static final int REQUEST_TAKE_PHOTO = 1002; // 拍照的requestCode
    private static final int REQUEST_GALLERY = 1001; // gallery的requestCode
    private ProgressDialog progressDialog; // 发表动态的进度条
    private MultipartRequest mr; //请求类对象
    /**
     * Kept index-aligned with gv1List: both get an entry in onActivityResult, both lose the same
     * position in the delete handler, and submit reads this list by gv1List's indices.
     */
    private List<File> FILE_PICS = new ArrayList<File>(); //上传的文件
    /**
     * Prefix of saved pictures, followed by System.currentTimeMillis, giving names such as
     * file_pic<millis>.jpg.
     */
    private static final String FILE_NAME_PIC = "file_pic";
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamics_publish);
        // inject must run after setContentView, so the bound ids exist, and before initView and
        // initAdapter, which use tvTitle and gv1.
        ButterKnife.inject(this);
        initView();
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new FixedGridViewAdapter(gv1List);
        gv1.setAdapter(mAdapter);
    }


    /**
     * Handles the three popup entries. Each one dismisses the popup first; the gallery and camera
     * entries then start an activity whose result returns under REQUEST_GALLERY or
     * REQUEST_TAKE_PHOTO.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mobile_get_pic:
                mHeadPopup.dismiss();
                // 本地相册选择照片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
            case R.id.tv_take_photo:
                mHeadPopup.dismiss();
                // 拍照
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                break;
            case R.id.tv_dlg_cancel:
                mHeadPopup.dismiss();
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery and camera branches run the same steps and differ only in where the source
        // image comes from. Any result other than RESULT_OK, such as a cancel, leaves both lists
        // unchanged.
        switch (requestCode) {
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();

                    // step 1: where the photo is
                    File file;
                    // The string returned here is used as a file path both to decode the picture
                    // and to read its rotation degree.
                    String picturePath = ImageUtil.getImageAbsolutePath(getApplicationContext(), selectedImage);
                    LogUtil.e(this, "--------------picturePath=" + picturePath);
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                    int degree = ImageUtil.getBitmapDegree(picturePath);
                    Bitmap rotatedBitmap = ImageUtil.rotateBitmapByDegree(bitmap, degree);
                    // use the compressed image
                    File picFile = new File(FileUtils.getPicPath() + "/" + FILE_NAME_PIC + System.currentTimeMillis() + ".jpg");
                    // The rotated image is written to a new timestamped file, then read back
                    // through ImageUtil.getBitmap and written over that same file, so the path
                    // stored below points at the second save.
                    file = ImageUtil.saveFile(rotatedBitmap, picFile);
                    Bitmap compressedBitmap = ImageUtil.getBitmap(file.getAbsolutePath());
                    file = ImageUtil.saveFile(compressedBitmap, file);
                    gv1List.add(file.getAbsolutePath());
                    // 对重新上传的图片列表添加文件键值对
                    FILE_PICS.add(file);
                    // update view
                    mAdapter.notifyDataSetChanged();

                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {

                    File file;
                    // Reads FILE_TEMP, which the capture intent filled through imageUri, then
                    // follows the same rotate, save, reload and save steps as the gallery branch.
                    Bitmap bitmap = BitmapFactory.decodeFile(FILE_TEMP.getAbsolutePath());
                    int degree = ImageUtil.getBitmapDegree(FILE_TEMP.getAbsolutePath());
                    Bitmap rotatedBitmap = ImageUtil.rotateBitmapByDegree(bitmap, degree);
                    // use the compressed image
                    File picFile = new File(FileUtils.getPicPath() + "/" + FILE_NAME_PIC + System.currentTimeMillis() + ".jpg");

                    file = ImageUtil.saveFile(rotatedBitmap, picFile);

                    Bitmap compressedBitmap = ImageUtil.getBitmap(file.getAbsolutePath());
                    file = ImageUtil.saveFile(compressedBitmap, file);
                    gv1List.add(file.getAbsolutePath());
                    // 对重新上传的图片列表添加文件键值对
                    FILE_PICS.add(file);
                    // update view
                    mAdapter.notifyDataSetChanged();

                }
                break;
            // 1024 is the request code chooseAddress uses. An empty "address" extra puts the
            // placeholder text back in tv_address and leaves address empty, so submit omits it.
            case 1024:
                if(resultCode == RESULT_OK){
                    address = data.getStringExtra("address");
                    if (TextUtils.isEmpty(address)) {
                        tv_address.setText("地点");
                    } else {
                        tv_address.setText(address);
                    }
                }
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    private void savePic(File pic) {

        // Writes myBitmap as a JPEG at quality 100 into pic, only while external storage is
        // mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(pic);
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
     * 返回bitmap
     *
     * @param path 图片路径
     * @return bitmap
     */
    public static final Bitmap lessenUriImage(String path) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        LogUtil.d("before", "--------width=" + w + ",height=" + h);
        float hh = 320f;//这里设置高度为320f
        // The sample size is the height divided by 320, truncated. A 1280-high image gives 4 and
        // decodes about 320 high. Anything under 320 gives 0, which is raised to 1, so the image
        // keeps its full size.
        int be = (int) (options.outHeight / hh);
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;//设置采样率

        bitmap = BitmapFactory.decodeFile(path, options);
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        LogUtil.d("after", "--------width=" + w + ",height=" + h);
        return bitmap;
    }

    /**
     * 选择图片的PopupWindow
     */
    private void popupHeadWindow() {
        // The popup and its three entries are built on the first call only and then reused. Every
        // call shows the popup at the bottom of the screen.
        if (mPopupHeadView == null) {
            mPopupHeadView = View.inflate(this, R.layout.dlg_pic_cut_menu, null);
            mPopCancel = (TextView) mPopupHeadView.findViewById(R.id.tv_dlg_cancel);
            mGetPic = (TextView) mPopupHeadView.findViewById(R.id.tv_mobile_get_pic);
            mTakePhoto = (TextView) mPopupHeadView.findViewById(R.id.tv_take_photo);
            mPopCancel.setOnClickListener(this);
            mGetPic.setOnClickListener(this);
            mTakePhoto.setOnClickListener(this);
            mHeadPopup = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            // An alpha of 200 out of 255 makes the full-screen menu's background partly
            // see-through.
            mPopupHeadView.getBackground().setAlpha(200);
            mHeadPopup.setBackgroundDrawable(new BitmapDrawable());// 使用这个可以点击外围取消popup
            mHeadPopup.setOutsideTouchable(true);
            mHeadPopup.setFocusable(true);
        }
        mHeadPopup.showAtLocation(mPopupHeadView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Turns the shared path list into grid cells: one per picture, plus a trailing add cell while
     * there are at most eight pictures.
     */
    public class FixedGridViewAdapter extends BaseAdapter {
        private List<String> mList;

        public FixedGridViewAdapter(List<String> list) {
            this.mList = list;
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
            // With 8 pictures this returns 9 and the last cell is the add button. With 9 it
            // returns 9 with no add cell, so the grid stops offering more.
            return mList.size() <= 8 ? mList.size() + 1 : mList.size();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Cells are recycled through the ViewHolder stored as their tag. A reused cell may
            // have been the other kind, so each branch below sets the visibility, scale type and
            // listener again.
            if (convertView == null) {
                convertView = View.inflate(BuildingApplication.getContext(), R.layout.item_gridview_add_pic, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The add cell is the last position only while the list has room; tapping its image
            // opens the picture menu.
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

                String url = mList.get(position);
                if (url != null) {
                    viewHolder.pic.setImageBitmap(BitmapFactory.decodeFile(url));
                }

                viewHolder.delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes the entry from mList, which is gv1List, and from the same index
                        // of FILE_PICS, keeping the two lists aligned before the grid redraws.
                        mList.remove(position);
                        FILE_PICS.remove(position);
                        notifyDataSetChanged();
                    }
                });


            }

            return convertView;
        }

        /**
         * Holds the three child views of one cell, so a reused cell needs no new findViewById
         * calls.
         */
        private class ViewHolder {
            ImageView pic;
            ImageView delete;
            FixedFramelayout container;

            public ViewHolder(View container) {
                this.container = (FixedFramelayout) container.findViewById(R.id.container);
                pic = (ImageView) container.findViewById(R.id.pic);
                delete = (ImageView) container.findViewById(R.id.delete);
                this.container.setRatio(1.0f);
            }
        }
    }

    @OnClick(R.id.choose_area)
    public void chooseAddress(){
        startActivityForResult(new Intent(this,AroundAddressListActivity.class), 1024);
    }

    @InjectView(R.id.tv_address)
    TextView tv_address;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    private String address;

    @OnClick(R.id.btn_submit)
    public void submit(){
        // Nothing is sent when the trimmed text is empty and no picture is chosen. Otherwise the
        // button stays disabled until the request ends, so a second tap cannot post twice.
        String content = et_content.getText().toString().trim();
        if(TextUtils.isEmpty(content) && gv1List.size() == 0){
            ToastUtil.showShort("请输入文字内容或发表图片");
            return;
        }
        btn_submit.setClickable(false);
        progressDialog = ProgressDialog.show(this,"提示", "正在发表...", false,true);
        Map<String,String> map = new HashMap<>();
        // The token falls back to an empty string and is always sent; content and address are
        // added only when non-empty.
        String access_token = SpUtil.get("token","");
        map.put("token",access_token);
        if(!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (!TextUtils.isEmpty(address)){
            map.put("address",address);
        }
        PostFormBuilder post = OkHttpUtils.post();
        if(gv1List.size() > 0){
            // Each picture becomes a form part named by its index (pic0, pic1 and so on) that
            // carries the file's own name. The loop takes its bound from gv1List and its files
            // from FILE_PICS, so the two lists must have the same length.
            for(int i = 0;i < gv1List.size(); i++){
                post.addFile("pic"+i,FILE_PICS.get(i).getName(), FILE_PICS.get(i));
            }
        }
        // The dialog is dismissed on every outcome. The button is re-enabled on every outcome
        // except success, where finish closes the screen instead.
        post.url(MyUrlUtil.getFullURL(ServerConfig.PUBLISH_DYNAMICS)).params(map).build().execute(new StringCallback(){

            @Override
            public void onError(Request request,Exception e){
                LogUtil.e("发表动态", "----------------" + e.getMessage());
                btn_submit.setClickable(true);
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response){
                try {
                    LogUtil.e("发表动态", "----------------" + response.toString());
                    JSONObject jo = new JSONObject(response.toString());

                    // Only the code string "10000" counts as success; any other code shows the
                    // server's message. A body that is not JSON, or that lacks these fields, ends
                    // up in the JSONException branch.
                    switch (jo.getString("code")) {
                        case "10000":
                            ToastUtil.showShort("发表成功");
                            finish();
                            break;
                        default:
                            ToastUtil.showShort(jo.getString("message"));
                            btn_submit.setClickable(true);
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    btn_submit.setClickable(true);
                } finally {
                    progressDialog.dismiss();
                }
            }

        });
    }

    private void initView() {
        tvTitle.setText("发动态");
    }
    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * 手机返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // While the publish dialog is showing, back re-enables the button, calls cancel on mr and
        // closes the dialog; otherwise it finishes the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            btn_submit.setClickable(true);
            mr.cancel();
            progressDialog.dismiss();
        } else {
            finish();
        }
    }
}
