/*
 * Holds ten String values with no status wrapper or nested result: token, user_id, level_id,
 * mobile, nickname, head_pic and the flags is_real, is_pay, is_password and jpush_status. The
 * object is the payload itself, and every field starts null.
 */
package com.rendador.haoyunwang.bean;

public class LoginBean2 {

    /**
     * token is stored and returned as is; nothing here checks or clears it, so whoever holds the
     * object holds the token.
     */
    public String token;
    public String user_id;
    public String level_id;
    public String mobile;
    public String nickname;
    public String head_pic;
    public String is_real;
    /**
     * The is_ fields and jpush_status are strings, not booleans, so tests must compare with equals
     * against the expected text; a null flag fails any such check.
     */
    public String is_pay;
    public String is_password;
    public String jpush_status;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getIs_real() {
        return is_real;
    }

    public void setIs_real(String is_real) {
        this.is_real = is_real;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getIs_password() {
        return is_password;
    }

    public void setIs_password(String is_password) {
        this.is_password = is_password;
    }

    public String getJpush_status() {
        return jpush_status;
    }

    public void setJpush_status(String jpush_status) {
        this.jpush_status = jpush_status;
    }
}
