/*
 * A date-range picker built from layout gadgets, which round-trips its state through the submitted
 * form. Static readers rebuild a range from the request fields, named after the gadget plus fixed
 * suffixes. The constructors prefer that submitted range, then context parameters, then defaults.
 * The first getNodeList call builds the markup once. With submit-on-change on, it has a read-only
 * display panel and an editor panel that Edit and Cancel swap. With it off, it has only the
 * editable type selection. Configuration setters therefore have to run before rendering. While the
 * editable gadgets are built, they record their starting values in myResetFields, and Cancel
 * replays those values.
 */
package com.hp.vse.vcm.ui.gadgets.daterange;

import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DateSelectG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HiddenInputG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.RadioButtonGroupG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.ShowNotifier;
import com.hp.vse.ui.notifiers.SubmitFormNotifier;
import com.hp.vse.util.log.VsLog;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 *  CpDateRangeG is the primary gadget to use for the construction
 *  of gadgets to select a date range.
 *
 */
public class CpDateRangeG extends LayoutG {
    private static final VsLog LOG = VsLog.getInstance(CpDateRangeG.class);
    /**
     * Resource bundle that supplies every label, format pattern and error text this gadget looks
     * up through myBundle.
     */
    private static final String         BUNDLE                   = "com.hp.vse.vcm.ui.Common";
    /**
     * Script given to the editor's submit button, fetched once when the class loads.
     */
    private static final String         FORM_SUBMIT_JS           = PageG.getFormSubmitCommand();
    /**
     * Field-name suffixes appended to the gadget name, plus a sub-name when building. The static
     * readers append them to the page name alone, so they find the fields built with an empty
     * sub-name, as the editor and the plain type selection are.
     */
    private static final String FIXDATE_SELECT_STRING = "_fixedDateSelect";
    public static final String START_TIME_SELECT = "_startTimeSelect";
    public static final String END_TIME_SELECT = "_endTimeSelect";
    public static final String TYPE_RADIO_SELECT = "_typeSelect";
    public static final String TYPE_HIDDEN_SELECT = "_typeHidden";
    public static final String POSITION_SELECT = "_positionSelect";
    public static final String COUNT_SELECT = "_countSelect";
    private static final String FLOAT_SELECT = "_floatDateSelect";
    private static final String DURATION_SELECT = "_durationSelect";
    /**
     * Inserted before the duration and count suffixes, so the fixed and float layouts each own a
     * separate duration select. getGadgetParameters reads the one that matches the submitted type.
     */
    private static final String FLOAT_GADGET = "_float";
    private static final String FIXED_GADGET = "_fixed";
    /**
     * Hidden-field suffixes carrying the allowed bounds as epoch milliseconds from one request to
     * the next.
     */
    private static final String EARLIEST_VALID = "_earliest";
    private static final String LATEST_VALID = "_latest";
    //  Exclusive upper bound of the values offered in the count selection.
    private static final int MAX_DURATION_COUNT = 6;

    /**
     * Step of the absolute start and end selectors, in seconds: one sample, a five-minute step,
     * against 86400 for one day in the fixed date selector.
     */
    private int myDisplayGranularity = CpDateRange.SECONDS_PER_SAMPLE;

    
    /**
     * Bundle resolved from BUNDLE in the constructor, used for all texts built while rendering.
     */
    private ResourceBundle    myBundle;
    /**
     * Range shown and edited; it is never null once a constructor finishes, and repair() may still
     * change its type or values during the build.
     */
    private CpDateRange       myDateRange;
    /**
     * Types offered as radio buttons. Constructors start it as an EnumSet and later changes only
     * add to or clear it, so iteration follows the enum's declaration order.
     */
    private Set<CpDateRange_t>   mySelectableTypes;
    /**
     * Durations offered in the duration selects; an empty or null set is replaced by the typical
     * intervals when the editable select is built.
     */
    private Set<CpDuration_t>    myDurationList;
    private Set<CpDateFloat_t>   myFloatDateList;

    /**
     * Set at the start of buildTheGadget so a second call or a later render returns without adding
     * cells again.
     */
    private boolean           myIsGadgetBuilt = false;
    
    private boolean             myShowExistingDataRange;
    /**
     * Stays null until setExistingDataRange is called; the existing-data text then shows empty
     * dates.
     */
    private CpDateRange       myExistingDataRange;
    
    private boolean             myShowIntervalLabel;
    /**
     * When true, the fixed and float layouts also place the count select.
     */
    private boolean             myShowCount;

    /**
     * Chooses the build shape: true gives the display and editor panels with Edit, Cancel and
     * submit buttons, false gives only the editable type selection.
     */
    private boolean             mySubmitOnChange;

    /**
     * Maps a form field name to the value it had when the editor was built. constructEditorLayout
     * turns each entry into a field-setting notifier on Cancel, so it must be filled before that
     * loop runs.
     */
    private HashMap<String, String>    myResetFields;

    
    /**
     * Copies each name listed in CpDateRange.PARAMETERS that has a non-null request value into a
     * map, then lets CpDateRange.getInstance build the range. Absent parameters are simply left
     * out of the map.
     */
    static public CpDateRange getContextParameters(Context context) {
        Map<String, String> paramMap = new HashMap<String,String>();
        
        //  Extract from Context the date range info
        //  to build a CpDateRange object
        for (String key : CpDateRange.PARAMETERS) {
            String value = context.getParameter(key);
            if (value != null) {
              paramMap.put(key, value);
            }
        }

        CpDateRange retval =
            CpDateRange.getInstance(paramMap);

        return retval;
    }
    
