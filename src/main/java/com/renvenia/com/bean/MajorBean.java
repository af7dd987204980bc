/*
 * Serializable major record with major_name, classfication and label strings, versioned by a fixed
 * serialVersionUID of 1.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class MajorBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The snake_case field name is kept as it stands because both Java serialization and Gson key
     * the stored value by the field name.
     */
    private String major_name;
    private String classfication;
    private String label;

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public String getClassfication() {
        return classfication;
    }

    public void setClassfication(String classfication) {
        this.classfication = classfication;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
