/*
 * Wraps an int status and a list of ResultBean entries.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class HotRentBean {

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
     * Inherits every field of SelectRentBean.ResultBean and adds name, so an entry can be used
     * wherever that parent type is expected; it is unrelated to
     * HomeBannerBean.ResultBean.HotRentBean.
     */
    public static class ResultBean extends SelectRentBean.ResultBean {

        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