    /**
     * Rebuilds a range from this gadget's own form fields. It returns null when no type field was
     * submitted, which sends the constructor to its fallbacks. Otherwise it reads the allowed
     * bounds, then the fields of the chosen type, repairs the range if it reports errors and
     * reports those errors on the context.
     */
    static public CpDateRange getGadgetParameters(Context context, String pageName) {
        CpDateRange dateRange = new CpDateRange();

        CpDateRange_t selectType = getRadioGadgetValue(context, pageName);
        dateRange.setType(selectType);
        if (selectType == null) {
            // error
            return null;
        }

        // A bound is null when its hidden field is missing or not a number, and then the fallbacks
        // below that depend on it are skipped.
        Calendar earliestAllowedDate = getEarliestValidGadgetValue(context, pageName);
        Calendar latestAllowedDate = getLatestValidGadgetValue(context, pageName);
        dateRange.setValidDateRange(earliestAllowedDate, latestAllowedDate);
        switch (selectType) {
            case FLOAT:
                // FLOAT reads the float-layout duration and the shared float select; a select
                // absent from the request yields its default.
                CpDuration_t selectedDuration = getDurationGadgetValue(context, pageName + FLOAT_GADGET);
                CpDateFloat_t selectedFloatDate = getFloatDateGadgetValue(context, pageName);
                int selectedCount = 1;
                dateRange.setDateRange(selectedFloatDate, selectedDuration, selectedCount);

                break;

            case FIXED:
                selectedDuration = getDurationGadgetValue(context, pageName + FIXED_GADGET);
                CpPinPosition_t selectedPosition = getPositionGadgetValue(context, pageName);
                selectedCount = 1;
                // A missing date falls back to a copy of the bound at the pinned end: earliest for
                // BEGIN, latest for any other position. For example, with position END and only
                // the earliest bound present, the date stays null and the range keeps no fixed
                // date.
                Calendar date = DateSelectG.getUserSelectedTime(context, pageName + FIXDATE_SELECT_STRING);
                if (date == null) {
                    if (selectedPosition == CpPinPosition_t.BEGIN) {
                        if (earliestAllowedDate != null){
                            // Cloned so the range gets its own Calendar instead of sharing the
                            // bound object.
                            date = (Calendar) earliestAllowedDate.clone();
                        }
                    } else {
                        if (latestAllowedDate != null){
                            date = (Calendar) latestAllowedDate.clone();
                        }
                    }
                }
                if (date != null) {
                    dateRange.setDateRange(date, selectedDuration, selectedCount, selectedPosition);
                }

                break;

            case ABSOLUTE:
                Calendar starting = DateSelectG.getUserSelectedTime(context, pageName + START_TIME_SELECT);
                Calendar ending = DateSelectG.getUserSelectedTime(context, pageName + END_TIME_SELECT);
                // An unset end falls back to the latest allowed time when one is known.
                if (ending == null && latestAllowedDate != null)
                {
                    ending = (Calendar) latestAllowedDate.clone();
                }
                // With no start and no end left after the fallback, the start takes the earliest
                // bound; if that is also null, both stay null.
                if (starting == null ) {
                    if (ending != null) {
                        //  When only ending time is set, we set start at default duration
                        //  prior to ending
                        starting = (Calendar) ending.clone();
                        CpDateRange.pan(starting,
                                        CpDateRange.DEFAULTDURATION, 1,
                                        CpPanVector_t.LEFT_FULL);
                    } else if (earliestAllowedDate != null){
                        starting = (Calendar) earliestAllowedDate.clone();
                    }
                }
                dateRange.setDateRange(starting, ending);
                // The absolute range also keeps the float date and pin position fields, or their
                // defaults, so those stay set on the returned range.
                selectedFloatDate = getFloatDateGadgetValue(context, pageName);
                dateRange.setFloatDateOnly(selectedFloatDate);
                selectedPosition = getPositionGadgetValue(context, pageName);
                dateRange.setPinPosition(selectedPosition);

                break;

            default:
              // Reached only by an unexpected enum value, and it fails only when assertions are
              // enabled.
              assert false
                : "Unrecognized CpDateRange.type value : "
                  + selectType.name();
              break;
        }


        List<String> existingErrors = context.getErrors();
        // The message set is taken before repair is called. Its entries are bundle keys that are
        // translated below.
        Set<String> errorMessages = dateRange.getErrorMessages();

        //  First check if the daterange read from the form is valid
        //  If not, repair that daterange
        //  then report errors to user
        if (errorMessages.size() > 0) {
            dateRange.repair();
        }

        //  Check all the errors.  If the error was also in the error list,
        //  do not duplicate it.  Otherwise, add it to the error list.
        for (String msg : errorMessages) {
            // ResourceBundle.getString throws MissingResourceException for a key absent from the
            // bundle.
            String errMsg = context.getBundle(BUNDLE).getString(msg);
            // Compares translated text, so a message already added earlier in the request, for
            // example by another gadget, is not repeated.
            if (!existingErrors.contains(errMsg)) {
                context.addError(errMsg);
            }
        }
        
        return dateRange;
    }

    /**
     * Returns the type named by the radio group. It falls back to the hidden type field, which is
     * written only when a single type is selectable, and returns null when neither was submitted.
     */
    static CpDateRange_t getRadioGadgetValue(Context context, String pageName) {
        CpDateRange_t radioSelection = null;

        //  Check for _typeSelect for radio button
        String select = RadioButtonGroupG.get(context, pageName + TYPE_RADIO_SELECT);
        if (select == null) {
            //  Check for _typeHidden if only one _typeSelect
            select = HiddenInputG.get(context, pageName + TYPE_HIDDEN_SELECT);
        }
        if (select != null) {
            radioSelection = CpDateRange_t.getByName(select);
        }
        return radioSelection;
    }

    /**
     * Parses the hidden earliest-bound field as epoch milliseconds; an unparsable value is ignored
     * and null is returned, the same as a missing field.
     */
    static Calendar getEarliestValidGadgetValue(Context context, String pageName) {
        Calendar earliestAllowed = null;

        //  Check for the hidden _earliest field
        String select = HiddenInputG.get(context, pageName + EARLIEST_VALID);

        if (select != null) {
            try {
                // The millisecond value fixes the instant, so the default zone picked by
                // Calendar.getInstance does not change it.
                long millis = Long.parseLong(select);
                earliestAllowed = Calendar.getInstance();
                earliestAllowed.setTimeInMillis(millis);

            } catch (NumberFormatException nfe) {
            }
        }
        return earliestAllowed;
    }

    /**
     * Same parsing as the earliest bound, read from the latest-bound field.
     */
    static Calendar getLatestValidGadgetValue(Context context, String pageName) {
        Calendar latestAllowed = null;

        //  Check for the hidden _latest field
        String select = HiddenInputG.get(context, pageName + LATEST_VALID);

        if (select != null) {
            try {
                long millis = Long.parseLong(select);
                latestAllowed = Calendar.getInstance();
                latestAllowed.setTimeInMillis(millis);

            } catch (NumberFormatException nfe) {
            }
        }
        return latestAllowed;
    }

    /**
     * Looks up the submitted float choice by name; when the select was not submitted,
     * CpDateRange.DEFAULTFLOAT is returned instead.
     */
    static CpDateFloat_t getFloatDateGadgetValue(Context context, String pageName) {
        CpDateFloat_t selectedFloatDate = null;
        String floatSelectionString = SelectG.get(context, pageName + FLOAT_SELECT);
        if (floatSelectionString != null) {
            selectedFloatDate = CpDateFloat_t.getByName(floatSelectionString);
        } else {
            selectedFloatDate = CpDateRange.DEFAULTFLOAT;
        }
        return selectedFloatDate;
    }

    /**
     * The page name passed in already carries the fixed or float infix, so each layout's duration
     * select is read separately; a missing select yields DEFAULTDURATION.
     */
    static CpDuration_t getDurationGadgetValue(Context context, String pageName) {
        CpDuration_t selectedDuration = null;
        String durationString = SelectG.get(context, pageName + DURATION_SELECT);
        if (durationString != null) {
            selectedDuration = CpDuration_t.getByName(durationString);
        } else {
            selectedDuration = CpDateRange.DEFAULTDURATION;
        }
        return selectedDuration;
    }

    /**
     * One position select is shared, read without an infix; a missing select yields
     * DEFAULTPOSITION.
     */
    static CpPinPosition_t getPositionGadgetValue(Context context, String pageName) {
        CpPinPosition_t selectedPosition = null;
        String positionString = SelectG.get(context, pageName + POSITION_SELECT);
        if (positionString != null) {
            selectedPosition = CpPinPosition_t.getByName(positionString);
        } else {
            selectedPosition = CpDateRange.DEFAULTPOSITION;
        }
        return selectedPosition;
    }

