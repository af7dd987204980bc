/*
 * Plain holder for one label string; it is not Serializable.
 */
package com.renvenia.com.bean;

public class CategoryBean {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
