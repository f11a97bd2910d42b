/*
 * Wraps an integer status and one nested ForkliftBean holding a status, a cause text and three pic
 * strings. All fields are public and the accessors add no checks. forklift stays null until
 * assigned, so readers must test it before reaching its fields.
 */
package com.rendador.haoyunwang.bean;

public class CarBackBean {

    public int status;
    public ForkliftBean forklift;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ForkliftBean getForklift() {
        return forklift;
    }

    public void setForklift(ForkliftBean forklift) {
        this.forklift = forklift;
    }

    public static class ForkliftBean {

        /**
         * Unlike the outer int status, this one is a String, so the two cannot be compared
         * directly without conversion.
         */
        public String status;
        public String cause;
        public String pic1;
        public String pic2;
        public String pic3;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCause() {
            return cause;
        }

        public void setCause(String cause) {
            this.cause = cause;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }

        public String getPic3() {
            return pic3;
        }

        public void setPic3(String pic3) {
            this.pic3 = pic3;
        }
    }
}
