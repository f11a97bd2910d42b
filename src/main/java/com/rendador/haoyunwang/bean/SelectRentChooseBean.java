/*
 * Holds three independent lists, brand, tonnage and cart_type, with no status field; each element
 * type wraps one name string. BrandBean, TonnageBean and CartTypeBean are separate classes of
 * identical shape, so a list of one cannot be assigned to another's field even when the content
 * matches. Any list left unset reads null rather than empty.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class SelectRentChooseBean {

    public List<BrandBean> brand;
    public List<TonnageBean> tonnage;
    public List<CartTypeBean> cart_type;

    public List<BrandBean> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandBean> brand) {
        this.brand = brand;
    }

    public List<TonnageBean> getTonnage() {
        return tonnage;
    }

    public void setTonnage(List<TonnageBean> tonnage) {
        this.tonnage = tonnage;
    }

    public List<CartTypeBean> getCart_type() {
        return cart_type;
    }

    public void setCart_type(List<CartTypeBean> cart_type) {
        this.cart_type = cart_type;
    }

    public static class BrandBean {

        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class TonnageBean {

        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class CartTypeBean {

        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
