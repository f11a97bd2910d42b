/*
 * Carries two ints, status and is_on_sale, both 0 until set, so an unset is_on_sale reads the same
 * as one set to 0.
 */
package com.rendador.haoyunwang.bean;

public class ShowHideCarBean {

    public int status;
    public int is_on_sale;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(int is_on_sale) {
        this.is_on_sale = is_on_sale;
    }
}
