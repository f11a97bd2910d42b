/*
 * Pairs a type string with a selected flag. The one constructor requires type, so there is no
 * no-argument constructor, and selected starts false.
 */
package com.rendador.haoyunwang.bean;

public class ChooseBean {

    public String type;
    public boolean selected;

    public ChooseBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
