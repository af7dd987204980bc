/*
 * Plain holder of one major_introduce text string; it is not Serializable.
 */
package com.renvenia.com.bean;

public class MajorDetailsBean {

    private String major_introduce;

    public String getMajor_introduce() {
        return major_introduce;
    }

    public void setMajor_introduce(String major_introduce) {
        this.major_introduce = major_introduce;
    }
}
