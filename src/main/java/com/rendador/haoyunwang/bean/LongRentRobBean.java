/*
 * Holds a response made of an int status, a text msg and one nested ResultBean record. Each value
 * can be reached as a public field or through a getter and setter that only return or assign, so
 * writing a field directly and calling its setter leave the object in the same state. Nothing is
 * checked or converted: int fields start at 0 and object fields at null until something assigns
 * them.
 */
package com.rendador.haoyunwang.bean;

public class LongRentRobBean {

    /**
     * Starts at 0, so a bean whose status was never set reads the same as one explicitly set to 0.
     */
    public int status;
    /**
     * A single record, not a list; it stays null when unset, so callers must check it before
     * reading any of its fields.
     */
    public ResultBean result;
    public String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Stores the given reference itself, so later changes made through that ResultBean object show
     * through this bean too.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so a record can be created and filled on its own, without an outer
     * LongRentRobBean instance.
     */
    public static class ResultBean {

        public String user_id;
        public String order_sn;
        public String cart_type;
        public String level_id;
        public String shuju;
        public String dunwei;
        public String dhours;
        public String pinpai;
        public String menjia;
        public String mj_height;
        public String address;
        public String is_freight;
        public String tenancy;
        public String is_serve;
        public String is_yt;
        /**
         * Every field in this class, grab_number included, is a String, so numeric use needs
         * parsing: Integer.parseInt("3") gives 3, while a null or non-numeric value makes parseInt
         * throw NumberFormatException.
         */
        public String grab_number;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getCart_type() {
            return cart_type;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public String getLevel_id() {
            return level_id;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }

        public String getShuju() {
            return shuju;
        }

        public void setShuju(String shuju) {
            this.shuju = shuju;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public String getDhours() {
            return dhours;
        }

        public void setDhours(String dhours) {
            this.dhours = dhours;
        }

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getMenjia() {
            return menjia;
        }

        public void setMenjia(String menjia) {
            this.menjia = menjia;
        }

        public String getMj_height() {
            return mj_height;
        }

        public void setMj_height(String mj_height) {
            this.mj_height = mj_height;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIs_freight() {
            return is_freight;
        }

        public void setIs_freight(String is_freight) {
            this.is_freight = is_freight;
        }

        public String getTenancy() {
            return tenancy;
        }

        public void setTenancy(String tenancy) {
            this.tenancy = tenancy;
        }

        public String getIs_serve() {
            return is_serve;
        }

        public void setIs_serve(String is_serve) {
            this.is_serve = is_serve;
        }

        public String getIs_yt() {
            return is_yt;
        }

        public void setIs_yt(String is_yt) {
            this.is_yt = is_yt;
        }

        public String getGrab_number() {
            return grab_number;
        }

        public void setGrab_number(String grab_number) {
            this.grab_number = grab_number;
        }
    }
}
