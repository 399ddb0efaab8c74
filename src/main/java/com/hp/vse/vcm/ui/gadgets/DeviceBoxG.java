/*
 * Lays out one container as a two-column table: column 0 is a colored stripe and column 1 holds a
 * header row (checkbox or spacer, status icons, label, hide button, subtype icon and commands,
 * then meters, then a type icon) with optional hideable children below it. The constructors only
 * store their arguments; the table is built lazily by initializeBox, which getNodeList calls, so
 * setWrap, setSubtypeIcon and setLastChild take effect only if called before the node list is
 * produced. addSelection ties a contents cell to selection: with a container it queues highlight
 * notifiers that getNodeList hands to the context, and without one it adds background-color
 * changes to the shared select and deselect compound notifiers that the box's checkbox fires.
 * Nested boxes use the child constructor, which wraps a depth-2 inner box in a depth-1 wrapper and
 * registers the wrapper's cell with the parent's selection, and createBottom makes a closing
 * bottom part.
 */
package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsContainer_t;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HideButtonG;
import com.hp.vse.ui.glib.HideableG;
import com.hp.vse.ui.glib.IconG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.AddSelectionNotifier;
import com.hp.vse.ui.notifiers.ChangeStyleNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.RemoveSelectionNotifier;
import com.hp.vse.ui.notifiers.SelectHighlightNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** Composite gadget showing a container as a colored box.
 *
 * Table cell handling:
 * <ul>
 * <li>Column 0: Stripe cell.
 * <li>Column 1: Contents cell (header and optional children).
 * </ul>
 */
public class DeviceBoxG extends LayoutG {

    /** Part types used to specify which type of contents to show. */
    public static class PartType {
        private final String name;
        /**
         * Each part's text is appended to gadget names and to the CSS class built in
         * initTableAttrs; ALL is the empty string, so it adds nothing to either.
         */
        public static final PartType ALL = new PartType("");
        public static final PartType TOP = new PartType("Top");
        public static final PartType CHILD = new PartType("Child");
        public static final PartType LAST_CHILD = new PartType("LastChild");
        public static final PartType BOTTOM = new PartType("Bottom");
        private PartType(String name) {
            this.name = name;
        }
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Stripe classes are this prefix plus a number, e.g. 3 gives "sysboxColor3".
     */
    private static final String STRIPE_STYLE_PREFIX = "sysboxColor";
    private static final int NUM_STRIPE_STYLES = 12;
    /**
     * Keys are either VsContainer_t values or Integer stripe numbers, mapped to CSS class names;
     * the LinkedHashMap keeps insertion order, which getOrderedTypes exposes, and several guest
     * types deliberately share the "vm" class.
     */
    static final Map<Object, String> containerClassMap = new LinkedHashMap<Object, String>();

    static {
        containerClassMap.put(VsContainer_t.NPAR, "npar");
        containerClassMap.put(VsContainer_t.VPAR, "vpar");
        containerClassMap.put(VsContainer_t.COMPLEX, "complex");
        containerClassMap.put(VsContainer_t.HPVMGUEST, "vm");
        containerClassMap.put(VsContainer_t.VMESXGUEST, "vm");
        containerClassMap.put(VsContainer_t.VMGSXGUEST, "vm");
        containerClassMap.put(VsContainer_t.MSVSGUEST, "vm");
        containerClassMap.put(VsContainer_t.MSHYPERV_GUEST, "vm");
        containerClassMap.put(VsContainer_t.VMGUEST, "vm");
        containerClassMap.put(VsContainer_t.SERVER, "server");
        containerClassMap.put(VsContainer_t.PSET, "respar");
        containerClassMap.put(VsContainer_t.FSS, "respar");
        containerClassMap.put(VsContainer_t.VCM_WORKLOAD, "workload");
        containerClassMap.put(VsContainer_t.SRDMEMBER, "respar");
        // Registers Integer keys 0 through NUM_STRIPE_STYLES inclusive; larger integers are
        // wrapped back into this range by initTableAttrs.
        for (int i = 0; i <= NUM_STRIPE_STYLES; i++) {
            containerClassMap.put(i, STRIPE_STYLE_PREFIX + String.valueOf(i));
        }
    }

    /**
     * Returns the live key set, in the insertion order of the static block above.
     */
    protected static Collection<Object> getOrderedTypes() {
        return containerClassMap.keySet();
    }

