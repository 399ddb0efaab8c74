/*
 * Builds one demonstration page from the gadget library and then draws the images behind its
 * meters, saving both to a folder. main fills an in-memory collector with three workloads through
 * addWorkload. It renders a selectable device box of four meters, a popup CPU meter, a star
 * rating, a status message and a date range into a post form, and writes the result as page.html.
 * It then scans the same DOM for img elements under the dynamic icon path and splits each query
 * with queryParameters. The source registered for each image draws a PNG, which is saved under the
 * image's name parameter.
 */
package com.hp.vse.vcm.example;

import com.hp.vse.datamgr.VsMemoryCollector;
import com.hp.vse.datamgr.utilization.VsUtilizationData;
import com.hp.vse.datamgr.workloadmgr.VsWorkloadManager;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.model.VsAttributeSet;
import com.hp.vse.model.VsCompositeAttributeSet;
import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsContainer_t;
import com.hp.vse.model.VsTreeNode;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.model.VsWorkloadAttribute_t;
import com.hp.vse.session.VsSession;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StatusIconG.StatusType;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.vcm.ui.gadgets.CpuMeterG;
import com.hp.vse.vcm.ui.gadgets.DeviceBoxG;
import com.hp.vse.vcm.ui.gadgets.DiskMeterG;
import com.hp.vse.vcm.ui.gadgets.MemoryMeterG;
import com.hp.vse.vcm.ui.gadgets.NetworkMeterG;
import com.hp.vse.vcm.ui.gadgets.StarRatingG;
import com.hp.vse.vcm.ui.gadgets.StatusMessageG;
import com.hp.vse.vcm.ui.gadgets.daterange.CpDateRangeG;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Does what a page and the icon servlet do with the library: puts its gadgets on one page for
 * workloads of an in-memory collector, writes the page, then draws the image behind each meter on
 * it through the meter sources in {@link DynamicIconSource#REGISTRY}.
 *
 * Usage: MeterPageExample [output folder], by default target/example.
 */
public class MeterPageExample {
    /**
     * The Context below builds every gadget URL under this path. The image loop finds meter images
     * by this same prefix, so the two must stay equal.
     */
    private static final String CONTEXT_PATH = "/vse";

    public static void main(String[] args) throws Exception {
        // The first argument, when given, is the output folder. createDirectories also makes
        // missing parents and does nothing when the folder already exists.
        Path out = Paths.get(args.length > 0 ? args[0] : "target/example");
        Files.createDirectories(out);

        VsMemoryCollector collector = new VsMemoryCollector();
        // After name and host come CPU and memory in percent, then the disk rate and its maximum,
        // then the network rate and its maximum. For example, web-front's disk reads 5120 of
        // 40960, one eighth of its scale.
        VsWorkload web = addWorkload(collector, "web-front", "host-a", 37, 62, 5120, 40960, 1500, 12500);
        // Only the collector and the workload manager hold sales-db. The page mentions it only in
        // the rating's text.
        addWorkload(collector, "sales-db", "host-b", 81, 45, 30000, 40960, 9000, 12500);
        // The third workload's last collection failed: the host could not be reached.
        VsWorkload billing = addWorkload(collector, "billing", "host-c", 0, 0, 0, 1, 0, 1);
        // The utilization lookup rethrows this stored exception once data is not ready, as
        // DynamicUtilizationMeterSourceTest checks. The popup CPU meter for billing therefore
        // works from the failure rather than the zero readings. The maxima of 1 keep its disk and
        // network scales above zero.
        billing.setException(new VsCollectionException(7));
        billing.setDataReady(false);
        // The session, built over the same collector, is used only by the icon sources in the
        // image loop, not for rendering the page.
        VsSession session = new VsSession(Locale.US, collector);
        // The empty map of posted values makes this a first request with nothing submitted.
        Context context = new Context(Locale.US, TimeZone.getDefault(), CONTEXT_PATH, new HashMap<>());

        // These are the four meters for web-front, each 120 by 30 pixels. Only the CPU meter is
        // wrapped in a link to its history.
        Gadget[] meters = {
            new CpuMeterG(context, web, 120, 30, false).wrapInHistoryLink(false),
            new MemoryMeterG(context, web, 120, 30, false),
            new DiskMeterG(context, web, 120, 30, false),
            new NetworkMeterG(context, web, 120, 30, false),
        };
        // The meters become the box's contents and the web-front container is what the box
        // selects. true makes it selectable, so it renders a checkbox, as DeviceBoxGTest shows.
        // The number 3 is its colour number for the stripe class.
        DeviceBoxG box = new DeviceBoxG(context, "webBox", 3, null, new StringG(context, "webLabel", "web-front"),
                null, null, meters, null, true, collector.getContainerForWorkloadName("web-front"));
        StarRatingG rating = new StarRatingG(context, "rating", 3.5f);
        rating.append("Fit of sales-db on host-a");
        StatusMessageG status = new StatusMessageG(context, StatusType.INFO, "Utilization as last collected.");
        // Gadgets are appended in array order, so this order is the order on the page.
        Gadget[] page = {
            box,
            new CpuMeterG(context, billing, 160, 30, false, true).wrapInPopup(),
            rating,
            status,
            new CpDateRangeG(context, "range"),
        };

        // The html, body and form chain puts every gadget inside one post form, so their inputs
        // would be submitted together.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element html = document.createElement("html");
        Element body = document.createElement("body");
        Element form = document.createElement("form");
        form.setAttribute("method", "post");
        document.appendChild(html);
        html.appendChild(body);
        body.appendChild(form);
        // A gadget may yield several top-level nodes, and each is attached under the form.
        for (Gadget gadget : page) {
            NodeList nodes = gadget.getNodeList(document);
            for (int i = 0; i < nodes.getLength(); i++) {
                form.appendChild(nodes.item(i));
            }
        }
        Path pageFile = out.resolve("page.html");
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // The html output method writes void elements such as img without self-closing and leaves
        // out the XML declaration.
        transformer.setOutputProperty(OutputKeys.METHOD, "html");
        transformer.transform(new DOMSource(document), new StreamResult(pageFile.toFile()));
        System.out.println("wrote " + pageFile);

        // The icon servlet's part: each meter image URL names its source and carries its parameters.
        NodeList images = document.getElementsByTagName("img");
        // The DOM still holds every node after it is written, so the meter images can be read back
        // from it here.
        for (int i = 0; i < images.getLength(); i++) {
            String src = ((Element) images.item(i)).getAttribute("src");
            // Only images served by the dynamic icon servlet carry the source, width, height and
            // name parameters read below. Any other image is skipped.
            if (!src.startsWith(CONTEXT_PATH + "/dynamicIcon?")) {
                continue;
            }
            // Everything after the first question mark is the query. For example,
            // source=S&width=120&height=30&name=n gives four entries, each value held in a
            // one-element array.
            Map<String, String[]> parameters = queryParameters(src.substring(src.indexOf('?') + 1));
            // The source parameter is the registry key. The full parameter map is passed on, so a
            // source can read any of its own entries.
            DynamicIconSource source = DynamicIconSource.REGISTRY.get(parameters.get("source")[0]);
            // The width and height come back as text and are parsed to int. A non-numeric value
            // throws NumberFormatException.
            byte[] png = source.create(session, Integer.parseInt(parameters.get("width")[0]),
                    Integer.parseInt(parameters.get("height")[0]), parameters);
            // The name parameter becomes the file name, so two images with the same name would
            // write the same file.
            Path imageFile = out.resolve(parameters.get("name")[0] + ".png");
            Files.write(imageFile, png);
            System.out.println("wrote " + imageFile);
        }
    }

    /**
     * Puts a workload with the given readings into the workload manager and the collector: CPU
     * and memory in percent, disk and network rates and their maxima in KB per second.
     */
    private static VsWorkload addWorkload(VsMemoryCollector collector, String name, String host, int cpu, int mem,
            int disk, int maxDisk, int lan, int maxLan) {
        VsWorkload workload = new VsWorkload(name, host);
        // The workload manager is a single shared instance, so every call adds to the same manager
        // for the life of the JVM.
        VsWorkloadManager.getInstance().addWorkload(workload);
        // One attribute set serves as both the tree node's attributes and the collected
        // utilization.
        VsCompositeAttributeSet utilization = new VsCompositeAttributeSet();
        utilization.setAttribute(VsWorkloadAttribute_t.CPU, cpu);
        utilization.setAttribute(VsWorkloadAttribute_t.MEM, mem);
        utilization.setAttribute(VsWorkloadAttribute_t.DISK_RW, disk);
        utilization.setAttribute(VsWorkloadAttribute_t.MAX_DISK_RW, maxDisk);
        utilization.setAttribute(VsWorkloadAttribute_t.LAN_RW, lan);
        utilization.setAttribute(VsWorkloadAttribute_t.MAX_LAN_RW, maxLan);
        // The container takes its name and guid from the host and has the types VPAR and SERVER in
        // that order.
        VsContainer container = new VsContainer(host + "-vpar", "guid-" + host, new VsAttributeSet(),
                VsContainer_t.VPAR, VsContainer_t.SERVER);
        // All three collector entries are keyed by the workload name, and
        // getContainerForWorkloadName("web-front") in main reads this container back.
        collector.setContainer(name, container);
        collector.setRelationship(name, new VsTreeNode(container, utilization));
        // A false first flag makes lookups fail with collection error 4, as
        // DynamicUtilizationMeterSourceTest shows, so true here marks the data as usable.
        collector.setUtilization(name, new VsUtilizationData(true, true, utilization));
        return workload;
    }

    /**
     * Splits a query on & and URL-decodes each name and value as UTF-8, so + and %20 both become a
     * space. For example, n=a%20b&w=120 gives {n:["a b"], w:["120"]}. A repeated name keeps only
     * its last value. A pair without = makes indexOf return -1, and substring then throws.
     */
    private static Map<String, String[]> queryParameters(String query) {
        Map<String, String[]> parameters = new HashMap<>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    new String[] {URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8)});
        }
        return parameters;
    }
}
