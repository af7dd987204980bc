/*
 * Serializable city record holding an id, a display name and a first letter, all as text.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

    /**
     * Keeping this fixed lets instances serialized before a field change still deserialize, with
     * new fields left null.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String firstLetter;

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

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
