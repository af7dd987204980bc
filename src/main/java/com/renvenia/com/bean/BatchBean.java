/*
 * Serializable holder for a single label string, with serialVersionUID fixed at 1.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class BatchBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
