/*
 * Models a response of a message, an int status and a list named data of records, each with int
 * limit and id plus string fields for addresses, mobile, lat, lng and times.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class ShorRecoderBean {

    public String msg;
    public int status;
    /**
     * The list is named data here, while the sibling response beans use result or res; it is null
     * until set.
     */
    public List<ResultBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * getData returns the stored list itself, so edits through it change this bean.
     */
    public List<ResultBean> getData() {
        return data;
    }

    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    public static class ResultBean {

        /**
         * limit and id are ints that default to 0, so an unset id reads as 0.
         */
        public int limit;
        public int id;
        public String paddress;
        public String mobile;
        /**
         * lat and lng are strings, so using them as numbers needs parsing, and the caller must
         * handle null or malformed text.
         */
        public String lat;
        public String usertime;
        public String lng;
        public String add_time;
        public String address;

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPaddress() {
            return paddress;
        }

        public void setPaddress(String paddress) {
            this.paddress = paddress;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getUsertime() {
            return usertime;
        }

        public void setUsertime(String usertime) {
            this.usertime = usertime;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
