/* Stand-in for lbssearch, the Tencent search client inside tencent-map-vector-sdk 4.3.9.9 (which is served, but its map loads native code the JVM cannot, and its search needs the Tencent WebService and a key): the base of every reply. */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {

    /** 0 is success. */
    public int status;
    public String message;

    public boolean isStatusOk() {
        return status == 0;
    }
}
