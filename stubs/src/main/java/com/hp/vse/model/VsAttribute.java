package com.hp.vse.model;

import com.hp.vse.exception.VsAttributeNullValueException;

/**
 * Stands in for the platform's attribute: a value of some kind that may be null.
 */
public class VsAttribute {
    private final VsAttribute_t type;
    private final Number value;

    public VsAttribute(VsAttribute_t type, Number value) {
        this.type = type;
        this.value = value;
    }

    public float getAsFloat() throws VsAttributeNullValueException {
        return present().floatValue();
    }

    public int getAsInt() throws VsAttributeNullValueException {
        return present().intValue();
    }

    private Number present() throws VsAttributeNullValueException {
        if (value == null) {
            throw new VsAttributeNullValueException(String.valueOf(type));
        }
        return value;
    }
}
