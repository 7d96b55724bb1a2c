/*
 * Holds one name string, set once in the constructor and only read afterwards.
 */
package com.pelbelia.im.model;

public class NameHolder {

    private String name;
    public NameHolder(String inputName) {
        name = inputName;
    }
    public String getName() {
        return name;
    }
}
