/*
 * Holds a status code, a message and one detail record. Unlike TempRentCarBean, data here is a
 * single object rather than a list, so the reply must put one object under data.
 */
package com.rendador.haoyunwang.bean;

public class TempOrderDetailBean {

    public int status;
    public String msg;
    public DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Adds usertime, remarks, nickname and carmobile to the TempRentCarBean list entry. carmobile
     * is a second phone field beside the inherited mobile. The inherited String status is separate
     * from the outer int status.
     */
    public static class DataBean extends TempRentCarBean.DataBean {

        public String usertime;
        public String remarks;
        public String nickname;
        public String carmobile;

        public String getUsertime() {
            return usertime;
        }

        public void setUsertime(String usertime) {
            this.usertime = usertime;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCarmobile() {
            return carmobile;
        }

        public void setCarmobile(String carmobile) {
            this.carmobile = carmobile;
        }
    }
}
