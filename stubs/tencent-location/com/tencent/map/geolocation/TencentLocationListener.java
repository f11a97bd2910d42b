/* Stand-in for the Tencent location SDK 7.2.8 (com.tencent.map.geolocation:TencentLocationSdk-openplatform), which is served but loads native code and a dex the JVM cannot: the listener of location fixes. */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /** error is TencentLocation.ERROR_OK for every fix this stand-in delivers; reason is "OK". */
    void onLocationChanged(TencentLocation location, int error, String reason);

    /** Not called by this stand-in. */
    void onStatusUpdate(String name, int status, String desc);
}
