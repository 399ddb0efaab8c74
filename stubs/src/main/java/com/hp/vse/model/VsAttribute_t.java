package com.hp.vse.model;

/**
 * Stands in for the platform's kind of attribute.
 */
public interface VsAttribute_t {
}
