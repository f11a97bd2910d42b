/*
 * Carries an int status, a msg string and a money string; money stays text, so a caller that needs
 * a number must parse it and handle null.
 */
package com.rendador.haoyunwang.bean;

public class PayCarResultBean {

    public int status;
    public String msg;
    public String money;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
