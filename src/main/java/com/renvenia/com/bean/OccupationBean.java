/*
 * Serializable occupation record: id, name, a nested Category, descriptive content, and a salary
 * and two ratio values kept as text.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class OccupationBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * Category is itself Serializable, which Java serialization needs whenever this field is
     * non-null; a null category is written as null.
     */
    private Category category;
    private String content;
    private String salary;
    /**
     * Ratios are Strings with no format enforced here.
     */
    private String womanRatio;
    private String bachelorRatio;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getWomanRatio() {
        return womanRatio;
    }

    public void setWomanRatio(String womanRatio) {
        this.womanRatio = womanRatio;
    }

    public String getBachelorRatio() {
        return bachelorRatio;
    }

    public void setBachelorRatio(String bachelorRatio) {
        this.bachelorRatio = bachelorRatio;
    }

    /**
     * Nested type carrying only a category name, versioned separately by its own serialVersionUID.
     */
    public static class Category implements Serializable {

        private static final long serialVersionUID = 1L;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
