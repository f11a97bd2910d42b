/*
 * Carries an int status, a msg string and a nested ResultBean whose only field is goods_id.
 * PublishSuccessCarBean extends it without adding anything, so any change here reshapes both.
 */
package com.rendador.haoyunwang.bean;

public class PublishCarBackBean {

    public int status;
    public String msg;
    public ResultBean result;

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

    /**
     * Returns null until set, so calling getResult().getGoods_id() on an unfilled instance throws
     * NullPointerException.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        public String goods_id;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
    }
}
