/*
 * Adapts a room type to RadioItem so a radio list can show it: getId gives the selection key, and
 * getContent gives the label, which is simply the name.
 */
package com.pelbelia.live.bean;

import com.pelbelia.common.adapter.radio.RadioItem;

/**
 * A room type offered when opening a room: the numeric type as id and its name.
 */
public class LiveTypeBean implements RadioItem {
    private String id;
    private String name;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
