package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.datamgr.prop.VsPreferences;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DetailTableG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.StringG;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class presents a type of PopupContentG meant to replace UtilizationMeterG whenever
 * errors are encountered. It supports multiple error types and formatting to present
 * details about these errors to the user in an easy-to-read fashion.
 * 
 * When the workload has no exception, isNecessary() returns false to indicate that the base
 * gadget should be used instead and the construction is effectively a no-operation.
 */
public class UtilizationMeterPopupG extends PopupContentG {

    private VsCollectionException myException;
    private boolean myIsWbemValid;

    // Common resource bundle
    private static final String BUNDLE = "com.hp.vse.vcm.ui.Common";
    private ResourceBundle myBundle;
    
    /**
     * Construct a new UtilizationMeterPopupG
     * @param context The page context
     * @param name The name of the gadget.
     * @param controlGadget The gadget that opens the popup
     * @param vsWorkload The workload that currently has the limit
     */
    public UtilizationMeterPopupG(Context context, String name, Gadget controlGadget, VsWorkload vsWorkload) {
        super(context, name);
        // vsWorkload must be non-null. Everything below, including loading the bundle, happens
        // only when the workload carries an exception.
        myException = vsWorkload.getException();
        myIsWbemValid = vsWorkload.isWbemValid();
        if(isNecessary()) {
            myBundle = context.getBundle(BUNDLE);
            setDisplayInline(false); //show as a popup, not inline
            setControlGadget(controlGadget);
            setStaticWidth(true);
            boolean showEx = false; //whether the raw exception text is shown

            String cause, res, title;
            
            // Each branch sets the cause, resolution and title texts; only some branches also show
            // the raw exception text.
            switch(myException.getCollectionErr()) {
            case 4:
                cause = myBundle.getString("UtilMeterPopup.UiTimeout");
                res = myBundle.getString("UtilMeterPopup.UiTimeoutRes");
                // The resolution text receives the preferences path as {0}.
                Object[] msgArgs = new Object[]{VsPreferences.getPreferencesPath()};
                res = MessageFormat.format(res, msgArgs);
                title = myBundle.getString("UtilizationMeter.TimedOut");
                break;
                
            case 6:
                // The stronger wording is used only when WBEM is also reported invalid; otherwise
                // the softer text is shown.
                cause = hardMessageNeeded() ?
                        myBundle.getString("UtilMeterPopup.HardAccess"):
                            //Unless we know for sure there's a problem
                            myBundle.getString("UtilMeterPopup.SoftAccess");
                res = myBundle.getString("UtilMeterPopup.AccessRes");
                title = myBundle.getString("UtilizationMeter.NoPermission");
                break;
                
            case 7:
                cause = hardMessageNeeded() ?
                        myBundle.getString("UtilMeterPopup.HardHttp"):
                            //Unless we know for sure there's a problem
                            myBundle.getString("UtilMeterPopup.SoftHttp");
                        res = myBundle.getString("UtilMeterPopup.HttpRes");
                        title = myBundle.getString("UtilizationMeter.NoCommunication");
                        showEx = true;
                        break;
                
            default:
                //Supporting a variety of unknown combinations.
                String ex = myException.toString().toLowerCase();
                if(ex.indexOf("history", 0) != -1 || ex.indexOf("enough recent", 0) != -1) {
                    cause = myBundle.getString("UtilMeterPopup.HistoryIssue");
                    res = myBundle.getString("UtilMeterPopup.HistoryRes");
                    title = myBundle.getString("UtilizationMeter.NoData");
                } else {
                    title = null; //Don't change the title by default.
                    cause = myBundle.getString("UtilMeterPopup.DefaultIssue");
                    res = myBundle.getString("UtilMeterPopup.DefaultRes");
                    showEx = true;
                }
            }
            
            DetailTableG table = buildDetailTable(title, cause, res,
                    showEx ? myException.getLocalizedMessage():null);
            setHiddenContent(table);
        }
    }
    
    /**
     * A hard message is needed when there is an exception and WBEM is invalid.
     * @return true if a hard verified message is needed.
     */
    private boolean hardMessageNeeded() {
        if(null != myException && !myIsWbemValid) {
            return true;
        }
        return false;
    }
    
    /**
     * Whether it is necessary to use this popup or not
     * @return true if the workload has an exception
     */
    public boolean isNecessary() {
        return null != myException;
    }

    /**
     * Builds a detail table with specific content.
     * @param errorType the error type shown in the title, or null
     * @param issueText the issue description
     * @param resolutionText the resolution description
     * @param rawException the exception text, or null to omit it
     * @return the detail table
     */
    private DetailTableG buildDetailTable(String errorType, String issueText, String resolutionText, String rawException) {
        /*
         * Create a detail table and display it
         */
        String titleText = myBundle.getString("UtilMeterPopup.Title");
        // A null error type leaves the base title unchanged; otherwise the formatted type is
        // appended to it.
        if(null != errorType) {
            Object[] arguments = new Object[1];
            arguments[0] = errorType;
            titleText += MessageFormat.format(myBundle.getString("UtilMeterPopup.ErrorTypeParens"), arguments);
        }
        
        //Set title:        
        StringG popTitleG = new StringG(getContext(), getName() + "_titleText", titleText);
        // The header is set here as a side effect, so building the table also replaces the popup
        // header.
        setHiddenContentHeader(popTitleG);
        
        /*
         * Set content:
         */
        DetailTableG table = new DetailTableG(getContext(), getName() + "_detailTable");
        //Add the rows
        String label;
        
        label = myBundle.getString("UtilMeterPopup.IssueLabel");
        table.addRow(new String[]{label, issueText});

        label = myBundle.getString("UtilMeterPopup.ResLabel");
        table.addRow(new String[]{label, resolutionText});

        // The exception row is added only for non-null text, and that text is first split so it
        // can wrap.
        if(null != rawException) {
            label = myBundle.getString("UtilMeterPopup.ExceptionLabel");
            StringG breakableException = insertBreakableChars(rawException);
            table.addRow(new Object[]{label, breakableException});
        }

        return table;
    }
 
    /**
     * Inserts breakable characters into long words so the browser can wrap
     * strings that have no plain spaces to break on.
     * @param rawException The original exception
     * @return A StringG with breakable characters added.
     */
    
    public StringG insertBreakableChars(String rawException) {
        StringG breakableException = new StringG(getContext(), getName() + "_exceptionText", "");
        // Splitting on single spaces means consecutive spaces give empty words, which still get a
        // trailing space, so inner spacing is kept; split drops trailing empty words.
        String[] words = rawException.split(" ");
        for(int i = 0; i < words.length; i++) {
            // Words of 40 or more characters get a break opportunity after every character; a
            // 45-character token becomes 45 one-character pieces.
            if(40 <= words[i].length()) {
                // The index keeps each word gadget's name unique within this popup.
                StringG breakableWord = new StringG(getContext(), getName() + "_exceptionWord_" + i, "");
                String thisWord = words[i];
                for(int j = 0; j < thisWord.length(); j++) {
                    breakableWord.append(thisWord.substring(j, j+1));
                    breakableWord.addWordBreak();
                }
                breakableException.append(breakableWord);
            } else {
                breakableException.append(words[i]);
            }
            // A space follows every word, including the last one.
            breakableException.append(" ");
        }
        return breakableException;
    }
}
