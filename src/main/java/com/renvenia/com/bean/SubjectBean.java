/*
 * Serializable subject entry pairing an id with a display label, both strings, with
 * serialVersionUID fixed at 1.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class SubjectBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
