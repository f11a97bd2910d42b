/*
 * Holds an int status, a msg and a data value typed as a plain String rather than a list or
 * object, so any structure inside it must be parsed by the caller.
 */
package com.rendador.haoyunwang.bean;

public class LongRentResBean {

    public int status;
    public String msg;
    public String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
