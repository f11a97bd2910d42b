/*
 * Holds an int status and one Price object under price rather than result, with five string
 * fields: money, time, month, hay and year.
 */
package com.rendador.haoyunwang.bean;

public class MemberPriceEntity {

    public int status;
    /**
     * Null until set; getPrice().getMoney() throws NullPointerException unless price is checked
     * first.
     */
    public Price price;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public static class Price {

        /**
         * All five are text, so comparing two of them numerically needs parsing; String compareTo
         * orders "90" above "120".
         */
        public String money;
        public String time;
        public String month;
        public String hay;
        public String year;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getHay() {
            return hay;
        }

        public void setHay(String hay) {
            this.hay = hay;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
