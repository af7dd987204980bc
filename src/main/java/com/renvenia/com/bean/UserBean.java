/*
 * In-memory user profile of a nickname and an avator string, held by EducationApplication and
 * reset to null on account switch.
 */
package com.renvenia.com.bean;

public class UserBean {

    private String nickname;
    private String avator;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
