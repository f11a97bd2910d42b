/*
 * Minimal response with a status code, a message and an extra string s, all public, with accessors
 * that only read and write them.
 */
package com.rendador.haoyunwang.bean;

public class BaseBean {

    public int status;
    public String msg;
    public String s;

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

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
