/*
 * Bill response: a status, a sun string and one list per record kind. Result, Entrust and the Pay
 * family carry add_time and money, while ResultBean and its subclass Rebate use create_time. Car,
 * NewCar, Driver and Snap_order add nothing to Pay, so their four lists hold the same fields under
 * different element types, and one code path typed Pay can read them all. Every list field starts
 * null until it is set.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class BillBean {

    public int status;
    /**
     * Kept as a string and never parsed or summed here.
     */
    public String sun;
    /**
     * Typed Result, not ResultBean; the two classes are unrelated despite the similar names.
     */
    public List<Result> result;
    public List<Entrust> entrust;
    public List<Car> car;
    public List<NewCar> newCar;
    public List<Driver> driver;
    public List<Snap_order> snap_order;
    public List<Rebate> rebate;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public List<Entrust> getEntrust() {
        return entrust;
    }

    public void setEntrust(List<Entrust> entrust) {
        this.entrust = entrust;
    }

    public List<Car> getCar() {
        return car;
    }

    public void setCar(List<Car> car) {
        this.car = car;
    }

    public List<NewCar> getNewCar() {
        return newCar;
    }

    public void setNewCar(List<NewCar> newCar) {
        this.newCar = newCar;
    }

    public List<Driver> getDriver() {
        return driver;
    }

    public void setDriver(List<Driver> driver) {
        this.driver = driver;
    }

    public List<Snap_order> getSnap_order() {
        return snap_order;
    }

    public void setSnap_order(List<Snap_order> snap_order) {
        this.snap_order = snap_order;
    }

    public List<Rebate> getRebate() {
        return rebate;
    }

    public void setRebate(List<Rebate> rebate) {
        this.rebate = rebate;
    }

    /**
     * Record with time, type and money as strings. Entrust adds pay_id and user_id to the same
     * three, but neither class extends the other.
     */
    public static class Result {

        public String add_time;
        public String type;
        public String money;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMoney() {
            return money;
        }

        /**
         * money is text, so any arithmetic must parse it first, and a malformed value fails only
         * where it is parsed.
         */
        public void setMoney(String money) {
            this.money = money;
        }
    }

    /**
     * Record stamped with create_time rather than add_time. Only Rebate extends it, and no list in
     * this class is typed ResultBean itself.
     */
    public static class ResultBean {

        public String create_time;
        public String id;
        public String user_id;
        public String nickname;
        public String money;
        /**
         * A free string; no set of values is defined here.
         */
        public String rebate_type;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRebate_type() {
            return rebate_type;
        }

        public void setRebate_type(String rebate_type) {
            this.rebate_type = rebate_type;
        }
    }

    /**
     * Like Result plus pay_id and user_id; type is a string, as in Result.
     */
    public static class Entrust {

        public String add_time;
        public String pay_id;
        public String type;
        public String money;
        public String user_id;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getPay_id() {
            return pay_id;
        }

        public void setPay_id(String pay_id) {
            this.pay_id = pay_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * 一条支付记录：二手车、全新叉车、招司机、商城下单四类共用
     */
    public static class Pay {

        /**
         * Holds two user ids, buy_user_id and user_id, both strings, and nothing here relates one
         * to the other.
         */
        public String add_time;
        public String pay_id;
        public String buy_user_id;
        public String money;
        public String user_id;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getPay_id() {
            return pay_id;
        }

        public void setPay_id(String pay_id) {
            this.pay_id = pay_id;
        }

        public String getBuy_user_id() {
            return buy_user_id;
        }

        public void setBuy_user_id(String buy_user_id) {
            this.buy_user_id = buy_user_id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Empty subclasses: each gives its list in BillBean its own element type, and all fields come
     * from Pay.
     */
    public static class Car extends Pay {
    }

    public static class NewCar extends Pay {
    }

    public static class Driver extends Pay {
    }

    public static class Snap_order extends Pay {
    }

    /**
     * A ResultBean plus buy_user_id, so a rebate record has create_time, nickname, rebate_type and
     * two user ids, unlike the Pay records, which use add_time.
     */
    public static class Rebate extends ResultBean {

        public String buy_user_id;

        public String getBuy_user_id() {
            return buy_user_id;
        }

        public void setBuy_user_id(String buy_user_id) {
            this.buy_user_id = buy_user_id;
        }
    }
}
