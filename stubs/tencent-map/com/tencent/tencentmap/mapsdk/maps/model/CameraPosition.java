/* Stand-in for the Tencent map vector SDK 4.3.9.9 (com.tencent.map:tencent-map-vector-sdk), which is served but loads its native map engine, which the JVM cannot: where the map looks. */
package com.tencent.tencentmap.mapsdk.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
