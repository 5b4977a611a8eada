package com.valdezo.hipster.reciperunner;

/**
 * One entry of a settings menu group.
 */
public class ChildInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
