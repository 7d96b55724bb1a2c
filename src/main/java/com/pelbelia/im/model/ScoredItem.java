package com.pelbelia.im.model;

/**
 * Read-only pair with no setters; the fields are filled only from outside the class.
 */
public class ScoredItem {

    private String title;
    private float weight;

    public float getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }

}
