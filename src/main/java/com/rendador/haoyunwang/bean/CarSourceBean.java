/*
 * Groups an integer status, one UserBean of four string fields and a list of DataBean entries.
 * DataBean adds nothing of its own, so each list item carries only what RecordBeanNew.ResultBean
 * defines. Fields are public, the accessors simply get or set, and user and data start as null.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class CarSourceBean {

    public int status;
    public UserBean user;
    public List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class UserBean {

        public String is_serve;
        /**
         * grab_number is text, not a number, so counting or comparing it requires parsing.
         */
        public String grab_number;
        public String order_sn;
        public String add_time;

        public String getIs_serve() {
            return is_serve;
        }

        public void setIs_serve(String is_serve) {
            this.is_serve = is_serve;
        }

        public String getGrab_number() {
            return grab_number;
        }

        public void setGrab_number(String grab_number) {
            this.grab_number = grab_number;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }

    /**
     * An empty subclass used here as the element type of data, so any change to
     * RecordBeanNew.ResultBean changes these entries too.
     */
    public static class DataBean extends RecordBeanNew.ResultBean {
    }
}
