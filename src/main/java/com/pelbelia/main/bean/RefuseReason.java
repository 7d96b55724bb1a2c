/*
 * Represents one selectable refusal reason as a RadioItem: getContent supplies the display text
 * from name, and getId supplies the numeric id as a string.
 */
package com.pelbelia.main.bean;

import com.pelbelia.common.adapter.radio.RadioItem;

/**
 * 拒单原因的Bean类
 */

public class RefuseReason implements RadioItem {

    private int id;
    private String name;
    private String name_en;
    private int  list_order;

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public int getList_order() {
        return list_order;
    }

    public void setList_order(int list_order) {
        this.list_order = list_order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getContent() {
        return name;
    }

    @Override
    public String getId() {
        // String concatenation turns the int id into its decimal text, so id 7 becomes "7". This
        // matches the String type the RadioItem override must return.
        return ""+id;
    }
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Declaring this constructor removes Java's implicit no-argument one. name_en and list_order
     * stay null and 0 until their setters run.
     */
    public RefuseReason(String name, int id){
        this.name = name;
        this.id = id;
    }
}
