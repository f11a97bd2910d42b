/*
 * Holds a message, an integer status and a list of ResultBean entries under dinfo, each entry made
 * of seven String fields. All state lives in public fields, and the accessors pass values through
 * unchanged, with no copying, validation or defaults beyond Java's null and 0.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class DriverRecodeBean {

    public String msg;
    public int status;
    /**
     * getDinfo returns this same list reference, so adding or removing entries through the
     * returned list changes this object; dinfo stays null until set, so callers need a null check
     * before iterating.
     */
    public List<ResultBean> dinfo;

    public List<ResultBean> getDinfo() {
        return dinfo;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setDinfo(List<ResultBean> dinfo) {
        this.dinfo = dinfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ResultBean {

        public String add_time;
        /**
         * count is a String, not a number, so any arithmetic on it needs parsing by the caller.
         */
        public String count;
        public String head_pic;
        public String license;
        public String mobile;
        public String nickname;
        public String user_id;

        public String getAdd_time() {
            return add_time;
        }

        public String getCount() {
            return count;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getLicense() {
            return license;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
