/* Stand-in for lbssearch, the Tencent search client inside tencent-map-vector-sdk 4.3.9.9 (which is served, but its map loads native code the JVM cannot, and its search needs the Tencent WebService and a key): the reply callback. */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {

    void onSuccess(int statusCode, T result);

    void onFailure(int statusCode, String message, Throwable throwable);
}
