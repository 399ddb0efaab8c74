package com.hp.vse.exception;

/**
 * Stands in for the platform's exception for an attribute that has no value.
 */
public class VsAttributeNullValueException extends Exception {
    private static final long serialVersionUID = 1L;

    public VsAttributeNullValueException(String attribute) {
        super("Attribute " + attribute + " has no value");
    }
}
