/*
 * Asks the Tencent location manager for a location at administrative-area precision, either once
 * or continuously. The only state kept is the context given at construction, and the manager is
 * looked up from it on each registration.
 */
package com.rendador.haoyunwang;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * The app's location service (MyApplication.locationService), over the Tencent location SDK.
 * The SDK is first touched when a listener registers.
 */
public class LocationService {
    private final Context context;

    public LocationService(Context context) {
        this.context = context;
    }

    /**
     * Locates for listener, down to the city (the screens read getCity()). With continuous false
     * (what the screens pass: they never unregister) the listener gets one fix; with true it gets
     * every update until TencentLocationManager.removeUpdates(listener).
     */
    public void registerListener(TencentLocationListener listener, boolean continuous) {
        TencentLocationManager manager = TencentLocationManager.getInstance(context);
        // Admin-area precision is enough for the province, city and district names that the
        // callers read from the result.
        TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        if (continuous) {
            manager.requestLocationUpdates(request, listener);
        } else {
            // One-shot fixes are delivered on the main looper, so a listener may touch views
            // directly. The continuous branch passes no looper.
            manager.requestSingleFreshLocation(request, listener, Looper.getMainLooper());
        }
    }
}
