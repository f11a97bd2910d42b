/*
 * Plain holder for a status code, a message and a goods list. The list items reuse
 * SpecialCarBean2.ResultBean, so any change to that nested type also changes what this class
 * holds.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class SpecialCarBean3 {

    public int status;
    public String msg;
    /**
     * Stays null until set, so callers check it before iterating.
     */
    public List<SpecialCarBean2.ResultBean> goods;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SpecialCarBean2.ResultBean> getGoods() {
        return goods;
    }

    public void setGoods(List<SpecialCarBean2.ResultBean> goods) {
        this.goods = goods;
    }
}
