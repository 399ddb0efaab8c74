package com.hp.vse.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the platform's set of attributes, one a kind.
 */
public class VsAttributeSet {
    private final Map<VsAttribute_t, VsAttribute> attributes = new HashMap<>();

    /**
     * Sets the attribute of the given kind; a null value makes an attribute without a value.
     */
    public void setAttribute(VsAttribute_t type, Number value) {
        attributes.put(type, new VsAttribute(type, value));
    }

    /**
     * @return the attribute of that kind, or null when the set has none
     */
    public VsAttribute getAttribute(VsAttribute_t type) {
        return attributes.get(type);
    }
}
