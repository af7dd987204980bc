/*
 * Plain holder of three strings for a major entry: salary, major and category, with no parsing
 * here; unlike OccupationBean, its category is a plain string.
 */
package com.renvenia.com.bean.index;

public class Hot_majors {

    private String salary;
    private String major;
    private String category;

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
