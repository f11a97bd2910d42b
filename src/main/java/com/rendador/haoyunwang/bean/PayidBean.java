/*
 * Carries an int status and msg together with the pay_id and order_sn strings, all plain fields
 * whose accessors only read or write them. Unset strings read null and status reads 0, so a status
 * of 0 alone cannot tell an unset object from one set to 0.
 */
package com.rendador.haoyunwang.bean;

public class PayidBean {

    public int status;
    public String msg;
    public String pay_id;
    public String order_sn;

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

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
