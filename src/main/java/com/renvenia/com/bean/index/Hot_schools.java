/*
 * Carries one school's data (id, name, three boolean flags, type, salary text, logo, score,
 * province and sort) as a mutable bean. Each field has one setter that stores the value unchanged
 * and one getter that returns it, and toString prints every field in declaration order.
 */
package com.renvenia.com.bean.index;

public class Hot_schools {

	private int id;
    private String name;
    /**
     * Booleans default to false and ints to 0 when their setter is never called, so an unset flag
     * cannot be told apart from an explicit false.
     */
    private boolean is_shuangyiliu;
    private boolean is_211;
    private boolean is_985;
    private String school_type;
    /**
     * salary is kept as text while score and sort are int, so comparing salaries by number
     * requires the caller to parse them first.
     */
    private String salary;
    private String logo;
    private int score;
    private String province;
    /**
     * Nothing here orders objects by sort, and equals and hashCode are not overridden, so two
     * instances with the same id are still different objects to lists and sets.
     */
    private int sort;

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setIs_shuangyiliu(boolean is_shuangyiliu) {
        this.is_shuangyiliu = is_shuangyiliu;
    }
    public boolean getIs_shuangyiliu() {
        return is_shuangyiliu;
    }

    public void setIs_211(boolean is_211) {
        this.is_211 = is_211;
    }
    public boolean getIs_211() {
        return is_211;
    }

    public void setIs_985(boolean is_985) {
        this.is_985 = is_985;
    }
    public boolean getIs_985() {
        return is_985;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }
    public String getSchool_type() {
        return school_type;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }
    public String getSalary() {
        return salary;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
    public String getLogo() {
        return logo;
    }

    public void setScore(int score) {
        this.score = score;
    }
    public int getScore() {
        return score;
    }

    public void setProvince(String province) {
        this.province = province;
    }
    public String getProvince() {
        return province;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
    public int getSort() {
        return sort;
    }

    @Override
    public String toString() {
        return "Hot_schools{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", is_shuangyiliu=" + is_shuangyiliu +
                ", is_211=" + is_211 +
                ", is_985=" + is_985 +
                ", school_type='" + school_type + '\'' +
                ", salary='" + salary + '\'' +
                ", logo='" + logo + '\'' +
                ", score=" + score +
                ", province='" + province + '\'' +
                ", sort=" + sort +
                '}';
    }
}
