/*
 * Collects request params for ServerApi in insertion order.
 */
package com.pelbelia.common.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The params of one server call, in order.
 */
public class ParamBuilder {
    /**
     * A LinkedHashMap keeps the order of add calls. Adding a key twice replaces its value but
     * keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public ParamBuilder add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        // The map itself is returned, so later add calls change a map already handed out.
        return params;
    }
}
