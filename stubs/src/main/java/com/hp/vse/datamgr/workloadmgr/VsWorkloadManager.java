package com.hp.vse.datamgr.workloadmgr;

import com.hp.vse.exception.VsRepositoryException;
import com.hp.vse.model.VsWorkload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the platform's workload repository: one shared instance that knows the workloads
 * added to it, by full name.
 */
public class VsWorkloadManager {
    private static final VsWorkloadManager INSTANCE = new VsWorkloadManager();

    private final Map<String, VsWorkload> workloads = new ConcurrentHashMap<>();

    private VsWorkloadManager() {
    }

    public static VsWorkloadManager getInstance() {
        return INSTANCE;
    }

    public void addWorkload(VsWorkload workload) {
        workloads.put(workload.getFullName(), workload);
    }

    /**
     * @return the workload, or null when none of that name was added
     */
    public VsWorkload getWorkloadByName(String name) throws VsRepositoryException {
        return workloads.get(name);
    }
}
