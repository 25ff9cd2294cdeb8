/*
 * Lets the user pick a place on a Baidu map and hands its name back to the caller. onCreate binds
 * the views and takes the BaiduMap from the MapView. It then sets the zoom, the marker icon, the
 * tap listeners and a LocationClient, whose listener recenters the map on each fix. Tapping a
 * point of interest drops a single marker and offers a Snackbar; confirming it returns the name in
 * the result Intent under "address" with RESULT_OK. MapView lifecycle calls are forwarded from
 * onPause, onResume and onDestroy.
 */
package com.velderel.buildinglife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.activity.base.BaseActivity;
import com.velderel.buildinglife.util.AnimUtil;
import com.velderel.buildinglife.util.LogUtil;

/**
 * 从地图上选择地址
 */
public class MapChooseAddressActivity extends BaseActivity {
	/**
	 * Filled by ButterKnife.inject; initView reads it, so inject must come first.
	 */
	@InjectView(R.id.map_view)MapView mMapView;
	@InjectView(R.id.tv_title)TextView tv_title;

	private BaiduMap mBaiduMap;
	private BitmapDescriptor bitmap;
	/**
	 * Last plain map tap, written by onMapClick.
	 */
	private LatLng currentPt;
	/**
	 * The one marker on the map; each new POI tap removes it before adding the next, so at most
	 * one shows.
	 */
	private Marker marker;

	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_choose_address);
		ButterKnife.inject(this);
		
		initView();

		initMap();
	}

	private void initView() {
		tv_title.setText("地图定位");
		// mBaiduMap is needed by initMap and by the location listener, so initView must run before
		// initMap.
		mBaiduMap = mMapView.getMap();
	}

	//初始化地图
	private void initMap() {
		// Decoded once and reused for every marker.
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker);

		//地图缩放到15
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				currentPt = point;
				LogUtil.d("location", "------------单击");
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Kept final because the Snackbar action below captures it.
				final String address = poi.getName();
				LogUtil.d("location", "------------poi.getName()"+address);
				//设置marker
				LatLng point = poi.getPosition();

				OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
				if(marker != null){
					marker.remove();
				}
				marker = (Marker) mBaiduMap.addOverlay(option);
				 // The result is set only when the user presses the action; if the Snackbar times
				 // out, the page stays open and nothing is returned.
				 Snackbar.make(mMapView, "已选择："+address, Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("address",address);
						setResult(RESULT_OK, intent);
						AnimUtil.jump2PrePage(MapChooseAddressActivity.this);

					 }
				 }).show();

				return false;
			}
		});

		//定位初始化
		mLocationClient = new LocationClient(this);

		//注册位置监听函数
		mMyLocationListener = new MyLocationListener();

		LocationClientOption option = new LocationClientOption();
		// 打开GPS
		option.setOpenGps(true);
		// 设置返回经纬度坐标类型
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间
		option.setScanSpan(0);
		// 位置模的返回地址，城市，街道名
		option.setAddrType("all");
		// 设置是否需要地址信息，默认为无地址
		option.setIsNeedAddress(true);
		// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setLocationNotify(true);
		// 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
		option.setIgnoreKillProcess(true);
		// 设置定位条件
		mLocationClient.setLocOption(option);

		// Registered here and unregistered in onDestroy before the client is stopped.
		mLocationClient.registerLocationListener(mMyLocationListener);
		// 启动定位
		mLocationClient.start();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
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

		// 退出时停止定位
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop();
		// Location updates are unregistered and stopped before the MapView is destroyed, so no fix
		// reaches a map being torn down.
		mMapView.onDestroy();
	}


	@OnClick(R.id.iv_back)
	public void back(){
		AnimUtil.jump2PrePage(this);
	}

	@Override
	public void onBackPressed() {
		AnimUtil.jump2PrePage(this);
	}
	
	// 定位监听函数
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// 定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			double mCurrentLantitude = location.getLatitude();//纬度
			double mCurrentLongitude = location.getLongitude();
			LogUtil.d("location","-----------code:"+location.getLocType());
			LogUtil.d("location","-----------经度："+mCurrentLantitude);
			LogUtil.d("location","-----------纬度："+mCurrentLongitude);
			//设置自己的位置并移动图标
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// newLatLng only moves the center, so the zoom of 15 set in initMap is kept.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}
}
