/*
 * Holds a message, an integer status, an extra int isGet and one ResultBean of nineteen fields:
 * ten Strings, six ints and three typed as Object. The Object fields accept a value of any runtime
 * type, so readers must test it with instanceof before casting. The other fields behave like those
 * in the rest of this package, with accessors that only read or overwrite them.
 */
package com.rendador.haoyunwang.bean;

public class LongRentDetailBean {

    public String msg;
    public ResultBean result;
    public int status;
    /**
     * isGet sits on the outer object beside status rather than inside result, and reads 0 when
     * never set, the same as an explicit 0.
     */
    public int isGet;

    public int getIsGet() {
        return isGet;
    }

    public void setIsGet(int isGet) {
        this.isGet = isGet;
    }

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
     * Static nested class; result on the outer object is null until setResult runs, so getResult()
     * needs a null check before its fields are read.
     */
    public static class ResultBean {

        /**
         * menjia is an Object here but a String in GrapDetailBean, LongCarBean and the other
         * holders; casting it straight to String throws ClassCastException if it holds a Number.
         */
        public Object menjia;
        public int is_serve;
        public String dunwei;
        /**
         * grab_number and number are separate ints with no link enforced here, so nothing stops
         * grab_number from exceeding number.
         */
        public int grab_number;
        public String shuju;
        public int is_yt;
        public String cart_type;
        public int number;
        public Object is_freight;
        public String mj_height;
        public String address;
        public String mobile;
        public String user_note;
        /**
         * user_id is an int here while DriverRecodeBean.ResultBean keeps user_id as a String, so
         * matching the two needs a conversion such as String.valueOf(user_id).
         */
        public int user_id;
        public int level_id;
        public String pinpai;
        public String tenancy;
        /**
         * dhours returns whatever was stored, so a caller wanting a number should check instanceof
         * Number and call intValue or doubleValue rather than cast to one specific wrapper type.
         */
        public Object dhours;

        public Object getDhours() {
            return dhours;
        }

        public void setDhours(Object dhours) {
            this.dhours = dhours;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String order_sn;

        public Object getMenjia() {
            return menjia;
        }

        public int getIs_serve() {
            return is_serve;
        }

        public String getDunwei() {
            return dunwei;
        }

        public int getGrab_number() {
            return grab_number;
        }

        public String getShuju() {
            return shuju;
        }

        public int getIs_yt() {
            return is_yt;
        }

        public String getCart_type() {
            return cart_type;
        }

        public int getNumber() {
            return number;
        }

        public Object getIs_freight() {
            return is_freight;
        }

        public String getMj_height() {
            return mj_height;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUser_note() {
            return user_note;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getLevel_id() {
            return level_id;
        }

        public String getPinpai() {
            return pinpai;
        }

        public String getTenancy() {
            return tenancy;
        }

        public void setMenjia(Object menjia) {
            this.menjia = menjia;
        }

        public void setIs_serve(int is_serve) {
            this.is_serve = is_serve;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }

        public void setGrab_number(int grab_number) {
            this.grab_number = grab_number;
        }

        public void setShuju(String shuju) {
            this.shuju = shuju;
        }

        public void setIs_yt(int is_yt) {
            this.is_yt = is_yt;
        }

        public void setCart_type(String cart_type) {
            this.cart_type = cart_type;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setIs_freight(Object is_freight) {
            this.is_freight = is_freight;
        }

        public void setMj_height(String mj_height) {
            this.mj_height = mj_height;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUser_note(String user_note) {
            this.user_note = user_note;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setLevel_id(int level_id) {
            this.level_id = level_id;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public void setTenancy(String tenancy) {
            this.tenancy = tenancy;
        }
    }
}
