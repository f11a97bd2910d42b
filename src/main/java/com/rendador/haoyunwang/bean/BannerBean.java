/*
 * Three banner strings, code, style and goods, kept as public fields with plain accessors; nothing
 * here parses banner_goods or checks banner_style against any set of values.
 */
package com.rendador.haoyunwang.bean;

public class BannerBean {

    public String banner_code;
    public String banner_style;
    public String banner_goods;

    public String getBanner_code() {
        return banner_code;
    }

    public void setBanner_code(String banner_code) {
        this.banner_code = banner_code;
    }

    public String getBanner_style() {
        return banner_style;
    }

    public void setBanner_style(String banner_style) {
        this.banner_style = banner_style;
    }

    public String getBanner_goods() {
        return banner_goods;
    }

    public void setBanner_goods(String banner_goods) {
        this.banner_goods = banner_goods;
    }
}
