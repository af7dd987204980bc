/*
 * One news list row: a numeric id, a title, a tag list and a cover string.
 */
package com.renvenia.com.bean;

import java.util.List;

public class NewsListDataBean {

    /**
     * Primitive int, so an unset id stays 0, which cannot be told apart from a real id of 0.
     */
    private int id;
    private String title;
    /**
     * Stays null until set, so callers cannot assume an empty list.
     */
    private List<String> tags;
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
