/*
 * One row of PopupWindowView's list: the text to show and whether it is selected, which colours
 * the row yellow instead of black.
 */
package com.renvenia.com.bean;

public class PopViewBean {

    private String data;
    private boolean select;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
