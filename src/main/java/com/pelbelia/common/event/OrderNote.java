/*
 * Immutable event wrapping one note string, read back through getNote.
 */
package com.pelbelia.common.event;

public class OrderNote {
    private String note;
    public OrderNote(String note){
        this.note = note;
    }
    public String getNote(){
        return note;
    }
}
