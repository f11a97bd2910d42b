/*
 * Payment response with a status code, a message, a url and pay_id. All four are public, and the
 * accessors read and write them as they are, with no checks.
 */
package com.rendador.haoyunwang.bean;

public class AliPayBean {

    public int status;
    public String msg;
    public String url;
    public String pay_id;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }
}
