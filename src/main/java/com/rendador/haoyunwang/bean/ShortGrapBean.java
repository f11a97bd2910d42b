/*
 * Holds one reply that bundles a list of ResultBean records and a list of Ad entries with two
 * single objects, Dinfo and Vip, under a shared int status and msg. Each part is set and read on
 * its own: nothing here ties the ads, the Dinfo state or the Vip state to any record, and any part
 * left unset reads null. The outer status is an int while Dinfo and Vip each carry their own
 * status as a String, so the same name has a different type at each level.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class ShortGrapBean {

    public int status;
    public String msg;
    public List<ResultBean> result;
    public List<Ad> ad;
    public Dinfo dinfo;
    public Vip vip;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public List<Ad> getAd() {
        return ad;
    }

    public void setAd(List<Ad> ad) {
        this.ad = ad;
    }

    public Dinfo getDinfo() {
        return dinfo;
    }

    public void setDinfo(Dinfo dinfo) {
        this.dinfo = dinfo;
    }

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    /**
     * temp_id is an int here, while PushBean and RResult hold temp_id as a String, so passing it
     * between them needs a conversion.
     */
    public static class ResultBean {

        public int temp_id;
        public String add_time;
        public String username;
        public String address;
        public String paddress;
        public String dunwei;
        public String grab_number;
        public String mobile;
        public String usertime;
        public String remarks;
        /**
         * lat and lng are strings, so any distance or map use must parse them and cope with null
         * or malformed text.
         */
        public String lat;
        public String lng;
        /**
         * is_play and limit are ints that read 0 until set, so an unset value cannot be told apart
         * from a set 0.
         */
        public int is_play;
        public int limit;

        public int getTemp_id() {
            return temp_id;
        }

        public void setTemp_id(int temp_id) {
            this.temp_id = temp_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPaddress() {
            return paddress;
        }

        public void setPaddress(String paddress) {
            this.paddress = paddress;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public String getGrab_number() {
            return grab_number;
        }

        public void setGrab_number(String grab_number) {
            this.grab_number = grab_number;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUsertime() {
            return usertime;
        }

        public void setUsertime(String usertime) {
            this.usertime = usertime;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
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

        public int getIs_play() {
            return is_play;
        }

        public void setIs_play(int is_play) {
            this.is_play = is_play;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }
    }

    /**
     * Ad adds no fields to BannerBean, so each entry carries exactly BannerBean's fields; a
     * List<BannerBean> still cannot be assigned to ad, because List<Ad> is a different type.
     */
    public static class Ad extends BannerBean {
    }

    /**
     * status here is a String beside cause and is separate from the outer int status, so checking
     * one says nothing about the other.
     */
    public static class Dinfo {

        public String status;
        public String cause;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCause() {
            return cause;
        }

        public void setCause(String cause) {
            this.cause = cause;
        }
    }

    /**
     * days is kept as text, so counting or comparing it requires parsing first.
     */
    public static class Vip {

        public String status;
        public String days;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }
    }
}
