/*
 * Loads the device's contacts on a background thread, shows them in a list filtered by a keyword
 * box, and posts a tapped contact to the ADD_CHARGE endpoint together with the "type" extra
 * received from the opener. all holds every loaded contact and contacts holds the shown subset.
 * The adapter reads only contacts, so each change to that list is followed by notifyDataSetChanged
 * on the UI thread. A row's add button stores its index in currentClickedPosition, which
 * addContact and its response callback both read. A successful add sets RESULT_OK for the opener
 * and drops that row from the list.
 */
package com.velderel.buildinglife.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.MobileContacts;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.lib.volley.NormalPostRequest;
import com.velderel.buildinglife.ui.activity.base.MyAppCompatActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.CommonUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.MyUrlUtil;
import com.velderel.buildinglife.util.SpUtil;
import com.velderel.buildinglife.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能 从手机通讯录添加
 */
public class ChargeAddPhoneContactActivity extends MyAppCompatActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    ListView lv;
    @InjectView(R.id.et_keyword)
    EditText et_keyword;
    /**
     * Dialog for the add request; progressDialog1 covers the initial contact load.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog progressDialog1;
    private String type;
    /**
     * Full loaded list, written once on the UI thread after loading finishes; each filter pass
     * reads from it.
     */
    private List<MobileContacts> all = new ArrayList<>();
    /**
     * Filtered rows shown by the adapter; its indices are what currentClickedPosition refers to.
     */
    private List<MobileContacts> contacts = new ArrayList<>();
    private BaseAdapter mAdapter;
    /**
     * Index into contacts, not all, of the row whose add button was tapped last.
     */
    private int currentClickedPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_from_contact);
        ButterKnife.inject(this);
        type = getIntent().getStringExtra("type");
        initView();
        initListView();
        // This dialog is cancelable, so the user may dismiss it before loading ends; that is why
        // the load callback checks isShowing before dismissing it.
        progressDialog1 = ProgressDialog.show(this, "提示", "正在获取联系人数据...", true, true);

        // Contact queries run off the UI thread; getContacts posts its results back instead of
        // touching the lists from this thread.
        new Thread() {
            @Override
            public void run() {
                getContacts();
            }
        }.start();
    }

    private void initView() {
        //设置标题
        tvTitle.setText("手机通讯录");
        //监听输入框文本变化
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("ddd", "---------------s=" + s + "-start=" + start + "-before=" + before + "-count=" + count);
                // Rebuilds contacts from all on every text change using case-sensitive
                // String.contains, e.g. typing "13" keeps each contact whose number contains "13".
                contacts.clear();
                if ("".equals(s)) {
                    contacts.addAll(all);
                } else if (TextUtils.isDigitsOnly(s)) {
                    for (int i = 0; i < all.size(); i++) {
                        if (all.get(i).mobile.contains(s)) {
                            contacts.add(all.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < all.size(); i++) {
                        if (all.get(i).name.contains(s)) {
                            contacts.add(all.get(i));
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initListView() {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return contacts.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A null convertView means a new row is inflated and gets a holder; a recycled row
                // reuses the holder stored in its tag.
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_add_from_contact_list, null);
                    //将holder封装到convertView
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // position is reassigned on every bind, so a recycled row's click listener,
                // created once in the holder's constructor, reports the row it now shows.
                viewHolder.position = position;
                viewHolder.tv_name.setText(contacts.get(position).name);
                viewHolder.tv_mobile.setText(contacts.get(position).mobile);
                return convertView;
            }

            class ViewHolder {
                public int position;
                public TextView tv_name;
                public TextView tv_mobile;
                public Button add;

                public ViewHolder(View view) {
                    tv_name = (TextView) view.findViewById(R.id.tv_name);
                    tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
                    add = (Button) view.findViewById(R.id.add);
                    // The listener reads the holder's position at click time, not the value it had
                    // when the listener was created.
                    add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //记录点击的条目并发送添加请求
                            currentClickedPosition = position;
                            addContact();
                        }
                    });
                }
            }
        };
        lv.setAdapter(mAdapter);
    }

    /**
     * 从手机通讯录导入联系人
     */
    public void getContacts() {
        ContentResolver resolver = getContentResolver();
        // Results are gathered in a local list so this thread never touches all or contacts, which
        // the UI thread reads.
        final List<MobileContacts> loaded = new ArrayList<>();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        int id = 0;
        int display_name = 0;
        // Column indices are looked up only when rows exist; with zero rows the loop below never
        // runs, so the default 0 is never used.
        if (phoneCursor.getCount() > 0) {
            id = phoneCursor.getColumnIndex(ContactsContract.Contacts._ID);
            //获取联系人的ID
            display_name = phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            //获取联系人的名字
        }
        while (phoneCursor.moveToNext()) {

            String contactId = phoneCursor.getString(id);
            //获取联系人ID
            String name = phoneCursor.getString(display_name);

            String phoneNumber = "";

            //利用获取到的联系人ID获取他的详细信息
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=" + contactId, null, null);

            int mobile = 0;
            if (phones.getCount() > 0) {
                mobile = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);  //获取电话
            }

            // Keeps the first non-empty number; any later numbers for the same contact are
            // ignored.
            while (phones.moveToNext()) {
                phoneNumber = phones.getString(mobile);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    break;
                }
            }
            phones.close();

            // Contacts missing either a name or a number are skipped; spaces and dashes are
            // stripped, e.g. "123 456-7890" becomes "1234567890".
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(name)) {
                loaded.add(new MobileContacts(name, phoneNumber.replace(" ", "").replace("-", "")));
            }
        }
        phoneCursor.close();
        //通知UI线程刷新UI
        CommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                all.addAll(loaded);
                //全部复制一份
                contacts.addAll(all);
                //排序
                Collections.sort(contacts);
                if (progressDialog1.isShowing()) {
                    progressDialog1.dismiss();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void addContact() {
        // The non-cancelable dialog blocks taps on other rows until a callback dismisses it, so
        // currentClickedPosition still names the row that was sent.
        progressDialog = ProgressDialog.show(this, "提示", "正在添加...", false, false);
        //创建请求参数集合
        Map<String, String> map = new HashMap<>();
        //设备登录唯一就标识
        map.put("token", (String) SpUtil.get("token", ""));
        map.put("name", contacts.get(currentClickedPosition).name);
        // String.replace removes every "+86" in the number, e.g. "+8612345" is sent as "12345".
        map.put("mobile", contacts.get(currentClickedPosition).mobile.replace("+86", ""));
        map.put("type", type);
        //创建请求对象
        NormalPostRequest normalPostRequest = new NormalPostRequest(MyUrlUtil.getFullURL(ServerConfig.ADD_CHARGE), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("添加工头/工人", "----------------" + response.toString());
                try {
                    String code = null;
                    code = response.getString("code");

                    switch (code) {
                        case "10000":
                            //成功查询到服务器数据
                            progressDialog.dismiss();
                            ToastUtil.showShort("添加成功");
                            // RESULT_OK lets ChargeAddContactActivity pass the change on to its
                            // own opener.
                            setResult(RESULT_OK);
                            // Removes the row by index from contacts only; all still holds the
                            // contact.
                            contacts.remove(currentClickedPosition);
                            mAdapter.notifyDataSetChanged();
                            break;
                        default:
                            // On a non-success code the row stays in the list, so it can be tried
                            // again.
                            ToastUtil.showShort(response.getString("message"));
                            progressDialog.dismiss();
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("JSONException", "-----------" + e.getMessage());
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors only close the dialog; the list is left unchanged.
                LogUtil.e("添加工头/工人", "----------------" + error.getMessage());
                progressDialog.dismiss();
            }
        }, map);
        //将请求添加到全局的请求队列中
        BuildingApplication.getRequestQueue().add(normalPostRequest);
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.iv_back)
    public void back() {
        // Returns RESULT_OK if any add succeeded on this page, otherwise the default result.
        AnimUtil.jump2PrePage(this);
    }

    /**
     * 拦截手机系统返回按钮
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.jump2PrePage(this);
    }
}
