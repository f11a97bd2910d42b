/*
 * Holds a reply with an int status and a single ResultBean rather than a list, so each instance
 * carries exactly one detail record. The nested record has sixteen String fields, each exposed
 * both as a public field and through a getter and setter that only read or write it. No field is
 * checked, converted or defaulted: an unset status reads 0, and an unset result or string reads
 * null, so callers must test result before reading any of its fields.
 */
package com.rendador.haoyunwang.bean;

public class MyShopDetailBean {

    public int status;
    public ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null when no result was set, which is the state of a new instance.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * All values are kept as text, num, freight and money included, so adding or comparing them
     * needs each string parsed first, with null or non-numeric content handled.
     */
    public static class ResultBean {

        public String consignee;
        public String mobile;
        public String address;
        public String num;
        public String title;
        public String account_name;
        public String freight;
        public String money;
        public String order_sn;
        public String zm_pic;
        public String monthly;
        public String pay_add_time;
        public String category;
        /**
         * qua, z_pic and y_pic sit beside zm_pic as plain strings; the class sets no link or rule
         * between them, so each must be set on its own.
         */
        public String qua;
        public String z_pic;
        public String y_pic;

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public String getMonthly() {
            return monthly;
        }

        public void setMonthly(String monthly) {
            this.monthly = monthly;
        }

        public String getPay_add_time() {
            return pay_add_time;
        }

        public void setPay_add_time(String pay_add_time) {
            this.pay_add_time = pay_add_time;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getQua() {
            return qua;
        }

        public void setQua(String qua) {
            this.qua = qua;
        }

        public String getZ_pic() {
            return z_pic;
        }

        public void setZ_pic(String z_pic) {
            this.z_pic = z_pic;
        }

        public String getY_pic() {
            return y_pic;
        }

        public void setY_pic(String y_pic) {
            this.y_pic = y_pic;
        }
    }
}
