package com.hp.vse.model;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stands in for the platform's container (a partition, virtual machine, server...).
 */
public class VsContainer extends VsObject {
    private final String id;
    private final String guid;
    private final VsAttributeSet attributeSet;
    private final List<VsContainer_t> types;

    /**
     * @param types the container's types, kept in the order given
     */
    public VsContainer(String id, String guid, VsAttributeSet attributeSet, VsContainer_t... types) {
        this.id = id;
        this.guid = guid;
        this.attributeSet = attributeSet;
        this.types = Arrays.asList(types);
    }

    public String getId() {
        return id;
    }

    public String getGUID() {
        return guid;
    }

    public Collection<VsContainer_t> getTypes() {
        return types;
    }

    public VsAttributeSet getAttributeSet() {
        return attributeSet;
    }
}
