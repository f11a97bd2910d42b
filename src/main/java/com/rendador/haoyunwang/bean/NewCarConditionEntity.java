/*
 * Holds a response of option lists, with status and msg beside them. dunwei is a list of string
 * lists, money holds Money entries that pair two strings, and pinpai holds Pinpai entries that
 * each wrap one string. Every accessor only reads or assigns.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class NewCarConditionEntity {


    /**
     * A list of lists, so reading one value takes two indexes: dunwei.get(1).get(0) is the first
     * string of the second inner list. Either level may be shorter than the index used, which
     * throws IndexOutOfBoundsException.
     */
    public List<List<String>> dunwei;
    public List<Money> money;
    public String msg;
    public List<Pinpai> pinpai;
    public int status;

    public void setDunwei(List<List<String>> dunwei) {
        this.dunwei = dunwei;
    }

    public List<List<String>> getDunwei() {
        return dunwei;
    }

    public void setMoney(List<Money> money) {
        this.money = money;
    }

    public List<Money> getMoney() {
        return money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setPinpai(List<Pinpai> pinpai) {
        this.pinpai = pinpai;
    }

    public List<Pinpai> getPinpai() {
        return pinpai;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static class Dunwei {
        public List<String> dunwei;
    }

    /**
     * Wraps a single string, so each list entry is an object with a pinpai field rather than a
     * bare String.
     */
    public static class Pinpai {
        public String pinpai;

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }
    }


    /**
     * Two independent strings, money and type, with no link or check between them.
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
