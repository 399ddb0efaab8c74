package com.hp.vse.datamgr;

import com.hp.vse.datamgr.utilization.VsUtilizationData;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsTreeNode;
import com.hp.vse.model.VsWorkload;

/**
 * Stands in for the platform's access to the data collector. {@link VsMemoryCollector} is the one
 * implementation here.
 */
public interface VsCollectorFacadeable {
    /**
     * @param refresh true to ask for current data
     * @throws VsCollectionException when the workload's data cannot be had
     */
    VsUtilizationData getUtilization(VsWorkload workload, boolean refresh) throws VsCollectionException;

    /**
     * @return the tree node of the named workload, or null
     */
    VsTreeNode getRelationship(String workloadName);

    /**
     * @return the container the named workload runs in, or null
     */
    VsContainer getContainerForWorkloadName(String workloadName);
}
