/*
 * Geocodes the city and address extras with Baidu GeoCoder and marks the result on a MapView set
 * to zoom 15, after showing the joined text at the top of the page. The geocode is asynchronous:
 * onCreate starts it, and the listener then adds a marker and pans the map, or shows a toast when
 * no location comes back. The activity forwards pause, resume and destroy to the MapView and frees
 * the GeoCoder on destroy.
 */
package com.velderel.buildinglife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.LogUtil;
import com.velderel.buildinglife.util.ToastUtil;

/**
 * 在地图上显示发布信息的地址（extras：city、address）
 */
public class MapShowAddressActivity extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mGeoCoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_show_address);

		final String city = getIntent().getStringExtra("city");
		final String address = getIntent().getStringExtra("address");

		((TextView) findViewById(R.id.tv_title)).setText("查看位置");
		((TextView) findViewById(R.id.tv_address)).setText(
				(city == null ? "" : city) + (address == null ? "" : address));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimUtil.jump2PrePage(MapShowAddressActivity.this);
			}
		});

		mMapView = (MapView) findViewById(R.id.map_view);
		mBaiduMap = mMapView.getMap();
		// Zoom is set before the geocode starts, so the later animateMapStatus only moves the
		// centre and keeps zoom 15.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));

		// 地址 -> 经纬度，再在该位置放一个标记并移到中心
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null || result.getLocation() == null) {
					ToastUtil.showShort("没有找到该地址");
					return;
				}
				LogUtil.d("location", "------------" + result.getAddress() + ": " + result.getLocation());
				mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker))
						.title(TextUtils.isEmpty(address) ? city : address));
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			}
		});
		// geocode returning false means the search was not started, so the toast is the only
		// feedback.
		if (!mGeoCoder.geocode(new GeoCodeOption().city(city).address(address))) {
			ToastUtil.showShort("没有地址信息");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView has its own lifecycle that the activity must forward, so its rendering pauses
		// and resumes with the page.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A GeoCoder made by newInstance is released with destroy, and the MapView needs onDestroy
		// to free its own resources.
		mGeoCoder.destroy();
		mMapView.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AnimUtil.jump2PrePage(this);
	}
}
