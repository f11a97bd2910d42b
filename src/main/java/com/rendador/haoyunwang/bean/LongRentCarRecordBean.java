/*
 * Holds a message, an integer status and a list of ResultBean entries, each with twelve fields:
 * nine Strings and the three ints tenancy, number and user_time. The accessors do no copying or
 * checks, so the list and its entries are shared with whoever reads them.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class LongRentCarRecordBean {

    public String msg;
    public int status;
    /**
     * getResult hands back this exact list, so a caller adding or removing entries changes this
     * object too; result is null until set, and callers must treat an empty list and null as
     * separate cases.
     */
    public List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries can be created and filled independently of any outer
     * LongRentCarRecordBean.
     */
    public static class ResultBean {

        public String order_info_id;
        /**
         * tenancy and user_time are ints and read 0 when not set, so a real zero cannot be told
         * from a missing value.
         */
        public int tenancy;
        /**
         * add_time is a String, so sorting records by it compares text, which matches time order
         * only if every value uses the same fixed-width format.
         */
        public String add_time;
        public String pinpai;
        public String dunwei;
        public String cart_type;
        public String address;
        public String mj_height;
        public String user_note;
        public int number;
        public int user_time;
        public String mobile;

        public String getOrder_info_id() {
            return order_info_id;
        }

        public int getTenancy() {
            return tenancy;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPinpai() {
            return pinpai;
        }

        public String getDunwei() {
            return dunwei;
        }

        public String getCart_type() {
            return cart_type;
        }

        public String getAddress() {
            return address;
        }

        public String getMj_height() {
            return mj_height;
        }

        public String getUser_note() {
            return user_note;
        }

        public int getNumber() {
            return number;
        }

        public int getUser_time() {
            return user_time;
        }

        public String getMobile() {
            return mobile;
        }

        public void setOrder_info_id(String order_info_id) {
            this.order_info_id = order_info_id;
        }

        public void setTenancy(int tenancy) {
            this.tenancy = tenancy;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMj_height(String mj_height) {
            this.mj_height = mj_height;
        }

        public void setUser_note(String user_note) {
            this.user_note = user_note;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setUser_time(int user_time) {
            this.user_time = user_time;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