    /**
     * Parses the count select; a missing or non-numeric value gives 1. No range check is made, so
     * a submitted "9" comes back as 9 although the select offers only 1 to 5.
     */
    static int getCountGadgetValue(Context context, String pageName) {
        int selectedCount = 1;
        String countString = SelectG.get(context, pageName + COUNT_SELECT);
        if (countString != null) {
            try {
                selectedCount = Integer.valueOf(countString);
            } catch (NumberFormatException e) {
                selectedCount = 1;
            }
        }
        return selectedCount;
    }

    /**
     * Wires one type radio button: selecting it shows its own layouts and hides the others. If the
     * button is already selected, the layouts it would hide get display:none at once, so the first
     * page shows only the selected type. Notifiers target each layout's plain name.
     */
    private static void hideLayoutG(OptionGroupG.RButtonG radioButton,
                                           List<LayoutG> showLayouts,
                                           List<LayoutG> hideLayouts,
                                           boolean submitOnShow) {
        //  Add show notifier to the radioButton
        if (showLayouts != null) {
            for (LayoutG layout : showLayouts) {
                radioButton.addSelectNotifier(new ShowNotifier(layout.getName()));
                if (submitOnShow){
                    // The submit notifier is added once for each shown layout when submitOnShow is
                    // set.
                    radioButton.addSelectNotifier( new SubmitFormNotifier());
                }
            }
        }
        //  Add hide notifier to the radioButton
        if (hideLayouts != null) {
            for (LayoutG layout : hideLayouts) {
                radioButton.addSelectNotifier(new HideNotifier(layout.getName()));
                if (radioButton.isSelected()) {
                    layout.addTableAttr("style", "display:none");
                }
            }
        }
    }

    /**
     * Button form used for the Edit and Cancel swap. It targets getDivName, matching the panels
     * that constructEditorLayout and constructDisplayLayout wrap with addDiv.
     */
    private static void hideLayoutG(ButtonG button,
            List<LayoutG> showLayouts,
            List<LayoutG> hideLayouts){
        //  Add shown notifier to the button
        if (showLayouts != null) {
            for (LayoutG layout : showLayouts) {
               button.appendClickNotifier(new ShowNotifier(layout.getDivName()));
            }
        }
        //  Add hide notifier to the button
        if (hideLayouts != null) {
            for (LayoutG layout : hideLayouts) {
                button.appendClickNotifier(new HideNotifier(layout.getDivName()));
            }
        }
    }

/**
 * Applies the default configuration, then takes the range from this gadget's submitted fields. It
 * falls back to context parameters, then to an empty range. Reading the submitted fields may add
 * error messages to the context.
 */
public CpDateRangeG(Context context, String name) {
        super(context, name, 3);
        assert name != null;

        myDurationList = CpDuration_t.getTypicalIntervals();
        myFloatDateList = EnumSet.of(CpDateFloat_t.ENDING_LAST_FULL_DAY);
        mySelectableTypes = EnumSet.of(CpDateRange_t.FIXED);

        myShowExistingDataRange = false;
        myShowIntervalLabel = true;
        myShowCount = false;
        mySubmitOnChange =  true;
        myResetFields = new HashMap<String, String>();
        myBundle = context.getBundle(BUNDLE);
        
        CpDateRange gadgetDateRange = getGadgetParameters(context, name);
        if (gadgetDateRange != null) {
            myDateRange = gadgetDateRange;
        } else {
            CpDateRange existingDateRange =
                    getContextParameters(getContext());
            if (existingDateRange != null) {
                myDateRange = existingDateRange;
            } else {
                myDateRange = new CpDateRange();
            }
        }
    }

    /**
     * Skips this gadget's own submitted fields. Context parameters win over the supplied defaults,
     * and the defaults are used only when non-null and valid; otherwise an empty range is made.
     */
    public CpDateRangeG(Context context, String name, CpDateRange defaults) {
            super(context, name, 3);
        
            assert name != null;
    
            myDurationList = CpDuration_t.getTypicalIntervals();
            myFloatDateList = EnumSet.of(CpDateFloat_t.ENDING_LAST_FULL_DAY);
            mySelectableTypes = EnumSet.of(CpDateRange_t.FIXED);

            myShowExistingDataRange = false;
            myShowIntervalLabel = true;
            myShowCount = false;
            mySubmitOnChange =  true;
            myResetFields = new HashMap<String, String>();

            myBundle = context.getBundle(BUNDLE);
            CpDateRange existingDateRange =
                getContextParameters(getContext());

            if (existingDateRange != null) {
                myDateRange = existingDateRange;
            } else if ((defaults != null) && (defaults.isValid())) {
                myDateRange = defaults;
            } else {
                myDateRange = new CpDateRange();
            }
            
    }

    public CpDateRange getDateRange() {
        return myDateRange;
    }

    /**
     * A null argument is ignored, so the current range is kept. Changes take effect only if made
     * before the gadget is built.
     */
    public void setDateRange(CpDateRange dateRange) {
        if (dateRange != null) {
            myDateRange = dateRange;
        }
    }

    /**
     *  Remove all display window type selections.
     */
    public void clearSelectableType() {
        // An empty set is not kept at build time: repair() then adds the range's current type.
        mySelectableTypes.clear();
    }
    
    /**
     *  Add one display window type as a selectable
     *  choice for user.
     *  @param type
     */
    public void addSelectableType(CpDateRange_t type) {
        if (type != null) {
            mySelectableTypes.add(type);
        }
    }
    
    /**
     *  Replace all CpDateRange_t selections with the 
     *  list provided in this method.
     *  @param types
     */
    public void setSelectableType(Set<CpDateRange_t> types) {
        // The given types are copied into the existing set rather than replacing it, so a later
        // change to the caller's set has no effect here.
        clearSelectableType();
        if (types != null) {
            mySelectableTypes.addAll(types);
        }
    }
    
    /**
     *  Adds every possible CpDateRange_t to the selectable
     *  CpDateRange_t set.
     */
    public void allSelectableTypes() {
        clearSelectableType();
        mySelectableTypes.addAll(EnumSet.allOf(CpDateRange_t.class));
    }
    
    /**
     *  Remove all other CpDateRange_t selectable options
     *  and makes the target type as the only available one.
     *  @param type the only available selection
     */
    public void setOnlySelectableType(CpDateRange_t type) {
        
        clearSelectableType();
        if (type != null) {
            addSelectableType(type);
        }
    }

    /**
     * Returns a fresh EnumSet copy, so callers cannot change the internal set through it.
     */
    public Set<CpDateRange_t> getSelectableType() {
        Set<CpDateRange_t> retval = 
            EnumSet.noneOf(CpDateRange_t.class);
        retval.addAll(mySelectableTypes);
        return retval;
    }

    /**
     *  @return true if a separate display of the range of data
     *  available on the server current is shown.
     */
    public boolean isShowExistingDataRange() {
        return myShowExistingDataRange;
    }

