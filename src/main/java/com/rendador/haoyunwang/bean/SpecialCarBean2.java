/*
 * Holds an int status, a msg and a list of ResultBean records, each with ten String fields that
 * the accessors read and write directly. No field is parsed or checked, so values such as
 * special_price, dunwei and mj_height stay as raw text and may be null. The list is stored and
 * returned by reference, so callers that change it change the bean.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class SpecialCarBean2 {

    public int status;
    public String msg;
    public List<ResultBean> result;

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

    /**
     * Returns null if result was never set, rather than an empty list.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * focus and sell_status are strings rather than booleans or ints, so tests on them must
     * compare the text exactly, and a null value matches nothing.
     */
    public static class ResultBean {

        public String goods_id;
        public String focus;
        public String pinpai;
        public String cart_set;
        public String cart_type;
        public String dunwei;
        public String mj_height;
        public String zm_pic;
        /**
         * special_price is text, so ordering records by price requires parsing each value;
         * comparing the strings directly puts "100" before "20".
         */
        public String special_price;
        public String sell_status;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getFocus() {
            return focus;
        }

        public void setFocus(String focus) {
            this.focus = focus;
        }

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getCart_set() {
            return cart_set;
        }

        public void setCart_set(String cart_set) {
            this.cart_set = cart_set;
        }

        public String getCart_type() {
            return cart_type;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public String getMj_height() {
            return mj_height;
        }

        public void setMj_height(String mj_height) {
            this.mj_height = mj_height;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getSell_status() {
            return sell_status;
        }

        public void setSell_status(String sell_status) {
            this.sell_status = sell_status;
        }
    }
}
