/*
 * Wraps an int status and a list of DataBean entries, where each entry keeps every field of
 * LongRentCarBean.DataBean and adds an order_sn string.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class NotFinishOrderBean {

    public int status;
    public List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * As a subclass, an instance can be passed wherever a LongRentCarBean.DataBean is expected
     * while still carrying order_sn.
     */
    public static class DataBean extends LongRentCarBean.DataBean {

        public String order_sn;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }
    }
}
