/*
 * Holds the reply to a WeChat Pay order request: a status code, a message, a pay id and a nested
 * result.data. The data fields match the parameters of a WeChat Pay app request (app id, partner
 * id, prepay id, nonce, timestamp, package, sign). For Gson, the JSON keys match the field names,
 * except packageX, whose key is set by annotation. The nested classes are static, so Gson can
 * create them without an enclosing instance.
 */
package com.rendador.haoyunwang.bean;

import com.google.gson.annotations.SerializedName;

public class SpecialCarPayWXBean {

    public int status;
    public String msg;
    /**
     * pay_id sits at the top level beside result, not inside data, so readers take it from here.
     */
    public String pay_id;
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

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Wraps one more level, data. If result or data is null, every payment field is out of reach,
     * so check both before reading.
     */
    public static class ResultBean {

        public DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            public String appid;
            public String partnerid;
            public String prepayid;
            public String noncestr;
            public String timestamp;
            /**
             * The JSON key is "package", a Java keyword, so the field cannot use that name. The
             * annotation maps the key to packageX for Gson in both directions.
             */
            @SerializedName("package")
            public String packageX;
            public String sign;
            /**
             * order_sn and category travel inside data beside the payment parameters. They are
             * read from the same object as those parameters.
             */
            public String order_sn;
            public String category;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getPackageX() {
                return packageX;
            }

            public void setPackageX(String packageX) {
                this.packageX = packageX;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }
    }
}