    /**
     * 
     * @param showDateRange
     */
    public void showExistingDataRange(boolean showDateRange) {
        myShowExistingDataRange = showDateRange;
    }

    /**
     * Fills the bundle pattern's {0} and {1} with the start and end strings; with no existing
     * range both are empty, and the pattern's own text is still returned.
     */
    public String getExistingDataString() {
        String startDateString = "";
        String endDateString = "";
        if (myExistingDataRange != null) {
            startDateString =
                getDateString(myExistingDataRange.getAbsoluteStart());
            endDateString =
                getDateString(myExistingDataRange.getAbsoluteEnd());
        }
        String existingDataString =
            getExistingDataString(myBundle.getString("CpDateRangeSelectG.validDates.format"),
                                  startDateString,
                                  endDateString);
        return existingDataString;
    }

    /**
     * Runs once, guarded by myIsGadgetBuilt. Row 0 holds the optional existing-data text in column
     * 0 and the hidden bounds in column 1. The range is then repaired and either the display and
     * editor panels or the bare type selection follow.
     */
    public void buildTheGadget() {
        if (myIsGadgetBuilt) { return; }
        
        myIsGadgetBuilt = true;

        int row = 0;

        if (isShowExistingDataRange()) {
            String existingDataString = getExistingDataString();
            StringG existingDataStringG =
                new StringG(getContext(),
                            getName() + "_existingData", existingDataString);
            setCell(row, 0, existingDataStringG);
        }
        // The earliest bound is required here: its time is read without a null check, while the
        // latest bound below is optional.
        Calendar earliestDate = myDateRange.getEarliestValidDate();
        String earliestAllowedDate = Long.toString(earliestDate.getTimeInMillis());
        HiddenInputG hiddenEarliestAllowedDateG = new HiddenInputG(getContext(), getName() + EARLIEST_VALID, earliestAllowedDate);
        hiddenEarliestAllowedDateG.setValue(earliestAllowedDate);


        StringG compoundG = new StringG(getContext(), getName() + "_compound", "");
        // Both hidden bound fields are grouped in one compound cell so they are posted back
        // together for getGadgetParameters.
        compoundG.append(hiddenEarliestAllowedDateG);
        Calendar latestDate = myDateRange.getLatestValidDate();
        if (latestDate != null) {
            String latestAllowedDate = Long.toString(latestDate.getTimeInMillis());
            HiddenInputG hiddenLatestAllowedDateG = new HiddenInputG(getContext(), getName() + LATEST_VALID, latestAllowedDate);
            hiddenLatestAllowedDateG.setValue(latestAllowedDate);
            compoundG.append(hiddenLatestAllowedDateG);
        }
        setCell(row, 1, compoundG);

        row++;

        // Repair must come before any layout is built, because the builders read the range's type,
        // pin position and dates and the selectable types.
        repair();

        if (mySubmitOnChange) {

            LayoutG display	= new LayoutG(getContext(), getName() + "_Displaylayout", 2);
            LayoutG editor	= new LayoutG(getContext(), getName() + "_Editorlayout", 3);

            editor.addTableAttr( "cellpadding", "2" );
            display.addTableAttr( "cellpadding", "2" );

            // Each panel receives the other so its button can show one and hide the other. The
            // display panel is built first, then the editor.
            constructDisplayLayout(display, editor);
            constructEditorLayout(editor, display);

            //  Add the display layout to the table
            setCell(row++, 0, display);
            //  Add the editor layout to the table
            setCell(row++, 0, editor);
        } else {
            setCell(row++, 0, constructRadioButtonTypeSelection("", false));
        }
    }

    /**
     * Lays out one row: Cancel, the type selection with spacers on both sides, then submit. Cancel
     * hides the editor, shows the display and restores each field recorded in myResetFields.
     */
    private void constructEditorLayout(LayoutG editor, LayoutG display) {

        ButtonG submit	= new ButtonG(getContext(), getName() + "_SubmitButton", ButtonG.Type.SUBMIT, FORM_SUBMIT_JS, myBundle.getString("CpDateRangeG.button.submit"), ButtonG.Size.SECONDARY);
        ButtonG reset	= new ButtonG(getContext(), getName() + "_ResetButton", ButtonG.Type.GENERIC, "", myBundle.getString("CpDateRangeG.button.Cancel"), ButtonG.Size.SECONDARY);

        editor.addRowAttr(0, "valign", "middle");
        editor.addDiv(true);

        //  The reset button switches from editor panel to display panel
        hideLayoutG(reset, Arrays.asList(display), Arrays.asList(editor));
        
        LayoutG resetLayout	= new LayoutG(getContext(), getName() + "_resetLayout", 1);
        resetLayout.setCell(0, 0, reset);
        resetLayout.addRowAttr(0, "valign", "middle");

        LayoutG submitLayout	= new LayoutG(getContext(), getName() + "_updateLayout", 1);
        submitLayout.setCell(0, 0, submit);
        submitLayout.addRowAttr(0, "valign", "middle");

        StringG compoundG = new StringG(getContext(), getName() + "_compoundEdit", "");
        compoundG.append(new SpacerG(getContext(), getName() + "_blankSpaceXYZZY1", 2, spaceWidth));
        // Building the editable type selection fills myResetFields, and the Cancel loop below
        // depends on it.
        compoundG.append(constructRadioButtonTypeSelection("", false));
        compoundG.append(new SpacerG(getContext(), getName() + "_blankSpaceXYZZY2", 2, spaceWidth));

        //  Add the reset button
        editor.setCell(0, 0, resetLayout);
        //  Add the radio button, combo gadgets based on type
        //  Centered on page.
        editor.setCell(0, 1, compoundG);
        editor.addCellAttr(0, 1, "valign",	"top");
        editor.addCellAttr(0, 1, "align",	"center");
        //  Add the submit button
        editor.setCell(0, 2, submitLayout);
        editor.addCellAttr(0, 2, "align",   "left");


        // Each recorded field becomes a notifier on Cancel, appended after the show and hide
        // notifiers.
        for (Map.Entry<String, String> entry : myResetFields.entrySet()) {
            reset.appendClickNotifier( new SetFieldValueNotifier(entry.getKey(), entry.getValue()));
        }

    }

    /**
     * Builds the read-only row: an Edit button that hides this panel and shows the editor, then
     * the disabled type selection under the "_display" sub-name. That sub-name keeps its field
     * names apart from the editor's.
     */
    private void constructDisplayLayout(LayoutG display, LayoutG editor) {
        ButtonG edit	= new ButtonG(getContext(), getName() + "_EditButton", ButtonG.Type.GENERIC, "", myBundle.getString("CpDateRangeG.button.Edit"), ButtonG.Size.SECONDARY);

        display.addDiv(false);
        
        //  The edit button turns off the display panel
        //  and make the editor panel available
        hideLayoutG(edit, Arrays.asList(editor), Arrays.asList(display));
        
        StringG compoundG = new StringG(getContext(), getName() + "_compoundDisplay", "");
        compoundG.append(new SpacerG(getContext(), getName() + "_blankSpaceXYZZY3", 2, spaceWidth));
        compoundG.append(constructRadioButtonTypeSelection("_display", true));

        display.setCell(0, 0, edit);
        //  Left-Justified the Edit button
        display.addCellAttr(0, 0, "align", "left");
        display.addCellAttr(0, 0, "width", "*");
        //  Add the display gadget to the display layout
        //  Center-justified on the page.
        display.setCell(0, 1, compoundG);
        display.addCellAttr(0, 1, "align",	"center");
        
    }
        

