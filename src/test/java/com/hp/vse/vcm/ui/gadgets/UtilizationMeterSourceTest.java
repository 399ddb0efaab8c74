/*
 * Checks how the meter image sources turn a workload's collected reading into a PNG. The
 * MeterFixture helpers put workloads into a shared collector, render a meter's image and measure
 * how full it is. Tests cover the fill fraction per metric, the grey image drawn for each failure,
 * the unit scaling of disk and network values, image reuse between renders, and
 * least-recently-used eviction in MeterFixedCache. The scaling test depends on call order:
 * getValueFormat reports the unit picked by the getValue call made before it on the same thread.
 */
package com.hp.vse.vcm.ui.gadgets;

import static com.hp.vse.vcm.ui.gadgets.MeterFixture.SESSION;
import static com.hp.vse.vcm.ui.gadgets.MeterFixture.fill;
import static com.hp.vse.vcm.ui.gadgets.MeterFixture.image;
import static com.hp.vse.vcm.ui.gadgets.MeterFixture.invalid;
import static com.hp.vse.vcm.ui.gadgets.MeterFixture.workload;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.vse.datamgr.utilization.VsUtilizationData;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.model.VsAttributeSet;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.model.VsWorkloadAttribute_t;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.vcm.ui.Pages;
import com.hp.vse.vcm.ui.gadgets.UtilizationMeterSource.MeterFixedCache;

import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.Test;

class UtilizationMeterSourceTest {
    private final Context context = Pages.context();

    @Test
    void eachSourceDrawsTheReadingOfItsWorkloadFromTheCollector() {
        // Attribute and value arguments alternate; disk and network readings each come with a
        // maximum as well.
        VsWorkload workload = workload(VsWorkloadAttribute_t.CPU, 37.2f, VsWorkloadAttribute_t.MEM, 62,
                VsWorkloadAttribute_t.DISK_RW, 20, VsWorkloadAttribute_t.MAX_DISK_RW, 40,
                VsWorkloadAttribute_t.LAN_RW, 10, VsWorkloadAttribute_t.MAX_LAN_RW, 40);

        // 37.2 fills 0.37 and, below, 62 fills 0.62 of the meter, each within 0.01.
        assertEquals(0.37, fill(image(new CpuMeterG(context, workload, 120, 30, false))), 0.01);
        assertEquals(0.37, fill(image(new CpuMeterG(context, workload, 130, 30, false, true))), 0.01);
        assertEquals(0.62, fill(image(new MemoryMeterG(context, workload, 120, 30, false))), 0.01);
        // Disk fill is the reading over its maximum: 20 / 40 gives 0.5.
        assertEquals(0.5, fill(image(new DiskMeterG(context, workload, 120, 30, false))), 0.01);
        assertEquals(81 / 327.0, fill(image(new NetworkMeterG(context, workload, 120, 30, false))), 0.01);
    }

    @Test
    void failedCollectionsDrawAGreyMeterWithATextForEachError() {
        Set<String> images = new HashSet<>();
        // Each error code must give an image that invalid() accepts. The set of encoded images
        // must end with seven entries, so every code and the no-workload case must draw different
        // pixels.
        for (int code : new int[] {4, 6, 7, 10, 11, 12}) {
            VsWorkload failed = workload(VsWorkloadAttribute_t.CPU, 50);
            failed.setException(new VsCollectionException(code));
            failed.setDataReady(false);
            byte[] png = image(new CpuMeterG(context, failed, 140, 30, false, true));
            assertTrue(invalid(png), "code " + code);
            images.add(Base64.getEncoder().encodeToString(png));
        }
        // This nine-argument constructor draws with no workload; the three cases below (data
        // flagged not collectable, the metric absent, a null value) must give the very same bytes.
        byte[] noWorkload = image(new CpuMeterG(context, workload(), 140, 30, false, false, true, 0, false));
        assertTrue(invalid(noWorkload));
        images.add(Base64.getEncoder().encodeToString(noWorkload));
        assertEquals(7, images.size());

        VsWorkload notCollectable = workload(VsWorkloadAttribute_t.CPU, 50);
        MeterFixture.COLLECTOR.setUtilization(notCollectable.getFullName(),
                new VsUtilizationData(true, false, new VsAttributeSet()));
        assertArrayEquals(noWorkload, image(new CpuMeterG(context, notCollectable, 140, 30, false)));
        VsWorkload missingAttribute = workload(VsWorkloadAttribute_t.MEM, 50);
        assertArrayEquals(noWorkload, image(new CpuMeterG(context, missingAttribute, 140, 30, false)));
        VsWorkload nullValue = workload(VsWorkloadAttribute_t.CPU, null);
        assertArrayEquals(noWorkload, image(new CpuMeterG(context, nullValue, 140, 30, false)));
    }

