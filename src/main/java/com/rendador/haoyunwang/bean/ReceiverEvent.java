/*
 * Carries one boolean, isLocation, given to the only constructor and changeable afterwards through
 * setLocation.
 */
package com.rendador.haoyunwang.bean;

public class ReceiverEvent {

    public boolean isLocation = false;

    public ReceiverEvent(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }
}
