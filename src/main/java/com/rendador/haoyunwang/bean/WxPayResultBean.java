/*
 * Holds a status code, a message and pay_status. The two ints are separate and both default to 0
 * when unset, so the request status and the payment status are read independently.
 */
package com.rendador.haoyunwang.bean;

public class WxPayResultBean {

    public int status;
    public String msg;
    public int pay_status;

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

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
