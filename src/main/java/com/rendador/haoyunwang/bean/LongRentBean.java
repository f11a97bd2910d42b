/*
 * Carries a response with int status, msg, a list of ListBean records and a separate result list
 * of Ad items. The two lists are independent: list holds order_id, pinpai, dunwei, cart_type,
 * address and tenancy strings, while result holds Ad objects, which are BannerBean with nothing
 * added. Either list may be null when the source had no such part.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class LongRentBean {

    public int status;
    public String msg;
    public List<ListBean> list;
    /**
     * Named result but typed as Ad items, not as ListBean; code reading the records must use
     * getList().
     */
    public List<Ad> result;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<Ad> getResult() {
        return result;
    }

    public void setResult(List<Ad> result) {
        this.result = result;
    }

    public static class ListBean {

        public String order_id;
        public String pinpai;
        public String dunwei;
        public String cart_type;
        public String address;
        public String tenancy;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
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

        public String getCart_type() {
            return cart_type;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTenancy() {
            return tenancy;
        }

        public void setTenancy(String tenancy) {
            this.tenancy = tenancy;
        }
    }

    /**
     * A distinct type that carries exactly BannerBean's fields and nothing more, so any Ad can be
     * passed where a BannerBean is expected.
     */
    public static class Ad extends BannerBean {
    }
}
