/*
 * Lists nearby places from one Baidu location fix and returns the tapped place to the caller. The
 * list always begins with the no-location row, then the street address if there is one, then the
 * POI names. The adapter is bound to that same places list, so the location callback refills it
 * and calls notifyDataSetChanged. tv_state stays visible until a fix arrives; a null fix writes
 * the failure text into it instead. The location client runs from onCreate until onDestroy.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位后列出附近的地点，选中的地点以 "address" 返回（RESULT_OK）；"不显示位置" 返回空字符串
 */
public class AroundAddressListActivity extends BaseActivity {
	private static final String NO_LOCATION = "不显示位置";

	/**
	 * The adapter holds this very list instance, so it must be cleared and refilled in place and
	 * never replaced.
	 */
	private final List<String> places = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private TextView tv_state;
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_around_address_list);

		((TextView) findViewById(R.id.tv_title)).setText("所在位置");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimUtil.jump2PrePage(AroundAddressListActivity.this);
			}
		});
		tv_state = (TextView) findViewById(R.id.tv_state);

		places.add(NO_LOCATION);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, places);
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String place = places.get(position);
				Intent intent = new Intent();
				intent.putExtra("address", NO_LOCATION.equals(place) ? "" : place);
				setResult(RESULT_OK, intent);
				AnimUtil.jump2PrePage(AroundAddressListActivity.this);
			}
		});

		// 定位一次，需要地址和附近地点
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// bd09ll is Baidu's own latitude/longitude coordinate system.
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		// The address and the POI list must be requested here, or the fix passed to the callback
		// carries no address or POIs.
		option.setIsNeedAddress(true);
		option.setIsNeedLocationPoiList(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					tv_state.setText("定位失败");
					return;
				}
				LogUtil.d("location", "-----------code:" + location.getLocType());
				// The list is cleared and its first row re-added so that a repeated callback does
				// not duplicate entries.
				places.clear();
				places.add(NO_LOCATION);
				// A blank address is skipped, so the list may hold only the no-location row
				// followed by POI names.
				if (!TextUtils.isEmpty(location.getAddrStr())) {
					places.add(location.getAddrStr());
				}
				if (location.getPoiList() != null) {
					for (Poi poi : location.getPoiList()) {
						places.add(poi.getName());
					}
				}
				adapter.notifyDataSetChanged();
				tv_state.setVisibility(View.GONE);
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client here ends location work once the page is gone.
		mLocationClient.stop();
	}

	@Override
	public void onBackPressed() {
		AnimUtil.jump2PrePage(this);
	}
}