    /**
     * 
     * @param start
     * @param stop
     */
    public void setExistingDataRange(Calendar start, Calendar stop) {
        // The first call creates the existing-data range; later calls update that same object in
        // place.
        if (myExistingDataRange == null) {
            myExistingDataRange = new CpDateRange(start, stop);
        } else {
            myExistingDataRange.setDateRange(start, stop);
        }
    }

    /**
     * Over-ride super's version to buildTheGadget first.
     * buildTheGadget checks for a flag which is only set
     * once to avoid re-building the gadget multiple times.
     */
    @Override
    public NodeList getNodeList(Document document) {
        LOG.enter();
        if (!myIsGadgetBuilt) {
            buildTheGadget();
        }
        LOG.exit();
        return super.getNodeList(document);
    }

    public boolean isShowIntervalLabel() {
        return myShowIntervalLabel;
    }

    /**
     * 
     * @param showIntervalLabel
     */
    public void showIntervalLabel(boolean showIntervalLabel) {
        myShowIntervalLabel = showIntervalLabel;
    }

    public void submitOnChange(boolean submit) {
        mySubmitOnChange = submit;
    }

    public boolean isSubmitOnChange() {
        return mySubmitOnChange;
    }


    /**
     * 
     * @param selectionList
     */
    public void setIntervalSelectionList(Set<CpDuration_t> selectionList) {
        if (selectionList != null) {
            myDurationList = selectionList;
        }
    }

    
    /**
     * Retrieves the date string in the locale of the bundle
     * and the time zone of the context.
     *
     * @param time
     *            Calendar time entry to be formatted
     * @return DateString in the format of a time and day.
     */
    public String getDateString(Calendar time) {
        // Formats a time as date and time in the bundle's locale and the context's time zone; a
        // null time returns the bundle's placeholder text.
        LOG.visit();
        if (null == time) {
            return myBundle.getString("CpDateRangeSelectsG.NullTimeString");
        }

        String dateString = 
            CpDateRangePrint.printTime(myBundle.getLocale(), 
                                       getContext().getTimeZone(),
                                       time.getTimeInMillis(),
                                       true,
                                       DateFormat.MEDIUM);
        return dateString;
    }

    /**
     * Retrieves the date string in the Locale and time zone
     * of the context, using the date select format.
     *
     * @param time
     *            Calendar time entry to be formatted
     * @return DateString containing only the day.
     */
    public String getDateSelectString(Calendar time) {
        // Builds a day-only date string with a pattern from the context's default bundle. Its {0},
        // {1} and {2} placeholders become year, month and day letters; a pattern of "{1}/{2}/{0}"
        // would become "MM/dd/yyyy". The output is used as the reset value for date text boxes.
        LOG.visit();
        if (null == time) {
            return myBundle.getString("CpDateRangeSelectsG.NullTimeString");
        }

        String formatString
            = getContext().getBundle().getString("DateSelectG.date.format");
        MessageFormat form = new MessageFormat(formatString);
        Object[] args = {"yyyy", "MM", "dd"};
        String simpleDateFormatString = form.format(args);

        
        SimpleDateFormat dateFormat = new SimpleDateFormat(simpleDateFormatString,
                                                 getContext().getLocale());
        // The zone is set explicitly, so the day shown follows the user's context zone, not the
        // JVM default.
        dateFormat.setTimeZone(getContext().getTimeZone());

        String dateString = dateFormat.format(time.getTime());
        return dateString;
    }

    /**
     * 
     * @param floatDateList
     */
    public void setAllowedFloatDate(Set<CpDateFloat_t> floatDateList) {
        // A null argument is ignored; an empty set is accepted here and replaced by the default
        // float date when the float select is built.
        if (floatDateList != null) {
            myFloatDateList = floatDateList;
        }
    }

    private void showCount() {
        myShowCount = true;
    }

    /**
     * 
     * @param formatString
     * @param startDate
     * @param endDate
     */
    private String getExistingDataString(String formatString,
                                         String startDate,
                                         String endDate) {
        LOG.visit();
        MessageFormat form = new MessageFormat(formatString);
        Object[] args = {startDate, endDate};
        String existingData = form.format(args);
        return existingData;
    }
    
    /**
     * Ensures a range with a type exists and lets it repair itself. Then it reconciles the
     * selectable types: a null or empty set gains the range's type. A type not in the set is
     * replaced by the set's first member in enum order. For example, with ABSOLUTE and FLOAT
     * selectable and a FIXED range, the range switches to whichever of the two is declared first.
     */
    private void repair() {
        if (myDateRange == null) {
            myDateRange = new CpDateRange();
        }
        if (myDateRange.getType() == null) {
            myDateRange.setType(CpDateRange.DEFAULTTYPE);
        }
        myDateRange.repair();

        if (mySelectableTypes == null) {
            mySelectableTypes = EnumSet.of(myDateRange.getType());
        }
        if (mySelectableTypes.size() <= 0) {
            mySelectableTypes.add(myDateRange.getType());
        }
        if (!mySelectableTypes.contains(myDateRange.getType())) {
            // The type change happens after the range's own repair, so the range is not repaired
            // again for the new type.
            myDateRange.setType(mySelectableTypes.iterator().next());
        }
    }

