/*
 * A flat record of four public fields with pass-through accessors. goods_id and is_special are
 * ints, so they default to 0 when never set, while goods_name and zm_pic default to null.
 */
package com.rendador.haoyunwang.bean;

public class CollectCarListBean {

    public int goods_id;
    public String goods_name;
    public String zm_pic;
    /**
     * is_special is an int, not a boolean, so test it by value.
     */
    public int is_special;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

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

    public int getIs_special() {
        return is_special;
    }

    public void setIs_special(int is_special) {
        this.is_special = is_special;
    }
}
