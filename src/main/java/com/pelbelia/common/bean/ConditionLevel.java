package com.pelbelia.common.bean;

/**
 * One choice of a filter condition: the code sent to the server and the label shown.
 */
public class ConditionLevel {
    private final String code;
    private final String label;

    public ConditionLevel(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
