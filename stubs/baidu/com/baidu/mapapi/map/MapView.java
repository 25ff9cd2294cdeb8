/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which cannot be had: not the vendor's code.
 * No map is rendered: MapView shows the map state (centre, zoom, my location, markers) as text.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.StandInPlace;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * A plain panel standing for the map: a text board with the centre, zoom, the user's position and
 * one line per marker. When a click listener is set it also lists the named places near the
 * configured position (com.baidu.StandInPlace); tapping one is a POI tap, tapping elsewhere a map tap.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final LinearLayout board;
    private final int dp;
    private boolean paused;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) must be called before a MapView is created");
        }
        dp = (int) (getResources().getDisplayMetrics().density + 0.5f);
        setBackgroundColor(0xFFE4EBDD);
        board = new LinearLayout(context);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.clickListener != null) {
                    map.clickListener.onMapClick(map.center != null ? map.center
                            : new LatLng(StandInPlace.latitude(), StandInPlace.longitude()));
                }
            }
        });
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Stops updating the board until onResume. */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        refresh();
    }

    /** Drops the markers and listener; the view shows nothing after this. */
    public void onDestroy() {
        destroyed = true;
        map.clear();
        board.removeAllViews();
    }

    void refresh() {
        if (paused || destroyed || board == null) {
            return;
        }
        board.removeAllViews();
        String status = "地图（示意）\n中心：" + (map.center == null ? "—" : map.center.toString())
                + "    缩放：" + String.format(Locale.US, "%.0f", map.zoom);
        if (map.myLocationEnabled && map.myLocation != null) {
            status += "\n我的位置：" + new LatLng(map.myLocation.latitude, map.myLocation.longitude)
                    + String.format(Locale.US, "（±%.0f米）", map.myLocation.accuracy);
        }
        addLine(status, 0xFF333333);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                TextView line = addLine((marker.title == null ? "" : marker.title + "  ") + marker.position, 0xFFC62828);
                line.setGravity(Gravity.CENTER_VERTICAL);
                if (marker.icon != null) {
                    line.setCompoundDrawablesWithIntrinsicBounds(marker.icon.resourceId, 0, 0, 0);
                    line.setCompoundDrawablePadding(6 * dp);
                }
            }
        }
        if (map.clickListener != null) {
            addLine("附近：", 0xFF333333);
            final LatLng near = new LatLng(StandInPlace.latitude(), StandInPlace.longitude());
            for (final String name : StandInPlace.pois()) {
                TextView line = addLine(name, 0xFF1565C0);
                line.setPaintFlags(line.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                line.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (map.clickListener != null) {
                            map.clickListener.onMapPoiClick(new MapPoi(name, near));
                        }
                    }
                });
            }
        }
    }

    private TextView addLine(String text, int color) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(color);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        line.setPadding(0, 4 * dp, 0, 4 * dp);
        board.addView(line);
        return line;
    }
}
