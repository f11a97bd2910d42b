/*
 * Holds one flat record of ten String fields; unlike the reply wrappers beside it, it has no
 * status field and no nested type. Each getter and setter only reads or writes its public field,
 * with no checks, trimming or conversion, and every field reads null until set.
 */
package com.rendador.haoyunwang.bean;

public class OrderListBean {

    public String nickname;
    public String carmobile;
    public String pinpai;
    public String cart_type;
    public String dunwei;
    /**
     * add_time and push_time are separate strings with no order or format enforced here, so
     * comparing them requires parsing both first.
     */
    public String add_time;
    public String push_time;
    public String zm_pic;
    /**
     * address and paddress are independent fields; setting one never changes the other.
     */
    public String address;
    public String paddress;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCarmobile() {
        return carmobile;
    }

    public void setCarmobile(String carmobile) {
        this.carmobile = carmobile;
    }

    public String getPinpai() {
        return pinpai;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getCart_type() {
        return cart_type;
    }

    public void setCart_type(String cart_type) {
        this.cart_type = cart_type;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getZm_pic() {
        return zm_pic;
    }

    public void setZm_pic(String zm_pic) {
        this.zm_pic = zm_pic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPaddress() {
        return paddress;
    }

    public void setPaddress(String paddress) {
        this.paddress = paddress;
    }
}
