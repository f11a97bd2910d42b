/*
 * Holds one driver record as six public fields with matching getters and setters. Direct field
 * access and the accessors read and write the same values, and nothing is checked or converted on
 * the way.
 */
package com.rendador.haoyunwang.bean;

public class TestDriverBean {
    public  int user_id;
    public  String user_name;
    public  int age;
    public  String jingyan;
    public  String city;
    public  String xueli;

    /**
     * Stores every argument exactly as given, so null strings stay null.
     */
    public TestDriverBean(int user_id, String user_name, int age, String jingyan, String city, String xueli) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.age = age;
        this.jingyan = jingyan;
        this.city = city;
        this.xueli = xueli;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getJingyan() {
        return jingyan;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getXueli() {
        return xueli;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setJingyan(String jingyan) {
        this.jingyan = jingyan;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setXueli(String xueli) {
        this.xueli = xueli;
    }
}
