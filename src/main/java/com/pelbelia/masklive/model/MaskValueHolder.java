/*
 * Pairs a text with an enabled flag, both fixed when the object is constructed.
 */
package com.pelbelia.masklive.model;

public class MaskValueHolder{
    private String text;
    private boolean enabled;

    public MaskValueHolder(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
