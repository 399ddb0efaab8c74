/*
 * Renders star-rating gadgets into DOM documents through the shared Pages helper and checks the
 * star icons, the value text after the star table and the popup content. Each test builds a
 * gadget, sets its options, renders it and reads the result back. stars() keeps only the icons of
 * the first table. The third test renders the same gadget twice, so the assertions see the value
 * and content changes made before each render.
 */
package com.hp.vse.vcm.ui.gadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.vse.ui.glib.StringG;
import com.hp.vse.vcm.ui.Pages;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class StarRatingGTest {

    /** The star icons of the rating's first star row, by file name. */
    private static List<String> stars(Document page) {
        Element row = Pages.byTag(page, "table").get(0);
        // An icon counts only when its parent's parent's parent is the first table (img in a cell
        // in a row), so images elsewhere on the page are skipped; the image folder prefix is
        // stripped so the list holds bare file names.
        return Pages.byTag(page, "img").stream().filter(img -> row.isSameNode(img.getParentNode().getParentNode()
                .getParentNode())).map(img -> img.getAttribute("src").replace("/vse/images/", ""))
                .collect(Collectors.toList());
    }

    @Test
    void ratingShowsRoundedUpColouredStarsAndItsContentInAPopup() {
        // 3.2 is rounded up to four coloured stars, leaving one grey star of the five; with
        // setShowValue the raw value is printed as "3.2" right after the table.
        StarRatingG rating = new StarRatingG(Pages.context(), "rating", 3.2f);
        rating.setShowValue(true);
        rating.append("Good fit");
        rating.addLineBreak();
        rating.append(new StringG(Pages.context(), "more", "for web"));
        Document page = Pages.render(rating);

        assertEquals(List.of("GreenStar16.gif", "GreenStar16.gif", "GreenStar16.gif", "GreenStar16.gif",
                "GrayStar16.gif"), stars(page));
        assertEquals("3.2", Pages.byTag(page, "table").get(0).getNextSibling().getTextContent());
        assertEquals("display:none", Pages.byId(page, "rating_panel").getAttribute("style"));
        // The regex keeps only what sits inside the popupContent div at the end of the body, so
        // the text, the break and the nested StringG show up in append order inside the
        // additionalInfo span.
        assertEquals("<span id=\"rating_additionalInfo\">Good fit<br/><span id=\"more\">for web</span></span>",
                Pages.html(page).replaceAll(".*<div class=\"popupContent\">(.*)</div></div></span></body>", "$1"));
    }

    @Test
    void unknownRatingShowsUnknownStarsAndClampedRatingsFiveAtMost() {
        // NaN turns all five stars into the unknown icon and the value text into "Unknown".
        StarRatingG unknown = new StarRatingG(Pages.context(), "unknown", Float.NaN);
        unknown.setShowValue(true);
        Document page = Pages.render(unknown);
        assertEquals(List.of("UnknownStar16.gif", "UnknownStar16.gif", "UnknownStar16.gif", "UnknownStar16.gif",
                "UnknownStar16.gif"), stars(page));
        assertEquals("Unknown", Pages.byTag(page, "table").get(0).getNextSibling().getTextContent());

        // 7.3 is above the scale, so all five stars are coloured and the printed value is clamped
        // to "5.0".
        StarRatingG high = new StarRatingG(Pages.context(), "high", 7.3f);
        high.setColor(StarRatingG.YELLOW);
        high.setSize(16);
        high.setShowValue(true);
        page = Pages.render(high);
        assertEquals(List.of("YellowStar16.gif", "YellowStar16.gif", "YellowStar16.gif", "YellowStar16.gif",
                "YellowStar16.gif"), stars(page));
        assertEquals("16", Pages.byTag(page, "img").get(0).getAttribute("width"));
        assertEquals("5.0", Pages.byTag(page, "table").get(0).getNextSibling().getTextContent());
    }

    @Test
    void ratingWithoutContentIsOnlyItsStarRowAndANewValueDropsTheContent() {
        StarRatingG rating = new StarRatingG(Pages.context(), "rating", 0f);
        rating.append("dropped");
        // setValue after append clears the appended text, so the additionalInfo span renders
        // empty; without setShowValue nothing follows the table.
        rating.setValue(1f);
        Document page = Pages.render(rating);
        assertEquals("", Pages.byId(page, "rating_additionalInfo").getTextContent());
        assertNull(Pages.byTag(page, "table").get(0).getNextSibling());

        // With no content the table becomes the first child of the root element, and value 1 gives
        // one green star and four grey.
        rating.setHasContent(false);
        page = Pages.render(rating);
        assertEquals("table", page.getDocumentElement().getFirstChild().getNodeName());
        assertEquals(List.of("GreenStar16.gif", "GrayStar16.gif", "GrayStar16.gif", "GrayStar16.gif",
                "GrayStar16.gif"), stars(page));
    }
}
