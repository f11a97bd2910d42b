/*
 * Holds a message, an integer status and one ResultBean of thirty String fields covering contact
 * details, location, pictures and listing text. Both the outer class and ResultBean implement
 * Serializable, and every field is a String, an int or a ResultBean, so a filled instance can be
 * written whole with Java serialization. Accessors only read or overwrite fields; no value is
 * checked, trimmed or converted.
 */
package com.rendador.haoyunwang.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and bytes written under the earlier shape then fail to
 * deserialize.
 */
public class HotRentDetailBean implements Serializable{

    public String msg;
    /**
     * result is typed as the nested ResultBean, which is itself Serializable; a field of a
     * non-serializable type here would make writing the outer object throw
     * NotSerializableException.
     */
    public ResultBean result;
    public int status;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested, so serializing a ResultBean does not pull in any outer HotRentDetailBean, and
     * it can be stored or passed on its own.
     */
    public static class ResultBean implements Serializable{

        /**
         * sale_id is a String, so identifiers must be compared with equals rather than ==.
         */
        public String sale_id;
        public String is_yt;
        public String name;
        public String province;
        public String mobile;
        public String goods_city;
        public String cart_type;
        public String yt;
        public String pv;
        public String oq;
        public String welfare;
        public String title;
        public String description;
        public String shuju;
        public String content;
        public String address;
        /**
         * lng and lat are Strings, so any distance or map use must parse them; Double.parseDouble
         * throws on a null or non-numeric value.
         */
        public String lng;
        public String lat;
        /**
         * The four picture fields are independent Strings; any one may be null while the others
         * are set.
         */
        public String cm_pic;
        public String nb_pic;
        public String zm_pic;
        public String czt_pic;
        public String pinpai;
        public String dunwei;
        public String menjia;
        public String mj_height;
        /**
         * oldprice, limited and monthly are Strings, so comparing them by value needs parsing;
         * compared as text, "100" sorts before "99".
         */
        public String oldprice;
        public String limited;
        /**
         * distance_info is stored exactly as given; nothing in this class derives it from lng and
         * lat, so the two can disagree.
         */
        public String distance_info;
        public String monthly;

        /**
         * Getters return the stored String reference; Strings are immutable, so callers can change
         * this object only through the setters or the public fields.
         */
        public String getSale_id() {
            return sale_id;
        }

        public String getIs_yt() {
            return is_yt;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getMobile() {
            return mobile;
        }

        public String getGoods_city() {
            return goods_city;
        }

        public String getCart_type() {
            return cart_type;
        }

        public String getYt() {
            return yt;
        }

        public String getPv() {
            return pv;
        }

        public String getOq() {
            return oq;
        }

        public String getWelfare() {
            return welfare;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getShuju() {
            return shuju;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getCm_pic() {
            return cm_pic;
        }

        public String getNb_pic() {
            return nb_pic;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public String getCzt_pic() {
            return czt_pic;
        }

        public String getPinpai() {
            return pinpai;
        }

        public String getDunwei() {
            return dunwei;
        }

        public String getMenjia() {
            return menjia;
        }

        public String getMj_height() {
            return mj_height;
        }

        public String getOldprice() {
            return oldprice;
        }

        public String getLimited() {
            return limited;
        }

        public String getDistance_info() {
            return distance_info;
        }

        public String getMonthly() {
            return monthly;
        }

        public void setSale_id(String sale_id) {
            this.sale_id = sale_id;
        }

        public void setIs_yt(String is_yt) {
            this.is_yt = is_yt;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setGoods_city(String goods_city) {
            this.goods_city = goods_city;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public void setYt(String yt) {
            this.yt = yt;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public void setOq(String oq) {
            this.oq = oq;
        }

        public void setWelfare(String welfare) {
            this.welfare = welfare;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setShuju(String shuju) {
            this.shuju = shuju;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setCm_pic(String cm_pic) {
            this.cm_pic = cm_pic;
        }

        public void setNb_pic(String nb_pic) {
            this.nb_pic = nb_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public void setCzt_pic(String czt_pic) {
            this.czt_pic = czt_pic;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public void setMenjia(String menjia) {
            this.menjia = menjia;
        }

        public void setMj_height(String mj_height) {
            this.mj_height = mj_height;
        }

        public void setOldprice(String oldprice) {
            this.oldprice = oldprice;
        }

        public void setLimited(String limited) {
            this.limited = limited;
        }

        public void setDistance_info(String distance_info) {
            this.distance_info = distance_info;
        }

        public void setMonthly(String monthly) {
            this.monthly = monthly;
        }
    }
}
