/*
 * Renders the date-range gadget and reads posted forms back into CpDateRange values. Tests render
 * a gadget, collect the form fields it would post with Pages.posted, change some of them and pass
 * them to getGadgetParameters through a new context. That call returns the edited range and
 * records any repair messages on the context. Field names all start with the gadget name "range".
 * getContextParameters instead reads generic range parameters and gives null when there are none.
 */
package com.hp.vse.vcm.ui.gadgets.daterange;

import static com.hp.vse.vcm.ui.gadgets.daterange.CpDateRangeTest.at;
import static com.hp.vse.vcm.ui.gadgets.daterange.CpDateRangeTest.millis;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.vcm.ui.Pages;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class CpDateRangeGTest {

    /**
     * A fixed one-week range pinned at its end; the 09:00 time is dropped from the dates, so the
     * range runs from 3 June 00:00 to 10 June 00:00.
     */
    private static CpDateRangeG weekEnding10June(Context context) {
        return new CpDateRangeG(context, "range",
                new CpDateRange(at(2026, 6, 10, 9, 0), CpDuration_t.WEEK, 1, CpPinPosition_t.END));
    }

    @Test
    void rendersAHiddenDisplayPanelAndAnEditorWithTheRangesFields() {
        Document page = Pages.render(weekEnding10June(Pages.context()));

        // The display panel starts hidden and the editor visible.
        assertEquals("display:none", Pages.byId(page, "range_Displaylayout_div").getAttribute("style"));
        assertEquals("", Pages.byId(page, "range_Editorlayout_div").getAttribute("style"));
        Map<String, String> fields = Pages.posted(page);
        assertEquals("FIXED", fields.get("range_typeHidden"));
        assertEquals("WEEK", fields.get("range_fixed_durationSelect"));
        assertEquals("END", fields.get("range_positionSelect"));
        // The date box uses month/day/year, and the earliest allowed date travels as a millisecond
        // string in its own field.
        assertEquals("06/10/2026", fields.get("range_fixedDateSelect_dateTextBox"));
        assertEquals(Long.toString(CpDateRange.EARLIEST_ALLOWED_DATE.getTimeInMillis()), fields.get("range_earliest"));
        assertEquals("From 2026-06-03 00:00 to 2026-06-10 00:00",
                Pages.byId(page, "range_display_disabledAbsolute").getTextContent());
        // The reset button's script puts each field back to the value it had when rendered.
        assertTrue(Pages.byId(page, "range_ResetButton").getAttribute("onclick")
                .contains("elements['range_fixedDateSelect_dateTextBox'];if(f){f.value='06/10/2026';}"));
        // Edit only swaps the panels; the form is not submitted.
        assertFalse(Pages.byId(page, "range_EditButton").getAttribute("onclick").contains(PageG.getFormSubmitCommand()));
    }

    @Test
    void durationOutsideTheOfferedListIsShownAndResetAsItsReplacement() {
        CpDateRangeG gadget = weekEnding10June(Pages.context());
        // WEEK is not in the offered list, so the select shows MONTH and the reset script restores
        // MONTH, not WEEK.
        gadget.setIntervalSelectionList(EnumSet.of(CpDuration_t.MONTH, CpDuration_t.QUARTER));
        Document page = Pages.render(gadget);

        assertEquals("MONTH", Pages.posted(page).get("range_fixed_durationSelect"));
        assertTrue(Pages.byId(page, "range_ResetButton").getAttribute("onclick")
                .contains("elements['range_fixed_durationSelect'];if(f){f.value='MONTH';}"));
    }

    @Test
    void displayPanelShowsTheFloatDatesLabel() {
        CpDateRangeG gadget = new CpDateRangeG(Pages.context(), "range",
                new CpDateRange(CpDateFloat_t.ENDING_LAST_FULL_DAY, CpDuration_t.QUARTER, 1));
        gadget.allSelectableTypes();
        Document page = Pages.render(gadget);
        assertEquals("Ending with the last full day", Pages.byId(page, "range_display_floatDisabled").getTextContent());
    }

    @Test
    void postedFormIsReadBackAsTheEditedRange() {
        Map<String, String> fields = Pages.posted(Pages.render(weekEnding10June(Pages.context())));
        // The week ending 10 June becomes a month beginning 1 June, so the range read back ends on
        // 1 July with no errors.
        fields.put("range_fixed_durationSelect", "MONTH");
        fields.put("range_positionSelect", "BEGIN");
        fields.put("range_fixedDateSelect_dateTextBox", "06/01/2026");
        Context posted = Pages.context(fields);

        CpDateRange range = CpDateRangeG.getGadgetParameters(posted, "range");

        assertEquals(CpDateRange_t.FIXED, range.getType());
        assertEquals(CpDuration_t.MONTH, range.getDuration());
        assertEquals(CpPinPosition_t.BEGIN, range.getPinPosition());
        assertEquals(millis(2026, 6, 1, 0, 0), range.getStartDate().getTimeInMillis());
        assertEquals(millis(2026, 7, 1, 0, 0), range.getEndDate().getTimeInMillis());
        assertEquals(List.of(), posted.getErrors());
        // A gadget built from the same posted context yields an equal range, so the constructor
        // and getGadgetParameters agree.
        assertEquals(range, new CpDateRangeG(posted, "range").getDateRange());
    }

    @Test
    void everyTypeIsOfferedAndAnAbsoluteRangeIsReadBackToTheMinute() {
        CpDateRangeG gadget = weekEnding10June(Pages.context());
        gadget.allSelectableTypes();
        Document page = Pages.render(gadget);
        // With every type offered, the current type's radio is checked and the absolute-time panel
        // is hidden.
        assertEquals("checked", Pages.byId(page, "range_typeSelect_FIXED").getAttribute("checked"));
        assertEquals("display:none", Pages.byId(page, "range_absoluteLayout").getAttribute("style"));

        Map<String, String> fields = Pages.posted(page);
        fields.put("range_typeSelect", "ABSOLUTE");
        fields.put("range_startTimeSelect_dateTextBox", "06/01/2026");
        fields.put("range_startTimeSelect_hourSelect", "8");
        fields.put("range_startTimeSelect_minuteSelect", "30");
        // The end minute is left as rendered, and the range read back ends at 17:00.
        fields.put("range_endTimeSelect_dateTextBox", "06/03/2026");
        fields.put("range_endTimeSelect_hourSelect", "17");
        CpDateRange range = CpDateRangeG.getGadgetParameters(Pages.context(fields), "range");

        assertEquals(CpDateRange_t.ABSOLUTE, range.getType());
        assertEquals(millis(2026, 6, 1, 8, 30), range.getStartDate().getTimeInMillis());
        assertEquals(millis(2026, 6, 3, 17, 0), range.getEndDate().getTimeInMillis());
    }

    @Test
    void invalidPostedDatesAreRepairedAndReported() {
        Map<String, String> fields = Pages.posted(Pages.render(weekEnding10June(Pages.context())));
        // 1 January 1999 is before the earliest allowed date; reading repairs the range and adds
        // exactly one message to the context's errors.
        fields.put("range_fixedDateSelect_dateTextBox", "01/01/1999");
        Context posted = Pages.context(fields);

        CpDateRangeG.getGadgetParameters(posted, "range");

        assertEquals(List.of("The start date is before the earliest valid date; it has been moved."),
                posted.getErrors());
    }

    @Test
    void unreadableFixedDateFallsBackToTheLatestValidDate() {
        Map<String, String> fields = Pages.posted(Pages.render(weekEnding10June(Pages.context())));
        // Month 13 cannot be parsed, so the end date falls back to the latest valid date posted in
        // range_latest.
        fields.put("range_fixedDateSelect_dateTextBox", "13/45/2026");
        // Far enough ahead that the default range (a week ending now) needs no repair.
        fields.put("range_latest", Long.toString(millis(2099, 5, 20, 0, 0)));

        CpDateRange range = CpDateRangeG.getGadgetParameters(Pages.context(fields), "range");

        assertEquals(millis(2099, 5, 20, 0, 0), range.getEndDate().getTimeInMillis());
    }

    @Test
    void contextParametersGiveTheRangeWhenNoGadgetFieldsArePosted() {
        Map<String, String> parameters = new HashMap<>();
        // No gadget fields are posted, so only these generic parameter names feed the range; start
        // and end are millisecond strings.
        parameters.put(CpDateRange.PARAMTYPE, "ABSOLUTE");
        parameters.put(CpDateRange.PARAMSTART, Long.toString(millis(2026, 6, 1, 8, 0)));
        parameters.put(CpDateRange.PARAMEND, Long.toString(millis(2026, 6, 2, 8, 0)));
        Context context = Pages.context(parameters);

        CpDateRange range = CpDateRangeG.getContextParameters(context);

        assertEquals(CpDateRange_t.ABSOLUTE, range.getType());
        assertEquals(millis(2026, 6, 1, 8, 0), range.getStartDate().getTimeInMillis());
        assertEquals(range, new CpDateRangeG(context, "range").getDateRange());
        // A context without those parameters yields null.
        assertNull(CpDateRangeG.getContextParameters(Pages.context()));
    }
}
