/*
 * Holds a status code and a list of entries. Each entry has every TempRentCarBean.DataBean field
 * plus its own id and paddress.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class TempCarOwnerRobBillBean {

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
     * Inherits temp_id, status, add_time and the other base fields. So an entry carries both id
     * and temp_id, and a String status that is separate from the outer int status.
     */
    public static class DataBean extends TempRentCarBean.DataBean {

        public String id;
        public String paddress;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPaddress() {
            return paddress;
        }

        public void setPaddress(String paddress) {
            this.paddress = paddress;
        }
    }
}
