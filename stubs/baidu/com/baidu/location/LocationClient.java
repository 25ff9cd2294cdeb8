/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had: not the vendor's
 * code. No location device is used: the fix comes from system properties (see com.baidu.StandInPlace).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import com.baidu.StandInPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers fixes to the registered listeners on the main thread: one after start(), then one every
 * scanSpan milliseconds while started if the option's scanSpan is at least 1000.
 */
public class LocationClient {
    private final Handler handler;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation currentFix() {
        boolean needAddress = option.isNeedAddress || "all".equals(option.addrType);
        List<Poi> pois = null;
        if (option.isNeedLocationPoiList) {
            pois = new ArrayList<>();
            for (String name : StandInPlace.pois()) {
                pois.add(new Poi(name));
            }
        }
        return new BDLocation(StandInPlace.latitude(), StandInPlace.longitude(), StandInPlace.radius(),
                BDLocation.TypeNetWorkLocation, needAddress ? StandInPlace.address() : null, pois);
    }
}
