/*
 * Holds one message as two strings, public_time and content, both null until set; there is no
 * status or id.
 */
package com.rendador.haoyunwang.bean;

public class MessageBean {

    public String public_time;
    public String content;

    public String getPublic_time() {
        return public_time;
    }

    public void setPublic_time(String public_time) {
        this.public_time = public_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
