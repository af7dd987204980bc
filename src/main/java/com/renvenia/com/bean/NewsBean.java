/*
 * Plain news record of id, title, content and logo, all strings; unlike NewsListDataBean its id is
 * text rather than an int, and it is not Serializable.
 */
package com.renvenia.com.bean;

public class NewsBean {

    private String id;
    private String title;
    private String content;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
