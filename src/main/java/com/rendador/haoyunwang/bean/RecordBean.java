/*
 * Groups four strings, order_num, call_time, brand and car_type, into one record that the
 * constructor fills in argument order without null or format checks; all fields stay public and
 * can be changed later by setter or direct write.
 */
package com.rendador.haoyunwang.bean;

public class RecordBean {
    public String order_num;
    public String call_time;
    public String brand;
    public String car_type;

    /**
     * No no-argument constructor exists, so every instance must be built with all four values.
     */
    public RecordBean(String order_num, String call_time, String brand, String car_type) {
        this.order_num = order_num;
        this.call_time = call_time;
        this.brand = brand;
        this.car_type = car_type;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getCall_time() {
        return call_time;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }
}
