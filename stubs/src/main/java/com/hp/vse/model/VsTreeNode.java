package com.hp.vse.model;

/**
 * Stands in for the platform's node of the container tree, with the utilization of its container.
 */
public class VsTreeNode extends VsObject {
    private final VsContainer container;
    private final VsCompositeAttributeSet utilization;

    public VsTreeNode(VsContainer container, VsCompositeAttributeSet utilization) {
        this.container = container;
        this.utilization = utilization;
    }

    public VsCompositeAttributeSet getUtilization() {
        return utilization;
    }

    public VsContainer getContainer() {
        return container;
    }
}
