/*
 * Extends GrapDetailBean with six more fields and plain accessors for them.
 */
package com.rendador.haoyunwang.bean;

public class SpecialCartDetailBean extends GrapDetailBean {

    /**
     * buy_year is a String here, unlike the Object-typed buy_year in SpecialCarBean's record.
     */
    public String buy_year;
    public String address;
    public String special_price;
    public String description;
    public String dcsj;
    /**
     * is_on_sale is an int defaulting to 0, whereas SpecialCarBean keeps it as a String, so
     * copying between them needs conversion.
     */
    public int is_on_sale;

    public String getDescription() {
        return description;
    }

    public int getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(int is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDcsj() {
        return dcsj;
    }

    public void setDcsj(String dcsj) {
        this.dcsj = dcsj;
    }

    public String getBuy_year() {
        return buy_year;
    }

    public void setBuy_year(String buy_year) {
        this.buy_year = buy_year;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }
}
