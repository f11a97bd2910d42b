/*
 * Holds a user's head_pic and total_login, both as Strings. A count in total_login must be parsed
 * by the caller.
 */
package com.rendador.haoyunwang.bean;

public class UserBean {

    public String head_pic;
    public String total_login;

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getTotal_login() {
        return total_login;
    }

    public void setTotal_login(String total_login) {
        this.total_login = total_login;
    }
}
