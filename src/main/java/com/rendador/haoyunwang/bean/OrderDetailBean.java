/*
 * Holds eleven String values set together through one positional constructor, with getters and
 * setters to read or replace each value afterwards. No no-argument constructor is declared, so
 * every instance comes from that constructor call.
 */
package com.rendador.haoyunwang.bean;

public class OrderDetailBean {

    public String car_owner;
    public String time;
    public String brand;
    public String dunwei;
    public String car_type;
    public String menjia;
    public String height;
    public String shuju;
    public String address;
    public String price;
    public String advise_price;

    /**
     * All eleven parameters are Strings, so swapping two arguments still compiles and stores the
     * values in the wrong fields; passing price and advise_price in reverse order makes getPrice
     * return the value meant for advise_price. Arguments are stored as given, nulls included.
     */
    public OrderDetailBean(String car_owner, String time, String brand, String dunwei, String car_type, String menjia, String height, String shuju, String address, String price, String advise_price) {
        this.car_owner = car_owner;
        this.time = time;
        this.brand = brand;
        this.dunwei = dunwei;
        this.car_type = car_type;
        this.menjia = menjia;
        this.height = height;
        this.shuju = shuju;
        this.address = address;
        this.price = price;
        this.advise_price = advise_price;
    }

    /**
     * This pair is the accessor for car_owner under the name Car_ower, so code must call exactly
     * getCar_ower and setCar_ower.
     */
    public String getCar_ower() {
        return car_owner;
    }

    public void setCar_ower(String car_owner) {
        this.car_owner = car_owner;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getMenjia() {
        return menjia;
    }

    public void setMenjia(String menjia) {
        this.menjia = menjia;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getShuju() {
        return shuju;
    }

    public void setShuju(String shuju) {
        this.shuju = shuju;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAdvise_price() {
        return advise_price;
    }

    public void setAdvise_price(String advise_price) {
        this.advise_price = advise_price;
    }
}
