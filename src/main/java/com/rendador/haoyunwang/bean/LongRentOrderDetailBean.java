/*
 * The outer class declares no fields; only its nested CarBean carries data, a single car_mobile
 * string.
 */
package com.rendador.haoyunwang.bean;

public class LongRentOrderDetailBean {

    public static class CarBean {

        public String car_mobile;

        public String getCar_mobile() {
            return car_mobile;
        }

        public void setCar_mobile(String car_mobile) {
            this.car_mobile = car_mobile;
        }
    }
}
