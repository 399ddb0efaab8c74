/*
 * Checks the static lookups of DynamicUtilizationMeterSource against workloads that MeterFixture
 * places in its shared collector. A workload attribute is read from the collected utilization. An
 * unknown workload or a missing attribute gives collection error 2, and uninitialized data gives
 * 4. Data that is not ready rethrows the workload's own stored exception. Container attributes
 * come from the workload's container: a null value arrives as the cause, and a missing one is
 * reported by message. A registered meter source's own lookup must give that same message.
 */
package com.hp.vse.vcm.ui.gadgets;

import static com.hp.vse.vcm.ui.gadgets.MeterFixture.COLLECTOR;
import static com.hp.vse.vcm.ui.gadgets.MeterFixture.SESSION;
import static com.hp.vse.vcm.ui.gadgets.MeterFixture.workload;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.vse.datamgr.utilization.VsUtilizationData;
import com.hp.vse.exception.VsAttributeNullValueException;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.model.VsAttributeSet;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.model.VsWorkloadAttribute_t;
import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.vcm.ui.Pages;

import org.junit.jupiter.api.Test;

class DynamicUtilizationMeterSourceTest {

    private static int code(VsWorkload workload) {
        // The fixture stores all data under the full name, so lookups must use it.
        return code(workload.getFullName());
    }

    private static int code(String workloadName) {
        // Runs a CPU lookup that must fail and returns the collection error code of the exception.
        return assertThrows(VsCollectionException.class, () -> DynamicUtilizationMeterSource
                .getWorkloadAttributeObject(SESSION, workloadName, VsWorkloadAttribute_t.CPU)).getCollectionErr();
    }

    @Test
    void workloadAttributeComesFromTheCollectedUtilization() throws Exception {
        VsWorkload workload = workload(VsWorkloadAttribute_t.CPU, 37);
        assertEquals(37, DynamicUtilizationMeterSource
                .getWorkloadAttributeObject(SESSION, workload.getFullName(), VsWorkloadAttribute_t.CPU).getAsInt());

        // A stored exception alone does not block the reading while the data is still ready.
        workload.setException(new VsCollectionException(7));
        assertEquals(37, DynamicUtilizationMeterSource
                .getWorkloadAttributeObject(SESSION, workload.getFullName(), VsWorkloadAttribute_t.CPU).getAsInt());
    }

    @Test
    void missingWorkloadDataOrAttributeGivesItsCollectionError() {
        assertEquals(2, code("unknown.example"));
        // A workload collected with MEM only has no CPU, which gives the same code 2 as an unknown
        // name.
        assertEquals(2, code(workload(VsWorkloadAttribute_t.MEM, 40)));

        VsWorkload uninitialized = workload(VsWorkloadAttribute_t.CPU, 37);
        // Replacing the utilization with data whose first flag is false gives code 4.
        COLLECTOR.setUtilization(uninitialized.getFullName(), new VsUtilizationData(false, true, new VsAttributeSet()));
        assertEquals(4, code(uninitialized));

        VsWorkload notReady = workload(VsWorkloadAttribute_t.CPU, 37);
        VsCollectionException failure = new VsCollectionException(11);
        notReady.setException(failure);
        notReady.setDataReady(false);
        // assertSame requires the very instance stored on the workload to be thrown, not a copy or
        // a wrapper.
        assertSame(failure, assertThrows(VsCollectionException.class, () -> DynamicUtilizationMeterSource
                .getWorkloadAttributeObject(SESSION, notReady.getFullName(), VsWorkloadAttribute_t.CPU)));
    }

    @Test
    void containerAttributeComesFromTheWorkloadsContainer() throws VsCollectionException {
        // The fixture gives the container the same attribute set, so MAX_CPU_POWER reads 8 as a
        // container attribute while CPU_POWER is present with a null value.
        VsWorkload workload = workload(VsWorkloadAttribute_t.MAX_CPU_POWER, 8, VsWorkloadAttribute_t.CPU_POWER, null);
        assertEquals(8, DynamicUtilizationMeterSource.getContainerAttribute(SESSION, workload.getFullName(),
                VsWorkloadAttribute_t.MAX_CPU_POWER));

        VsCollectionException nullValue = assertThrows(VsCollectionException.class, () -> DynamicUtilizationMeterSource
                .getContainerAttribute(SESSION, workload.getFullName(), VsWorkloadAttribute_t.CPU_POWER));
        // The null value surfaces as a VsCollectionException whose cause is a
        // VsAttributeNullValueException.
        assertInstanceOf(VsAttributeNullValueException.class, nullValue.getCause());

        VsCollectionException absent = assertThrows(VsCollectionException.class, () -> DynamicUtilizationMeterSource
                .getContainerAttribute(SESSION, "unknown.example", VsWorkloadAttribute_t.MAX_CPU_POWER));
        // The message names both the attribute kind and the workload.
        assertEquals("The attribute MAX_CPU_POWER is not available for the workload unknown.example.",
                absent.getMessage());

        // A meter source's own lookup reports a workload without a tree node the same way.
        new CpuMeterG(Pages.context(), workload, 1, 1, false);
        // A CpuMeterG is built first, and the registry is then searched by the name of its Source
        // class.
        UtilizationMeterSource source =
                (UtilizationMeterSource) DynamicIconSource.REGISTRY.get(CpuMeterG.Source.class.getName());
        // The source's own getContainerAttribute must fail for an unknown workload with exactly
        // the static method's message.
        assertEquals(absent.getMessage(), assertThrows(VsCollectionException.class, () -> source
                .getContainerAttribute(SESSION, "unknown.example", VsWorkloadAttribute_t.MAX_CPU_POWER)).getMessage());
    }
}
