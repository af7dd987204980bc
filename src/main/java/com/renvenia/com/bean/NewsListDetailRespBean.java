/*
 * Response envelope pairing an int status and a message with a single NewsListDetailDataBean
 * payload.
 */
package com.renvenia.com.bean;

public class NewsListDetailRespBean {

    private int status;
    private String message;
    /**
     * Stays null until set, so getData may return null.
     */
    private NewsListDetailDataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NewsListDetailDataBean getData() {
        return data;
    }

    public void setData(NewsListDetailDataBean data) {
        this.data = data;
    }
}
