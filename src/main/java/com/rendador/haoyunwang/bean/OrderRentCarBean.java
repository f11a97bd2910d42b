/*
 * Holds one rental order as mutable public fields, each paired with a getter and setter that read
 * or write it directly with no checks or conversion. Ids, status codes, mj_height and number are
 * ints; times, prices, picture references and the remaining values are unparsed strings, so any
 * date handling, arithmetic or comparison is up to the caller. Because the fields are public, code
 * may bypass the accessors, and both routes see the same state.
 */
package com.rendador.haoyunwang.bean;

/**
 * Only the implicit no-argument constructor exists, so every int starts at 0 and every String at
 * null until something assigns it.
 */
public class OrderRentCarBean {

    /**
     * A default of 0 cannot be told apart from an order that really has id 0.
     */
    public int order_id;
    public String order_sn;
    public String cart_type;
    public String mobile;
    public String car_mobile;
    public String use_user;
    public String add_time;
    /**
     * order_status and is_status are separate ints with no range check, and this class gives no
     * meaning to their values.
     */
    public int order_status;
    public String menjia;
    public String factorytime;
    public String dunwei;
    public String mprice;
    /**
     * start_time and end_time are never compared here, so an end earlier than the start is stored
     * without complaint.
     */
    public String start_time;
    public String end_time;
    public int is_status;
    public String is_yt;
    /**
     * use_hours and yhours are strings, so summing or comparing them needs parsing, and the caller
     * must handle null or non-numeric text.
     */
    public String use_hours;
    public String yhours;
    public String bydc;
    /**
     * mj_height is an int here but a String in RecordBeanNew and SpecialCarBean, so copying
     * between those beans needs an explicit conversion.
     */
    public int mj_height;
    /**
     * The four picture fields zm_pic, cm_pic, nb_pic and czt_pic are plain strings that nothing
     * here loads, checks or requires.
     */
    public String zm_pic;
    public String cm_pic;
    public String nb_pic;
    public String tenancy;
    public String czt_pic;
    public String pinpai;
    public String address;
    public String invoice_title;
    /**
     * number has no lower bound, so 0 and negative values are stored as given.
     */
    public int number;

    /**
     * Calling a setter twice keeps only the last value, and no accessor has side effects.
     */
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCar_mobile() {
        return car_mobile;
    }

    public void setCar_mobile(String car_mobile) {
        this.car_mobile = car_mobile;
    }

    public String getUse_user() {
        return use_user;
    }

    public void setUse_user(String use_user) {
        this.use_user = use_user;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getMenjia() {
        return menjia;
    }

    public void setMenjia(String menjia) {
        this.menjia = menjia;
    }

    public String getFactorytime() {
        return factorytime;
    }

    public void setFactorytime(String factorytime) {
        this.factorytime = factorytime;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getMprice() {
        return mprice;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getIs_status() {
        return is_status;
    }

    public void setIs_status(int is_status) {
        this.is_status = is_status;
    }

    public String getIs_yt() {
        return is_yt;
    }

    public void setIs_yt(String is_yt) {
        this.is_yt = is_yt;
    }

    public String getUse_hours() {
        return use_hours;
    }

    public void setUse_hours(String use_hours) {
        this.use_hours = use_hours;
    }

    public String getYhours() {
        return yhours;
    }

    public void setYhours(String yhours) {
        this.yhours = yhours;
    }

    public String getBydc() {
        return bydc;
    }

    public void setBydc(String bydc) {
        this.bydc = bydc;
    }

    public int getMj_height() {
        return mj_height;
    }

    public void setMj_height(int mj_height) {
        this.mj_height = mj_height;
    }

    public String getZm_pic() {
        return zm_pic;
    }

    public void setZm_pic(String zm_pic) {
        this.zm_pic = zm_pic;
    }

    public String getCm_pic() {
        return cm_pic;
    }

    public void setCm_pic(String cm_pic) {
        this.cm_pic = cm_pic;
    }

    public String getNb_pic() {
        return nb_pic;
    }

    public void setNb_pic(String nb_pic) {
        this.nb_pic = nb_pic;
    }

    public String getTenancy() {
        return tenancy;
    }

    public void setTenancy(String tenancy) {
        this.tenancy = tenancy;
    }

    public String getCzt_pic() {
        return czt_pic;
    }

    public void setCzt_pic(String czt_pic) {
        this.czt_pic = czt_pic;
    }

    public String getPinpai() {
        return pinpai;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
