/*
 * Carries an int status and msg, plus result and data held as raw strings, and temp_id, temp_s,
 * time_s and pages alongside them. Since result and data are String rather than nested objects,
 * any structure inside them has to be parsed by the caller. All four int fields default to 0, so
 * an unset field looks the same as one set to 0.
 */
package com.rendador.haoyunwang.bean;

public class RResult {

    public int status;
    public String msg;
    public String result;
    public String data;
    public String temp_id;
    public int temp_s;
    public int time_s;
    public int pages;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTemp_id() {
        return temp_id;
    }

    public void setTemp_id(String temp_id) {
        this.temp_id = temp_id;
    }

    public int getTemp_s() {
        return temp_s;
    }

    public void setTemp_s(int temp_s) {
        this.temp_s = temp_s;
    }

    public int getTime_s() {
        return time_s;
    }

    public void setTime_s(int time_s) {
        this.time_s = time_s;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
