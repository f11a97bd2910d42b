/*
 * Holds an int status, a msg and an order_id string at the top level, with no nested result
 * object; order_id stays null if never set.
 */
package com.rendador.haoyunwang.bean;

public class LongRentOrderBean {

    public int status;
    public String msg;
    public String order_id;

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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
