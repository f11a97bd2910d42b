/*
 * Holds a status code and a list of store entries. The entry type ResultBean is also the base of
 * NetwordStoreDetailBean.ResultBean, so editing its fields changes the detail type as well.
 */
package com.rendador.haoyunwang.bean.store;

import java.util.List;

public class NetworkStoreListBean {

    public int status;
    public List<ResultBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ResultBean> getData() {
        return data;
    }

    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    /**
     * All fields are Strings and an unset one is null, so list rows check each field before
     * showing it.
     */
    public static class ResultBean {

        public String id;
        public String name;
        public String address;
        /**
         * km is the text as received, and this class computes no distance. Sorting by it needs a
         * numeric parse.
         */
        public String km;
        public String number;
        public String pic1;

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

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }
    }
}
