/*
 * Holder for the content string of one news detail.
 */
package com.renvenia.com.bean;

public class NewsListDetailDataBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
