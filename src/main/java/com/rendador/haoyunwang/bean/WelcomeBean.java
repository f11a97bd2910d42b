/*
 * Holds a status code and one url string. The url stays null when unset.
 */
package com.rendador.haoyunwang.bean;

public class WelcomeBean {

    public int status;
    public String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
