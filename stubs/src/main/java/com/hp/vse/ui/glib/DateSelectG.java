package com.hp.vse.ui.glib;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the platform's date and time selector: a text box {@code <name>_dateTextBox}
 * with the date in the pattern of the library bundle's {@code DateSelectG.date.format}, and,
 * unless the step is a whole day, the lists {@code <name>_hourSelect} and
 * {@code <name>_minuteSelect}, whose options step by the given number of seconds. Times are shown
 * and read in the context's time zone. By default a change to a field, or leaving the text box,
 * submits the page's form.
 */
public class DateSelectG extends Gadget {
    private static final int SECONDS_PER_DAY = 86400;
    private static final String DATE_BOX = "_dateTextBox";
    private static final String HOUR_SELECT = "_hourSelect";
    private static final String MINUTE_SELECT = "_minuteSelect";

    private final String label;
    private final int stepSeconds;
    private Calendar time;
    private boolean submitOnBlur = true;
    private boolean submitOnChange = true;

    public DateSelectG(Context context, String name, String label, Calendar time, int stepSeconds) {
        super(context, name);
        this.label = label;
        this.time = time;
        this.stepSeconds = stepSeconds;
    }

    /**
     * @return the posted time in the context's time zone, or null when the date box is absent or
     *         does not hold a date in the pattern; a missing or unreadable hour or minute is 0
     */
    public static Calendar getUserSelectedTime(Context context, String name) {
        String text = context.getParameter(name + DATE_BOX);
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = dateFormat(context);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
        Calendar selected = Calendar.getInstance(context.getTimeZone(), context.getLocale());
        selected.setTime(date);
        selected.set(Calendar.HOUR_OF_DAY, number(context.getParameter(name + HOUR_SELECT)));
        selected.set(Calendar.MINUTE, number(context.getParameter(name + MINUTE_SELECT)));
        return selected;
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static SimpleDateFormat dateFormat(Context context) {
        String pattern = MessageFormat.format(context.getBundle().getString("DateSelectG.date.format"),
                "yyyy", "MM", "dd");
        SimpleDateFormat format = new SimpleDateFormat(pattern, context.getLocale());
        format.setTimeZone(context.getTimeZone());
        return format;
    }

    public void setSelectedTime(Calendar time) {
        this.time = time;
    }

    public void setSubmitOnBlur(boolean submitOnBlur) {
        this.submitOnBlur = submitOnBlur;
    }

    public void setSubmitOnChange(boolean submitOnChange) {
        this.submitOnChange = submitOnChange;
    }

    @Override
    public NodeList getNodeList(Document document) {
        String submit = PageG.getFormSubmitCommand();
        String disabled = isDisabled() ? "disabled" : null;
        String onChange = submitOnChange ? submit : null;
        Calendar shown = null;
        if (time != null) {
            shown = Calendar.getInstance(getContext().getTimeZone(), getContext().getLocale());
            shown.setTimeInMillis(time.getTimeInMillis());
        }
        GNodeList nodes = new GNodeList(document);
        if (label != null && !label.isEmpty()) {
            nodes.add(document.createTextNode(label));
        }
        nodes.add(Dom.element(document, "input", "type", "text", "id", getName() + DATE_BOX,
                "name", getName() + DATE_BOX, "size", "10",
                "value", shown == null ? "" : dateFormat(getContext()).format(shown.getTime()),
                "onblur", submitOnBlur ? submit : null, "onchange", onChange, "disabled", disabled));
        if (stepSeconds < SECONDS_PER_DAY) {
            int hourStep = Math.max(1, stepSeconds / 3600);
            int minuteStep = stepSeconds >= 3600 ? 60 : Math.max(1, stepSeconds / 60);
            nodes.add(select(document, HOUR_SELECT, 24, hourStep,
                    shown == null ? 0 : shown.get(Calendar.HOUR_OF_DAY), onChange, disabled));
            nodes.add(document.createTextNode(":"));
            nodes.add(select(document, MINUTE_SELECT, 60, minuteStep,
                    shown == null ? 0 : shown.get(Calendar.MINUTE), onChange, disabled));
        }
        return nodes;
    }

    /**
     * A list of the numbers from 0 below the limit by the step; the one at or just under the
     * current number is selected.
     */
    private Element select(Document document, String suffix, int limit, int step, int current, String onChange,
            String disabled) {
        Element select = Dom.element(document, "select", "id", getName() + suffix, "name", getName() + suffix,
                "onchange", onChange, "disabled", disabled);
        for (int i = 0; i < limit; i += step) {
            Element option = Dom.element(document, "option", "value", Integer.toString(i),
                    "selected", current - current % step == i ? "selected" : null);
            option.appendChild(document.createTextNode(String.format("%02d", i)));
            select.appendChild(option);
        }
        return select;
    }
}
