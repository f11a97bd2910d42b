/*
 * Holds a status code and one company record under the key company. The record keeps every value
 * as a String, including lat and lng, so callers parse coordinates and numbers before use. A
 * missing record leaves company null.
 */
package com.rendador.haoyunwang.bean.store;

public class CompanyDetailBean {

    public int status;
    /**
     * The field is named company, not data as in the store beans, so the reply key must be company
     * for this field to be filled.
     */
    public ResultBean company;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getCompany() {
        return company;
    }

    public void setCompany(ResultBean company) {
        this.company = company;
    }

    /**
     * Shares id, name, address, mobile, synopsis, pic1, pic2, lat and lng with
     * NetwordStoreDetailBean.ResultBean but extends neither type. A change to one is therefore not
     * carried to the other. It also adds status, cart_path, province and city.
     */
    public static class ResultBean {

        public String id;
        public String name;
        public String address;
        public String mobile;
        public String synopsis;
        /**
         * A String status inside the record, separate from the outer int status.
         */
        public String status;
        public String pic1;
        public String pic2;
        public String cart_path;
        /**
         * lat and lng are text. Converting them to double can fail on null or malformed values, so
         * guard the parse.
         */
        public String lat;
        public String lng;
        public String province;
        public String city;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }

        public String getCart_path() {
            return cart_path;
        }

        public void setCart_path(String cart_path) {
            this.cart_path = cart_path;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
