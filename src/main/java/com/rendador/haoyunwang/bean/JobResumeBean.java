/*
 * Carries a response with int status, msg text and one ResultBean record rather than a list. The
 * record holds rid, add_time, user_name, sex, age, jingyan, xueli, province, city and mobile as
 * strings, plus an int type. A freshly built instance has null strings and zero ints, so 0 is also
 * what an unset status or type reads as.
 */
package com.rendador.haoyunwang.bean;

public class JobResumeBean {

    public int status;
    public String msg;
    /**
     * A single object; it is null when unset, so getResult() must be checked before reading any of
     * its fields.
     */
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

        public String rid;
        public String add_time;
        public String user_name;
        public String sex;
        /**
         * age is text; using it as a number needs Integer.parseInt, which throws
         * NumberFormatException on null or on non-digit input.
         */
        public String age;
        public String jingyan;
        public String xueli;
        public String province;
        public String city;
        public String mobile;
        /**
         * The only int in the record, unlike the string fields around it; it cannot be null and
         * defaults to 0, so an absent value cannot be told apart from an explicit 0.
         */
        public int type;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getJingyan() {
            return jingyan;
        }

        public void setJingyan(String jingyan) {
            this.jingyan = jingyan;
        }

        public String getXueli() {
            return xueli;
        }

        public void setXueli(String xueli) {
            this.xueli = xueli;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
