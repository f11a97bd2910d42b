/*
 * Holds a named entry with its list of CityBean children and a selected flag, which is plain
 * mutable state stored next to the nested data.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class ProvidenceBean {

    public String name;
    public List<CityBean> city;
    public boolean selected;

    public ProvidenceBean() {
    }

    /**
     * Sets only name; city stays null and selected stays false, so code that walks city must guard
     * against null.
     */
    public ProvidenceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class CityBean {

        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
