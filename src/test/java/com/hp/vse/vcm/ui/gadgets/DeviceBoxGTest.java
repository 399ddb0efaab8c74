/*
 * Checks DeviceBoxG rendering: the box's outer class, label and meter cells, the stripe class and
 * the selection scripts. A selectable box with a container gets a checkbox that adds or removes
 * the container's item in vseSelection. It also leaves a script on the context's selection-changed
 * notifier that recolours its cell and re-ticks the checkbox. Without a container, the checkbox
 * only colours the cell. In the last test, a parent's child box and bottom part take ids and
 * classes from the parent and join the same notifier script.
 */
package com.hp.vse.vcm.ui.gadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.vse.model.VsAttributeSet;
import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsContainer_t;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HideableG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.vcm.ui.Pages;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class DeviceBoxGTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh context and an
     * empty notifier script.
     */
    private final Context context = Pages.context();
    private final VsContainer container = new VsContainer("vpar7", "guid-7", new VsAttributeSet(), VsContainer_t.VPAR,
            VsContainer_t.SERVER);
    /**
     * This is the item literal the selection scripts hand to vseSelection: name, guid, the type
     * names in constructor order, and the label.
     */
    private static final String ITEM = "{id:'vpar7',guid:'guid-7',types:['VPAR','SERVER'],label:'vpar7'}";

    private DeviceBoxG box(int colorType, boolean selectable, VsContainer boxContainer) {
        // Two string gadgets fill the meter slots, and their texts join to "37%62%" in the meters
        // cell.
        Gadget[] meters = {new StringG(context, "cpu", "37%"), new StringG(context, "mem", "62%")};
        return new DeviceBoxG(context, "box", colorType, null, new StringG(context, "label", "vpar7"), null, null,
                meters, null, selectable, boxContainer);
    }

    @Test
    void boxShowsItsLabelAndMetersAndSelectsItsContainer() {
        Document page = Pages.render(box(3, true, container));

        // This top-level box has class DeviceBox1. The child box in the last test gets DeviceBox2.
        assertEquals("DeviceBox1", Pages.byId(page, "box").getAttribute("class"));
        assertEquals("vpar7", Pages.byId(page, "box_lblLayout").getTextContent());
        assertEquals("37%62%", Pages.byId(page, "box_meters").getTextContent());
        assertEquals("if(this.checked){vseSelection.add(" + ITEM + ");}else{vseSelection.remove(" + ITEM + ");}",
                Pages.byId(page, "boxselectionCheckbox").getAttribute("onclick"));
        // The notifier script colours the contents cell #99ccff and ticks the checkbox while
        // vseSelection holds the item, and clears both otherwise.
        assertEquals("document.getElementById('box_contents_td').style.backgroundColor=vseSelection.contains(" + ITEM
                + ")?'#99ccff':'';document.getElementById('boxselectionCheckbox').checked=vseSelection.contains("
                + ITEM + ");", context.getSelectionChangedNotifier().getScript());
    }

    private String stripe(DeviceBoxG box) {
        // The stripe class sits on the first td of the rendered box.
        return Pages.byTag(Pages.render(box), "td").get(0).getAttribute("class");
    }

    private String stripe(VsContainer_t type) {
        // This constructor takes a container type in place of a colour number. Every other part is
        // null and the box is not selectable.
        return stripe(new DeviceBoxG(context, "box", type, null, null, null, null, null, null, false, null));
    }

    @Test
    void stripeClassFollowsTheContainerTypeOrTheColourNumber() {
        // NPAR gives class npar, and HPVMHOST falls into unknown. Colour number 24 gives
        // sysboxColor12, and -1 gives no class at all.
        assertEquals("npar", stripe(VsContainer_t.NPAR));
        assertEquals("unknown", stripe(VsContainer_t.HPVMHOST));
        assertEquals("sysboxColor12", stripe(box(24, false, null)));
        assertEquals("", stripe(box(-1, false, null)));
    }

    @Test
    void boxWithoutContainerHighlightsItsCellAndOneNotSelectableHasNoCheckbox() {
        // With no container there is nothing to put in vseSelection, so the click handler only
        // sets or clears the cell's background.
        Document page = Pages.render(box(3, true, null));
        assertEquals("if(this.checked){document.getElementById('box_contents_td').style.backgroundColor='#99ccff';}"
                + "else{document.getElementById('box_contents_td').style.backgroundColor='';}",
                Pages.byId(page, "boxselectionCheckbox").getAttribute("onclick"));

        page = Pages.render(box(3, false, container));
        // A box that is not selectable renders no input, and a boxcbSpacer element takes the
        // checkbox's place. It also registers nothing with the notifier.
        assertTrue(Pages.byTag(page, "input").isEmpty());
        assertNotNull(Pages.byId(page, "boxcbSpacer"));
        assertEquals("", context.getSelectionChangedNotifier().getScript());
    }

    /** A box whose children are one child box. */
    private class ParentBox extends DeviceBoxG {
        /**
         * The inner, non-static class reaches the test's context and container fields.
         */
        ParentBox() {
            super(DeviceBoxGTest.this.context, "parent", VsContainer_t.NPAR, null, new StringG(context, "pl", "npar1"),
                    null, null, null, null, true, container);
        }

        @Override
        protected HideableG buildChildren(Context context) {
            // The child is built with the parent box as its first argument instead of a Context.
            // Its container is the same one, and its colour number is 4. The HideableG id
            // parent_children is what the parent's hide button names.
            DeviceBoxG child = new DeviceBoxG(this, "child", 4, null, new StringG(context, "cl", "vpar7"), null, null,
                    null, true, true, container);
            return new HideableG(context, "parent_children", child);
        }
    }

    @Test
    void childAndBottomPartsAreHighlightedWithTheirParent() {
        DeviceBoxG parent = new ParentBox();
        // createBottom makes a separate box tied to the parent. Rendered after the parent, it gets
        // ids under parent_bottom and the class DeviceBox1Bottom.
        DeviceBoxG bottom = parent.createBottom(new StringG(context, "more", "more"));
        Document page = Pages.render(parent, bottom);

        assertEquals("DeviceBox1LastChild", Pages.byId(page, "parent_layout_child").getAttribute("class"));
        assertEquals("DeviceBox2LastChild", Pages.byId(page, "childLastChild").getAttribute("class"));
        assertEquals("sysboxColor4", Pages.byId(page, "childLastChild").getElementsByTagName("td").item(0)
                .getAttributes().getNamedItem("class").getNodeValue());
        assertTrue(Pages.byId(page, "parent_hide_button").getAttribute("onclick").contains("'parent_children'"));
        assertEquals("DeviceBox1Bottom", Pages.byId(page, "parent_bottomBottom").getAttribute("class"));
        assertEquals("more", Pages.byId(page, "parent_bottomBottom_contents_td").getTextContent());

        // The child cell, the bottom cell and the parent's checkbox all appear in the one notifier
        // script, so a selection change updates each of them.
        String highlights = context.getSelectionChangedNotifier().getScript();
        assertTrue(highlights.contains("document.getElementById('parent_layout_child_contents_td')"));
        assertTrue(highlights.contains("document.getElementById('parent_bottomBottom_contents_td')"));
        assertTrue(highlights.contains("document.getElementById('parentselectionCheckbox').checked="));
    }
}
