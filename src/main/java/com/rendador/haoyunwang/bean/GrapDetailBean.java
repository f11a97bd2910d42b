/*
 * Flat holder of sixteen fields with no nesting: four picture fields, other descriptive Strings,
 * and two ints, mj_height and is_status. Each field is public and has a getter and setter that
 * only read or overwrite it, so no rule ties one field to another and any mix of nulls and zeros
 * is accepted.
 */
package com.rendador.haoyunwang.bean;

public class GrapDetailBean {

    /**
     * is_yt is a String here but an int in LongRentDetailBean.ResultBean, so code moving the value
     * between those two classes must convert it.
     */
    public String is_yt;
    /**
     * mj_height is an int in this class but a String in HotRentDetailBean, LongGrapDetailBean,
     * LongRentCarRecordBean and LongRentDetailBean; an unset value reads 0 and cannot be told
     * apart from a real 0.
     */
    public int mj_height;
    public String czt_pic;
    public String cm_pic;
    public String nb_pic;
    public String zm_pic;
    public String goods_name;
    public String cart_type;
    public String bydc;
    public String dunwei;
    public String menjia;
    public String pinpai;
    /**
     * use_hours and factorytime are Strings, so ordering or arithmetic on them needs parsing
     * first.
     */
    public String use_hours;
    public int is_status;
    public String shuju;
    public String factorytime;

    public String getIs_yt() {
        return is_yt;
    }

    public int getMj_height() {
        return mj_height;
    }

    public String getCzt_pic() {
        return czt_pic;
    }

    public String getCm_pic() {
        return cm_pic;
    }

    public String getNb_pic() {
        return nb_pic;
    }

    public String getZm_pic() {
        return zm_pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCart_type() {
        return cart_type;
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

    public String getUse_hours() {
        return use_hours;
    }

    public int getIs_status() {
        return is_status;
    }

    public String getShuju() {
        return shuju;
    }

    public String getFactorytime() {
        return factorytime;
    }

    public void setIs_yt(String is_yt) {
        this.is_yt = is_yt;
    }

    public void setMj_height(int mj_height) {
        this.mj_height = mj_height;
    }

    public void setCzt_pic(String czt_pic) {
        this.czt_pic = czt_pic;
    }

    public void setCm_pic(String cm_pic) {
        this.cm_pic = cm_pic;
    }

    public void setNb_pic(String nb_pic) {
        this.nb_pic = nb_pic;
    }

    public void setZm_pic(String zm_pic) {
        this.zm_pic = zm_pic;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setCart_type(String cart_type) {
        this.cart_type = cart_type;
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

    public void setUse_hours(String use_hours) {
        this.use_hours = use_hours;
    }

    public void setIs_status(int is_status) {
        this.is_status = is_status;
    }

    public void setShuju(String shuju) {
        this.shuju = shuju;
    }

    public void setFactorytime(String factorytime) {
        this.factorytime = factorytime;
    }
}
