/*
 * Holds a response whose data object groups several option lists. Seven of them hold ComonType
 * entries that wrap one name string, and pinpai holds Pinpai entries that add a pinpai_img string.
 * Callers read data first and then each list from it; data and every list stay null until
 * assigned. Accessors only read or assign.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class NewCarLongParmEntity {


    public int status;
    /**
     * Null when unset, so getData().getCartype() throws NullPointerException unless data was
     * filled first.
     */
    public Data data;
    public String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only pinpai uses the Pinpai type, while every other list uses ComonType, so code that walks
     * the lists generically must handle pinpai separately.
     */
    public static class Data {
        public List<ComonType> cartype;
        public List<ComonType> dunwei;
        public List<ComonType> engine;
        public List<ComonType> es;
        public List<ComonType> menjia;
        public List<ComonType> menjiatype;
        public List<Pinpai> pinpai;
        public List<ComonType> shuju;

        public List<ComonType> getCartype() {
            return cartype;
        }

        public void setCartype(List<ComonType> cartype) {
            this.cartype = cartype;
        }

        public List<ComonType> getDunwei() {
            return dunwei;
        }

        public void setDunwei(List<ComonType> dunwei) {
            this.dunwei = dunwei;
        }

        public List<ComonType> getEngine() {
            return engine;
        }

        public void setEngine(List<ComonType> engine) {
            this.engine = engine;
        }

        public List<ComonType> getEs() {
            return es;
        }

        public void setEs(List<ComonType> es) {
            this.es = es;
        }

        public List<ComonType> getMenjia() {
            return menjia;
        }

        public void setMenjia(List<ComonType> menjia) {
            this.menjia = menjia;
        }

        public List<ComonType> getMenjiatype() {
            return menjiatype;
        }

        public void setMenjiatype(List<ComonType> menjiatype) {
            this.menjiatype = menjiatype;
        }

        public List<Pinpai> getPinpai() {
            return pinpai;
        }

        public void setPinpai(List<Pinpai> pinpai) {
            this.pinpai = pinpai;
        }

        public List<ComonType> getShuju() {
            return shuju;
        }

        public void setShuju(List<ComonType> shuju) {
            this.shuju = shuju;
        }
    }


    /**
     * Declares only a one-argument constructor, so Java supplies no no-argument one, and every
     * instance is built with a name argument, as in new ComonType("x").
     */
    public static class ComonType {

        public String name;

        /**
         * Goes through setName, so the constructor and later updates store the name the same way.
         */
        public ComonType(String name) {
            setName(name);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Unlike ComonType, this class keeps the default no-argument constructor, so a new instance
     * starts with both strings null.
     */
    public static class Pinpai {
        public String name;
        public String pinpai_img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinpai_img() {
            return pinpai_img;
        }

        public void setPinpai_img(String pinpai_img) {
            this.pinpai_img = pinpai_img;
        }
    }

    /**
     * Pairs two strings, money and type, through plain accessors with no check between them.
     */
    public static class Money {

        public String money;
        public String type;

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney() {
            return money;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
