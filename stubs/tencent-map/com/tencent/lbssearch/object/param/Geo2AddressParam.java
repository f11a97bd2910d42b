/* Stand-in for lbssearch, the Tencent search client inside tencent-map-vector-sdk 4.3.9.9 (which is served, but its map loads native code the JVM cannot, and its search needs the Tencent WebService and a key): the parameters of a reverse geocoding. */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {

    private final LatLng location;
    private boolean getPoi;
    private PoiOptions poiOptions;

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }

    /** Whether the reply lists the places around (its pois). */
    public Geo2AddressParam getPoi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }

    public boolean isGetPoi() {
        return getPoi;
    }

    public Geo2AddressParam setPoiOptions(PoiOptions poiOptions) {
        this.poiOptions = poiOptions;
        return this;
    }

    public static class PoiOptions {

        public static final int POLICY_TRIP = 3;

        /**
         * Stored but never read, since the class has no getter for poiOptions, so TencentSearch
         * gives the same reply whatever these hold.
         */
        private int radius;
        private int pageSize;
        private int pageIndex;
        private int policy;

        public PoiOptions setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public PoiOptions setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public PoiOptions setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public PoiOptions setPolicy(int policy) {
            this.policy = policy;
            return this;
        }
    }
}
