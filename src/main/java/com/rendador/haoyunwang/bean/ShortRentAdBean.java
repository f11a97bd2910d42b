/*
 * Nests three levels: an int status, one ResultBean, and inside it a temppic list of TemppicBean
 * entries that each hold banner_code. Reaching a code means
 * getResult().getTemppic().get(i).getBanner_code(), and both result and temppic read null until
 * set, so each level needs a null check before the next call.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class ShortRentAdBean {

    public int status;
    public ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        public List<TemppicBean> temppic;

        public List<TemppicBean> getTemppic() {
            return temppic;
        }

        public void setTemppic(List<TemppicBean> temppic) {
            this.temppic = temppic;
        }

        public static class TemppicBean {

            public String banner_code;

            public String getBanner_code() {
                return banner_code;
            }

            public void setBanner_code(String banner_code) {
                this.banner_code = banner_code;
            }
        }
    }
}
