/*
 * The outer class declares no fields or methods. It only namespaces ResBean, which holds three
 * strings, pinpai, dunwei and cart_type, with plain get and set accessors.
 */
package com.rendador.haoyunwang.bean;

public class CheckLongBean {

    /**
     * Static, so it can be created without any CheckLongBean instance.
     */
    public static class ResBean {

        public String pinpai;
        public String dunwei;
        public String cart_type;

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
    }
}
