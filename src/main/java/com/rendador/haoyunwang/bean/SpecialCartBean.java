/*
 * Holds a compact entry of eight string fields, tag, cart_type, goods_id, zm_pic, dunwei, pinpai,
 * special_price and focus, each with a plain getter and setter.
 */
package com.rendador.haoyunwang.bean;

public class SpecialCartBean {

    public String tag;
    public String cart_type;
    /**
     * goods_id is a String, matching the goods_id field in SpecialCarBean's record.
     */
    public String goods_id;
    public String zm_pic;
    public String dunwei;
    public String pinpai;
    /**
     * special_price and focus are text that nothing here parses, so numeric or flag use needs
     * caller-side conversion and null handling.
     */
    public String special_price;
    public String focus;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCart_type() {
        return cart_type;
    }

    public void setCart_type(String cart_type) {
        this.cart_type = cart_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getZm_pic() {
        return zm_pic;
    }

    public void setZm_pic(String zm_pic) {
        this.zm_pic = zm_pic;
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

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }
}
