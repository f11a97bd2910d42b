/*
 * Holds an integer status, a message string and one ResultBean of six string fields, among them
 * temp_id, address and paddress. Fields are public and the accessors only get or set. result is a
 * single object, not a list, and it is null until set, so check it before reading its fields.
 */
package com.rendador.haoyunwang.bean;

public class CheckTemporaryOrderBean {

    public int status;
    /**
     * msg is null unless assigned, and nothing here supplies fallback text.
     */
    public String msg;
    public ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        public String temp_id;
        public String add_time;
        public String address;
        public String paddress;
        /**
         * usertime and add_time are kept as raw strings, and no date format is parsed or enforced
         * here.
         */
        public String usertime;
        /**
         * dunwei is text as well, so any numeric use needs a parse.
         */
        public String dunwei;

        public String getTemp_id() {
            return temp_id;
        }

        public void setTemp_id(String temp_id) {
            this.temp_id = temp_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPaddress() {
            return paddress;
        }

        public void setPaddress(String paddress) {
            this.paddress = paddress;
        }

        public String getUsertime() {
            return usertime;
        }

        public void setUsertime(String usertime) {
            this.usertime = usertime;
        }

        public String getDunwei() {
            return dunwei;
        }

        public void setDunwei(String dunwei) {
            this.dunwei = dunwei;
        }
    }
}
