/*
 * Holds only an int status and a msg string; status reads 0 and msg null until set.
 */
package com.rendador.haoyunwang.bean;

public class LongRentCancelBean {

    public int status;
    public String msg;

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
}
