package com.hp.vse.ui.glib;

import java.text.NumberFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's meter gadget: a bar filled in proportion to its value between
 * minimum and maximum, with the value and its units as text beside it or below it. A disabled
 * meter shows an empty grey bar and no value.
 */
public class MeterG extends Gadget {
    private final boolean thresholds;
    private int width = 100;
    private int min = 0;
    private int max = 100;
    private float value;
    private boolean showValueAsFloat;
    private String units = "%";
    private boolean showValueBelow;
    private boolean enabled = true;

    public MeterG(Context context, String name) {
        this(context, name, false);
    }

    /**
     * @param thresholds true to mark the meter for the page's threshold colours
     */
    public MeterG(Context context, String name, boolean thresholds) {
        super(context, name);
        this.thresholds = thresholds;
    }

    /** @param width the bar's width in pixels */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setShowValueAsFloat(boolean showValueAsFloat) {
        this.showValueAsFloat = showValueAsFloat;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setShowValueBelow(boolean showValueBelow) {
        this.showValueBelow = showValueBelow;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public NodeList getNodeList(Document document) {
        Element meter = Dom.element(document, "span", "id", getName(),
                "class", "meter" + (thresholds ? " meterThresholds" : "") + (enabled ? "" : " meterDisabled"));
        Element bar = Dom.element(document, "span", "class", "meterBar", "style",
                "display:inline-block;width:" + width + "px;height:8px;border:1px solid gray;background:"
                        + (enabled ? "white" : "lightgray"));
        meter.appendChild(bar);
        if (enabled) {
            float share = max > min ? (Math.max(min, Math.min(max, value)) - min) / (max - min) : 0;
            bar.appendChild(Dom.element(document, "span", "class", "meterFill", "style",
                    "display:inline-block;height:100%;background:#0200b0;width:" + Math.round(width * share) + "px"));
            if (showValueBelow) {
                meter.appendChild(document.createElement("br"));
            }
            NumberFormat format = NumberFormat.getNumberInstance(getContext().getLocale());
            format.setMaximumFractionDigits(showValueAsFloat ? 1 : 0);
            format.setMinimumFractionDigits(showValueAsFloat ? 1 : 0);
            Element text = Dom.element(document, "span", "class", "meterValue");
            text.appendChild(document.createTextNode(format.format(value) + units));
            meter.appendChild(text);
        }
        GNodeList nodes = new GNodeList(document);
        nodes.add(meter);
        return nodes;
    }
}
