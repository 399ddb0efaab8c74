/*
 * Builds the error popup of a utilization meter for workloads that carry a collection exception
 * and checks the wording of its title and detail rows. popup() sets the exception and the WBEM
 * flag on a fresh workload, renders the popup and flattens it into a list. The list holds the
 * title first, then each table row's trimmed text, so indexes 1, 2 and 3 are the issue, resolution
 * and exception rows. Further tests cover a workload without an exception and the helper that
 * makes long words breakable.
 */
package com.hp.vse.vcm.ui.gadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.hp.vse.datamgr.prop.VsPreferences;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.vcm.ui.Pages;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class UtilizationMeterPopupGTest {

    /** The popup's title, then each row of its detail table as label and text. */
    private static List<String> popup(VsCollectionException exception, boolean wbemValid) {
        VsWorkload workload = new VsWorkload("failing.example", "host");
        workload.setException(exception);
        workload.setWbemValid(wbemValid);
        UtilizationMeterPopupG popup = new UtilizationMeterPopupG(Pages.context(), "popup",
                new StringG(Pages.context(), "meter", "meter"), workload);
        Document page = Pages.render(popup);
        // getTextContent joins a row's cells without a separator, so each entry reads as label and
        // text run together, as in "Issue:...".
        List<String> lines = Pages.byTag(page, "tr").stream().map(row -> row.getTextContent().trim())
                .collect(Collectors.toList());
        // The title is inserted at index 0 after the rows are read, shifting every row up by one.
        lines.add(0, Pages.byId(page, "popup_titleText").getTextContent());
        return lines;
    }

    @Test
    void noCommunicationShowsTheCauseTheResolutionAndTheException() {
        assertEquals(List.of("Utilization data is not available (No communication)",
                "Issue:The managed system may not be reachable.",
                "Resolution:Check that the managed system is running and that its agent answers on the network.",
                "Exception:Collection error 7"), popup(new VsCollectionException(7), true));
        // Only the WBEM flag differs from the call above, and it changes just the issue row.
        assertEquals("Issue:The managed system cannot be reached.", popup(new VsCollectionException(7), false).get(1));
    }

    @Test
    void eachErrorKindHasItsOwnWording() {
        List<String> timeout = popup(new VsCollectionException(4), true);
        assertEquals("Utilization data is not available (Timed out)", timeout.get(0));
        // The resolution names the preferences path read at run time, and this error kind has no
        // exception row, giving three lines.
        assertEquals("Resolution:Reload the page later, or raise the collection time-out in "
                + VsPreferences.getPreferencesPath() + ".", timeout.get(2));
        assertEquals(3, timeout.size());

        assertEquals("Issue:The managed system may not allow access to its utilization data.",
                popup(new VsCollectionException(6), true).get(1));
        assertEquals("Issue:The managed system refuses access to its utilization data.",
                popup(new VsCollectionException(6), false).get(1));

        // An exception wrapping a RuntimeException is told apart by its message: this one yields
        // the no-data wording without an exception row, while any other message, as below, gives
        // the plain title and shows the message in the fourth line.
        List<String> history = popup(new VsCollectionException(new RuntimeException("Not enough recent samples")), true);
        assertEquals(List.of("Utilization data is not available (No data)",
                "Issue:There is not enough recent history to show the utilization.",
                "Resolution:Wait until more data has been collected."), history);

        List<String> other = popup(new VsCollectionException(new RuntimeException("agent crashed")), true);
        assertEquals("Utilization data is not available", other.get(0));
        assertEquals("Exception:agent crashed", other.get(3));
    }

    @Test
    void workloadWithoutAnExceptionNeedsNoPopup() {
        UtilizationMeterPopupG popup = new UtilizationMeterPopupG(Pages.context(), "popup", null,
                new VsWorkload("fine.example", "host"));
        // Without an exception the popup reports it is not needed and renders no detail table.
        assertFalse(popup.isNecessary());
        assertEquals(0, Pages.render(popup).getElementsByTagName("table").getLength());
    }

    @Test
    void wordsOfFortyOrMoreCharactersGetABreakAfterEachCharacter() {
        UtilizationMeterPopupG popup = new UtilizationMeterPopupG(Pages.context(), "popup", null,
                new VsWorkload("fine.example", "host"));
        String longWord = "x".repeat(45);
        // The 45-character word gets one wbr per character, the double space before it survives,
        // and the rendered text gains a trailing space after the last word; the 39-character word
        // below gets none.
        Document page = Pages.render(popup.insertBreakableChars("short  " + longWord + " end"));

        assertEquals(45, page.getElementsByTagName("wbr").getLength());
        assertEquals("short  " + longWord + " end ", page.getDocumentElement().getTextContent());
        assertEquals(0, Pages.render(popup.insertBreakableChars("x".repeat(39))).getElementsByTagName("wbr").getLength());
    }
}
