/*
 * Mutable holder read by CustomAdapter: a group title plus the child list it shows.
 */
package com.valdezo.hipster.reciperunner;

import java.util.ArrayList;

/**
 * One group of the settings menu with its entries.
 */
public class GroupInfo {
    private String name;
    private ArrayList<ChildInfo> productList = new ArrayList<ChildInfo>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list itself, so callers add entries to it directly.
     */
    public ArrayList<ChildInfo> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ChildInfo> productList) {
        this.productList = productList;
    }
}