    /**
     * Width passed to the spacers on each side of the type selection; value text in read-only mode
     * is drawn in valueDisplayColor.
     */
    private static final int spaceWidth = 16;
    private static final String valueDisplayColor = "blue";
    /**
     * Builds the type selection. When editable, a radio row appears if several types are offered,
     * each type's layout gets its own row, and the radio buttons show and hide those layouts. When
     * disabled, only the current type's layout is built. A lone selectable type is carried in a
     * hidden field instead of a radio group.
     */
    private Gadget constructRadioButtonTypeSelection(String subName, boolean isDisabled) {

        // Use the Layout as a basis.
        LayoutG intervalSection =
            new LayoutG(getContext(), getName() + subName + "_Intervallayout", 2);
        intervalSection.addTableAttr("align", "left");

        int row = 0;

        if (!isDisabled) {
            // Only the editable copy records the type for Cancel; the disabled copy's fields are
            // never reset.
            myResetFields.put(getName() + subName + TYPE_RADIO_SELECT, myDateRange.getType().name());
        }

        String intervalDateFormat = myBundle.getString("CpDateRangeSelectsG.interval.date.format");

        RadioButtonGroupG radioButtonG = new RadioButtonGroupG(getContext(), getName()+subName+TYPE_RADIO_SELECT, intervalDateFormat, false);
        // With one selectable type the radio group is built but never placed, and the hidden field
        // below carries the type instead.
        if (mySelectableTypes.size() > 1) {
            if (isDisabled) {
                // In read-only mode with several types, only the ABSOLUTE type adds a text label
                // above its layout.
                if (CpDateRange_t.ABSOLUTE == myDateRange.getType()) {
                    StringG absoluteLabel =
                        new StringG(getContext(),getName() + subName + "_currentType",
                                myBundle.getString("CpDateRangeSelectsG.interval.dataRange.label"));
                    absoluteLabel.setColor(valueDisplayColor);
                    absoluteLabel.setBold(true);
                    intervalSection.setCell(row, 0, absoluteLabel);
                    intervalSection.addCellAttr(row++, 0, "align", "left");
                }

            } else {
                intervalSection.setCell(row, 0, radioButtonG);
                intervalSection.addCellAttr(row++, 0, "align", "left");
            }
        }
        radioButtonG.setDisabled(isDisabled);

        HashMap<OptionGroupG.RButtonG, LayoutG> allIntervalLayoutsList =
                new HashMap<OptionGroupG.RButtonG, LayoutG>();
        ArrayList<OptionGroupG.RButtonG> intervalTypeRB = new ArrayList<OptionGroupG.RButtonG>();
        
        for (CpDateRange_t type : mySelectableTypes) {
            String intervalTitle =
                myBundle.getString(type.getKey());
            String radioSelectValue = type.name();
            
            OptionGroupG.RButtonG rb = radioButtonG.newButton(intervalTitle, radioSelectValue, "");
            intervalTypeRB.add(rb);
            rb.setDisabled(isDisabled);

            // The current type's layout is always built, editable or not, and its radio button
            // becomes the group's default.
            if (type == myDateRange.getType()) {
                //  Set the radio button group to the one previously chosen
                radioButtonG.setDefault(radioSelectValue);
                //  Add all other gadgets that fit under this type of date range.
                LayoutG typeLayout = 
                    constructIntervalTypeGadget(type, subName, isDisabled);

                allIntervalLayoutsList.put(rb, typeLayout);
                //  Place the value gadgets of this type on their own row.
                intervalSection.setCell(row, 0, typeLayout);
                intervalSection.addColAttr(0, "width", "*");
                intervalSection.addColAttr(0, "align", "center");
                // A single selectable type is posted back through the hidden field, which
                // getRadioGadgetValue reads when no radio value arrives.
                if (mySelectableTypes.size() < 2) {
                    HiddenInputG hiddenRadioButtonG = 
                        new HiddenInputG(getContext(),getName()+subName+TYPE_HIDDEN_SELECT, radioSelectValue);
                    hiddenRadioButtonG.setValue(radioSelectValue);
                    intervalSection.setCell(row, 1, hiddenRadioButtonG);
                    intervalSection.addCellAttr(row++, 1, "width", "2px");
                } else {
                    row++;
                }
            } else {
                //  Add all other gadgets that fit under this type of date range.
                if (!isDisabled) {
                    LayoutG typeLayout = 
                        constructIntervalTypeGadget(type, subName, isDisabled);

                    allIntervalLayoutsList.put(rb, typeLayout);
                    
                    intervalSection.setCell(row++, 0, typeLayout);
                    intervalSection.addColAttr(0, "align", "center");
                } 
            }
            
        }

        boolean submitOnShow = false;
        // Each button shows its own layout and hides every other layout in the map. For example,
        // with three editable types and FLOAT current, FLOAT's button hides the FIXED and ABSOLUTE
        // layouts. Map order does not matter, because each button gets its own lists.
        for (OptionGroupG.RButtonG rb : allIntervalLayoutsList.keySet()) {
            LayoutG layout = allIntervalLayoutsList.get(rb);

            ArrayList<LayoutG> showList = new ArrayList<LayoutG>();
            showList.add(layout);

            ArrayList<LayoutG> hideList = new ArrayList<LayoutG>(); 
            hideList.addAll(allIntervalLayoutsList.values());
            hideList.remove(layout);
            
            hideLayoutG(rb, showList, hideList, submitOnShow);
        }
        
        return intervalSection;

    }

    /**
     * Dispatches on type: FLOAT and ABSOLUTE have their own builders, and FIXED or any other value
     * uses the fixed layout.
     */
    private LayoutG constructIntervalTypeGadget(CpDateRange_t type, String subName, boolean isDisabled) {
        LayoutG retval = null;

        switch (type) {
        case FLOAT:
            retval = constructLayoutFloat(subName, isDisabled);
            break;
            
        case ABSOLUTE:
            retval = constructLayoutAbsolute(subName, isDisabled);
            break;
            
        default:
            //  Default to use FIXED type.
            retval = constructLayoutFixed(subName, isDisabled);
            
        }
        
        return retval;
    }


    /**
     * Read-only mode shows the whole range as one bold label. Editable mode records each
     * selector's date, hour and minute for Cancel. It then places the start and end selectors, at
     * myDisplayGranularity steps, each beside its label on its own row.
     */
    private LayoutG constructLayoutAbsolute(String subName, boolean isDisabled) {

        //  Layout holding the labels and the start/end time selectors.
        LayoutG absoluteLayout =
            new LayoutG(getContext(), getName() + subName + "_absoluteLayout", 2);


        Calendar start = myDateRange.getAbsoluteStart();
        Calendar end = myDateRange.getAbsoluteEnd();


        if (isDisabled) {
            //  Disabled gadget: show the current range as a label at (0,0).
            absoluteLayout.addTableAttr("bgcolor", "F5F5F5");
            
            String displayRange = myDateRange.printRangeLabeled(getContext().getLocale());
            StringG  currentRange = new StringG(getContext(), getName() + subName + "_disabledAbsolute", displayRange);
            currentRange.setBold(true);
            currentRange.setColor(valueDisplayColor);

            absoluteLayout.setCell(0, 0, currentRange);
            absoluteLayout.addCellAttr(0, 0, "align", "left");
        } else {
            // Start and end must be non-null here, since their fields are read directly. The keys
            // add the selector's sub-field suffixes to its name so Cancel can set each part.
            myResetFields.put(getName() + subName + START_TIME_SELECT + "_dateTextBox", getDateSelectString(start));
            myResetFields.put(getName() + subName + START_TIME_SELECT + "_hourSelect", Integer.toString(start.get(Calendar.HOUR_OF_DAY)));
            myResetFields.put(getName() + subName + START_TIME_SELECT + "_minuteSelect", Integer.toString(start.get(Calendar.MINUTE)));
            myResetFields.put(getName() + subName + END_TIME_SELECT + "_dateTextBox", getDateSelectString(end));
            myResetFields.put(getName() + subName + END_TIME_SELECT + "_hourSelect", Integer.toString(end.get(Calendar.HOUR_OF_DAY)));
            myResetFields.put(getName() + subName + END_TIME_SELECT + "_minuteSelect", Integer.toString(end.get(Calendar.MINUTE)));

            //  Editable start and end time selectors.
            DateSelectG startSelect =
                new DateSelectG(getContext(), getName() + subName + START_TIME_SELECT, "", start, myDisplayGranularity);
            startSelect.setSelectedTime(start);
            startSelect.setSubmitOnBlur(false);
            startSelect.setSubmitOnChange(false);
            startSelect.setDisabled(isDisabled);

            DateSelectG endSelect =
                new DateSelectG(getContext(), getName() + subName + END_TIME_SELECT, "", end, myDisplayGranularity);
            endSelect.setSelectedTime(end);
            endSelect.setSubmitOnBlur(false);
            endSelect.setSubmitOnChange(false);
            endSelect.setDisabled(isDisabled);

            String startTimeString = myBundle.getString("CpReportSelectionG.startTime.label");
            String endTimeString = myBundle.getString("CpReportSelectionG.endTime.label");

            StringG startTimeLabel = new StringG(getContext(), getName()+subName+"_startTimeLabel", startTimeString);
            StringG endTimeLabel = new StringG(getContext(), getName()+subName+"_endTimeLabel", endTimeString);
            startTimeLabel.setDisabled(isDisabled);
            endTimeLabel.setDisabled(isDisabled);

            
            //  Create a label "Start Time:" in front of the start time selector
            //  Put the time selector in front of it
            //  Create the label "End Time:" and bundle the selector with it.
            absoluteLayout.setCell(0, 0, startTimeLabel);
            absoluteLayout.setCell(0, 1, startSelect);

            absoluteLayout.setCell(1, 0, endTimeLabel);
            absoluteLayout.setCell(1, 1, endSelect);
        }
        return absoluteLayout;
    }
    
