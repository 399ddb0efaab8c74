package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.datamgr.VsMemoryCollector;
import com.hp.vse.datamgr.utilization.VsUtilizationData;
import com.hp.vse.datamgr.workloadmgr.VsWorkloadManager;
import com.hp.vse.model.VsAttributeSet;
import com.hp.vse.model.VsCompositeAttributeSet;
import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsContainer_t;
import com.hp.vse.model.VsTreeNode;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.model.VsWorkloadAttribute_t;
import com.hp.vse.session.VsSession;
import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.vcm.ui.Pages;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Workloads in the in-memory collector, and the icon servlet's part: drawing the image behind a
 * rendered meter.
 */
final class MeterFixture {
    static final VsMemoryCollector COLLECTOR = new VsMemoryCollector();
    static final VsSession SESSION = new VsSession(Locale.US, COLLECTOR);
    private static int workloads;

    private MeterFixture() {
    }

    /**
     * Adds a collected workload of a new name, with its utilization and its container's
     * attributes given as kinds and values in turn.
     */
    static VsWorkload workload(Object... kindsAndValues) {
        VsWorkload workload = new VsWorkload("wl" + ++workloads + ".example", "host" + workloads);
        VsWorkloadManager.getInstance().addWorkload(workload);
        VsCompositeAttributeSet utilization = new VsCompositeAttributeSet();
        for (int i = 0; i < kindsAndValues.length; i += 2) {
            utilization.setAttribute((VsWorkloadAttribute_t) kindsAndValues[i], (Number) kindsAndValues[i + 1]);
        }
        VsContainer container = new VsContainer("c" + workloads, "guid" + workloads, utilization, VsContainer_t.VPAR);
        COLLECTOR.setContainer(workload.getFullName(), container);
        COLLECTOR.setRelationship(workload.getFullName(), new VsTreeNode(container, utilization));
        COLLECTOR.setUtilization(workload.getFullName(), new VsUtilizationData(true, true, utilization));
        return workload;
    }

    /** Draws the image of the meter's rendered URL through the source registered for it. */
    static byte[] image(UtilizationMeterG meter) {
        String src = Pages.byTag(Pages.render(meter), "img").get(0).getAttribute("src");
        Map<String, String[]> parameters = new HashMap<>();
        for (String pair : src.substring(src.indexOf('?') + 1).split("&")) {
            String[] nameValue = pair.split("=", 2);
            parameters.put(nameValue[0], new String[] {URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8)});
        }
        DynamicIconSource source = DynamicIconSource.REGISTRY.get(parameters.get("source")[0]);
        return source.create(SESSION, Integer.parseInt(parameters.get("width")[0]),
                Integer.parseInt(parameters.get("height")[0]), parameters);
    }

    /** The share of the meter's inside that its bar fills, on a row through the bar. */
    static double fill(byte[] png) {
        BufferedImage image = read(png);
        int bar = pixels(image, new Color(2, 0, 176));
        return (double) bar / (bar + pixels(image, Color.WHITE));
    }

    /** True when the meter's inside is the grey of a meter without a reading. */
    static boolean invalid(byte[] png) {
        BufferedImage image = read(png);
        return pixels(image, Color.LIGHT_GRAY) > 0 && pixels(image, new Color(2, 0, 176)) == 0;
    }

    private static int pixels(BufferedImage image, Color color) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            if ((image.getRGB(x, 6) & 0xffffff) == (color.getRGB() & 0xffffff)) {
                count++;
            }
        }
        return count;
    }

    private static BufferedImage read(byte[] png) {
        try {
            return ImageIO.read(new ByteArrayInputStream(png));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
