/*
 * Holds an integer status and a list of result records, each a flat set of mostly string fields
 * such as pay_status, order_sn, invoice_id and bank_name. Every field is public, so callers can
 * read or write it directly or through the accessors, which only get or set and check nothing.
 * Until set, status is 0 and result and every string field are null, so readers must test for null
 * before use.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class BuyCarBean {

    /**
     * No value is checked here, and it stays 0 when never assigned.
     */
    public int status;
    /**
     * Defaults to null rather than an empty list, so iterate only after a null check. The getter
     * and setter pass the same list reference in and out, so edits made through any holder of it
     * are shared.
     */
    public List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One record of the result list. It has only the implicit no-argument constructor, so
     * instances start empty and are filled field by field.
     */
    public static class ResultBean {

        public String goods_id;
        /**
         * This is the only int field in the record; the rest, including pay_status and cart_type,
         * are Strings, so compare this one numerically and the others as text.
         */
        public int type;
        public String pay_status;
        public String pay_id;
        public String pid;
        /**
         * money, total and price are kept as text, so any sum or comparison needs parsing first,
         * and a null or non-numeric value would fail at that parse, not here.
         */
        public String money;
        /**
         * add_time and pay_add_time are stored as text with no format enforced here.
         */
        public String add_time;
        public String pay_add_time;
        public String total;
        public String order_sn;
        public String cart_type;
        public String price;
        public String zm_pic;
        public String invoice_id;
        public String account_name;
        public String duty;
        public String phone;
        public String yadd;
        public String bank_name;
        public String account_bank;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getPay_id() {
            return pay_id;
        }

        public void setPay_id(String pay_id) {
            this.pay_id = pay_id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getPay_add_time() {
            return pay_add_time;
        }

        public void setPay_add_time(String pay_add_time) {
            this.pay_add_time = pay_add_time;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public String getInvoice_id() {
            return invoice_id;
        }

        public void setInvoice_id(String invoice_id) {
            this.invoice_id = invoice_id;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getYadd() {
            return yadd;
        }

        public void setYadd(String yadd) {
            this.yadd = yadd;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getAccount_bank() {
            return account_bank;
        }

        public void setAccount_bank(String account_bank) {
            this.account_bank = account_bank;
        }
    }
}
