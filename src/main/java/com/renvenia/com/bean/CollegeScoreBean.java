/*
 * Serializable record of one college row: name, school type, score, three is_ flag values and a
 * logo, all kept as text with no parsing here.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class CollegeScoreBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String school_type;
    private String score;
    /**
     * The three flags are Strings, not booleans, so callers must compare their text themselves.
     */
    private String is_211;
    private String is_985;
    private String is_shuangyiliu;
    /**
     * If these objects pass through Gson, such as SharedPreferencesUtil's list helpers, the field
     * names are the JSON keys, so renaming one changes the key it reads and writes.
     */
    private String logo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchool_type() {
        return school_type;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIs_211() {
        return is_211;
    }

    public void setIs_211(String is_211) {
        this.is_211 = is_211;
    }

    public String getIs_985() {
        return is_985;
    }

    public void setIs_985(String is_985) {
        this.is_985 = is_985;
    }

    public String getIs_shuangyiliu() {
        return is_shuangyiliu;
    }

    public void setIs_shuangyiliu(String is_shuangyiliu) {
        this.is_shuangyiliu = is_shuangyiliu;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
