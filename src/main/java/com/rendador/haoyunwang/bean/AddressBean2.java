/*
 * Holds an address-list response: a status code and a list of entries, each with id, consignee,
 * mobile, city and address. Fields are public, and the getters and setters only read and write
 * them, so code may use either with the same effect.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class AddressBean2 {

    public int status;
    public List<ResultBean> result;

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
     * One address entry. Every field, the id included, is a string, and nothing here checks, trims
     * or converts it.
     */
    public static class ResultBean {

        public String id;
        public String consignee;
        public String mobile;
        public String city;
        public String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
