/*
 * Looks up workload attributes for the dynamic meter sources; the DynamicSource classes of
 * DiskMeterG, MemoryMeterG and NetworkMeterG delegate their getWorkloadAttributeObject calls here.
 * The workload is found by name through the VsWorkloadManager singleton. Its utilization data
 * comes from the session's collector facade, and the attribute is read from that data.
 * getContainerAttribute instead reads an integer from the container the collector facade maps to
 * the workload name. Both methods report missing data as VsCollectionException and keep no state
 * beyond the shared logger.
 */
package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.datamgr.VsCollectorFacadeable;
import com.hp.vse.datamgr.utilization.VsUtilizationData;
import com.hp.vse.datamgr.workloadmgr.VsWorkloadManager;
import com.hp.vse.exception.VsAttributeNullValueException;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.exception.VsRepositoryException;
import com.hp.vse.model.VsAttribute;
import com.hp.vse.model.VsAttributeSet;
import com.hp.vse.model.VsAttribute_t;
import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.session.VsSession;
import com.hp.vse.util.log.VsLog;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Shared code of the DynamicSource classes.
 */
public class DynamicUtilizationMeterSource
{
    private static final VsLog LOG =
            VsLog.getInstance(DynamicUtilizationMeterSource.class);

    /**
     * Returns the specified attribute from the utilization data of the named
     * workload.
     * 
     * @throws VsCollectionException
     *             if the data is not available or the attribute is missing.
     */
    @SuppressWarnings("deprecation")
    public static VsAttribute getWorkloadAttributeObject(VsSession session,
            String workloadName, VsAttribute_t attributeType)
            throws VsCollectionException
    {
        // Logs each attempt, with the attribute type and workload name, before any lookup is made.
        LOG.log("ATTEMPTING GETWORKLOADATTRIBUTE " + attributeType + " FOR "
                + workloadName);
        VsAttribute attribute = null;
        try
        {
            VsCollectorFacadeable collectorFacade =
                    session.getCollectorFacade();

            VsWorkloadManager manager = VsWorkloadManager.getInstance();
            VsWorkload workloadObj = manager.getWorkloadByName(workloadName);

            // A missing workload raises VsRepositoryException, which the catch below only logs, so
            // the caller ends up with VsCollectionException(2) rather than the repository error.
            if (workloadObj == null)
            {
                throw new VsRepositoryException(4, workloadName);
            }

            VsUtilizationData utilData =
                    collectorFacade.getUtilization(workloadObj, true);

            // Uninitialized data fails at once, before the workload's own readiness is checked.
            if (!utilData.isInitialized())
            {
                throw new VsCollectionException(4);
            }
            else
            {
                VsCollectionException workloadException =
                        workloadObj.getException();
                // The stored workload exception is rethrown only when the data is not ready and an
                // exception exists; data that is not ready but has no exception still has its
                // attribute read.
                if (!workloadObj.isDataReady() && workloadException != null)
                {
                    throw workloadException;
                }

                attribute = utilData.getAttributeByType(attributeType);
            }
        }
        catch (VsRepositoryException e)
        {
            LOG.exception(e);
        }

        // The attribute is still null here after a logged repository error or when
        // getAttributeByType returned null, and both cases become the same exception.
        if (null == attribute)
        {
            throw new VsCollectionException(2);
        }

        return attribute;
    }

    /**
     * Returns the appropriate VsContainer attribute for a workload.
     * 
     * @param session
     *            the application session.
     * @param workload
     *            the workload for which data is being collected.
     * @param attributeType
     *            the attributeType specific to the meter.
     * 
     * @return the value of the container attribute.
     * 
     * @throws VsCollectionException
     *             if a collection error occurs.
     */
    @SuppressWarnings("deprecation")
    public static int getContainerAttribute(VsSession session,
            String workload, VsAttribute_t attributeType)
            throws VsCollectionException
    {
        VsCollectorFacadeable collectorFacade =
                session.getCollectorFacade();

        try
        {
            // If the container, attribute set or attribute is null, one of the next three calls
            // throws NullPointerException, which the second catch turns into a localized message
            // naming the attribute type and workload.
            VsContainer container =
                    collectorFacade.getContainerForWorkloadName(workload);
            VsAttributeSet attributeSet = container.getAttributeSet();
            VsAttribute attribute = attributeSet.getAttribute(attributeType);
            return attribute.getAsInt();
        }
        catch (VsAttributeNullValueException except)
        {
            // An attribute that is present but has no value is wrapped unchanged as the cause.
            throw new VsCollectionException(except);
        }
        catch (NullPointerException except)
        {
            ResourceBundle bundle =
                    ResourceBundle.getBundle("com.hp.vse.vcm.ui.Common",
                            session.getLocale());
            String errFmt =
                    bundle.getString("UtilizationMeterSource.AttributeNotAvailable");
            Object[] msgArgs =
            { attributeType.toString(), workload };
            String errMsg = MessageFormat.format(errFmt, msgArgs);
            // The formatted message is carried as the message of a RuntimeException cause.
            throw new VsCollectionException(new RuntimeException(errMsg));
        }
    }
}
