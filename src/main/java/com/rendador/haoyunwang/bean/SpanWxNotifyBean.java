/*
 * Holds nine loose values with no nested objects and no status: eight strings and the int cartype,
 * which reads 0 until set while the String type reads null. Nothing here links the fields or
 * requires any of them, so an instance may hold only some ids while the rest stay null. Field
 * names mix camelCase, as in goodsId and orderSn, with underscores, as in pay_id, sale_id and
 * car_owner_phone, and each getter and setter follows its field name exactly, so renaming a field
 * means renaming its accessor pair too.
 */
package com.rendador.haoyunwang.bean;

public class SpanWxNotifyBean {

    public String type;
    public String goodsId;
    public String orderSn;
    public String category;
    public String pid;
    public String pay_id;
    public String sale_id;
    public String car_owner_phone;
    public int cartype;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getSale_id() {
        return sale_id;
    }

    public void setSale_id(String sale_id) {
        this.sale_id = sale_id;
    }

    public String getCar_owner_phone() {
        return car_owner_phone;
    }

    public void setCar_owner_phone(String car_owner_phone) {
        this.car_owner_phone = car_owner_phone;
    }

    public int getCartype() {
        return cartype;
    }

    public void setCartype(int cartype) {
        this.cartype = cartype;
    }
}
