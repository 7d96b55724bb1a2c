/*
 * Holds one label string, set once in the constructor and only read afterwards.
 */
package com.pelbelia.im.model;

public class LabelHolder {

    private String label;
    public LabelHolder(String inputLabel) {
        label = inputLabel;
    }
    public String getLabel() {
        return label;
    }
}
