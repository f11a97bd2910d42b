/* Stand-in for the Tencent map vector SDK 4.3.9.9 (com.tencent.map:tencent-map-vector-sdk), which is served but loads its native map engine, which the JVM cannot: a camera move, made by CameraUpdateFactory. */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
