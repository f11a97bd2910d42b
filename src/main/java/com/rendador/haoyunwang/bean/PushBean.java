/*
 * Pairs a temp_id string with an int type; type reads 0 until set, so an unset type cannot be told
 * apart from one set to 0.
 */
package com.rendador.haoyunwang.bean;

public class PushBean {

    public String temp_id;
    public int type;

    public String getTemp_id() {
        return temp_id;
    }

    public void setTemp_id(String temp_id) {
        this.temp_id = temp_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
