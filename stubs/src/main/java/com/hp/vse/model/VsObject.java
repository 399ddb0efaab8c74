package com.hp.vse.model;

/**
 * Stands in for the platform's base of the model objects.
 */
public abstract class VsObject {
}
