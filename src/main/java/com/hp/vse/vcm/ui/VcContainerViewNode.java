package com.hp.vse.vcm.ui;

import com.hp.vse.model.VsAssociation;
import com.hp.vse.model.VsAttribute_t;
import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsContainer_t;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.model.VsWorkloadAttribute_t;
import com.hp.vse.util.log.VsLog;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * View node wrapping a {@link VsAssociation} and keyed by the id of its container.
 */
public class VcContainerViewNode extends VcViewNode {
    private static final VsLog LOG = VsLog.getInstance(VcContainerViewNode.class.getName());
    private static final String COMMON_BUNDLE = "com.hp.vse.vcm.ui.Common";

    /**
     * These are indexes into the array from getMeters(), matching its order of CPU, memory, LAN
     * and disk.
     */
    public static final int CPU_METER = 0;
    public static final int MEM_METER = 1;
    public static final int LAN_METER = 2;
    public static final int DISK_METER = 3;

    /**
     * The list is shared by all instances and filled once in the static block. The order of the
     * adds is the order callers iterate in.
     */
    private static LinkedList<VsAttribute_t> attributes = new LinkedList<VsAttribute_t>();
    private VsAssociation myAssociation;

    static {
        //utilization attributes returned by getUtilizationAttributes()
        attributes.add(VsWorkloadAttribute_t.CPU);
        attributes.add(VsWorkloadAttribute_t.CPU_POWER);
        attributes.add(VsWorkloadAttribute_t.MAX_CPU_POWER);
        attributes.add(VsWorkloadAttribute_t.MIN_CPU_POWER);
        attributes.add(VsWorkloadAttribute_t.MEM);
        attributes.add(VsWorkloadAttribute_t.LAN);
        attributes.add(VsWorkloadAttribute_t.LAN_RW);
        attributes.add(VsWorkloadAttribute_t.MAX_LAN_RW);
        attributes.add(VsWorkloadAttribute_t.DISK);
        attributes.add(VsWorkloadAttribute_t.DISK_RW);
        attributes.add(VsWorkloadAttribute_t.MAX_DISK_RW);
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static Collection<VsAttribute_t> getUtilizationAttributes() {
        return attributes;
    }

    public static ResourceBundle getCommonBundle(Locale locale) {
        return ResourceBundle.getBundle(COMMON_BUNDLE, locale);
    }

    /**
     * The association and its container must be non-null. The node is keyed by the container id,
     * not by the workload.
     */
    public VcContainerViewNode(VsAssociation association) {
        myAssociation = association;
        setNodeData(association);
        VsContainer container = association.getContainer();
        setKey(container.getId());
    }

    public VcContainerViewNode(VsAssociation association, Locale locale) {
        myAssociation = association;
        setNodeData(association);
        VsContainer container = association.getContainer();
        setKey(container.getId());
    }

    /** Returns the {@link VsAssociation} object of this container.
     * 
     * @return The {@link VsAssociation} object of this container.
     */
    public VsAssociation getAssociation() {
        return myAssociation;
    }

    /** Returns the {@link VsContainer} object of this container.
     * 
     * @return The {@link VsContainer} object of this container.
     */
    public VsContainer getContainer() {
        return myAssociation.getContainer();
    }

    /** Returns the {@link VsWorkload} object of this container.
     * 
     * @return The {@link VsWorkload} object of this container.
     */
    public VsWorkload getWorkload() {
        return myAssociation.getWorkload();
    }

    @Override
    public String getName() {
        return myAssociation.getName();
    }

    /**
     * Gets the first container type that is one of the types checked below,
     *  or the last type found if none of them matches.
     */
    @Override
    public VsContainer_t getType() {
        // The result stays null when the container has no types, so callers must handle a null
        // return.
        VsContainer_t thisType = null;

        for (Iterator<VsContainer_t> iter = myAssociation.getContainer().getTypes().iterator(); iter.hasNext();) {
            thisType = iter.next();
            // Every type examined is logged, including those that do not match.
            LOG.log("FOUND A TYPE OF " + thisType.toString());
            // The first preferred type in iteration order wins, so the result depends on the order
            // of getTypes().
            if (
                    (VsContainer_t.COMPLEX == thisType)
                    || (VsContainer_t.NPAR == thisType)
                    || (VsContainer_t.VPAR == thisType)
                    || (VsContainer_t.HPVMGUEST == thisType)
                    || (VsContainer_t.HPVMHOST == thisType)
                    || (VsContainer_t.VCM_WORKLOAD == thisType)) {
                return thisType;
            }
        }
        return thisType;
    }
}
