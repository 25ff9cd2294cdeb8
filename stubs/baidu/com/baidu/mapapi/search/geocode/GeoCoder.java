/*
 * Stand-in for the Baidu geocoding service (com.baidu.mapapi.search.geocode), which cannot be had:
 * not the vendor's code. There is no address database: every address is placed at the configured
 * position (system properties baidu.latitude / baidu.longitude, see com.baidu.StandInPlace).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.StandInPlace;
import com.baidu.mapapi.model.LatLng;

/** Looks up addresses; the answer reaches the listener on the main thread. */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false when the option names no address at all. */
    public boolean geocode(GeoCodeOption option) {
        String city = option.city == null ? "" : option.city;
        String address = option.address == null ? "" : option.address;
        if (city.isEmpty() && address.isEmpty()) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult(city + address,
                new LatLng(StandInPlace.latitude(), StandInPlace.longitude()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener; pending answers are not delivered. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