    /**
     * Builds the fixed-type layout. The first cell holds the interval label, the count select if
     * shown, the duration select and the position select; the day selector sits beside them.
     * Read-only mode replaces the selector with the formatted day and adds the full range label on
     * a second row.
     */
    private LayoutG constructLayoutFixed(String subName, boolean isDisabled) {

        LayoutG fixedLayout = new LayoutG(getContext(), getName() + subName + "_layout", 2, false);
        fixedLayout.addTableAttr("border",      "0");
        fixedLayout.addTableAttr("cellspacing", "1");
        fixedLayout.addTableAttr("cellpadding", "1");

        StringG fixedCompoundG = new StringG(getContext(), getName() + subName + "_compoundFixed", "");
        StringG intervalLabel = new StringG(getContext(), getName() + subName + FIXED_GADGET + "_intervalLabel", ""); 
        
        if (myShowIntervalLabel) {
            intervalLabel.setCellValue(myBundle.getString("CpDateRangeSelectG.interval.label"));
        }
        
        fixedCompoundG.append(intervalLabel);
        
        // The count gadget is always built, and when editable its reset entry is recorded even if
        // myShowCount leaves it unplaced.
        Gadget countGadget = constructGadgetCount(subName + FIXED_GADGET, isDisabled);
        if (myShowCount) {
            fixedCompoundG.append(countGadget);
        }
        
        // Duration uses the fixed infix and position does not, matching the names
        // getGadgetParameters reads for a FIXED range.
        Gadget durationGadget = constructGadgetDuration(subName + FIXED_GADGET, isDisabled);
        fixedCompoundG.append(durationGadget);

        Gadget positionGadget = constructGadgetPosition(subName, isDisabled);
        fixedCompoundG.append(positionGadget);

        Calendar fixedDate = myDateRange.getFixedDate();

        //  Date selector with a granularity of one day
        DateSelectG dateGadget =
            new DateSelectG(getContext(), getName() + subName + FIXDATE_SELECT_STRING, "",
                               fixedDate, 86400);

        dateGadget.setSubmitOnBlur(false);
        dateGadget.setSubmitOnChange(false);
        dateGadget.setSelectedTime(myDateRange.getFixedDate());
        dateGadget.setDisabled(isDisabled);
        if (isDisabled) {
            fixedLayout.addTableAttr("bgcolor", "eeeeee");
            // The zone is set before the time fields are zeroed, so midnight falls in the user's
            // zone. A time of 14:35:20 there becomes 00:00:00 of the same day.
            fixedDate.setTimeZone(getContext().getTimeZone());
            fixedDate.set(Calendar.MILLISECOND, 0);
            fixedDate.set(Calendar.SECOND, 0);
            fixedDate.set(Calendar.MINUTE, 0);
            fixedDate.set(Calendar.HOUR_OF_DAY, 0);
            // This pattern comes from this gadget's bundle under its own key, while
            // getDateSelectString reads the context's default bundle; the placeholders are filled
            // the same way.
            String formatString = myBundle.getString("CpDateSelectG.date.format");
            MessageFormat form = new MessageFormat(formatString);
            Object[] args = {"yyyy", "MM", "dd"};
            String simpleDateFormatString = form.format(args);

            
            SimpleDateFormat dateFormat = new SimpleDateFormat(simpleDateFormatString,
                                                     getContext().getLocale());
            dateFormat.setTimeZone(getContext().getTimeZone());

            String dateString = dateFormat.format(fixedDate.getTime());

            StringG displayDate = new StringG(getContext(), getName() + subName + "_displayFixedDate", dateString);
            displayDate.setBold(true);
            displayDate.setColor(valueDisplayColor);
            
            fixedCompoundG.append(displayDate);
            
            fixedLayout.setCell(0, 0, fixedCompoundG);
            String displayRange = myDateRange.printRangeLabeled(getContext().getLocale());
            StringG  currentRange = new StringG(getContext(), getName() + subName + "_disabledAbsolute", displayRange);
            currentRange.setBold(true);
            currentRange.setColor(valueDisplayColor);
            fixedLayout.setCell(1, 0, currentRange);
            fixedLayout.addCellAttr(1, 0, "align", "left");
            
        } else {
            fixedLayout.setCell(0, 0, fixedCompoundG);
            fixedLayout.setCell(0, 1, dateGadget);
            
             // Only the date text box is recorded here; the count, duration and position entries
             // were recorded by their own builders.
             myResetFields.put(getName() + subName + FIXDATE_SELECT_STRING + "_dateTextBox", getDateSelectString(fixedDate));
        }
        // Applied in both modes, so the label and selects in the first cell stay on one line.
        fixedLayout.addCellAttr(0, 0, "nowrap", "true");
        return fixedLayout;
    }


    /**
     * Places the float gadgets left to right in one row of a five-column layout. The column index
     * advances only for placed gadgets: without the count the duration lands in column 1 and the
     * float select in column 2, and with it they move to 2 and 3.
     */
    private LayoutG constructLayoutFloat(String subName, boolean isDisabled) {

        // Use the Layout to place gadgets in a row.
        LayoutG floatLayout = new LayoutG(getContext(), getName() + subName + "_layout3", 5, false);
        floatLayout.addTableAttr("border",      "0");
        floatLayout.addTableAttr("cellspacing", "1");
        floatLayout.addTableAttr("cellpadding", "1");

        int row = 0;
        int column = 0;

        StringG intervalLabel = new StringG(getContext(), getName() + subName + FLOAT_GADGET + "_intervalLabel", "");
        // The disabled state is applied to the label only when the label text is shown.
        if (myShowIntervalLabel) {
            intervalLabel.setCellValue(myBundle.getString("CpDateRangeSelectG.interval.label"));
            intervalLabel.setDisabled(isDisabled);
        }

        floatLayout.setCell(row, column++, intervalLabel);

        Gadget countGadget = constructGadgetCount(subName + FLOAT_GADGET, isDisabled);
        if (myShowCount) {
            floatLayout.setCell(row, column++, countGadget);
        }

        // Duration takes the float infix and the float select none, matching the names
        // getGadgetParameters reads for a FLOAT range.
        Gadget durationGadget = constructGadgetDuration(subName + FLOAT_GADGET, isDisabled);
        floatLayout.setCell(row, column++, durationGadget);

        Gadget floatSelection = constructGadgetFloat(subName, isDisabled);
        floatLayout.setCell(row, column++, floatSelection);

        return floatLayout;
    }

