/*
 * Holds one page of a paged listing. newcars carries the ResultBean records, page and pages give
 * the position within the listing, and status and msg sit beside them. Every accessor only reads
 * or assigns its field.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class NewCarEntity {

    public int status;
    public String msg;
    /**
     * page is a String while pages is an int, so a check such as Integer.parseInt(page) < pages
     * needs a parse first: with page "2" and pages 5 it is true. A null page makes parseInt throw
     * NumberFormatException.
     */
    public String page;
    /**
     * Starts at 0 when unset, and any page comparison would then treat the listing as having zero
     * pages.
     */
    public int pages;
    /**
     * Null until set, and getNewcars hands back this same list rather than a copy.
     */
    public List<ResultBean> newcars;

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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<ResultBean> getNewcars() {
        return newcars;
    }

    public void setNewcars(List<ResultBean> newcars) {
        this.newcars = newcars;
    }

    /**
     * Static nested record with only String fields, money included, so sorting or summing by money
     * means parsing each entry and handling null.
     */
    public static class ResultBean {

        public String focus;
        public String car_type;
        public String city;
        public String zm_pic;
        public String province;
        public String goods_id;
        public String dunwei;
        public String pinpai;
        public String money;
        public String title;

        public String getFocus() {
            return focus;
        }

        public void setFocus(String focus) {
            this.focus = focus;
        }

        public String getCar_type() {
            return car_type;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
