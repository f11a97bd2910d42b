/* Stand-in for the Tencent location SDK 7.2.8 (com.tencent.map.geolocation:TencentLocationSdk-openplatform), which is served but loads native code and a dex the JVM cannot: a place near a fix. */
package com.tencent.map.geolocation;

public interface TencentPoi {

    String getName();

    String getAddress();

    double getLatitude();

    double getLongitude();
}
