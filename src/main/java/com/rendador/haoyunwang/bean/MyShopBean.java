/*
 * Holds a reply made of an int status and a list of ResultBean entries, each a flat record of
 * string fields with one getter and one setter per field. Nothing is computed or checked: every
 * accessor only reads or writes its public field, so a field and its accessor pair always agree.
 * Until a setter runs or the object is filled, status is 0 and every reference is null, so code
 * that reads result must handle null as well as an empty list.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class MyShopBean {

    public int status;
    public List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the given reference as is; a null argument is kept and later returned by getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Every field is a String, pay_status and add_time included, so any comparison or arithmetic
     * on them has to parse the text first and cope with null.
     */
    public static class ResultBean {

        public String pay_id;
        public String pay_status;
        public String add_time;
        public String monthly;
        public String category;
        public String color;
        public String bzzj;
        public String name;
        public String pay_add_time;
        public String title;
        public String zm_pic;

        public String getPay_id() {
            return pay_id;
        }

        public void setPay_id(String pay_id) {
            this.pay_id = pay_id;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getMonthly() {
            return monthly;
        }

        public void setMonthly(String monthly) {
            this.monthly = monthly;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBzzj() {
            return bzzj;
        }

        public void setBzzj(String bzzj) {
            this.bzzj = bzzj;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPay_add_time() {
            return pay_add_time;
        }

        public void setPay_add_time(String pay_add_time) {
            this.pay_add_time = pay_add_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }
    }
}
