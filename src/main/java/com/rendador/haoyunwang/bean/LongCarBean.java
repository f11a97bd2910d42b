/*
 * Holds seven String fields about one posting, filled all at once by the constructor and
 * changeable later through the setters or the public fields.
 */
package com.rendador.haoyunwang.bean;

public class LongCarBean {

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance needs
     * all seven arguments; because all are Strings, swapping two, such as pinpai and dunwei,
     * compiles and silently stores values in the wrong fields.
     */
    public  LongCarBean(String robnum,String publishtime,String address,String pinpai,String dunwei,String cartype,String menjia){
        this.robnum=robnum;//剩余抢单
        this.publishtime=publishtime;//发布时间
        this.address=address;//发布地址
        this.pinpai=pinpai;//车类型
        this.dunwei=dunwei;//车吨位
        this.cartype=cartype;//车型号
        this.menjia=menjia;//atm门架
    }

    /**
     * robnum is a String, so count arithmetic needs parsing first.
     */
    public String    robnum;//剩余抢单
    public String    publishtime;//发布时间
    public String    address;//发布地址
    public String    pinpai;//车类型
    public String    dunwei;//车吨位
    public String    cartype;//车型号
    public String    menjia;//atm门架


    public String getAddress() {
        return address;
    }

    public String getCartype() {
        return cartype;
    }

    public String getDunwei() {
        return dunwei;
    }

    public String getMenjia() {
        return menjia;
    }

    public String getPinpai() {
        return pinpai;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getRobnum() {
        return robnum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public void setMenjia(String menjia) {
        this.menjia = menjia;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setRobnum(String robnum) {
        this.robnum = robnum;
    }
}
