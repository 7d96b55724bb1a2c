/*
 * Holds one tag's text; TagGroup reads getName to fill each label it adds.
 */
package com.pelbelia.main.bean;

/**
 * A short label shown in a TagGroup, e.g. a game a user plays.
 */
public class TagBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