    /**
     * The range's pin position must be non-null. Read-only mode shows its text padded by two
     * non-breaking spaces on each side. Editable mode records it for Cancel and offers exactly
     * BEGIN and END.
     */
    private Gadget constructGadgetPosition(String subName, boolean isDisabled) {
        //  Used to pin positioning
        Gadget positionGadget = null;

        CpPinPosition_t showPosition = myDateRange.getPinPosition();
        String value = showPosition.name();

        if (isDisabled) {
            StringG position =
                new StringG(getContext(), getName()+subName+"_disabledPosition",
                            "\u00A0\u00A0" +
                            myBundle.getString(showPosition.getKey()) +
                            "\u00A0" + "\u00A0");
            position.setBold(true);
            position.setColor(valueDisplayColor);
            positionGadget =
                position;
        } else {
            myResetFields.put(getName() + subName + POSITION_SELECT, value);
            SelectG positionSelect =
                new SelectG(getContext(),getName()+subName+POSITION_SELECT, "", 1);
            positionSelect.addOption(myBundle.getString(CpPinPosition_t.BEGIN.getKey()),
                                     CpPinPosition_t.BEGIN.name());
            positionSelect.addOption(myBundle.getString(CpPinPosition_t.END.getKey()),
                                     CpPinPosition_t.END.name());
            positionSelect.setDefaultValue(value);
            positionSelect.setValue(value);
            positionSelect.setDisabled(isDisabled);
            positionGadget =
                positionSelect;
        }
        return positionGadget;
    }

    /**
     * Read-only mode shows the range's count as bold text. Editable mode records it for Cancel and
     * offers options "1" to "5", since the loop stops before MAX_DURATION_COUNT. A current count
     * outside that set is still used as the select's value.
     */
    private Gadget constructGadgetCount(String subName, boolean isDisabled) {

        int index = 1;
        String selectedValue = Integer.toString(myDateRange.getCount());
        Gadget countGadget = null;

        if (isDisabled) {
            StringG countG =
                new StringG(getContext(),getName()+subName + "_countDisabled", selectedValue + "\u00A0" + "\u00A0");
            countG.setBold(true);
            countG.setColor(valueDisplayColor);
            countGadget =
                countG;
        } else {
            myResetFields.put(getName() + subName + COUNT_SELECT, selectedValue);

            SelectG countSelect = new SelectG(getContext(), getName()+subName+COUNT_SELECT, "", 1);

            while (index < MAX_DURATION_COUNT) {
                String value = Integer.toString(index);
                countSelect.addOption(value, value);
                index++;
            }
            countSelect.setDefaultValue(selectedValue);
            countSelect.setValue(selectedValue);
            countSelect.setDisabled(isDisabled);

            countGadget =
                countSelect;
        }
        return countGadget;

    }

    /**
     * Read-only mode shows the current duration's text without checking it against myDurationList.
     * Editable mode applies the fallback and lists the options in the set's iteration order.
     */
    private Gadget constructGadgetDuration(String subName, boolean isDisabled) {
        LOG.enter();
        /*
         *  Use the Duration by itself to construct the sub-gadget
         */
        CpDuration_t showDuration = myDateRange.getDuration();
        String value = showDuration.name();

        Gadget retval =
            null;

        if (isDisabled) {
            StringG duration =
                new StringG(getContext(),getName()+subName + "_disabledDuration",
                            myBundle.getString(showDuration.getKey()) + "\u00A0" + "\u00A0");
            duration.setBold(true);
            duration.setColor(valueDisplayColor);
            retval =
                duration;
        } else {
            // An unset or empty list falls back to the typical intervals. A current duration
            // outside the list is replaced with the list's first element in iteration order, which
            // the select and its reset entry then show.
            if ((myDurationList == null) || (myDurationList.size() < 1)) {
                myDurationList = CpDuration_t.getTypicalIntervals();
            }
            if (!myDurationList.contains(myDateRange.getDuration())) {
                // Changes the stored range itself, not just the select, so a later read of
                // getDuration sees the substituted value.
                myDateRange.setDurationOnly(myDurationList.iterator().next());
                value = myDateRange.getDuration().name();
            }
            myResetFields.put(getName() + subName + DURATION_SELECT, value);
            SelectG durationSelect =
                new SelectG(getContext(),getName()+subName+DURATION_SELECT, "", 1);
            for ( CpDuration_t item : myDurationList ) {
                durationSelect.addOption(myBundle.getString(item.getKey()),
                                         item.name());
            }
            durationSelect.setValue(value);
            durationSelect.setDefaultValue(value);
            durationSelect.setDisabled(isDisabled);

            retval =
                durationSelect;
        }

        LOG.exit();
        return retval;
    }

    /**
     * The fallback runs before the mode check, so the read-only panel, built first, can already
     * change the range's float date. The editable select then lists the allowed dates in set
     * order.
     */
    private Gadget constructGadgetFloat(String subName, boolean isDisabled) {
        // Same fallback as for durations. The value is read after the replacement, so the select
        // and its reset entry agree.
        if ((myFloatDateList == null) || (myFloatDateList.size() < 1)) {
            myFloatDateList = EnumSet.of(CpDateRange.DEFAULTFLOAT);
        }
        if (!myFloatDateList.contains(myDateRange.getFloatDate())) {
            myDateRange.setFloatDateOnly(myFloatDateList.iterator().next());
        }

        String value = myDateRange.getFloatDate().name();

        Gadget retval =
            null;

        if (isDisabled) {
            StringG floatValue =
                new StringG(getContext(),getName()+subName + "_floatDisabled",
                          myBundle.getString(myDateRange.getFloatDate().getKey()));
            floatValue.setBold(true);
            floatValue.setColor(valueDisplayColor);
            retval = floatValue;
        } else {
            myResetFields.put(getName() + subName + FLOAT_SELECT, value);
            SelectG floatSelect =
                new SelectG(getContext(),getName()+subName+FLOAT_SELECT, "", 1);
            for ( CpDateFloat_t item : myFloatDateList ) {
                floatSelect.addOption(myBundle.getString(item.getKey()),
                                     item.name());
            }
            floatSelect.setValue(value);
            floatSelect.setDefaultValue(value);
            floatSelect.setDisabled(isDisabled);

            retval = floatSelect;
        }

        return retval;

    }

}
