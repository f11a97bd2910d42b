/*
 * Flat holder for an entrust string, an integer count, a message and an integer status, exposed
 * both as public fields and through getters and setters that only store and return values.
 */
package com.rendador.haoyunwang.bean;

public class EntrustEntity {

    public String entrust;
    public int count;
    public String msg;
    public int status;

    public String getEntrust() {
        return entrust;
    }

    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setEntrust(String entrust) {
        this.entrust = entrust;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
