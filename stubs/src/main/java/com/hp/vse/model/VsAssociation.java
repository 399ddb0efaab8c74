package com.hp.vse.model;

/**
 * Stands in for the platform's association of a workload with the container it runs in.
 */
public class VsAssociation extends VsObject {
    private final String name;
    private final VsContainer container;
    private final VsWorkload workload;

    public VsAssociation(String name, VsContainer container, VsWorkload workload) {
        this.name = name;
        this.container = container;
        this.workload = workload;
    }

    public VsContainer getContainer() {
        return container;
    }

    public VsWorkload getWorkload() {
        return workload;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
