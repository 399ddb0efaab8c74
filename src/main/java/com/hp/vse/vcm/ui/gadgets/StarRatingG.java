package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.IconG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.util.log.VsLog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Displays the starValue value using star icons followed by the star value string.
 */
public class StarRatingG extends PopupContentG {

    private static final VsLog LOG = VsLog.getInstance(StarRatingG.class);

    // Common resource bundle
    private static final String COMMON_BUNDLE = "com.hp.vse.vcm.ui.Common";

    /**
     * Marker string: append(BR) and addLineBreak() store this exact text, and getNodeList turns
     * any content string equal to it into a line break instead of literal text.
     */
    private static final String BR = "<BR>";

    /**
     * element value
     */
    private float starValue;

    /**
     * content, can contain both Gadget and String
     */
    private ArrayList<Object> content;

    /**
     * color 
     */
    private int starColor;

    /**
     * size 
     */
    private int starSize;

    /**
     * Displays only star values if false
     */
    private boolean myShowValue = false;

    /**
     * When false, getNodeList returns only the star row, so anything added with append() or
     * addLineBreak() is never rendered.
     */
    private boolean myHasContent = true;
    /**
     * yellow color
     */
    public static final int YELLOW = 1;

    /**
     * green color
     */
    public static final int GREEN = 2;

    /**
     * Constructor with default color "green"
     * @param context context
     * @param name name
     * @param value value
     */
    public StarRatingG(Context context, String name, float value) {
        super(context, name);
        LOG.debug("enter constructor StarRatingG, value=" + value);
        setValue(value);
        starColor = GREEN;
        starSize = 12;
    }

    /**
     * Sets the stars color
     * @param color must be one of the possible values yellow green
     */
    public void setColor(int color) {
        starColor = color;
    }

    /**
     * @param size new size for star, must be > 0, default is 12
     */
    public void setSize(int size) {
        if (size > 0) {
            starSize = size;
        }
    }

    /**
     * Add specified text to the content. 
     * @param string text to append
     */
    public void append(String string) {
        if (string != null) {
            if (null == content) {
                content = new ArrayList<Object>();
            }
            content.add(string);
        }
    }

    /**
     * Add gadget to the content. 
     * @param gadget gadget to append
     */
    public void append(Gadget gadget) {
        if (gadget != null) {
            if (content == null) {
                content = new ArrayList<Object>();
            }
            content.add(gadget);
        }
    }

    /**
     * Add new line
     */
    public void addLineBreak() {
        append(BR);
    }

    /**
     * @param value element value
     */
    public void setValue(float value) {
        // NaN is stored as -1, the marker getNodeList renders as five unknown-star icons; other
        // values are clamped to 0..5, e.g. 7.3 becomes 5 and -2 becomes 0.
        if (Float.isNaN(value)) {
            value = -1f;
        } else if (value > 5f) {
            value = 5f;
        } else if (value < 0f) {
            value = 0f;
        }
        this.starValue = value;
        // Changing the value discards anything added with append() or addLineBreak(), so content
        // has to be added after the last setValue.
        content = null;
    }

