/*
 * Response envelope pairing an int status and a message with a list of NewsListDataBean rows.
 */
package com.renvenia.com.bean;

import java.util.List;

public class NewsListRespBean {

    private int status;
    private String message;
    /**
     * Stays null until set, so an absent list is null rather than empty.
     */
    private List<NewsListDataBean> data;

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

    public List<NewsListDataBean> getData() {
        return data;
    }

    public void setData(List<NewsListDataBean> data) {
        this.data = data;
    }
}
