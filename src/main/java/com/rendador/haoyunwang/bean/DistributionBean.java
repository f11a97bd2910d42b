/*
 * Holds one record of mobile, order_sn, create_time, goods_price and money, all as Strings with
 * public fields and matching accessors; a fresh instance has every field null.
 */
package com.rendador.haoyunwang.bean;

public class DistributionBean {

    public String mobile;
    public String order_sn;
    public String create_time;
    /**
     * goods_price and money stay text, so comparing or summing them needs parsing, and null or
     * non-numeric input fails there rather than here.
     */
    public String goods_price;
    public String money;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
