/*
 * Wraps an int status and a ResultBean whose location holds lat and lng as doubles. Reading
 * coordinates goes getResult().getLocation().getLat(), and either object on that path may be null.
 */
package com.rendador.haoyunwang.bean;

public class LocationDataBean {

    public int status;
    public ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        public LocationBean location;

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public static class LocationBean {

            /**
             * Primitive doubles default to 0.0, so a LocationBean built without values reads as
             * latitude 0, longitude 0 rather than as missing.
             */
            public double lat;
            public double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }
    }
}
