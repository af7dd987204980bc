/*
 * Plain holder for nine String request parameters; every field starts null, and nothing here
 * checks or formats a value.
 */
package com.renvenia.com.bean;

public class JsonParamsBean {

    /**
     * If this object is turned into JSON with Gson's default settings, null fields are left out,
     * so unset parameters are simply absent from the output.
     */
    private String model;
    private String os;
    private String sn;
    private String telephone;
    private String verifyCode;
    private String operation;
    /**
     * Province and subject are held as id strings and score as text, so any numeric comparison
     * needs parsing by the caller.
     */
    private String provinceId;
    private String subjectId;
    private String score;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
