/*
 * Wraps a message, an int status and a nested car_owner object whose only field, real, is a
 * string.
 */
package com.rendador.haoyunwang.bean;

/**
 * 检测实名认证
 */

public class RealBean {

    public String msg;
    public int status;
    /**
     * car_owner stays null unless set, so callers must check it before reading real.
     */
    public ResultBean car_owner;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getCar_owner() {
        return car_owner;
    }

    public void setCar_owner(ResultBean car_owner) {
        this.car_owner = car_owner;
    }

    public static class ResultBean {

        public String real;

        public String getReal() {
            return real;
        }

        public void setReal(String real) {
            this.real = real;
        }
    }
}
