/*
 * Pairs a numeric family type with its display name.
 */
package com.pelbelia.main.bean;

/** A kind of family offered when creating one; the picker shows its name. */
public class FamilyTypeOptionsBean {
    private int type;
    private String typename;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    /**
     * A picker that shows items through toString displays the typename; it returns null while
     * typename is unset.
     */
    @Override
    public String toString() {
        return typename;
    }
}
