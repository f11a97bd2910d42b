/*
 * Wraps an int status and one ResultBean holding goods_type and num as strings and res_num as an
 * int.
 */
package com.rendador.haoyunwang.bean;

public class LookDriverTimeBean {

    public int status;
    public ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        public String goods_type;
        /**
         * num is text while res_num is an int. Comparing them, e.g. num "5" against res_num 5,
         * needs Integer.parseInt(num) first, and res_num reads 0 when never set.
         */
        public String num;
        public int res_num;

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getRes_num() {
            return res_num;
        }

        public void setRes_num(int res_num) {
            this.res_num = res_num;
        }
    }
}
