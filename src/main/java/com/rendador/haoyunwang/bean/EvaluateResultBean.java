/*
 * Wraps a single DataBean beside a message and an integer status; DataBean holds nine fields
 * mixing ints and Strings. Nothing is computed here: each getter returns its field and each setter
 * overwrites it, so a DataBean read before being filled shows 0 for its int fields and null for
 * its String fields.
 */
package com.rendador.haoyunwang.bean;

public class EvaluateResultBean {

    public String msg;
    public DataBean data;
    public int status;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested class, creatable on its own; data on the outer object is null until setData is
     * called, so a chained getData().getCartype() needs a null check first.
     */
    public static class DataBean {

        /**
         * carassess, nextyear, afternext and carherght are ints while dunwei and menjia are
         * Strings, so the numeric-looking values in this class come in two different types.
         */
        public int carassess;
        public int nextyear;
        public int afternext;
        public String carset;
        public String pinpai;
        public String menjia;
        public int carherght;
        public String cartype;
        public String dunwei;

        public int getCarassess() {
            return carassess;
        }

        public int getNextyear() {
            return nextyear;
        }

        public int getAfternext() {
            return afternext;
        }

        public String getCarset() {
            return carset;
        }

        public String getPinpai() {
            return pinpai;
        }

        public String getMenjia() {
            return menjia;
        }

        public int getCarherght() {
            return carherght;
        }

        public String getCartype() {
            return cartype;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setCarassess(int carassess) {
            this.carassess = carassess;
        }

        public void setNextyear(int nextyear) {
            this.nextyear = nextyear;
        }

        public void setAfternext(int afternext) {
            this.afternext = afternext;
        }

        public void setCarset(String carset) {
            this.carset = carset;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public void setMenjia(String menjia) {
            this.menjia = menjia;
        }

        public void setCarherght(int carherght) {
            this.carherght = carherght;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }
    }
}
