/*
 * Renders CPU, disk and network meter gadgets for a workload from MeterFixture and checks the
 * image URL the dynamic icon servlet will serve, the tool tip, the history link and the error
 * popup. image() renders a gadget and returns its first img element. The failed-workload test sets
 * the exception before constructing the meter, so the meter is built already seeing the failure.
 */
package com.hp.vse.vcm.ui.gadgets;

import static com.hp.vse.vcm.ui.gadgets.MeterFixture.workload;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.vcm.ui.Pages;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class UtilizationMeterGTest {
    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own
     * context.
     */
    private final Context context = Pages.context();

    private static Element image(Gadget gadget) {
        return Pages.byTag(Pages.render(gadget), "img").get(0);
    }

    @Test
    void meterImageCarriesTheWorkloadItsFlagsAndItsSource() {
        VsWorkload workload = workload();
        Element cpu = image(CpuMeterG.factory.create(context, workload, 120, 30, false));

        // The source class name carries its nested-class dollar sign URL-encoded as %24, and the
        // image name is the workload's full name with "_cpu" appended; the factory call ends the
        // query with thresholds and link both true.
        assertEquals("/vse/dynamicIcon?source=com.hp.vse.vcm.ui.gadgets.CpuMeterG%24Source&name="
                + workload.getFullName() + "_cpu&width=120&height=30&workload=" + workload.getFullName()
                + "&thresholds=true&link=true", cpu.getAttribute("src"));
        assertEquals("CPU utilization of " + workload.getFullName() + ". Click for its history.",
                cpu.getAttribute("title"));
    }

    @Test
    void constructorsSetTheFlagsSourceAndToolTipTheyAreGiven() {
        VsWorkload workload = workload();
        Element disk = image(new DiskMeterG(context, workload, 120, 30, true, true, false, 80, false));
        // With this nine-argument constructor the workload parameter is empty and the compact,
        // hide-label and meter-width values given are appended; the tool tip then lacks the
        // history hint.
        assertTrue(disk.getAttribute("src").endsWith("&workload=&compact=true&hidelabel=true&meterwidth=80"));
        assertEquals("Disk transfer rate of " + workload.getFullName(), disk.getAttribute("title"));

        // True as the last argument of the six-argument constructor switches the image to the
        // DynamicSource nested class.
        assertTrue(image(new NetworkMeterG(context, workload, 120, 30, false, true)).getAttribute("src")
                .contains("source=com.hp.vse.vcm.ui.gadgets.NetworkMeterG%24DynamicSource&"));
    }

    @Test
    void historyLinkGoesToTheWorkloadOrForADefaultWorkloadToItsSystem() {
        VsWorkload workload = workload();
        assertEquals("/vse/cp/profileEditor?workload=" + workload.getFullName() + "&metric=cpu", Pages
                .byTag(Pages.render(new CpuMeterG(context, workload, 120, 30, false).wrapInHistoryLink(false)), "a")
                .get(0).getAttribute("href"));

        // A default workload links to its host's system history, unless wrapInHistoryLink(true)
        // asks for the workload itself, as the last assertion shows.
        workload.setDefault(true);
        DiskMeterG disk = new DiskMeterG(context, workload, 120, 30, false);
        assertEquals("/vse/cp/profileEditor?system=" + workload.getHostname() + "&metric=disk",
                Pages.byTag(Pages.render(disk.wrapInHistoryLink(false)), "a").get(0).getAttribute("href"));
        assertEquals("/vse/cp/profileEditor?workload=" + workload.getFullName() + "&metric=disk",
                Pages.byTag(Pages.render(disk.wrapInHistoryLink(true)), "a").get(0).getAttribute("href"));
    }

    @Test
    void meterOfAFailedWorkloadHasNoToolTipAndOpensItsErrorPopup() {
        VsWorkload workload = workload();
        workload.setException(new VsCollectionException(7));
        CpuMeterG meter = new CpuMeterG(context, workload, 120, 30, false);

        // With an exception the title is empty and the popup is needed; rendered inside the
        // history link, the error popup sits directly in the anchor under an id built from the
        // meter name, and the img takes the meter's own name as its id.
        assertEquals("", image(meter).getAttribute("title"));
        assertTrue(meter.wrapInPopup().isNecessary());
        Document linked = Pages.render(meter.wrapInHistoryLink(false));
        Element popup = Pages.byId(linked, meter.getName() + "_errorPopupContentGInLink");
        assertNotNull(popup);
        assertEquals(meter.getName(), Pages.byTag(linked, "img").get(0).getAttribute("id"));
        assertEquals("a", popup.getParentNode().getNodeName());
    }
}
