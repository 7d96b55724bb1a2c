/*
 * Wraps one label string set once by the constructor and read through getLabel, with no setter.
 */
package com.pelbelia.main.data;

public class DressingLabel {
    private String label;

    public String getLabel(){
        return label;
    }
    public DressingLabel(String label) {
        this.label = label;
    }
}
