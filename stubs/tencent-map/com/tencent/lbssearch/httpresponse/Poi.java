/* Stand-in for lbssearch, the Tencent search client inside tencent-map-vector-sdk 4.3.9.9 (which is served, but its map loads native code the JVM cannot, and its search needs the Tencent WebService and a key): a place in a reply. */
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Poi {

    public String title;
    public String address;
    public LatLng latLng;
}
