/*
 * Plain holder parsed from the server's list of user card actions. name selects the action and
 * value carries its state, with no check on either.
 */
package com.pelbelia.live.bean;

/**
 * One action of a room's user card, as the server lists it: its name ("message", "micPermission",
 * "downMic", "becomeHost", "outRoom") and its current state value.
 */
public class LivePopBtnBean {
    private int id;
    private String name;
    private int value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