    /**
     * Key looked up in containerClassMap to pick the stripe's CSS class.
     */
    private final Object colorType;
    private final Gadget labelGadget;
    private final Gadget typeIcon;
    private final IconG[] stati;
    private final Gadget[] meters;
    private final Gadget commands;
    private Gadget subtypeIcon;
    /**
     * 1 for a top-level box or child wrapper, 2 for the inner box of a child; odd depths get
     * normal shading and even depths alternate shading.
     */
    private final int depth;
    /**
     * Guards initializeBox so the table is built only once even if getNodeList is called
     * repeatedly.
     */
    private boolean initialized = false;
    private boolean isSelectable = true;
    private PartType part;
    private final VsContainer container;
    /**
     * These compound notifiers are attached to the checkbox in buildColumn1, and cells registered
     * through addSelection before or after that are all restyled together because they share these
     * same objects.
     */
    protected CompoundNotifier selectNotifier = new CompoundNotifier();
    protected CompoundNotifier deselectNotifier = new CompoundNotifier();
    /* These notifiers will be processed at the time the
     * node list for this box is created
     */
    protected List<Notifier> selectionChangedNotifiers = 
        new ArrayList<Notifier>(4);
    /**
     * When false, initializeBox and buildColumn1 add nowrap to the header cells.
     */
    private boolean wrap = true;

    protected DeviceBoxG(Context context, String name, VsContainer_t colorType,
                         IconG[] stati, Gadget labelGadget,
                         Gadget typeIcon, Gadget commands, Gadget[] meters,
                         Gadget subtypeIcon, boolean isSelectable,
                         VsContainer container) {
        this(context, name, colorType, stati, labelGadget, typeIcon,
                commands, meters, subtypeIcon, 1, PartType.ALL, isSelectable,
                container);
    }

    protected DeviceBoxG(Context context, String name, VsContainer_t colorType,
                         IconG[] stati, Gadget labelGadget,
                         Gadget typeIcon, Gadget commands, Gadget[] meters,
                         Gadget subtypeIcon, int depth, boolean isSelectable,
                         VsContainer container) {
        this(context, name, colorType, stati, labelGadget, typeIcon,
                commands, meters, subtypeIcon, depth, PartType.ALL,
                isSelectable, container);
    }

    /**
     * Boxes the int so the lookup in initTableAttrs hits the Integer stripe keys rather than a
     * VsContainer_t key.
     */
    public DeviceBoxG(Context context, String name, int colorType,
                         IconG[] stati, Gadget labelGadget,
                         Gadget typeIcon, Gadget commands, Gadget[] meters,
                         Gadget subtypeIcon, boolean isSelectable,
                         VsContainer container) {
        this(context, name, Integer.valueOf(colorType), stati, labelGadget, typeIcon,
                commands, meters, subtypeIcon, 1, PartType.ALL, isSelectable,
                container);
    }

    protected DeviceBoxG(Context context, String name, Object colorType,
                         IconG[] stati, Gadget labelGadget,
                         Gadget typeIcon, Gadget commands, Gadget[] meters,
                         Gadget subtypeIcon, int depth, PartType part,
                         boolean isSelectable, VsContainer container) {
        // The part suffix becomes part of the name, e.g. name "box" with PartType.TOP gives
        // "boxTop", matching getTopName; the table has two columns.
        super(context, name + part, 2, true);
        this.colorType = colorType;
        this.stati = stati;
        this.labelGadget = labelGadget;
        this.typeIcon = typeIcon;
        this.commands = commands;
        this.meters = meters;
        this.subtypeIcon = subtypeIcon;
        this.depth = depth;
        this.isSelectable = isSelectable;
        this.part = part;
        this.container = container;
    }

