/*
 * Getter-only row of the bonus list; nothing in the class writes its fields, and all three values
 * stay strings as received.
 */
package com.pelbelia.main.bean;

/** A day of the family's monthly bonus: the day, the family's flow and the bonus it came to. */
public class BonusDetailsBean {
    private String addtime;
    private String total;
    private String bonus;

    public String getAddtime() {
        return addtime;
    }

    public String getTotal() {
        return total;
    }

    public String getBonus() {
        return bonus;
    }
}
