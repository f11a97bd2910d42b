/* Stand-in for the Tencent map vector SDK 4.3.9.9 (com.tencent.map:tencent-map-vector-sdk), which is served but loads its native map engine, which the JVM cannot: a map view that draws nothing and keeps its map's camera. */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class TextureMapView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TencentMap map;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TencentMap getMap() {
        if (map == null) {
            map = new Map();
        }
        return map;
    }

    /**
     * Empty, as are onResume, onPause and onStop; the SDK's view passes these lifecycle calls on
     * to its map engine.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Drops the callbacks not yet delivered. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private class Map implements TencentMap {

        private final UiSettings uiSettings = new UiSettings();
        private OnCameraChangeListener cameraListener;
        private CameraPosition camera;

        @Override
        public void setOnCameraChangeListener(OnCameraChangeListener listener) {
            cameraListener = listener;
        }

        @Override
        public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
            if (callback != null) {
                handler.post(callback::onMapLoaded);
            }
        }

        @Override
        public UiSettings getUiSettings() {
            return uiSettings;
        }

        @Override
        public void moveCamera(CameraUpdate update) {
            CameraPosition moved = update.position;
            camera = moved;
            handler.post(() -> {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                    cameraListener.onCameraChangeFinished(moved);
                }
            });
        }

        @Override
        public CameraPosition getCameraPosition() {
            return camera;
        }
    }
}
