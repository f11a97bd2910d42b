/*
 * Holds an integer status, a msg string and one ResultBean under the field data, whose thirteen
 * string fields include pinpai, cart_type, dunwei, monthly and money. Fields are public and every
 * accessor only gets or sets, so nothing checks or converts a value. data is null until assigned,
 * and each string inside it is null until assigned too.
 */
package com.rendador.haoyunwang.bean;

public class ConfimCarSourchOrderEntity {

    public int status;
    public String msg;
    /**
     * Named data but typed ResultBean, so getData and setData work with a single ResultBean
     * object, not a list.
     */
    public ResultBean data;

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

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    /**
     * Only the implicit no-argument constructor exists, and instances start with every field null.
     */
    public static class ResultBean {

        public String pinpai;
        public String cart_type;
        public String dunwei;
        /**
         * ed_qzl, mj_height and power are text, so any numeric reading needs parsing and must
         * allow for null or non-numeric content.
         */
        public String ed_qzl;
        public String menjia;
        public String mj_height;
        public String shuju;
        /**
         * is_yt is a String, not a boolean, so a test on it compares text.
         */
        public String is_yt;
        public String oan;
        public String power;
        /**
         * monthly, yj and money are strings, and no arithmetic is done here. Any total built from
         * them must parse each value first.
         */
        public String monthly;
        public String yj;
        public String money;

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getCart_type() {
            return cart_type;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public String getEd_qzl() {
            return ed_qzl;
        }

        public void setEd_qzl(String ed_qzl) {
            this.ed_qzl = ed_qzl;
        }

        public String getMenjia() {
            return menjia;
        }

        public void setMenjia(String menjia) {
            this.menjia = menjia;
        }

        public String getMj_height() {
            return mj_height;
        }

        public void setMj_height(String mj_height) {
            this.mj_height = mj_height;
        }

        public String getShuju() {
            return shuju;
        }

        public void setShuju(String shuju) {
            this.shuju = shuju;
        }

        public String getIs_yt() {
            return is_yt;
        }

        public void setIs_yt(String is_yt) {
            this.is_yt = is_yt;
        }

        public String getOan() {
            return oan;
        }

        public void setOan(String oan) {
            this.oan = oan;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getMonthly() {
            return monthly;
        }

        public void setMonthly(String monthly) {
            this.monthly = monthly;
        }

        public String getYj() {
            return yj;
        }

        public void setYj(String yj) {
            this.yj = yj;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
