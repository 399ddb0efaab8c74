package com.hp.vse.datamgr;

import com.hp.vse.datamgr.utilization.VsUtilizationData;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsTreeNode;
import com.hp.vse.model.VsWorkload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the platform's data collector, which polls the managed servers: it answers from
 * the utilization data, tree nodes and containers that its caller put in, by workload full name.
 */
public class VsMemoryCollector implements VsCollectorFacadeable {
    /** Collection error code for data that has not been collected yet. */
    private static final int NOT_INITIALIZED = 4;

    private final Map<String, VsUtilizationData> utilization = new ConcurrentHashMap<>();
    private final Map<String, VsTreeNode> relationships = new ConcurrentHashMap<>();
    private final Map<String, VsContainer> containers = new ConcurrentHashMap<>();

    public void setUtilization(String workloadName, VsUtilizationData data) {
        utilization.put(workloadName, data);
    }

    public void setRelationship(String workloadName, VsTreeNode node) {
        relationships.put(workloadName, node);
    }

    public void setContainer(String workloadName, VsContainer container) {
        containers.put(workloadName, container);
    }

    /**
     * @throws VsCollectionException code 4 when nothing was collected for the workload
     */
    @Override
    public VsUtilizationData getUtilization(VsWorkload workload, boolean refresh) throws VsCollectionException {
        VsUtilizationData data = utilization.get(workload.getFullName());
        if (data == null) {
            throw new VsCollectionException(NOT_INITIALIZED);
        }
        return data;
    }

    @Override
    public VsTreeNode getRelationship(String workloadName) {
        return relationships.get(workloadName);
    }

    @Override
    public VsContainer getContainerForWorkloadName(String workloadName) {
        return containers.get(workloadName);
    }
}
