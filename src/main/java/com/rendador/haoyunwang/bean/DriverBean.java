/*
 * Gives TestDriverBean a no-argument constructor by passing it zeros and nulls.
 */
package com.rendador.haoyunwang.bean;

public class DriverBean extends TestDriverBean {

    public DriverBean() {
        super(0, null, 0, null, null, null);
    }
}
