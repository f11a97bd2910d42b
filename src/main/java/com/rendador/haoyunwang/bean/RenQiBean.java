/*
 * Wraps an int status and a single DataBean holding num as a String; data is null until set, so
 * getData().getNum() throws on an unfilled instance, and num must be parsed before use as a
 * number.
 */
package com.rendador.haoyunwang.bean;

public class RenQiBean {

    public int status;
    public DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
