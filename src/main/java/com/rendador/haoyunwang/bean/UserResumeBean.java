/*
 * Holds one resume record: add time, user name, sex, age, mobile, province, city, jingyan, xueli,
 * thumb and an is_hidden flag. Every field except is_hidden is a String, so age is also text that
 * callers parse.
 */
package com.rendador.haoyunwang.bean;

public class UserResumeBean {

    public String add_time;
    public String user_name;
    public String sex;
    public String age;
    public String mobile;
    public String province;
    public String city;
    public String jingyan;
    public String xueli;
    public String thumb;
    /**
     * An int, not a boolean, and it defaults to 0 when unset. Nothing here gives any value a
     * meaning, so callers decide which numbers count as hidden.
     */
    public int is_hidden;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getJingyan() {
        return jingyan;
    }

    public void setJingyan(String jingyan) {
        this.jingyan = jingyan;
    }

    public String getXueli() {
        return xueli;
    }

    public void setXueli(String xueli) {
        this.xueli = xueli;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(int is_hidden) {
        this.is_hidden = is_hidden;
    }
}
