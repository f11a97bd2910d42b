/*
 * Holds one temporary rental order's display fields, all Strings: call time, order state, user
 * name, car type, address and phone number. TemporaryRentOrderFinishBean extends this class, so
 * field changes here reach that type too.
 */
package com.rendador.haoyunwang.bean;

public class TemporaryRentNotBean {

    /**
     * Time and state are kept as text. Any parsing or formatting is left to the caller.
     */
    public String call_car_time;
    public String order_state;
    public String user_name;
    public String car_type;
    public String address;
    public String phone_num;

    public String getCall_car_time() {
        return call_car_time;
    }

    public void setCall_car_time(String call_car_time) {
        this.call_car_time = call_car_time;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