    /**
     * @return NodeList
     * 
     * @param document - the pertinent Document object
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    @Override
    public NodeList getNodeList(Document document) {
        LOG.debug("enter getNodeList StarRatingG value=" + starValue);

        // The rounded-up star count is used up by the loop below, while the title still formats
        // the exact field value.
        int starCount = -1;
        if (!Float.isNaN(this.starValue) && this.starValue != -1) {
            // Rounds up, so any fraction lights a whole star: 3.2 gives 4 colored and 1 gray star,
            // titled "3.2".
            starCount = (int) Math.ceil(this.starValue);
        }

        //! Just in case we add some new value, bigger than 5
        if (starCount > 5) {
            starCount = 5;
        }

        // Selecting color
        String colorStar = null;

        // Any color other than GREEN, not only YELLOW, uses the yellow icon.
        if (starColor == GREEN) {
            colorStar = getContext().getContextPath() + "/images/GreenStar16.gif";
        } else {
            colorStar = getContext().getContextPath() + "/images/YellowStar16.gif";
        }

        String grayStar = getContext().getContextPath() + "/images/GrayStar16.gif";
        String errorStar = getContext().getContextPath() + "/images/UnknownStar16.gif";

	    StarImageG headerStars = new StarImageG(getContext(), getName() + "_starStringG");
        StarImageG controlStars = new StarImageG(getContext(), getName() + "_controlStringG");
        controlStars.setShowValue(myShowValue);

        headerStars.setShowValue(myShowValue);
        String title = null;

        if (starCount == -1) {

            // Setting star image
            LOG.debug("starNum -1 / NaN, use unknown icon /images/status_unknown.gif");
            IconG iconStarG = new IconG(getContext(), getName() + "_iconNaN", errorStar, starSize, starSize, null);
            // The same icon gadget instance is appended five times to both star rows.
            for (int i = 0; i < 5; i++) {
                headerStars.append(iconStarG);
                controlStars.append(iconStarG);
            }

            ResourceBundle commonBundle = getContext().getBundle(COMMON_BUNDLE);
            title = commonBundle.getString("StarRatingG.unknown");
        } else {
            LOG.debug("regular star value =" + starCount);

            IconG iconStarG = new IconG(getContext(), getName() + "_iconColor", colorStar, starSize, starSize, null);

            // Setting grayStar image
            IconG iconGrayStarG = new IconG(getContext(), getName() + "_iconGrey", grayStar, starSize, starSize, null);
            for (int i = 0; i < 5; i++) {

                // Each pass uses up one star, so the first ceil(value) slots are colored and the
                // rest gray; a value of 0 gives five gray stars.
                if (starCount > 0) {
                    headerStars.append(iconStarG);
                    controlStars.append(iconStarG);
                } else {
                    headerStars.append(iconGrayStarG);
                    controlStars.append(iconGrayStarG);
                }
                starCount--;
            }

            // Exactly one fraction digit in the default locale: 4 prints as "4.0", and 3.25 prints
            // as "3.2" under the formatter's half-even rounding.
            final NumberFormat numFormatter = NumberFormat.getNumberInstance();
            numFormatter.setMinimumIntegerDigits(1);
            numFormatter.setMinimumFractionDigits(1);
            numFormatter.setMaximumFractionDigits(1);

            title = numFormatter.format(this.starValue);
        }
        headerStars.setValue(title);
        controlStars.setValue(title);

        // The second star row opens the popup and the first becomes its header, so the two rows
        // are separate gadgets with distinct names.
        setControlGadget(controlStars);
        setCellValue(title); 
        
        if (myHasContent) {

            StringG additionalInfo = new StringG(getContext(), getName() + "_additionalInfo", "");
            if (content != null) {
                for (Object element : content) {
                    if (element instanceof Gadget) {
                        additionalInfo.append((Gadget) element);
                    } else {
                        String s = element.toString();
                        if (BR.equals(s)) {
                            additionalInfo.addLineBreak();
                        } else {
                            additionalInfo.append(s);
                        }
                    }
                }
            }

            setHiddenContentHeader(headerStars);

            setHiddenContent(additionalInfo);
            return super.getNodeList(document);
        } else {
            // Here the popup header and hidden content are never set, and only the bare star row's
            // nodes are returned.
            return controlStars.getNodeList(document);
        }
    }

    public void setShowValue(boolean show_it) {
        myShowValue = show_it;
    }

    /**
     * Returns the star value as the cell value.
     * @return Comparable
     */
    public Comparable getCellValue() {
        // Autoboxed to Float for sorting. An unknown (NaN) rating is held as -1 and sorts below
        // every known rating.
        return starValue;
    }

    /**
     * Some displays only should contain only values (No Hidden data).
     * This is set to false to create a StarRatingG with no Hidden data.
     * 
     * @param  hasContent  No additional data when hasContent is false.
     */
    public void setHasContent(boolean hasContent){
        myHasContent = hasContent;
    }
}
