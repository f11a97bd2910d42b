/*
 * Adds only end_time. As a subclass, a finished order can go wherever a TemporaryRentNotBean is
 * accepted.
 */
package com.rendador.haoyunwang.bean;

/**
 * 已完成的临时租车订单：未完成订单（TemporaryRentNotBean）加结束时间
 */
public class TemporaryRentOrderFinishBean extends TemporaryRentNotBean {

    public String end_time;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
