package com.hp.vse.vcm.ui;

import com.hp.vse.model.VsContainer_t;

/**
 * Base class for view nodes holding a key, node data and utilization meters.
 */
public abstract class VcViewNode {
    private Object key;
    private Object nodeData;

    protected VcMeterData[] meters;

    protected VcViewNode() {
    }

    public Object getKey() {
        return key;
    }

    protected void setKey(Object key) {
        this.key = key;
    }

    public Object getNodeData() {
        return nodeData;
    }

    protected void setNodeData(Object nodeData) {
        this.nodeData = nodeData;
    }

    abstract public String getName();
    abstract public VsContainer_t getType();
    
    public String toString() {
        // nodeData must be set before this is called, or it throws NullPointerException.
        return nodeData.toString();
    }
    
    /**
	 * Lazy instantiation of meters: CPU, memory, LAN and disk, in that order.
	 * @return the meters of this node
	 */
	public VcMeterData[] getMeters() {
		// The meters are built once and their ids use the key at the first call. Key 42 gives
		// 42_cpu and a null key gives null_cpu, so setKey must come first.
		if(meters == null) {
			meters = new VcMeterData[4];
			meters[0] = new VcMeterData(getKey() + "_cpu", "CPU");
			meters[1] = new VcMeterData(getKey() + "_mem", "Memory");
			meters[2] = new VcMeterData(getKey() + "_lan", "LAN");
			meters[3] = new VcMeterData(getKey() + "_disk", "Disk");
		}
		return meters;
	}
	
	/**
	 * Does nothing by default.
	 */
	public void calculateMeters() {
	}
}