    protected void initializeBox() {
        if (!initialized) {
            initialized = true;
            assert colorType != null;
            assert part != null;
            // Initialize table attributes
            initTableAttrs(this, colorType, depth, part);

            // A child wrapper already had its contents cell filled by the child constructor, so
            // only the stripe and table attributes set just above are needed.
            if ((part == PartType.CHILD || part == PartType.LAST_CHILD) && depth == 1) {
                // Nothing to do for this case
                return;
            }

            // Contents layout
            String contentsName = getContentsCellName(getName());
            // A bottom part shows only its label gadget, or a 1x1 spacer when none is given, with
            // the contents id so selection highlighting can restyle it.
            if (part == PartType.BOTTOM) {
                setCell(0, 1, labelGadget != null ? labelGadget :
                        new SpacerG(getContext(), getName() + "_bottomfiller", 1, 1));
                addCellAttr(0, 1, "id", contentsName);
                addCellAttr(0, 1, "align", "center");
            } else {
                // The contents of each part go into column 1
                LayoutG contentsLayout = new LayoutG(getContext(), getName() + "_contents", 1);
                setCell(0, 1, contentsLayout);
                addCellAttr(0, 1, "id", contentsName);
                if(!wrap) {
                    addCellAttr(0, 1, "nowrap", "nowrap");
                }

                // Build header of contents
                LayoutG header = new LayoutG(getContext(), getName() + "_header", 3);
                contentsLayout.setCell(0, 0, header);
                if(!wrap) {
                    contentsLayout.addCellAttr(0, 0,"nowrap", "nowrap");
                }

                // Build children of contents
                HideableG children = buildChildren(getContext());
                if (children != null) {
                    contentsLayout.setCell(1, 0, children);
                }

                // After each post-increment, column - 1 is the cell just set; when meters is null
                // the type icon column lands at index 1 instead of 2.
                int column = 0;

                // Column 1
                Gadget col1 = buildColumn1(contentsLayout, children);
                header.setCell(0, column++, col1);
                header.addCellAttr(0, column - 1, "width", "100%");

                // Column 2
                if (meters != null) {
                    Gadget col2 = buildColumn2(meters);
                    header.setCell(0, column++, col2);
                    header.addCellAttr(0, column - 1, "valign", "top");
                    if(!wrap) {
                        header.addCellAttr(0, column - 1, "nowrap", "nowrap");
                    }
                }

                // Column 3
                Gadget col3 = buildColumn3();
                header.setCell(0, column++, col3);
                header.addCellAttr(0, column - 1, "valign", "top");
                header.addCellAttr(0, column - 1, "align", "right");
                if(!wrap) {
                    header.addCellAttr(0, column - 1, "nowrap", "nowrap");
                }
            }
        }
    } // initializeBox

    /**
     * The bottom shares this box's color and selectability but has no container; its cell is
     * registered through this box's addSelection, so it is highlighted along with this box.
     */
    public DeviceBoxG createBottom(Gadget content) {
        DeviceBoxG bottom = new DeviceBoxG(getContext(), getName() + "_bottom", colorType,
                null, content, null,
                null, null, null, 1, PartType.BOTTOM, isSelectable, null);
        if (isSelectable) {
            addSelection(null, getContentsCellName(bottom.getName()));
        }
        return bottom;
    }

    /**
     * Builds a depth-1 wrapper of part CHILD or LAST_CHILD whose stripe uses the parent's color,
     * and puts in its column 1 a depth-2 inner box that uses the given colorType for its own
     * stripe; the inner box receives typeIcon in its subtype icon position and no type icon of its
     * own.
     */
    protected DeviceBoxG(DeviceBoxG parent, String name, int colorType,
                         IconG[] stati, Gadget labelGadget,
                         Gadget typeIcon, Gadget commands, Gadget[] meters,
                         boolean isSelectable, boolean isLastChild,
                         VsContainer container) {
        super(parent.getContext(), parent.getChildName(name), 2);
        this.colorType = parent.colorType;
        this.depth = 1;
        this.isSelectable = parent.isSelectable;
        this.meters = null;
        this.stati = null;
        this.labelGadget = null;
        this.typeIcon = null;
        this.commands = null;
        this.subtypeIcon = null;
        this.container = container;
        this.part = isLastChild ? PartType.LAST_CHILD : PartType.CHILD;

        // Lets the wrapper stretch to the full height of the cell it is placed in.
        addTableAttr("height", "100%");

        // Cell 1: Add contents
        DeviceBoxG layout = new DeviceBoxG(getContext(), name, Integer.valueOf(colorType),
                stati, labelGadget,
                null, commands,
                meters, typeIcon, 2, part, isSelectable, container);
        // Nested header cells get nowrap so a child's label, meters and icons stay on one line.
        layout.setWrap(false);
        setCell(0, 1, layout);
        String cellName = getContentsCellName(getName());
        addCellAttr(0, 1, "id", cellName);

        // Add selection cell
        if (this.isSelectable) {
            // Registers the wrapper's contents cell with the parent, so selecting the parent also
            // highlights this child.
            parent.addSelection(null, cellName);
        }
    } // DeviceBoxG

    /**
     * Only child wrappers may switch between CHILD and LAST_CHILD; this changes the CSS class
     * (e.g. "DeviceBox1Child" to "DeviceBox1LastChild") only if called before initializeBox.
     */
    public void setLastChild(boolean lastChild) {
        if (part == PartType.CHILD || part == PartType.LAST_CHILD) {
            this.part = lastChild ? PartType.LAST_CHILD : PartType.CHILD;
        }
    }

    public String getChildName(String name) {
        return getName() + "_layout_" + name;
    }

    /**
     * e.g. "box" gives "box_contents_td", the id given to the column-1 cell that selection
     * notifiers restyle.
     */
    private static String getContentsCellName(String name) {
        return name + "_contents" + "_td";
    }

