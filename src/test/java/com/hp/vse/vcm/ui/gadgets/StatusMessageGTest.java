/*
 * Checks how a status message renders its text, line breaks and nested gadgets in the order they
 * were added, wrapped in a font tag whose colour depends on the severity. The expected HTML also
 * shows the first text escaped, while NORMAL severity leaves the text unwrapped.
 */
package com.hp.vse.vcm.ui.gadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.vse.ui.glib.StatusIconG.StatusType;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.vcm.ui.Pages;

import org.junit.jupiter.api.Test;

class StatusMessageGTest {

    @Test
    void messageShowsItsPartsInOrderInTheColourOfItsSeverity() {
        StatusMessageG message = new StatusMessageG(Pages.context(), StatusType.CRITICAL, "Disk <full>");
        message.addLineBreak();
        message.append(new StringG(Pages.context(), "detail", "on host-a"));
        message.append(".");

        // The angle brackets of the first text come out as entities, and the break, the StringG
        // span and the final "." follow in append order.
        assertEquals("<body><font color=\"#CC0000\">Disk &lt;full&gt;<br/><span id=\"detail\">on host-a</span>."
                + "</font></body>", Pages.html(message));
    }

    @Test
    void eachSeverityHasItsColourAndNormalHasNone() {
        assertEquals("<body><font color=\"#ce5900\">a</font></body>",
                Pages.html(new StatusMessageG(Pages.context(), StatusType.MAJOR, "a")));
        assertEquals("<body><font color=\"green\">a</font></body>",
                Pages.html(new StatusMessageG(Pages.context(), StatusType.INFO, "a")));
        assertEquals("<body>a</body>", Pages.html(new StatusMessageG(Pages.context(), StatusType.NORMAL, "a")));
    }
}
