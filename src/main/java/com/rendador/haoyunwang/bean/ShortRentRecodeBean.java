/*
 * Models a response of a message, an int status and a list named res of records whose seven
 * fields, temp_id, paddress, usertime, lat, lng, add_time and address, are all strings.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class ShortRentRecodeBean {
    public String msg;

    public int status;

    /**
     * res is null until set, so callers must check it before iterating; getRes returns this same
     * list.
     */
    public List<ResultBean> res;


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

    public List<ResultBean> getRes() {
        return res;
    }

    public void setRes(List<ResultBean> res) {
        this.res = res;
    }


    public static class ResultBean {

        /**
         * Compared with ShorRecoderBean, records here carry a String temp_id instead of an int id
         * and have no mobile or limit, so the two record types are not interchangeable.
         */
        public String temp_id;
        public String paddress;
        public String usertime;
        /**
         * lat and lng are text and need parsing before any numeric use.
         */
        public String lat;
        public String lng;
        public String add_time;
        public String address;

        public String getTemp_id() {
            return temp_id;
        }

        public void setTemp_id(String temp_id) {
            this.temp_id = temp_id;
        }

        public String getPaddress() {
            return paddress;
        }

        public void setPaddress(String paddress) {
            this.paddress = paddress;
        }

        public String getUsertime() {
            return usertime;
        }

        public void setUsertime(String usertime) {
            this.usertime = usertime;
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
