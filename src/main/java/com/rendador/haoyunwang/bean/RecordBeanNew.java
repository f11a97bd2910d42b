/*
 * Models a response made of a message, an int status and a list of records, each record being a
 * ResultBean whose fields are all strings. Accessors read and write fields directly; getResult
 * hands back the stored list itself, so changes made through it show up in this bean, and it is
 * null until set.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class RecordBeanNew {

    public String msg;
    public int status;
    /**
     * result may be null or empty, and code that iterates it must handle both.
     */
    public List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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

    /**
     * Every field here is a String, including ones that are ints elsewhere, so numeric use needs
     * parsing by the caller.
     */
    public static class ResultBean {

        /**
         * order_id is a String here but an int in OrderRentCarBean, so matching records across the
         * two needs a conversion.
         */
        public String order_id;
        public String order_info_id;
        public String pinpai;
        public String cm_pic;
        /**
         * mj_height is likewise a String here and an int in OrderRentCarBean.
         */
        public String mj_height;
        public String shuju;
        public String cart_type;
        public String dunwei;
        public String menjia;
        public String add_time;
        public String zm_pic;
        public String is_yt;
        /**
         * lowestrent is kept as text that nothing here parses or compares, so sorting by it needs
         * the caller to convert it first.
         */
        public String lowestrent;
        /**
         * This status is a String per record and is separate from the outer int status of the
         * response.
         */
        public String status;
        public String recom_status;
        public String assesscar;
        public String description;
        /**
         * location is one string, unlike the lat and lng pair kept by ShorRecoderBean and
         * ShortRentRecodeBean.
         */
        public String location;
        public String client;
        public String user_id;
        /**
         * is_del is a String rather than a boolean, so any flag test is a string comparison chosen
         * by the caller.
         */
        public String is_del;

        /**
         * Each accessor pair below only reads or writes its field, with no side effects.
         */
        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_info_id() {
            return order_info_id;
        }

        public void setOrder_info_id(String order_info_id) {
            this.order_info_id = order_info_id;
        }

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getCm_pic() {
            return cm_pic;
        }

        public void setCm_pic(String cm_pic) {
            this.cm_pic = cm_pic;
        }

        public String getMj_height() {
            return mj_height;
        }

        public void setMj_height(String mj_height) {
            this.mj_height = mj_height;
        }

        public String getShuju() {
            return shuju;
        }

        public void setShuju(String shuju) {
            this.shuju = shuju;
        }

        public String getCart_type() {
            return cart_type;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public String getMenjia() {
            return menjia;
        }

        public void setMenjia(String menjia) {
            this.menjia = menjia;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public String getIs_yt() {
            return is_yt;
        }

        public void setIs_yt(String is_yt) {
            this.is_yt = is_yt;
        }

        public String getLowestrent() {
            return lowestrent;
        }

        public void setLowestrent(String lowestrent) {
            this.lowestrent = lowestrent;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRecom_status() {
            return recom_status;
        }

        public void setRecom_status(String recom_status) {
            this.recom_status = recom_status;
        }

        public String getAssesscar() {
            return assesscar;
        }

        public void setAssesscar(String assesscar) {
            this.assesscar = assesscar;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }
    }
}
