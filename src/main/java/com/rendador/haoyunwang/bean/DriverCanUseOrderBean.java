/*
 * Holds a three-level nested record: the outer object carries a message, an integer status and a
 * ResultBean, which wraps one KeyongBean of five flat fields. Each level is a plain mutable holder
 * whose public fields can be read or written directly or through matching getters and setters,
 * which add no checks.
 */
package com.rendador.haoyunwang.bean;

public class DriverCanUseOrderBean {

    public String msg;
    public ResultBean result;
    public int status;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be created without an outer instance; keyong stays null until
     * it is set.
     */
    public static class ResultBean {

        public KeyongBean keyong;

        public KeyongBean getKeyong() {
            return keyong;
        }

        public void setKeyong(KeyongBean keyong) {
            this.keyong = keyong;
        }

        public static class KeyongBean {

            public String goods_type;
            /**
             * olduse is the only int in KeyongBean and reads 0 when never assigned; the other four
             * fields are Strings and read null.
             */
            public int olduse;
            public String pay_add_time;
            public String pay_way;
            public String using;

            public String getGoods_type() {
                return goods_type;
            }

            public int getOlduse() {
                return olduse;
            }

            public String getPay_add_time() {
                return pay_add_time;
            }

            public String getPay_way() {
                return pay_way;
            }

            public String getUsing() {
                return using;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public void setOlduse(int olduse) {
                this.olduse = olduse;
            }

            public void setPay_add_time(String pay_add_time) {
                this.pay_add_time = pay_add_time;
            }

            public void setPay_way(String pay_way) {
                this.pay_way = pay_way;
            }

            public void setUsing(String using) {
                this.using = using;
            }
        }
    }
}
