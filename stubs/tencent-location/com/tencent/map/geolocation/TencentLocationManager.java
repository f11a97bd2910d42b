/* Stand-in for the Tencent location SDK 7.2.8 (com.tencent.map.geolocation:TencentLocationSdk-openplatform), which is served but loads native code and a dex the JVM cannot:
   fixes come from Android's LocationManager (the gps, network and fused providers, as far as they exist): first the
   latest last-known location, then the providers' updates. Robolectric's ShadowLocationManager lets a test set both. */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {

    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, Delivery> deliveries = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One manager per application. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A call with a different application context builds a new manager and forgets the old
        // one's deliveries, while the SDK's getInstance keeps one manager.
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    /** One fix, on the looper's thread: the last known one if there is one, else the next update. Returns 0. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return request(request, listener, looper, true);
    }

    /** The last known fix (if any), then every update, on the calling thread's looper (the main one if it has none). Returns 0. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        Looper looper = Looper.myLooper();
        return requestLocationUpdates(request, listener, looper != null ? looper : Looper.getMainLooper());
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return request(request, listener, looper, false);
    }

    /** Stops the fixes for this listener, including one already posted but not yet delivered. */
    public void removeUpdates(TencentLocationListener listener) {
        Delivery delivery = deliveries.remove(listener);
        if (delivery != null) {
            locationManager.removeUpdates(delivery);
        }
    }

    /**
     * Always returns 0, even when no provider exists or the location permission is missing; the
     * listener then just hears nothing, where the SDK signals a failed request with a nonzero
     * code.
     */
    private int request(TencentLocationRequest request, TencentLocationListener listener, Looper looper, boolean single) {
        removeUpdates(listener);
        Delivery delivery = new Delivery(request, listener, single);
        deliveries.put(listener, delivery);
        List<String> providers = providers(request);
        Location last = null;
        for (String provider : providers) {
            try {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException ignored) {
                // no location permission: this provider gives nothing
            }
        }
        if (last != null) {
            Location fix = last;
            new Handler(looper).post(() -> delivery.onLocationChanged(fix));
            if (single) {
                return 0;
            }
        }
        for (String provider : providers) {
            try {
                locationManager.requestLocationUpdates(provider, request.interval, 0f, delivery, looper);
            } catch (SecurityException ignored) {
                // no location permission: this provider gives nothing
            }
        }
        return 0;
    }

    private List<String> providers(TencentLocationRequest request) {
        List<String> existing = locationManager.getAllProviders();
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"}) {
            if (existing.contains(provider) && (request.allowGps || !LocationManager.GPS_PROVIDER.equals(provider))) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private class Delivery implements LocationListener {

        private final TencentLocationRequest request;
        private final TencentLocationListener listener;
        private final boolean single;

        Delivery(TencentLocationRequest request, TencentLocationListener listener, boolean single) {
            this.request = request;
            this.listener = listener;
            this.single = single;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (deliveries.get(listener) != this) {
                return;
            }
            if (single) {
                removeUpdates(listener);
            }
            listener.onLocationChanged(new Fix(location, request.requestLevel), TencentLocation.ERROR_OK, "OK");
        }
    }

    private static class Fix implements TencentLocation {

        private final Location location;
        private final int requestLevel;

        Fix(Location location, int requestLevel) {
            this.location = location;
            this.requestLevel = requestLevel;
        }

        private String extra(String key, String otherwise) {
            String value = location.getExtras() != null ? location.getExtras().getString(key) : null;
            return value != null ? value : otherwise;
        }

        private String coordinates() {
            return location.getLatitude() + "," + location.getLongitude();
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }

        @Override
        public String getAddress() {
            return extra("address", coordinates());
        }

        @Override
        public String getName() {
            return extra("name", "");
        }

        @Override
        public String getProvince() {
            return extra("province", "");
        }

        @Override
        public String getCity() {
            return extra("city", "");
        }

        @Override
        public String getDistrict() {
            return extra("district", "");
        }

        @Override
        public String getStreet() {
            return extra("street", "");
        }

        @Override
        public List<TencentPoi> getPoiList() {
            List<TencentPoi> pois = new ArrayList<>();
            if (requestLevel >= TencentLocationRequest.REQUEST_LEVEL_POI) {
                String name = extra("name", coordinates());
                String address = getAddress();
                pois.add(new TencentPoi() {
                    @Override
                    public String getName() {
                        return name;
                    }

                    @Override
                    public String getAddress() {
                        return address;
                    }

                    @Override
                    public double getLatitude() {
                        return location.getLatitude();
                    }

                    @Override
                    public double getLongitude() {
                        return location.getLongitude();
                    }
                });
            }
            return pois;
        }
    }
}
