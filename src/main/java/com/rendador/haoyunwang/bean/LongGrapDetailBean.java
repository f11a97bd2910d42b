/*
 * Flat holder of fourteen fields, twelve Strings and the ints level_id and number, each public
 * with a getter and setter that only read or overwrite it. With no constructor declared, an
 * instance starts empty and is filled field by field; until then Strings read null and ints read
 * 0.
 */
package com.rendador.haoyunwang.bean;

public class LongGrapDetailBean {

    public String is_yt;
    public String mj_height;
    public int level_id;
    public int number;
    public String bydc;
    public String dunwei;
    public String menjia;
    public String pinpai;
    public String cart_type;
    /**
     * tenancy is a String here and in LongRentDetailBean.ResultBean but an int in
     * LongRentCarRecordBean.ResultBean, so copying it into that class needs a conversion.
     */
    public String tenancy;
    public String yhours;
    public String shuju;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    /**
     * order_sn is declared after its accessors; a Java field is visible to the whole class
     * wherever it sits, so the placement has no effect.
     */
    public String order_sn;

    public String getIs_yt() {
        return is_yt;
    }

    public String getMj_height() {
        return mj_height;
    }

    public int getLevel_id() {
        return level_id;
    }

    public int getNumber() {
        return number;
    }

    public String getBydc() {
        return bydc;
    }

    public String getDunwei() {
        return dunwei;
    }

    public String getMenjia() {
        return menjia;
    }

    public String getPinpai() {
        return pinpai;
    }

    public String getCart_type() {
        return cart_type;
    }

    public String getTenancy() {
        return tenancy;
    }

    public String getYhours() {
        return yhours;
    }

    public String getShuju() {
        return shuju;
    }

    public void setIs_yt(String is_yt) {
        this.is_yt = is_yt;
    }

    public void setMj_height(String mj_height) {
        this.mj_height = mj_height;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setBydc(String bydc) {
        this.bydc = bydc;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public void setMenjia(String menjia) {
        this.menjia = menjia;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public void setCart_type(String cart_type) {
        this.cart_type = cart_type;
    }

    public void setTenancy(String tenancy) {
        this.tenancy = tenancy;
    }

    public void setYhours(String yhours) {
        this.yhours = yhours;
    }

    public void setShuju(String shuju) {
        this.shuju = shuju;
    }

    public String getMprice() {
        return mprice;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    /**
     * mprice is kept as a String, so any price calculation must parse it first.
     */
    public String mprice;

}
