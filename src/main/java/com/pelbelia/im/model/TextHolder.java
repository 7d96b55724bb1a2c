/*
 * Holds one text string, set once in the constructor and only read afterwards.
 */
package com.pelbelia.im.model;

public class TextHolder {

    private String text;
    public TextHolder(String inputText) {
        text = inputText;
    }
    public String getText() {
        return text;
    }
}
