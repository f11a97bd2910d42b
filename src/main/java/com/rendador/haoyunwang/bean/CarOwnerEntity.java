/*
 * Carries an integer status plus one CarOwner record of five string fields, with public fields and
 * pass-through accessors. car_owner is null until set, so check it before reading any owner field.
 */
package com.rendador.haoyunwang.bean;

public class CarOwnerEntity {

    public int status;
    public CarOwner car_owner;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CarOwner getCar_owner() {
        return car_owner;
    }

    public void setCar_owner(CarOwner car_owner) {
        this.car_owner = car_owner;
    }

    public static class CarOwner {

        public String real;
        /**
         * head_pic is plain text, and nothing here checks that it is a usable path or address.
         */
        public String head_pic;
        public String mobile;
        public String nickname;
        /**
         * Stored as a String, so any numeric use needs an explicit parse, and that parse must
         * handle null because nothing sets a default.
         */
        public String total_login;

        public String getReal() {
            return real;
        }

        public void setReal(String real) {
            this.real = real;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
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

        public String getTotal_login() {
            return total_login;
        }

        public void setTotal_login(String total_login) {
            this.total_login = total_login;
        }
    }
}
