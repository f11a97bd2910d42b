/* Stand-in for the Tencent map vector SDK 4.3.9.9 (com.tencent.map:tencent-map-vector-sdk), which is served but loads its native map engine, which the JVM cannot: the map of a TextureMapView. */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public interface TencentMap {

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    /** The callback runs once, posted to the main thread (there are no tiles to load). */
    void setOnMapLoadedCallback(OnMapLoadedCallback callback);

    UiSettings getUiSettings();

    /** Moves the camera at once; onCameraChange and onCameraChangeFinished follow, posted to the main thread. */
    void moveCamera(CameraUpdate update);

    /** null until the first moveCamera. */
    CameraPosition getCameraPosition();

    interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
