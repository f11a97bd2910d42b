/* Stand-in for the Tencent location SDK 7.2.8 (com.tencent.map.geolocation:TencentLocationSdk-openplatform), which is served but loads native code and a dex the JVM cannot: what a location request asks for. */
package com.tencent.map.geolocation;

public final class TencentLocationRequest {

    public static final int REQUEST_LEVEL_GEO = 0;
    public static final int REQUEST_LEVEL_NAME = 1;
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;
    public static final int REQUEST_LEVEL_POI = 4;

    int requestLevel = REQUEST_LEVEL_GEO;
    long interval = 5000;
    boolean allowGps = true;
    boolean allowDirection;
    boolean indoorLocationMode;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    /** The least time between two updates of requestLocationUpdates, in ms (default 5000). */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** false leaves the GPS provider out. */
    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        this.allowGps = allowGps;
        return this;
    }

    /**
     * allowDirection and indoorLocationMode are stored, but TencentLocationManager never reads
     * them, so neither changes the fixes, unlike the SDK.
     */
    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        this.allowDirection = allowDirection;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
        return this;
    }
}
