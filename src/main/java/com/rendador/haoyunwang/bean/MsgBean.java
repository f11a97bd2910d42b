/*
 * Carries a response with an int status and a ResultBean whose res list holds ResBean messages.
 * Each message is ten strings: msg_id, content, order_type, public_time, is_read, order_id,
 * order_sn, goods_id, money and pay_add_time. Reaching the messages takes getResult().getRes(),
 * and both steps may return null, so a reader has to check each before iterating.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class MsgBean {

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

        /**
         * Null when unset and empty when there are no messages; a caller that checks only
         * isEmpty() throws NullPointerException in the null case.
         */
        public List<ResBean> res;

        public List<ResBean> getRes() {
            return res;
        }

        public void setRes(List<ResBean> res) {
            this.res = res;
        }

        public static class ResBean {

            public String msg_id;
            public String content;
            /**
             * order_type is text, so choosing behaviour by it needs equals or a switch on the
             * string, and a null value throws NullPointerException in a String switch.
             */
            public String order_type;
            public String public_time;
            /**
             * is_read is a String flag, not a boolean; nothing here converts it, and a null value
             * fails any equals test on the expected text.
             */
            public String is_read;
            public String order_id;
            public String order_sn;
            public String goods_id;
            /**
             * money is text; summing it needs parsing, and new BigDecimal("12.50") keeps the cents
             * exactly where a double might not.
             */
            public String money;
            public String pay_add_time;

            public String getMsg_id() {
                return msg_id;
            }

            public void setMsg_id(String msg_id) {
                this.msg_id = msg_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getOrder_type() {
                return order_type;
            }

            public void setOrder_type(String order_type) {
                this.order_type = order_type;
            }

            public String getPublic_time() {
                return public_time;
            }

            public void setPublic_time(String public_time) {
                this.public_time = public_time;
            }

            public String getIs_read() {
                return is_read;
            }

            public void setIs_read(String is_read) {
                this.is_read = is_read;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getPay_add_time() {
                return pay_add_time;
            }

            public void setPay_add_time(String pay_add_time) {
                this.pay_add_time = pay_add_time;
            }
        }
    }
}
