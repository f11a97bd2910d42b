/*
 * Holds an int status, a count string and a list of ResultBean entries, each with mobile and
 * reg_time strings. count is stored apart from the list and nothing keeps it equal to the size of
 * result, so the two can disagree, and code that shows a total must pick which one to use.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class ShareRewardBean {

    public int status;
    public String count;
    public List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        public String mobile;
        public String reg_time;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }
    }
}
