/*
 * Holds one order record as flat fields of mixed int and String types. Each field can be read as a
 * public field or through a getter and setter that only return or assign. The five int fields
 * default to 0 and the String fields to null until set, so an unset int cannot be told apart from
 * a real 0. Values are stored exactly as passed, with no parsing or range checks.
 */
package com.rendador.haoyunwang.bean;

public class OrderGrabSingleBean {


    /**
     * An int, so a value above 2147483647 cannot be stored, and unlike the String order_sn it
     * cannot keep leading zeros or letters.
     */
    public int order_id;
    public String order_sn;
    public String cart_type;
    public String cart_age;
    public String shuju;
    public String dunwei;
    public String dcsj;
    public String use_hours;
    public String pinpai;
    public String menjia;
    /**
     * An int here but a String in LongRentRobBean and NewForkliftCarDetailEntity, so moving a
     * value between them needs a conversion: Integer.parseInt("3") gives 3 one way, and
     * String.valueOf gives text the other way.
     */
    public int mj_height;
    public String address;
    /**
     * start_time and end_time are Strings, so ordering them with compareTo is lexicographic: "9"
     * sorts after "10".
     */
    public String end_time;
    public String start_time;
    public String tenancy;
    public String is_yt;
    /**
     * An int here while LongRentRobBean keeps level_id as a String, so copying between the two
     * needs a conversion.
     */
    public int level_id;
    public String paly_num;
    public String mobile;
    public String zm_pic;
    public String nb_pic;
    public String czt_pic;
    public String cm_pic;
    /**
     * A primitive compared with ==, and the setter accepts any int without limiting it to a set of
     * allowed values.
     */
    public int status;
    public String yhours;
    /**
     * add_time is an int while start_time and end_time are Strings, so comparing add_time with
     * either of them takes a conversion first.
     */
    public int add_time;
    public String bydc;
    /**
     * mprice is text, so arithmetic needs a parse such as new BigDecimal(mprice), which fails on
     * null or non-numeric text.
     */
    public String mprice;
    public String use_user;

    public String getUse_user() {
        return use_user;
    }

    public void setUse_user(String use_user) {
        this.use_user = use_user;
    }

    public String getBydc() {
        return bydc;
    }

    public void setBydc(String bydc) {
        this.bydc = bydc;
    }

    public String getMprice() {
        return mprice;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getCart_type() {
        return cart_type;
    }

    public void setCart_type(String cart_type) {
        this.cart_type = cart_type;
    }

    public String getCart_age() {
        return cart_age;
    }

    public void setCart_age(String cart_age) {
        this.cart_age = cart_age;
    }

    public String getShuju() {
        return shuju;
    }

    public void setShuju(String shuju) {
        this.shuju = shuju;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getDcsj() {
        return dcsj;
    }

    public void setDcsj(String dcsj) {
        this.dcsj = dcsj;
    }

    public String getUse_hours() {
        return use_hours;
    }

    public void setUse_hours(String use_hours) {
        this.use_hours = use_hours;
    }

    public String getPinpai() {
        return pinpai;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getMenjia() {
        return menjia;
    }

    public void setMenjia(String menjia) {
        this.menjia = menjia;
    }

    public int getMj_height() {
        return mj_height;
    }

    public void setMj_height(int mj_height) {
        this.mj_height = mj_height;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTenancy() {
        return tenancy;
    }

    public void setTenancy(String tenancy) {
        this.tenancy = tenancy;
    }

    public String getIs_yt() {
        return is_yt;
    }

    public void setIs_yt(String is_yt) {
        this.is_yt = is_yt;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public String getPaly_num() {
        return paly_num;
    }

    public void setPaly_num(String paly_num) {
        this.paly_num = paly_num;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZm_pic() {
        return zm_pic;
    }

    public void setZm_pic(String zm_pic) {
        this.zm_pic = zm_pic;
    }

    public String getNb_pic() {
        return nb_pic;
    }

    public void setNb_pic(String nb_pic) {
        this.nb_pic = nb_pic;
    }

    public String getCzt_pic() {
        return czt_pic;
    }

    public void setCzt_pic(String czt_pic) {
        this.czt_pic = czt_pic;
    }

    public String getCm_pic() {
        return cm_pic;
    }

    public void setCm_pic(String cm_pic) {
        this.cm_pic = cm_pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getYhours() {
        return yhours;
    }

    public void setYhours(String yhours) {
        this.yhours = yhours;
    }
}
