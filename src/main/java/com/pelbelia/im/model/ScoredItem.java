package com.pelbelia.im.model;

/**
 * Read-only pair with no setters: a sent red packet's text and amount, for the chat to show.
 */
public class ScoredItem {

    private String title;
    private float weight;

    public ScoredItem(String title, float weight) {
        this.title = title;
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }

}
