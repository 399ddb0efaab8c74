package com.hp.vse.model;

/**
 * Stands in for the platform's attribute set that sums up a tree node's utilization.
 */
public class VsCompositeAttributeSet extends VsAttributeSet {
}
