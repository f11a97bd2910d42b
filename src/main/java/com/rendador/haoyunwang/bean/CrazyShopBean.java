/*
 * Holds an integer status, a list of ResultBean items and a separate list of Pinpai entries. The
 * two lists are independent, with no field linking an item to an entry. Each ResultBean is a flat
 * record of eleven strings such as snap_order_id, title, monthly and start_time. Fields are
 * public, the accessors get or set the same references, and both lists stay null until set.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class CrazyShopBean {

    public int status;
    public List<ResultBean> result;
    /**
     * The field pinpai has element type Pinpai, whose single field is also named pinpai, so
     * reading one value takes getPinpai().get(i).getPinpai().
     */
    public List<Pinpai> pinpai;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public List<Pinpai> getPinpai() {
        return pinpai;
    }

    public void setPinpai(List<Pinpai> pinpai) {
        this.pinpai = pinpai;
    }

    public static class ResultBean {

        public String snap_order_id;
        public String title;
        public String name;
        public String thumb;
        public String zm_pic;
        /**
         * monthly and bzzj are text, so numeric work on them needs a parse that tolerates null.
         */
        public String monthly;
        public String unit;
        public String bzzj;
        /**
         * limited and shipping are also plain strings, and nothing here interprets them.
         */
        public String limited;
        public String shipping;
        /**
         * start_time is kept as an unparsed string, and no time format or zone is applied here.
         */
        public String start_time;

        public String getSnap_order_id() {
            return snap_order_id;
        }

        public void setSnap_order_id(String snap_order_id) {
            this.snap_order_id = snap_order_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public String getMonthly() {
            return monthly;
        }

        public void setMonthly(String monthly) {
            this.monthly = monthly;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getBzzj() {
            return bzzj;
        }

        public void setBzzj(String bzzj) {
            this.bzzj = bzzj;
        }

        public String getLimited() {
            return limited;
        }

        public void setLimited(String limited) {
            this.limited = limited;
        }

        public String getShipping() {
            return shipping;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }

    /**
     * A static nested type with only the implicit constructor. An entry is empty until setPinpai
     * runs or its field is written.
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
}