    @Test
    void diskAndNetworkSourcesScaleToTheUnitsOfTheirReading() throws Exception {
        UtilizationMeterSource disk = (UtilizationMeterSource) source(DiskMeterG.Source.class);
        UtilizationMeterSource network = (UtilizationMeterSource) source(NetworkMeterG.Source.class);
        String small = workload(VsWorkloadAttribute_t.DISK_RW, 3, VsWorkloadAttribute_t.LAN_RW, 1500).getFullName();
        String large = workload(VsWorkloadAttribute_t.DISK_RW, 5000000).getFullName();

        // getValue returns the scaled number and sets the unit that the following getValueFormat
        // reports: 3 stays in KB/s while 5000000 is shown as 5 GB/s.
        assertEquals(3, disk.getValue(SESSION, small, Map.of()));
        assertEquals("{0} KB/s", disk.getValueFormat(SESSION, Map.of()));
        assertEquals(5, disk.getValue(SESSION, large, Map.of()));
        assertEquals("{0} GB/s", disk.getValueFormat(SESSION, Map.of()));
        assertEquals(12, network.getValue(SESSION, small, Map.of()));
        // Another request reads a kilobit value through the same source, on a thread of its own.
        String kilobits = workload(VsWorkloadAttribute_t.LAN_RW, 100).getFullName();
        // The other thread's kilobit reading must not change this thread's unit: after it returns
        // 819, the format here is still Mb/s from the 1500 reading made earlier on this thread.
        FutureTask<Integer> otherRequest = new FutureTask<>(() -> network.getValue(SESSION, kilobits, Map.of()));
        new Thread(otherRequest).start();
        assertEquals(819, otherRequest.get());
        assertEquals("{0} Mb/s", network.getValueFormat(SESSION, Map.of()));
    }

    /** A page's meter registers the sources of its kind, as the icon servlet finds them. */
    private static DynamicIconSource source(Class<?> type) {
        // Constructing one meter of each kind is what fills the registry, so the lookup after it
        // finds the source instance by class name.
        new DiskMeterG(Pages.context(), workload(), 1, 1, false);
        new NetworkMeterG(Pages.context(), workload(), 1, 1, false);
        return DynamicIconSource.REGISTRY.get(type.getName());
    }

    @Test
    void sameReadingIsDrawnOnceAndServedFromTheCache() {
        byte[] first = image(new MemoryMeterG(context, workload(VsWorkloadAttribute_t.MEM, 44), 150, 30, false));
        byte[] second = image(new MemoryMeterG(context, workload(VsWorkloadAttribute_t.MEM, 44), 150, 30, false));
        byte[] other = image(new MemoryMeterG(context, workload(VsWorkloadAttribute_t.MEM, 45), 150, 30, false));

        // The second meter with the same reading and size gets the very same array back, so
        // nothing was drawn again; the reading of 45 misses and is drawn anew.
        assertSame(first, second);
        assertEquals(0.45, fill(other), 0.01);
    }

    @Test
    void fullCacheDropsTheLeastRecentlyUsedImage() {
        MeterFixedCache cache = new MeterFixedCache(2);
        Map<String, String[]> parameters = Map.of("width", new String[] {"120"});
        byte[] image = new byte[] {1};
        // With room for two entries, reading key 1 makes it the most recently used, so putting key
        // 3 evicts key 2.
        cache.put(1, 100, true, "US", 1, parameters, image);
        cache.put(2, 100, true, "US", 1, parameters, image);
        assertNotNull(cache.get(1, 100, true, "US", 1, parameters));
        cache.put(3, 100, true, "US", 1, parameters, image);

        assertNull(cache.get(2, 100, true, "US", 1, parameters));
        assertSame(image, cache.get(1, 100, true, "US", 1, parameters));
        assertSame(image, cache.get(3, 100, true, "US", 1, parameters));
        // The fifth argument is part of the key: the same first four with 2 instead of 1 miss.
        assertNull(cache.get(3, 100, true, "US", 2, parameters));
    }
}
