/*
 * Carries a response made of an int status, a sum kept as text and a list of ResultBean entries,
 * each with create_time, money, nickname and rebate_type strings. Every field is public and also
 * has a getter and setter over the same slot, so a write through either path is seen by the other.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class DistributionAwardBean {

    public int status;
    /**
     * sum is a String, so any arithmetic needs parsing first; a null or non-numeric value makes
     * Double.parseDouble throw.
     */
    public String sum;
    /**
     * Null until set; callers iterating it must check for null as well as for an empty list.
     */
    public List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        public String create_time;
        public String money;
        public String nickname;
        public String rebate_type;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRebate_type() {
            return rebate_type;
        }

        public void setRebate_type(String rebate_type) {
            this.rebate_type = rebate_type;
        }
    }
}
