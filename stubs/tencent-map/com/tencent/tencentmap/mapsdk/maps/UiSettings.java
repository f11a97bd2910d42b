/* Stand-in for the Tencent map vector SDK 4.3.9.9 (com.tencent.map:tencent-map-vector-sdk), which is served but loads its native map engine, which the JVM cannot: the map's control settings (nothing is drawn). */
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
