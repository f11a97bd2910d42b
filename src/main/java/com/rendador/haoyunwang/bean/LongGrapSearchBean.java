/*
 * Holds two Strings, goods_name and zm_pic, behind public fields and matching accessors; both
 * start null.
 */
package com.rendador.haoyunwang.bean;

public class LongGrapSearchBean {

    public String goods_name;
    public String zm_pic;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getZm_pic() {
        return zm_pic;
    }

    public void setZm_pic(String zm_pic) {
        this.zm_pic = zm_pic;
    }
}
