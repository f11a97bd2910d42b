/*
 * Holds a status code, an amount as text and a list of records. Each record has add_time, pinpai,
 * dunwei, cart_type and unitprice, all Strings.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class UnAccountBean {

    public int status;
    /**
     * The amount is a String and may be null. Converting it to a number for sums or comparisons is
     * up to the caller.
     */
    public String money;
    public List<ResBean> res;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean {

        public String add_time;
        public String pinpai;
        public String dunwei;
        public String cart_type;
        /**
         * Also text. This class keeps money and each unitprice exactly as given and never computes
         * one from the other.
         */
        public String unitprice;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public String getCart_type() {
            return cart_type;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public String getUnitprice() {
            return unitprice;
        }

        public void setUnitprice(String unitprice) {
            this.unitprice = unitprice;
        }
    }
}
