/*
 * Holds a detail response: one ResultBean stored under the field newcarinfo, with an int status
 * and a text msg. The record carries twenty-eight String fields, each available as a public field
 * or through a getter and setter that only return or assign. Nothing is parsed or checked, so
 * every value goes in and comes out as text, and any field never set stays null.
 */
package com.rendador.haoyunwang.bean;

public class NewForkliftCarDetailEntity {

    public int status;
    /**
     * The record sits in a field named newcarinfo rather than result, so code written against a
     * getResult accessor cannot read it.
     */
    public ResultBean newcarinfo;
    public String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null until setNewcarinfo or a direct field write supplies a record; check for null
     * before reading its fields.
     */
    public ResultBean getNewcarinfo() {
        return newcarinfo;
    }

    public void setNewcarinfo(ResultBean newcarinfo) {
        this.newcarinfo = newcarinfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so a record can be built and filled before it is attached with setNewcarinfo.
     */
    public static class ResultBean {

        public String car_set;
        public String goods_id;
        public String car_type;
        /**
         * zm_pic, czt_pic, cm_pic and nb_pic are four separate fields with identical accessors,
         * and any of them may be null, so a caller using all four must read and check each one.
         */
        public String zm_pic;
        public String czt_pic;
        public String cm_pic;
        public String nb_pic;
        /**
         * Text rather than a number: Double.parseDouble("12.5") gives 12.5, while null throws
         * NullPointerException and non-numeric text throws NumberFormatException.
         */
        public String money;
        public String pinpai;
        public String title;
        public String shuju;
        public String dunwei;
        /**
         * city and province are separate strings. Joining them with + when either is null inserts
         * the word null into the result, so check each before concatenating.
         */
        public String city;
        public String province;
        public String describe;
        public String freight;
        /**
         * hours is text like every other field here, so any numeric use needs a parse and a null
         * check first.
         */
        public String hours;
        public String video;
        public String sketch;
        public String engine;
        public String es;
        public String fapiao;
        public String production;
        public String qg;
        public String menjia;
        public String mj_height;
        public String specification;
        /**
         * Held as plain text, and neither the field nor its setter checks its format.
         */
        public String mobile;

        public String getCar_set() {
            return car_set;
        }

        public void setCar_set(String car_set) {
            this.car_set = car_set;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getCar_type() {
            return car_type;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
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

        public String getNb_pic() {
            return nb_pic;
        }

        public void setNb_pic(String nb_pic) {
            this.nb_pic = nb_pic;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPinpai() {
            return pinpai;
        }

        public void setPinpai(String pinpai) {
            this.pinpai = pinpai;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getSketch() {
            return sketch;
        }

        public void setSketch(String sketch) {
            this.sketch = sketch;
        }

        public String getEngine() {
            return engine;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public String getEs() {
            return es;
        }

        public void setEs(String es) {
            this.es = es;
        }

        public String getFapiao() {
            return fapiao;
        }

        public void setFapiao(String fapiao) {
            this.fapiao = fapiao;
        }

        public String getProduction() {
            return production;
        }

        public void setProduction(String production) {
            this.production = production;
        }

        public String getQg() {
            return qg;
        }

        public void setQg(String qg) {
            this.qg = qg;
        }

        public String getMenjia() {
            return menjia;
        }

        public void setMenjia(String menjia) {
            this.menjia = menjia;
        }

        public String getMj_height() {
            return mj_height;
        }

        public void setMj_height(String mj_height) {
            this.mj_height = mj_height;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
