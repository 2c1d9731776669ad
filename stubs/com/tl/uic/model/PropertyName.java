package com.tl.uic.model;

/**
 * Stand-in for the Tealeaf SDK's view id holder (outside code, not served by any registry).
 */
public class PropertyName {
    private final String id;

    public PropertyName(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