	public static String getTopName(String name) {
		return name + PartType.TOP.toString();
	}

    /**
     * The class combines depth and part, e.g. depth 2 with TOP gives "DeviceBox2Top" and depth 1
     * with ALL gives "DeviceBox1".
     */
    private static void initTableAttrs(LayoutG parent, Object colorType, int depth, PartType part) {
        /* Build the style sheet properties.
         * The first is the class for a particular depth of box. The second is
         * the all important color class which tells us what we are looking
         * at. The third tells us whether to use normal or alt shading.
         */
        String devBoxClass = "DeviceBox" + depth + part.toString();
        parent.addTableAttr("class", devBoxClass);
        parent.addTableAttr("cellspacing", "0");
        int column = 0;

        // Stripe
        parent.setCell(0, 0, new SpacerG(parent.getContext(), parent.getName() + "_stripe", 1,5));
        // Lookup falls back for unmapped keys: an Integer above 12 wraps into 1..12 and any
        // non-Integer key gets "unknown".
        String colorClass = containerClassMap.get(colorType);
        if(colorClass == null) {
            if(colorType instanceof Integer) {
                int i = ((Integer)colorType).intValue();
                if(i > NUM_STRIPE_STYLES) {
                    // Default back to some valid stripe color
                    int adjustedColorType = (i-1) % NUM_STRIPE_STYLES + 1;
                    colorClass = containerClassMap.get(adjustedColorType);
                }
            } else {
                colorClass = "unknown";
            }
        }
        parent.addCellAttr(0, column++, "class", colorClass);

        // Header td
        String shadingClass = depth % 2 != 0 ? "DeviceBoxNorm" : "DeviceBoxAlt";
        if ((part == PartType.CHILD || part == PartType.LAST_CHILD)
                && depth == 1) {
            // Child wrappers also get left padding in the contents cell.
            shadingClass += " pad5left";
        }
        parent.addCellAttr(0, column++, "class", shadingClass);
    } // initTableAttrs

    protected VsContainer getContainer() {
        return container;
    }

    /**
     * Called only from addSelection when container is non-null; overridable, like
     * getLabelForSelection, to supply a different id or label.
     */
    protected String getIdForSelection() {
        return container.getId();
    }

    protected String getLabelForSelection() {
        return container.getId();
    }

    /**
     * With a container, the cell always gets a queued SelectHighlightNotifier, and add and remove
     * selection notifiers are created only when a checkbox is passed; without a container,
     * background-color changes on cellName go into the shared compound notifiers instead.
     */
    protected void addSelection(CheckBoxG select, String cellName) {
        String selectId = select != null ? select.getName() : null;

        if (container != null) {
            String id = getIdForSelection();
            String guid = container.getGUID();
            Collection<VsContainer_t> types = container.getTypes();
            String label = getLabelForSelection();
            // Add select notifier to add the item to the request selection
            SelectHighlightNotifier selHighNotifier =
                    new SelectHighlightNotifier(
                            id, guid,
                            types, label,
                            selectId, cellName);
            // Message notifiers are called at a later time
            selectionChangedNotifiers.add(selHighNotifier);
            
            // Only a checkbox can trigger the add and remove notifiers
            if (select != null) { 
                AddSelectionNotifier addNotifier =
                        new AddSelectionNotifier(id, guid,
                        types, label);
                
                selectNotifier.addNotifier(addNotifier);
                RemoveSelectionNotifier removeNotifier =
                        new RemoveSelectionNotifier(id, guid,
                        types, label);
                deselectNotifier.addNotifier(removeNotifier);
            }
        } else {
            selectNotifier.addNotifier(createSelectNotifier(cellName));
            deselectNotifier.addNotifier(createDeselectNotifier(cellName));
        }
        // Attaches the compound notifiers themselves, not copies, so later additions to them still
        // fire from this checkbox.
        if (select != null) {
            select.addSelectNotifier(selectNotifier);
            select.addDeselectNotifier(deselectNotifier);
        }

    }

