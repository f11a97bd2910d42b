/*
 * Holds a response whose result is a list of ResultBean records, alongside an int status and a
 * text msg. Each record carries only String fields, reached through public fields or getters and
 * setters that just return or assign. No value is checked or converted, so callers parse and
 * null-check values themselves.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class MySpecialCarBean {

    public int status;
    public String msg;
    /**
     * Null until assigned, and a null list differs from an empty one, so loops over it need a null
     * check first.
     */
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
     * Returns the stored list itself, not a copy, so adding or removing entries through the
     * returned list changes this bean.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries can be created on their own, for example when building the result
     * list by hand.
     */
    public static class ResultBean {

        public String goods_id;
        public String chejia;
        public String zm_pic;
        public String access_back;
        public String add_time;
        public String cart_type;
        public String pinpai;
        public String dunwei;
        public String is_sale;
        /**
         * The is_ fields are Strings rather than booleans, so compare them with equals, not ==,
         * since == on strings tests reference identity; calling equals on a literal, as in
         * "x".equals(is_access), also avoids a NullPointerException when the field is null.
         */
        public String is_access;
        /**
         * Kept as text, so arithmetic needs a parse such as new BigDecimal(special_price), which
         * fails on null or non-numeric text.
         */
        public String special_price;
        public String is_special;
        public String is_on_sale;
        public String is_special_car;
        public String focus;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getChejia() {
            return chejia;
        }

        public void setChejia(String chejia) {
            this.chejia = chejia;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public String getAccess_back() {
            return access_back;
        }

        public void setAccess_back(String access_back) {
            this.access_back = access_back;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getCart_type() {
            return cart_type;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public String getIs_sale() {
            return is_sale;
        }

        public void setIs_sale(String is_sale) {
            this.is_sale = is_sale;
        }

        public String getIs_access() {
            return is_access;
        }

        public void setIs_access(String is_access) {
            this.is_access = is_access;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getIs_special() {
            return is_special;
        }

        public void setIs_special(String is_special) {
            this.is_special = is_special;
        }

        public String getIs_on_sale() {
            return is_on_sale;
        }

        public void setIs_on_sale(String is_on_sale) {
            this.is_on_sale = is_on_sale;
        }

        public String getIs_special_car() {
            return is_special_car;
        }

        public void setIs_special_car(String is_special_car) {
            this.is_special_car = is_special_car;
        }

        public String getFocus() {
            return focus;
        }

        public void setFocus(String focus) {
            this.focus = focus;
        }
    }
}
