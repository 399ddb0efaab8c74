package com.hp.vse.datamgr.utilization;

import com.hp.vse.model.VsAttribute;
import com.hp.vse.model.VsAttributeSet;
import com.hp.vse.model.VsAttribute_t;

/**
 * Stands in for the platform's utilization data of one workload.
 */
public class VsUtilizationData {
    private final boolean initialized;
    private final boolean utilCollectable;
    private final VsAttributeSet attributes;

    /**
     * @param initialized whether the data has been collected at least once
     * @param utilCollectable whether utilization can be collected for the workload at all
     * @param attributes the collected values
     */
    public VsUtilizationData(boolean initialized, boolean utilCollectable, VsAttributeSet attributes) {
        this.initialized = initialized;
        this.utilCollectable = utilCollectable;
        this.attributes = attributes;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isUtilCollectable() {
        return utilCollectable;
    }

    /**
     * @return the attribute of that kind, or null when the data has none
     */
    public VsAttribute getAttributeByType(VsAttribute_t type) {
        return attributes.getAttribute(type);
    }
}