    /**
     * Builds a 2x2 grid: row 0 holds the checkbox (or a 4x4 spacer) and the status icons plus
     * label, and row 1 holds the hide button under the checkbox when there are children, plus the
     * subtype icon and commands.
     */
    private Gadget buildColumn1(LayoutG parent, HideableG children) {
        Context context = getContext();
        String name = getName();
        LayoutG column1 = new LayoutG(context, name + "_column1", 2);
        if (isSelectable) {
            CheckBoxG select =
                    new CheckBoxG(context, name + "selectionCheckbox",
                            null);
            column1.setCell(0, 0, select);
            column1.addCellAttr(0, 0, "valign", "top");
            // Registers this box's own contents cell with selection, wiring the new checkbox to
            // the shared notifiers.
            addSelection(select, getContentsCellName(getName()));
        } else {
            column1.setCell(0, 0, new SpacerG(context, name + "cbSpacer", 4, 4));
        }
        LayoutG lblLayout = new LayoutG(context, name + "_lblLayout", 2);
        if (stati != null) {
            LayoutG statusWrapper = new LayoutG(getContext(), getName() + "_statusWrapper", 2);
            // Places each status icon in its own cell of row 0, then styles each of those cells.
            statusWrapper.setRow(0, stati);
            for (int ii = 0; ii < stati.length; ii++) {
                statusWrapper.addCellAttr(0, ii, "class", "DeviceBoxStatusIcon");
            }
            lblLayout.setCell(0, 0, statusWrapper);
            lblLayout.addCellAttr(0, 0, "valign", "top");

        }
        lblLayout.setCell(0, 1, labelGadget);
        lblLayout.addCellAttr(0, 1, "class", "DeviceBoxLabel");
        if(!wrap) {
            lblLayout.addCellAttr(0, 1, "nowrap", "nowrap");
        }
        column1.setCell(0, 1, lblLayout);
        column1.addCellAttr(0, 1, "width", "100%");
        if(!wrap) {
            column1.addCellAttr(0, 1, "nowrap", "nowrap");
        }
        if (children != null) {
            HideButtonG hideButton =
                    new HideButtonG(context, name + "_hide_button", children);
            column1.setCell(1, 0, hideButton);
            column1.addCellAttr(1, 0, "align", "center");
        }
        StringG subtypeAndCommands = new StringG(context, name + "_view", subtypeIcon);
        // A non-breaking space keeps the subtype icon and commands apart.
        subtypeAndCommands.append("\u00a0");
        subtypeAndCommands.append(commands);
        column1.setCell(1, 1, subtypeAndCommands);
        if(!wrap) {
            column1.addCellAttr(1, 1, "nowrap", "nowrap");
        }
        return column1;
    }

    /**
     * Lays out one row with one cell per meter; an empty array yields null.
     */
    private Gadget buildColumn2(Gadget[] meters) {
        Context context = getContext();
        String name = getName();
        // Column 2 : Meter section, one cell per meter
        if (meters.length < 1) {
            return null;
        }
        LayoutG column2 = new LayoutG(context, name + "_meters", meters.length);
        for (int ii = 0; ii < meters.length; ii++) {
            column2.setCell(0, ii, meters[ii]);
        }
        return column2;
    } // buildColumn2

    /**
     * The cell attributes are set even without a type icon, so the column keeps its right
     * alignment and height.
     */
    private Gadget buildColumn3() {
        Context context = getContext();
        String name = getName();
        LayoutG column3 = new LayoutG(context, name + "_column3", 1);
        column3.addTableAttr("height", "100%");
        if (typeIcon != null) {
            column3.setCell(0, 0, typeIcon);
        }
        column3.addCellAttr(0, 0, "align", "right");
        column3.addCellAttr(0, 0, "height", "50%");
        column3.addCellAttr(0, 0, "valign", "top");
        return column3;
    } // buildColumn3

    /**
     * Hook for subclasses: a non-null result is placed in row 1 of the contents and gets a hide
     * button in column 1.
     */
    protected HideableG buildChildren(Context context) {
        return null;
    }

    private Notifier createSelectNotifier(String cellName) {
        // Highlights a selected cell with a light blue background.
        return new ChangeStyleNotifier(cellName, "backgroundColor", "#99ccff");
    }

    private Notifier createDeselectNotifier(String cellName) {
        // An empty value clears the background color again.
        return new ChangeStyleNotifier(cellName, "backgroundColor", "");
    }

    @Override
    public NodeList getNodeList(Document document) {
        // Builds the table first, since building it runs addSelection and fills
        // selectionChangedNotifiers before they are forwarded below.
        initializeBox();
        CompoundNotifier notifier = getContext().getSelectionChangedNotifier();
        for(Notifier n : selectionChangedNotifiers) {
            notifier.addNotifier(n);
        }
        return super.getNodeList(document);
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Read only while initializeBox builds the table, so it must be set before getNodeList.
     */
    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    /**
     * Read in buildColumn1, so it must be set before getNodeList to appear.
     */
    public void setSubtypeIcon(Gadget subtypeIcon) {
        this.subtypeIcon = subtypeIcon;
    }

} // DeviceBoxG
