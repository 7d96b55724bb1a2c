/*
 * Event holding a label and its selected state, though only the label can be read back.
 */
package com.pelbelia.common.event;

public class LabelToggle {
    private String label;
    private boolean selected;
    public LabelToggle(String label, boolean selected){
        this.label = label;
        this.selected = selected;
    }

    /**
     * 标签名
     */
    public String getLabel(){
        return label;
    }
}
