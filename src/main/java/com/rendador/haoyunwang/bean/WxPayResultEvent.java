/*
 * Carries one boolean payment outcome. There is no no-arg constructor, so the value is given when
 * the event is created.
 */
package com.rendador.haoyunwang.bean;

public class WxPayResultEvent {

    public boolean pay;

    public WxPayResultEvent(boolean pay) {
        this.pay = pay;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }
}
