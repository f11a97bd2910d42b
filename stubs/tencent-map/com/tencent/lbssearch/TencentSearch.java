/* Stand-in for lbssearch, the Tencent search client inside tencent-map-vector-sdk 4.3.9.9 (which is served, but its map loads native code the JVM cannot, and its search needs the Tencent WebService and a key):
   a geocoder that answers with what it was given: the address is the coordinates as text ("lat,lng"), province and
   city are empty, and the places around (asked with getPoi(true)) are one place at those coordinates. */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class TencentSearch {

    public TencentSearch(Context context) {
    }

    /** Answers on the main thread with onSuccess(0, a Geo2AddressResultObject). */
    public void geo2address(Geo2AddressParam param, HttpResponseListener<BaseObject> listener) {
        LatLng at = param.getLocation();
        String text = at.latitude + "," + at.longitude;
        Geo2AddressResultObject reply = new Geo2AddressResultObject();
        reply.message = "query ok";
        Geo2AddressResultObject.ReverseAddressResult result = new Geo2AddressResultObject.ReverseAddressResult();
        result.address = text;
        result.formatted_addresses = new Geo2AddressResultObject.FormattedAddresses();
        result.formatted_addresses.recommend = text;
        result.ad_info = new Geo2AddressResultObject.AdInfo();
        result.ad_info.province = "";
        result.ad_info.city = "";
        result.pois = new ArrayList<>();
        // Only getPoi is read: the PoiOptions radius, paging and policy change nothing, and at
        // most one place comes back, where the service lists the places around.
        if (param.isGetPoi()) {
            Poi poi = new Poi();
            poi.title = text;
            poi.address = text;
            poi.latLng = new LatLng(at.latitude, at.longitude);
            result.pois.add(poi);
        }
        reply.result = result;
        // onFailure is never called and status stays 0, so isStatusOk() is always true here,
        // unlike the service, which can fail.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(0, reply));
    }
}
