/*
 * Models a response holding a message, an int status and a single detail record rather than a
 * list. The record is a ResultBean with thirty-three fields, thirty-one of them strings; buy_year
 * and cart_age are typed Object and so hold whatever value is assigned. Every accessor reads or
 * writes its field directly, and since the fields are public, code may also assign them without
 * the setters.
 */
package com.rendador.haoyunwang.bean;

/**
 * 特价车辆详情
 */

public class SpecialCarBean {

    public String msg;
    public int status;
    /**
     * result is one object, null until set, so callers must check it before reading any detail
     * field.
     */
    public ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Nothing here validates or links fields, so a record can hold, for example, a special_price
     * with no pinpai or pictures.
     */
    public static class ResultBean {

        public String cart_type;
        public String dunwei;
        public String after_sale;
        public String zm_pic;
        /**
         * mj_height is a String here but an int in OrderRentCarBean, so values moving between the
         * two need conversion.
         */
        public String mj_height;
        public String az;
        public String mobile;
        public String bill;
        public String qua;
        public String chejia;
        /**
         * is_free_shipping is a String, so deciding whether it is set means a string comparison
         * whose expected values are not defined here.
         */
        public String is_free_shipping;
        public String cart_deploy;
        public String factorytime;
        public String cm_pic;
        public String pinpai;
        public String nb_pic;
        public String cart_set;
        /**
         * buy_year is an Object here but a String in SpecialCartDetailBean; a caller must check
         * its runtime type before casting, since a wrong cast throws ClassCastException.
         */
        public Object buy_year;
        /**
         * is_on_sale is a String here and an int in SpecialCartDetailBean, so the two beans cannot
         * share the value without conversion.
         */
        public String is_on_sale;
        /**
         * cart_age is also an Object and needs the same casting care as buy_year.
         */
        public Object cart_age;
        public String czt_pic;
        public String platenum;
        public String is_yt;
        public String address;
        public String use_hours;
        /**
         * special_price is kept as unparsed text, so arithmetic or sorting on it needs the caller
         * to parse it and cope with null or non-numeric values.
         */
        public String special_price;
        public String menjia;
        public String goods_id;
        public String report;
        public String shuju;
        public String dcsj;
        public String username;
        public String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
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

        public String getAfter_sale() {
            return after_sale;
        }

        public void setAfter_sale(String after_sale) {
            this.after_sale = after_sale;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public String getMj_height() {
            return mj_height;
        }

        public void setMj_height(String mj_height) {
            this.mj_height = mj_height;
        }

        public String getAz() {
            return az;
        }

        public void setAz(String az) {
            this.az = az;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getBill() {
            return bill;
        }

        public void setBill(String bill) {
            this.bill = bill;
        }

        public String getQua() {
            return qua;
        }

        public void setQua(String qua) {
            this.qua = qua;
        }

        public String getChejia() {
            return chejia;
        }

        public void setChejia(String chejia) {
            this.chejia = chejia;
        }

        public String getIs_free_shipping() {
            return is_free_shipping;
        }

        public void setIs_free_shipping(String is_free_shipping) {
            this.is_free_shipping = is_free_shipping;
        }

        public String getCart_deploy() {
            return cart_deploy;
        }

        public void setCart_deploy(String cart_deploy) {
            this.cart_deploy = cart_deploy;
        }

        public String getFactorytime() {
            return factorytime;
        }

        public void setFactorytime(String factorytime) {
            this.factorytime = factorytime;
        }

        public String getCm_pic() {
            return cm_pic;
        }

        public void setCm_pic(String cm_pic) {
            this.cm_pic = cm_pic;
        }

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getNb_pic() {
            return nb_pic;
        }

        public void setNb_pic(String nb_pic) {
            this.nb_pic = nb_pic;
        }

        public String getCart_set() {
            return cart_set;
        }

        public void setCart_set(String cart_set) {
            this.cart_set = cart_set;
        }

        /**
         * Returns the stored reference as Object, so the caller decides how to interpret it.
         */
        public Object getBuy_year() {
            return buy_year;
        }

        public void setBuy_year(Object buy_year) {
            this.buy_year = buy_year;
        }

        public String getIs_on_sale() {
            return is_on_sale;
        }

        public void setIs_on_sale(String is_on_sale) {
            this.is_on_sale = is_on_sale;
        }

        /**
         * Same as getBuy_year: the result type is whatever was last assigned, possibly null.
         */
        public Object getCart_age() {
            return cart_age;
        }

        public void setCart_age(Object cart_age) {
            this.cart_age = cart_age;
        }

        public String getCzt_pic() {
            return czt_pic;
        }

        public void setCzt_pic(String czt_pic) {
            this.czt_pic = czt_pic;
        }

        public String getPlatenum() {
            return platenum;
        }

        public void setPlatenum(String platenum) {
            this.platenum = platenum;
        }

        public String getIs_yt() {
            return is_yt;
        }

        public void setIs_yt(String is_yt) {
            this.is_yt = is_yt;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUse_hours() {
            return use_hours;
        }

        public void setUse_hours(String use_hours) {
            this.use_hours = use_hours;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getMenjia() {
            return menjia;
        }

        public void setMenjia(String menjia) {
            this.menjia = menjia;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getReport() {
            return report;
        }

        public void setReport(String report) {
            this.report = report;
        }

        public String getShuju() {
            return shuju;
        }

        public void setShuju(String shuju) {
            this.shuju = shuju;
        }

        /**
         * SpecialCartDetailBean has the same String dcsj field, so values copy across without
         * conversion.
         */
        public String getDcsj() {
            return dcsj;
        }
        public void setDcsj(String dcsj) {
            this.dcsj = dcsj;
        }
        /**
         * username is stored as given, with no trimming or length check.
         */
        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
