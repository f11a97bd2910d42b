/* Stand-in for the Tencent location SDK 7.2.8 (com.tencent.map.geolocation:TencentLocationSdk-openplatform), which is served but loads native code and a dex the JVM cannot: a location fix. */
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    /** In metres. */
    float getAccuracy();

    /** The Android provider the fix came from ("gps", "network", "fused"). */
    String getProvider();

    /** The "address" extra of the Android fix, else the coordinates as text ("lat,lng"). */
    String getAddress();

    /** The "name" extra of the Android fix, else "". */
    String getName();

    /** The "province" extra of the Android fix, else "". */
    String getProvince();

    /** The "city" extra of the Android fix, else "". */
    String getCity();

    /** The "district" extra of the Android fix, else "". */
    String getDistrict();

    /** The "street" extra of the Android fix, else "". */
    String getStreet();

    /** For REQUEST_LEVEL_POI: one place at the fix, named by the "name" extra or the coordinates; else empty. */
    List<TencentPoi> getPoiList();
}
