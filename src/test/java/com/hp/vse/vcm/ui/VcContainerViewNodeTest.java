/*
 * Checks VcContainerViewNode built over a workload on container vpar7. Its key is the container
 * name, and its type is picked from the container's type list. It holds four meters whose ids join
 * the key with a suffix. Each meter's buildMeter renders its value as text, with units, float
 * formatting and a threshold class that follow the meter's settings.
 */
package com.hp.vse.vcm.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.hp.vse.model.VsAssociation;
import com.hp.vse.model.VsAttributeSet;
import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsContainer_t;
import com.hp.vse.model.VsWorkload;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class VcContainerViewNodeTest {

    /**
     * Every node uses container vpar7, and only the type list varies between calls.
     */
    private static VcContainerViewNode node(VsContainer_t... types) {
        VsContainer container = new VsContainer("vpar7", "guid-7", new VsAttributeSet(), types);
        return new VcContainerViewNode(new VsAssociation("web on vpar7", container, new VsWorkload("web", "host")));
    }

    @Test
    void nodeIsKeyedByItsContainerAndCarriesFourMeters() {
        VcContainerViewNode node = node(VsContainer_t.SERVER, VsContainer_t.VPAR, VsContainer_t.NPAR);

        assertEquals("vpar7", node.getKey());
        // The list SERVER, VPAR, NPAR gives VPAR, so neither the first nor the last entry is
        // simply taken.
        assertEquals(VsContainer_t.VPAR, node.getType());
        VcMeterData[] meters = node.getMeters();
        assertEquals(List.of("vpar7_cpu:CPU", "vpar7_mem:Memory", "vpar7_lan:LAN", "vpar7_disk:Disk"),
                Arrays.stream(meters).map(m -> m.getId() + ":" + m.getLabel()).collect(Collectors.toList()));
        // assertSame shows the same array is returned each time, not rebuilt on every call.
        assertSame(meters, node.getMeters());
    }

    @Test
    void typeIsTheFirstPreferredOneOrElseTheLast() {
        // VCM_WORKLOAD wins over COMPLEX, and SRDMEMBER over SERVER.
        assertEquals(VsContainer_t.VCM_WORKLOAD, node(VsContainer_t.VCM_WORKLOAD, VsContainer_t.COMPLEX).getType());
        assertEquals(VsContainer_t.SRDMEMBER, node(VsContainer_t.SERVER, VsContainer_t.SRDMEMBER).getType());
        // A container with no types gives a null type.
        assertNull(node().getType());
    }

    private static Document meter(VcMeterData data) {
        return Pages.render(data.buildMeter(Pages.context(), "meter"));
    }

    @Test
    void builtMeterShowsTheValueOnItsScale() {
        VcMeterData data = node(VsContainer_t.SERVER).getMeters()[0];
        // With the default settings, 37 shows as a whole percentage and the class includes
        // meterThresholds.
        data.setValue(37);
        Document page = meter(data);
        assertEquals("meter meterThresholds", Pages.byId(page, "meter").getAttribute("class"));
        assertEquals("37%", Pages.byId(page, "meter").getTextContent());

        // The units replace the percent sign, and their leading space is kept. Float display adds
        // one decimal, giving 37.0 MB. Turning thresholds off drops the meterThresholds class.
        data.setUnits(" MB");
        data.setShowValueAsFloat(true);
        data.setEnableThresholds(false);
        page = meter(data);
        assertEquals("meter", Pages.byId(page, "meter").getAttribute("class"));
        assertEquals("37.0 MB", Pages.byId(page, "meter").getTextContent());

        // A disabled meter still renders its element, but with empty text.
        data.setEnabled(false);
        assertEquals("", Pages.byId(meter(data), "meter").getTextContent());
    }
}
