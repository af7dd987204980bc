/*
 * Serializable product record whose five fields (sn, name, description, price and goumai) are all
 * strings, with no parsing or checks here.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class ProductsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String sn;
    private String name;
    private String description;
    /**
     * Price is text, so any arithmetic or sorting by value needs parsing by the caller.
     */
    private String price;
    private String goumai;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoumai() {
        return goumai;
    }

    public void setGoumai(String goumai) {
        this.goumai = goumai;
    }
}
