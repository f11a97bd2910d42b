/*
 * Holds a status code and one store record under data. The record extends the NetworkStoreListBean
 * list entry with detail fields, so a detail can be passed wherever that entry type is expected.
 */
package com.rendador.haoyunwang.bean.store;

public class NetwordStoreDetailBean {

    public int status;
    public ResultBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    /**
     * Adds mobile, pic2, synopsis, lat and lng to the inherited id, name, address, km, number and
     * pic1. The coordinates stay as text and must be parsed, with a guard against null.
     */
    public static class ResultBean extends NetworkStoreListBean.ResultBean {

        public String mobile;
        public String pic2;
        public String synopsis;
        public String lat;
        public String lng;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
