package com.hp.vse.vcm.ui.gadgets.daterange;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * The CpDateRange is a utility class to provide rich manipulation of related
 * time constructs. It supports concrete time ranges, auto-updating time ranges
 * (ex. the sliding "last 30 days" type), and "goggle views" which are fixed in
 * duration, but may be updated by moving the fixed side of the interval. It
 * can optionally return the time ranges in an attribute map and it can be
 * created from such an attribute map with getInstance.
 * 
 *
 * Usage:
 *   
 *   1) Creating a CpDateRange object
 *   
 *   	a) Default Constructor:
 *   		i) CpDateRange(): Returns a date range of a week long duration
 *   		   ending at the current date and time.
 *   	   
 *   	b) Specific Constructors
 *   	
 *   		i) CpDateRange(Calendar date1,
 *                 Calendar date2): 
 *   			Returns a date range with the start and end dates explicity
 *   			set to the provided values. See setDateRange(Calendar, Calendar).
 *     		ii) CpDateRange(Calendar date,
 *                 CpDuration_t duration,
 *                 int count,
 *                 CpPinPosition_t pinSide):
 *                 Returns a date range calculated by pinning the date
 *                 at either the start or end of the duration.
 *                 See setDateRange(Calendar, CpDuration_t, int, CpPinPosition_t)
 *                 
 *      c) Generalized Constructor
 *   
 *   		getInstance(Map<String, String> params): Returns a new CpDateRange
 *   		object from a String-based Map. This attribute map follows the
 *   		following convention:
 *   		
 *   		drType: Range type. One of CpDateRange_t strings (Fixed, Float, Absolute)
 *   		drStart: Inclusive start of the time interval. Long valued time in ms
 *   		drEnd: Inclusive end of the time interval. Long valued time in ms
 *   		drFixDate: One point in time when the range is fixed in the UI.
 *   		Usually this will be either
 *   		the start or end. Fixed/Float only.
 *   		drDur: Base duration for granularity. One of CpDuration_t strings. 
 *   		drPos: Position of the pin-point. One of CpPinPosition_t strings.
 *   		drCnt: Count for display purposes. drCnt*drDur drives replay.
 *   		drFloat: Date which is considered to be the latest. One of
 *   		CpDateFloat_t strings.
 *   		drValid1: Earliest valid date for the range. 
 *   		drValid2: Latest valid date for the range.
 *   		drValidType: One of the InRangeVerify_t strings (Strict, semi-strict,
 *   		lax or none)
 *   
 *   2) Changing the time range of a specific CpDateRange.
 *   
 *   	setDateRange(Calendar startDate, Calendar endDate): Sets a brand new
 *   	date. Impacts all of the relative data points and can cause duration
 *   	and count to change.
 *   
 *   	setDateRange(Calendar date,
 *                CpDuration_t duration,
 *                int count,
 *                CpPinPosition_t pinSide): 
 *           Calculates and sets the date range based on an anchor date,
 *           a given duration, a count and a pinned side.
 *              
 *   	changeDuration(CpDuration_t duration, int count): Changes the duration
 *   	of the date range. Maintains the pinned side.
 *   
 *   	changeDuration(CpDuration_t duration,
 *                   int count,
 *                   CpPinPosition_t pinSide):
 *                  Changes the duration of the date range and the pinned
 *                  side. Makes a best effort to maintain the absolute time
 *                  of the pinned side.
 * 
 *   
 *
 */
public class CpDateRange {

	/* ----------------- CONSTANTS --------------------- */

	public static final int MILLIS_PER_SECOND = 1000;
	/**
	 * 86,400,000, well within int range.
	 */
	public static final int MILLIS_PER_DAY = 60 * 60 * MILLIS_PER_SECOND * 24;

	/**
	 * 300 s is five minutes: the step ABSOLUTE panning rounds to, and the interval added to a
	 * midnight start.
	 */
	public static final int SECONDS_PER_SAMPLE = 300;

	public static final CpDateRange_t DEFAULTTYPE = CpDateRange_t.FIXED;
	public static final CpDateFloat_t DEFAULTFLOAT = CpDateFloat_t.ENDING_LAST_FULL_DAY;
	public static final CpDuration_t DEFAULTDURATION = CpDuration_t.WEEK;
	public static final CpPinPosition_t DEFAULTPOSITION = CpPinPosition_t.END;
	public static final int DEFAULTCOUNT = 1;
	public static final InRangeVerify_t DEFAULTRANGETYPE = InRangeVerify_t.LAX;

	private static final int MAX_DURATION_YEARS = 10;

	/**
	 * Months count from 0, so this is 1 January 2000 at midnight in the default time zone. The
	 * object is shared and mutable.
	 */
	public static final Calendar EARLIEST_ALLOWED_DATE = new GregorianCalendar(2000, 0, 1);

	// HashMap Constants

	public static String PARAMSTART = "drStart";
	public static String PARAMEND = "drEnd";
	public static String PARAMFIXEDDATE = "drFixDate";
	public static String PARAMDURATION = "drDur";
	public static String PARAMPOSITION = "drPos";
	public static String PARAMCOUNT = "drCnt";
	public static String PARAMFLOAT = "drFloat";
	public static String PARAMTYPE = "drType";
	public static String PARAMVALID1 = "drValid1";
	public static String PARAMVALID2 = "drValid2";
	public static String PARAMVALIDTYPE = "drValidType";

	public static String[] PARAMETERS = { PARAMCOUNT, PARAMDURATION, PARAMEND, PARAMFIXEDDATE,
			PARAMFLOAT, PARAMPOSITION, PARAMSTART, PARAMTYPE, PARAMVALID1, PARAMVALID2, PARAMVALIDTYPE };
	
	// Calendar fields that make up the time of day
	private static final int[] TIMELIST = { Calendar.HOUR_OF_DAY, Calendar.MINUTE,
	                                        Calendar.SECOND, Calendar.MILLISECOND };
	
	/* ----------------- INTERNAL FIELDS ------------------- */

	private Calendar myStartDate; // Stores the date but not the time of the start
	private Calendar myEndDate; // Stores the date but not the time of the end.
	
	private Calendar myStartTime; // Stores the time
	private Calendar myEndTime;

	/**
	 * Refers to the shared EARLIEST_ALLOWED_DATE until setValidDateRange replaces it.
	 */
	private Calendar myEarliestValidDate = EARLIEST_ALLOWED_DATE;
	/**
	 * Null means no upper limit.
	 */
	private Calendar myLatestValidDate; // May be null

	private int myCount = DEFAULTCOUNT;
	private CpDuration_t myDuration = DEFAULTDURATION;
	private CpPinPosition_t myPinPosition = DEFAULTPOSITION;
	private CpDateFloat_t myFloatDate = DEFAULTFLOAT;
	private CpDateRange_t myType = DEFAULTTYPE;
	private InRangeVerify_t myValidationType = DEFAULTRANGETYPE;

	public enum InRangeVerify_t {
		STRICT, SEMISTRICT, LAX, NONE;
	}

	/* ----------------- STATIC TIME CONVERSION UTILITY ----------------- */

	enum AddSampleInterval {
		TRUE, FALSE;
		public static AddSampleInterval getByBoolean(boolean bool) {
			if (bool) {
				return TRUE;
			} else {
				return FALSE;
			}
		}
	}
	
	/**
	 * Splits a calendar in two. The argument itself is set to midnight of its day, and the
	 * returned calendar carries only its hour, minute, second and millisecond. Example: 4 Mar
	 * 13:45:30.250 leaves the argument at 4 Mar 00:00:00.000 and returns a time of 13:45:30.250.
	 * Null in gives null out.
	 */
	public static Calendar truncateDate(Calendar date) {
    	Calendar time = null;
    	if (date!=null) {
	    	time = (Calendar)date.clone();
	    	time.setTimeInMillis(0);
	    	for (int att : TIMELIST) {
	    		time.set(att, date.get(att));
	    		date.set(att, 0);
	    	}
    	}
    	return time;
    }

   
	/**
	 * Copies the time of day from time onto a clone of date, and neither argument changes. A null
	 * date gives null. A null time leaves the clone's own time of day.
	 */
	public static Calendar join(Calendar date, Calendar time) {
    	Calendar retval = null;
    	if (date!=null) {
	    	retval = (Calendar)date.clone();
	    	if (time!=null) {
	    		for(int att : TIMELIST) {
	    			retval.set(att, time.get(att));
	    		}
	    	}
	    }
    	return retval;
    }
	
	/*
	 * Sorts the given dates in place, oldest first, and returns the same array
	 */
	
	public static Calendar[] sort(Calendar ... date) {
		
		Calendar[] retval = date;
		if (retval != null) {
			Arrays.sort(retval);
		}
		return retval;
		
	}
	/**
	 * Create a Date Range object from standard Java Map using the defined string constants
	 * 
	 * @param params Map object from which the attributes of the date range object are retrieved
	 * @return the Date range object
	 */
	public static CpDateRange getInstance(Map<String, String> params) {

		CpDateRange retval = null;
		// A null or empty map, or an unknown type, gives null.
		if ((params != null) && (!params.isEmpty())) {
			String typeStr = params.get(PARAMTYPE);
			String startStr = params.get(PARAMSTART);
			String endStr = params.get(PARAMEND);
			String fixStr = params.get(PARAMFIXEDDATE);
			String durStr = params.get(PARAMDURATION);
			String posStr = params.get(PARAMPOSITION);
			String cntStr = params.get(PARAMCOUNT);
			String floatStr = params.get(PARAMFLOAT);

			String validStr1 = params.get(PARAMVALID1);
			String validStr2 = params.get(PARAMVALID2);
			String validType = params.get(PARAMVALIDTYPE);

			// Create the range - things should be fine with null objects

			retval = new CpDateRange();
			// The type is set while the other fields still hold the defaults of the week range
			// built above. For FLOAT this already recalculates from the default float date.
			retval.setType(CpDateRange_t.getByName(typeStr));
			if (retval.getType()==null) {
				return null;	// Invalid type
			}

			// Optional arguments depending on dragType.
			
			retval.setDurationOnly(CpDuration_t.getByName(durStr));
			retval.setPinPosition(CpPinPosition_t.getByName(posStr));
			if (cntStr!=null) {
				// Integer.valueOf throws NumberFormatException on non-numeric text, and counts
				// below 1 are ignored.
				retval.setCountOnly(Integer.valueOf(cntStr));
			}
			retval.setFloatDateOnly(CpDateFloat_t.getByName(floatStr));
			
			// Order matters here. The pin side from drPos is already set, so the fixed date lands
			// on that side. drStart and drEnd then overwrite both ends.
			retval.setFixedDateOnly(milliStrToCal(fixStr));
			// The start is stored without the sample interval, so a value written by
			// getAttributeMap reads back unchanged.
			retval.setStartDateOnly(milliStrToCal(startStr),AddSampleInterval.FALSE);
			retval.setEndDateOnly(milliStrToCal(endStr));
			
			if (validType!=null) {
				// valueOf needs the exact constant name, such as LAX, and throws
				// IllegalArgumentException otherwise.
				retval.setValidationType(InRangeVerify_t.valueOf(validType));
			}
			retval.setValidDateRange(milliStrToCal(validStr1), milliStrToCal(validStr2));
		}

		return retval;
	}
	
	// convert milliseconds string to calendar instance.
	
	public static Calendar milliStrToCal(String milliStr) {
		Calendar retval = null;
		if (milliStr != null) {
			retval = millisToCal(Long.parseLong(milliStr));
		}
		return retval;
	}

	// Convert milliseconds to calendar instance.
	
	public static Calendar millisToCal(long millis) {
		Calendar retval = Calendar.getInstance();
		retval.setTimeInMillis(millis);
		return retval;
	}

	// Parse a date string into a calendar instance.
	
	public static Calendar strToCal(int style, Locale locale, String dateStr) throws ParseException {

		Calendar retval = null;
		if (dateStr != null) {
			// DateFormat.parse reads from the start of the text and may ignore trailing
			// characters. Unparsable text throws ParseException.
			DateFormat df = DateFormat.getDateInstance(style, locale);
			Date date = df.parse(dateStr);
			retval = Calendar.getInstance();
			retval.setTime(date);
		}
		return retval;
	}
	
	// Moves a date in the direction of the pan vector
	
	public static void pan(Calendar date, CpDuration_t duration, int count, CpPanVector_t vector) {
		if (date != null) {
			if (duration != null) {
				if (vector != null) {
					CpDuration_t adjustedDuration = duration;
					if (count <= 1) {
						adjustedDuration = duration.getPanDuration(vector);
					}
					int adjustedCount = count;
					if (vector.getAmount() == CpPanVector_t.Distance_t.HALF) {
						adjustedCount = 1;
					}
					date.add(adjustedDuration.getField(),
							adjustedDuration.getOffset() * adjustedCount * vector.getModifier());
				}
			}
		}
		return;
	}

	// Moves a date away from the pinned side
	
	
	public static void pan(Calendar date, CpDuration_t duration, int count, CpPinPosition_t pinSide) {

		if (date != null) {
			if (duration != null) {
				if (pinSide != null) {
					int addToField = duration.getOffset() * count * pinSide.getModifier();
					date.add(duration.getField(), addToField);
				}
			}
		}
		return;
	}

	/* ---------------- PUBLIC CONSTRUCTORS ------------------------ */

	public CpDateRange(CpDateRange copy) {

		myStartDate = (Calendar) (copy.myStartDate.clone());
		myEndDate = (Calendar) (copy.myEndDate.clone());
		myStartTime = (Calendar) (copy.myStartTime.clone());
		myEndTime = (Calendar) (copy.myEndTime.clone());
		myCount = copy.myCount;
		myDuration = copy.myDuration;
		myPinPosition = copy.myPinPosition;
		myFloatDate = copy.myFloatDate;
		myType = copy.myType;
		myEarliestValidDate = copy.myEarliestValidDate;
		myLatestValidDate = copy.myLatestValidDate;
		myValidationType = copy.myValidationType;
	}

	/**
	 * Creates a default Week range from the current date
	 */
	public CpDateRange() {
		// myType is still FIXED while the range is built, so a midnight start gets the sample
		// interval.
		this(Calendar.getInstance(), DEFAULTDURATION, DEFAULTCOUNT, DEFAULTPOSITION);
		setType(CpDateRange_t.FIXED);
	}

	/**
	 * Creates a DateRange object running oldest to newest
	 * 
	 * @param date1
	 *            One end of the range
	 * @param date2
	 *            The other end of the range
	 */
	public CpDateRange(Calendar date1, Calendar date2) {
		// The type must be set first, because setDateRange reads it to keep an absolute start at
		// its exact time.
		setType(CpDateRange_t.ABSOLUTE);
		setDateRange(date1, date2);
	}

	/**
	 * Creates a range based on a duration that pins the interval at the start
	 * or the end. The first parameter picks a time point as an anchor and the
	 * last parameter picks whether the range will start (starting at the date
	 * and going forward in time with the count) or the range will end
	 * (ending at the date - count).
	 *
	 * @param date
	 *            Anchor point date
	 * @param duration
	 *            Duration to offset from the start or end
	 * @param count
	 *            Number of offsets to use
	 * @param position
	 *            END = date - (count*offset), BEGIN = date + (count*offset)
	 */
	public CpDateRange(Calendar date, CpDuration_t duration, int count, CpPinPosition_t position) {
		// Runs while myType holds the FIXED default, so a midnight start gets the sample interval.
		setDateRange(date, duration, count, position);
		setType(CpDateRange_t.FIXED);
	}

	/**
	 * Creates a range based on a specified relative dates
	 * 
	 * @param floatDate
	 *            Defines the date type which requires
	 *            special semantics to select the date.
	 *
	 * @param duration
	 *            Duration to offset from the start or end
	 * @param count
	 *            Number of offsets to use
	 * 
	 */
	public CpDateRange(CpDateFloat_t floatDate, CpDuration_t duration, int count) {
		// setType(FLOAT) recalculates again from the stored float date. A null floatDate leaves
		// DEFAULTFLOAT in use.
		setDateRange(floatDate, duration, count);
		setType(CpDateRange_t.FLOAT);
	}

	/* ---------------- PUBLIC MODIFIERS ------------------------ */

	/**
	 * Modifies the date range by setting it explicitly
	 * 
	 * @param date1
	 *            One end of the date
	 * @param date2
	 *            Other end of the date
	 */
	public void setDateRange(Calendar date1, Calendar date2) { 
		// date1 always becomes the start and date2 the end, with no reordering; isValid rejects a
		// reversed pair. Nulls keep the stored dates, but duration and count are still re-derived.
		if ((date1!=null) && (date2!=null)) {
			if (date1.equals(date2)) {
				// With equal ends, the end copies the stored start, including any added sample
				// interval, so both ends stay identical.
				setStartDateOnly(date1,AddSampleInterval.getByBoolean(myType!=CpDateRange_t.ABSOLUTE));
				setEndDateOnly(getAbsoluteStart());
			} else {
				setStartDateOnly(date1, AddSampleInterval.getByBoolean(myType!=CpDateRange_t.ABSOLUTE));
				setEndDateOnly(date2);
			}
		}
		// These derived values replace whatever duration and count the caller set before, unless
		// the derived count is below 1.
		int days = getDurationDays();
		CpDuration_t duration = CpDuration_t.getByDays(days);
		int count = duration.getCount(days);
		setDurationOnly(duration);
		setCountOnly(count);
		return;
	}

	/**
	 * Modifies the date range by building it relative to a date
	 * and pinning an end. May need to force the absolute start date off
	 * of 00:00:00 to ensure that it has at least 1 sample interval at
	 * the end.
	 * 
	 * @param date
	 *            The anchor point for the new date range
	 * @param duration
	 *            The unit of measure (offset) for extension
	 * @param count
	 *            The number of duration units for extension
	 * @param position
	 *            The side to keep fixed (or pin) for the date
	 */
	public void setDateRange(Calendar date, CpDuration_t duration, int count, CpPinPosition_t position) {
		
		Calendar date2 = null;
		if (date != null) {
			// The anchor is cloned so the caller's calendar does not move. sort then orders the
			// ends whichever way the pan went, so date must be non-null.
			date2 = (Calendar)(date.clone());
			pan(date2,duration,count,position);
		} 
		setDurationOnly(duration);
		setCountOnly(count);
		setPinPosition(position);
		Calendar[] sorteddate = sort(date, date2);
		setDateRange(sorteddate[0], sorteddate[1]);
		return;
	}

	/**
	 * Modifies the date range by building it relative to a specified relative type
	 * date
	 * @param floatDate
	 *            Specifies the anchor point for the new date range
	 * @param duration
	 *            The unit of measure (offset) for extension
	 * @param count
	 *            The number of duration units for extension
	 */
	public void setDateRange(CpDateFloat_t floatDate, CpDuration_t duration, int count) {
		// Count and duration must be stored before convertToFloatDate, which pans by them.
		setCountOnly(count);
		setDurationOnly(duration);
		setFloatDateOnly(floatDate);
		convertToFloatDate(floatDate);
		return;
	}

	/**
	 * Change the duration of the date range. The date range simply expands or
	 * contracts but keeps the pinned side the same.
	 * 
	 * @param duration
	 *            The unit of measure (offset) for extension
	 * @param count
	 *            The number of duration units for extension
	 */
	public void changeDuration(CpDuration_t duration, int count) {
		changeDuration(duration, count, getPinPosition());
		return;
	}

	/**
	 * Change the duration of the date range. The date range simply expands or
	 * contracts but changes the pinned side if it is different.
	 * 
	 * @param duration
	 *            The unit of measure (offset) for extension
	 * @param count
	 *            The number of duration units for extension
	 * @param pinSide
	 *            Changes the pin side to the specified.
	 */
	public void changeDuration(CpDuration_t duration, int count, CpPinPosition_t pinSide) {
		// The anchor is the current date on the requested side, so switching sides keeps that
		// side's date.
		setDateRange(getFixedDate(pinSide), duration, count, pinSide);
		return;
	}
	
	
	/**
	 * Sets which side of the range is pinned. This affects the fixed date.
	 * 
	 * @param pinSide one of enum or null which will be ignored as a nop.
	 */
	
	public void setPinPosition(CpPinPosition_t pinSide) {
		if (pinSide != null) {
			myPinPosition = pinSide;
		}
		return;
	}
	
	/**
	 * Adjusts which side of the range is pinned.
	 * 
	 * @param isStarting true to pin the start of the range, false to pin the end
	 *        of the range (default). This does not change the reference date
	 *        and does not change the type of range.
	 */
	public void setIsIntervalStarting(boolean isStarting) {
		if (isStarting) {
			myPinPosition = CpPinPosition_t.BEGIN;
		} else {
			myPinPosition = DEFAULTPOSITION;
		}
		return;
	}

	/**
	 * Modifies the range object type. Switching to FLOAT recalculates the range
	 * from the float date.
	 * @param type the range object type.
	 */
	
	public void setType(CpDateRange_t type) {
		// Only FLOAT recalculates. Other types keep the stored dates but change whether
		// getStartDate and getEndDate include the time of day.
		myType = type;
		if (type==CpDateRange_t.FLOAT) {
			convertToFloatDate(getFloatDate());
		}
		return;
	}
	
	/**
	 * Changes the verification type used to check the range against
	 * the valid dates.
	 * @param validationType Used to select the verification method
	 *        for the range. NULL will be ignored.
	 */
	public void setValidationType(InRangeVerify_t validationType) {
		if (validationType != null) {
			myValidationType = validationType;
		}
	}

	/**
	 * Sets the relative date type without recalculating the range
	 * @param floatDate relative date reference, null is ignored
	 */
	public void setFloatDateOnly(CpDateFloat_t floatDate) {	
		if (floatDate!=null) {
			myFloatDate = floatDate;
		}
	}
	
	public void convertToFloatDate(CpDateFloat_t floatDate) {
		
		if (floatDate!=null) {
			// The float date supplies both the anchor and the pinned side. The other end is panned
			// by the current duration and count.
			CpPinPosition_t pinSide = floatDate.getPinPosition();
			Calendar date1 = floatDate.getDate();
			Calendar date2 = (Calendar)(date1.clone());
			pan(date2,getDuration(),getCount(),pinSide);
			
			setFloatDateOnly(floatDate);
			setPinPosition(pinSide);
			Calendar date[] = sort(date1,date2);
			setDateRange(date[0],date[1]);
		}
		return;
	}

	/* ---------------- PUBLIC ACCESSORS ------------------------ */

	/**
	 * Returns a copy of the start date. Unless the range is absolute, it
	 * does not include the time of day.
	 * 
	 * @return the start date
	 */
	public Calendar getStartDate() {
		Calendar retval = null;
		if (myType==CpDateRange_t.ABSOLUTE) {
			retval = getAbsoluteStart();
		} else {
			retval = (Calendar) (myStartDate.clone());
		}
		return retval;
	}

	/**
	 * Returns a copy of the end date. Unless the range is absolute, it
	 * does not include the time of day.
	 * 
	 * @return the end date
	 */
	public Calendar getEndDate() {
		Calendar retval = null;
		if (myType==CpDateRange_t.ABSOLUTE) {
			retval = getAbsoluteEnd();
		} else {
			retval = (Calendar) (myEndDate.clone());
		}
		return retval;
	}

	public Calendar getUnFixedDate() {
		return getFixedDate(CpPinPosition_t.getByBoolean(!isIntervalStarting()));
	}

	/**
	 * Returns the date fixed in place to define the interval
	 * 
	 * @return fixed date
	 */

	public Calendar getFixedDate() {
		return getFixedDate(getPinPosition());
	}
	
	private Calendar getFixedDate(CpPinPosition_t pinSide) {
		Calendar retval = null;
		if (pinSide == CpPinPosition_t.END) {
			retval = getEndDate();
		} else {
			retval = getStartDate();
		}
		return retval;
	}

	/**
	 * Returns a time that include the precision for days as well as the time of day. 
	 * This is a copy of the time.
	 *
	 * @return the start date joined with its time of day
	 */
	public Calendar getAbsoluteStart() {
		Calendar retval = join(myStartDate,myStartTime);
		return retval;
	}
	

	/**
	 * Returns a time that include the precision for days as well as the time of day. 
	 * This is a copy of the time.
	 *
	 * @return the end date joined with its time of day
	 */
	public Calendar getAbsoluteEnd() {
		Calendar retval = join(myEndDate,myEndTime);
		return retval;
	}

	/**
	 * Returns the relative date type used for floating ranges.
	 * 
	 * @return enumeration defining the date type
	 */
	public CpDateFloat_t getFloatDate() {
		return myFloatDate;
	}

	/**
	 * Returns the duration used for the date range and drives the granularity of the page
	 * when replay is used.
	 * 
	 * @return the duration field
	 */
	public CpDuration_t getDuration() {
		return myDuration;
	}

	/**
	 * Number of duration units in the range. For the UI, the
	 * replay frame = duration * count
	 * 
	 * @return the count setting
	 */
	public int getCount() {
		return myCount;
	}

	/**
	 * Time-line range controls use the date to place the handle. The pin side
	 * is the side where the handle is.
	 * 
	 * @return the side which is pinned for the start or end.
	 */

	public CpPinPosition_t getPinPosition() {
		return myPinPosition;
	}
	
	/**
	 * The type of the range (fixed, float or absolute).
	 *
	 * @return the range type
	 */
	public CpDateRange_t getType() {
		return myType;
	}
	
	public InRangeVerify_t getValidationType() {
		return myValidationType;
	}


	/**
	 * Returns the number of days from the start to end, rounded to the nearest day.
	 * 
	 * @return count
	 */

	public int getDurationDays() {
		// Example: 36 hours gives 1.5 and rounds to 2. A 23-hour day across a daylight-saving
		// change gives 0.96 and rounds to 1. End before start gives a negative count.
		int retval = 0;
		Calendar startDate = getStartDate();
		Calendar endDate = getEndDate();
		if ((startDate != null) && (endDate != null)) {
			long durationMillis = endDate.getTimeInMillis() - startDate.getTimeInMillis();
			float decimalDays = (durationMillis / (float) MILLIS_PER_DAY);
			retval = Math.round(decimalDays);
		}
		return retval;
	}
	

	/**
	 * The start in seconds for graphing purposes
	 * 
	 * @return start in seconds
	 */

	public long getStartDateInSeconds() {
		long retval = 0;
		Calendar date = getStartDate();
		if (date != null) {
			// Integer division truncates toward zero, dropping the milliseconds.
			retval = date.getTimeInMillis() / MILLIS_PER_SECOND;
		}
		return retval;
	}
	
	/**
	 * The end in seconds for graphing purposes
	 * 
	 * @return end in seconds
	 */

	public long getEndDateInSeconds() {
		long retval = 0;
		Calendar date = getEndDate();
		if (date != null) {
			retval = date.getTimeInMillis() / MILLIS_PER_SECOND;
		}
		return retval;
	}


	/**
	 * Range control may use anchor point which is either the start or the end.
	 * 
	 * @return true if the start of the range is pinned
	 */
	public boolean isIntervalStarting() {
		return (myPinPosition == CpPinPosition_t.BEGIN);
	}

	/**
	 * Returns a flag saying whether a time lies within the range, inclusive
	 * of the start and end to the second.
	 * @param date time stamp to be compared with the start or end dates
	 * @return true if it is inside; otherwise false.
	 */
	public boolean isWithin(Calendar date) {
		boolean retval = false;
		if (date != null) {
			// True when strictly inside or in the same whole second as either end. Example: with
			// an end at 12:00:00.000, a time of 12:00:00.400 is after the end but still counts.
			if (getStartDate().before(date)&&(getEndDate().after(date))) {
				retval = true;
			} else if (getStartDateInSeconds()==date.getTimeInMillis()/MILLIS_PER_SECOND) {
				retval = true;
			} else if (getEndDateInSeconds()==date.getTimeInMillis()/MILLIS_PER_SECOND) {
				retval = true;
			}
		}
		return retval;
	}

	/* ---------------- UTILITIES ------------------------ */

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof CpDateRange)) {
			return false;
		}

		boolean retval = false;

		CpDateRange that = (CpDateRange) obj;
		// Only start and end are compared, to the whole second. Type, duration, count, pin side
		// and valid dates are ignored.
		long start = getStartDateInSeconds();
		long end = getEndDateInSeconds();
		long thatStart = that.getStartDateInSeconds();
		long thatEnd = that.getEndDateInSeconds();

		if ((start == thatStart) && (end == thatEnd)) {
			retval = true;
		}

		return retval;

	}

	@Override
	public int hashCode() {
		int result = 17;
		// Built from the same whole seconds that equals compares.
		result = 37 * result + Long.hashCode(getStartDateInSeconds());
		result = 37 * result + Long.hashCode(getEndDateInSeconds());
		return result;
	}
	
	public String printRange(Locale locale) {
		return CpDateRangePrint.printTimeInterval(locale,this);
	}
	
	public String printRangeLabeled(Locale locale) {
		return CpDateRangePrint.printTimeIntervalLabeled(locale, this);
	}

	@Override
	public String toString() {
		return printRange(Locale.getDefault());
	}


	/**
	 * Returns a flag indicating that the date range object is fully functional. If the
	 * resulting date range has a duration of ten years or more, or lies outside the
	 * valid dates, it is invalid.
	 * @return true if the date range is valid. False otherwise. 
	 */
	
	public boolean isValid() {
		
		if ((myStartDate == null) || (myStartTime == null) )  {
			return false;
		}
		
		// Dates before 1970 have negative millis and are rejected.
		if (myStartDate.getTimeInMillis() < 0) {
			// FIXME: Get the actual date to verify whether the startdate is
			//        out of system set limit.
			return false;
		}
		
		if ((myEndDate == null) || (myEndTime == null) )  {
			return false;
		}
		
		if (myEndDate.getTimeInMillis() < 0) {
			// FIXME: Get the actual date to verify whether the enddate is
			//        out of system set limit.
			return false;
		}
		
		/*
		 * Checking Date is properly in the valid Date Range.
		 */
		
	    if(!(isWithinValidDateRange())) {
	   	   return false;
	    }
		
		if (getAbsoluteStart().after(getAbsoluteEnd())) {    // This check verifying the correctness of the date.
			return false;
		}
		
		/*
		 * Valid Date range with ordered value.
		 */
		
		if (getStartDateInSeconds() >= getEndDateInSeconds()) {
			return false;
		}
				
		// No Duration set for the selected date range:
		if (myDuration == null)   {
			return false;
		}
				
		
		/**
		 * Place holder to stop user from entering duration more than 10 years or more.
		 */
		
		int actualDuration = getDurationDays();
		
		
		// Ten times the length of the current year: 3650 days, or 3660 in a leap year.
		int tenYearDuration = (int) ((Calendar.getInstance()).getActualMaximum(Calendar.DAY_OF_YEAR) * MAX_DURATION_YEARS);
		
		if (actualDuration >= tenYearDuration) {
			return false;
		}

		if (myPinPosition == null)   {
			return false;			
		}
			
			
		if (myFloatDate == null)   {
			return false;
		}
			
		if (myType == null)   {
			return false;				
		}
		
	
		// setCountOnly never stores a count below 1.
		if (myCount < 1)  {	
			return false;		
		}		
		return true;
	}
	
	/**
	 * Get the reason why isValid returned false.
	 * @return Resource keys that represent the reason for an invalid date.
	 */
	public Set<String> getErrorMessages() {
		// TreeSet keeps the keys sorted and drops duplicates, so the shared invalidTimeRange key
		// appears only once.
		Set<String> inValidMsgKey = new TreeSet<String>();
		
		Calendar start = getStartDate();
		// getStartDate gives null only for an ABSOLUTE range with no stored start.
		if (start == null)   {
			// This message will show up if the internal dates are null.
			inValidMsgKey.add("CpDateRangeSelectG.invalidTimeRange.label");
		} else {
			// if the internal dates are set but are not validated correctly, it will show below messages.
			if (!(isValidStartDate())) {
				inValidMsgKey.add("CpDateRangeSelectG.dateRange.InvalidStartDate.label");
			}
		}
		
		Calendar end = getEndDate();
		if (end == null) {
			inValidMsgKey.add("CpDateRangeSelectG.invalidTimeRange.label");	
		} else {
			if (!(isValidEndDate())) {
				inValidMsgKey.add("CpDateRangeSelectG.dateRange.InvalidEndDate.label");
			}
			
			int actualDuration = getDurationDays();
			int tenYearDuration = (int) ((Calendar.getInstance()).getActualMaximum(Calendar.DAY_OF_YEAR) * MAX_DURATION_YEARS);
			if (actualDuration >= tenYearDuration) {
				inValidMsgKey.add("CpDateRangeSelectG.dateRange.InvalidDurationDate.label");
			}
		}
		
		if (start != null && end != null) {
			if (end.before(start)) {
				inValidMsgKey.add("CpDateRangeSelectG.invalidStartEnd.label");
			}
		}
		return inValidMsgKey;
	}

	/**
	 * Attempts to clean out ranges outside the valid range. Also limits
	 * the duration to ten years.
	 */

	public void repair() {
		// The start is repaired before the end. The end repair can move the start again, so the
		// start is checked once more below.
		if (!isValidStartDate()) {
			Calendar startDate = getEarliestValidDate();
			if (getType()==CpDateRange_t.ABSOLUTE) {
				setDateRange(startDate,getEndDate());
			} else {
				// BEGIN is pinned for the moment so the range runs forward from the earliest valid
				// date. The caller's pin side is restored afterwards.
				CpPinPosition_t origPin = getPinPosition();
				setDateRange(startDate,getDuration(),getCount(),CpPinPosition_t.BEGIN);
				setPinPosition(origPin);
			}
		}
		if (!isValidEndDate()) {
			// Reaching here means a latest valid date is set, since isBeforeValidEnd accepts
			// everything when it is null.
			Calendar endDate = (Calendar)getLatestValidDate().clone();
			if (getType()==CpDateRange_t.ABSOLUTE) {
				setDateRange(getStartDate(),endDate);
			} else {
				CpPinPosition_t origPin = getPinPosition();
				Calendar truncEnd = (Calendar)endDate.clone();
				truncateDate(truncEnd);
				// This mirrors isBeforeValidEnd. Unless STRICT, a latest date with a time of day
				// allows that whole day, so the end anchor moves to the following day.
				if ((myValidationType!=InRangeVerify_t.STRICT)&&(endDate.after(truncEnd))) {
					endDate.add(Calendar.DAY_OF_YEAR, 1);
				}
				setDateRange(endDate,getDuration(),getCount(),CpPinPosition_t.END);
				setPinPosition(origPin);
			}
			// Keeping the duration while moving the end back can put the start before the earliest
			// valid date. The fallback is an explicit range between the limits.
			if (!isValidStartDate()) {
				Calendar startDate = getEarliestValidDate();
				setDateRange(startDate,endDate);
			}
		}
		int actualDuration = getDurationDays();
		int tenYearDuration = (int) ((Calendar.getInstance()).getActualMaximum(Calendar.DAY_OF_YEAR)
				* MAX_DURATION_YEARS);
		if (actualDuration >= tenYearDuration) {
			// The range is rebuilt as 10 YEAR units under FIXED, then the original type is
			// restored. Restoring FLOAT recalculates from the float date.
			Calendar pinDate = getFixedDate();
			CpDateRange_t orig = getType();
			setType(CpDateRange_t.FIXED);
			setDateRange(pinDate,CpDuration_t.YEAR,10,getPinPosition());
			setType(orig);
		}
	}
	

	/**
	 * Returns the values of the CpDateRange fields in a Map using the
	 * parameter name constants.
	 * @return Map map of field data
	 */
	
	public Map<String, String> getAttributeMap() {

		// Absolute ends include the time of day, so the instants round-trip through getInstance.
		// Validation type and fixed date are not written.
		Calendar start = getAbsoluteStart();
		Calendar end = getAbsoluteEnd();
		int count = getCount();
		CpDuration_t duration = getDuration();
		CpPinPosition_t position = getPinPosition();
		CpDateFloat_t floatDate = getFloatDate();
		CpDateRange_t type = getType();

		Map<String, String> retval = new HashMap<String, String>();
		retval.put(PARAMSTART, Long.toString(start.getTimeInMillis()));
		retval.put(PARAMEND, Long.toString(end.getTimeInMillis()));

		retval.put(PARAMDURATION, duration.name());
		retval.put(PARAMPOSITION, position.name());

		retval.put(PARAMCOUNT, Integer.toString(count));
		retval.put(PARAMFLOAT, floatDate.name());
		retval.put(PARAMTYPE, type.name());

		retval.put(PARAMVALID1, Long.toString(myEarliestValidDate.getTimeInMillis()));
		// A null latest valid date means no upper limit and is left out of the map.
		if (myLatestValidDate != null) {
			retval.put(PARAMVALID2, Long.toString(myLatestValidDate.getTimeInMillis()));
		}

		return retval;
	}

	/**
	 * Convert all of the dates, including the shared earliest allowed date,
	 * to a specific time zone.
	 * 
	 * @param timeZone the time zone to use, null is ignored
	 */

	public void setTimeZone(TimeZone timeZone) {
		// Calendar.setTimeZone keeps the instant and recomputes the fields, so a date part at
		// midnight in the old zone need not be midnight in the new one. EARLIEST_ALLOWED_DATE is
		// static, so this changes it for every instance.
		if (timeZone != null) {
			EARLIEST_ALLOWED_DATE.setTimeZone(timeZone);
			if (myStartDate != null) {
				myStartDate.setTimeZone(timeZone);
			}
			if (myEndDate != null) {
				myEndDate.setTimeZone(timeZone);
			}
			if (myStartTime != null) {
				myStartTime.setTimeZone(timeZone);
			}
			if (myEndTime != null) {
				myEndTime.setTimeZone(timeZone);
			}
			if (myEarliestValidDate != null) {
				myEarliestValidDate.setTimeZone(timeZone);
			}
			if (myLatestValidDate != null) {
				myLatestValidDate.setTimeZone(timeZone);
			}
		}
	}
	
	// Method for panning 

	/**
	 * Pans the date in a direction and callers MUST check that the
	 * new range is valid.
	 * 
	 * @param vector panning
	 */
		
	public void pan(CpPanVector_t vector) {
		pan(vector,1);
	}
	
	// Method for panning multiple times.
	
	/**
	 * Pan by a multiple of the range's offset
	 * @param vector the direction and halfway modifier
	 * @param times the multiple of the offset to move
	 */
	
	public void pan(CpPanVector_t vector, int times) {
		
		// A negative times pans the other way.
		if (times == 0) {
			return;
		}
		Calendar start = getStartDate();
		Calendar end = getEndDate();

		if (getType().equals(CpDateRange_t.ABSOLUTE)) {
			long startSeconds = getStartDateInSeconds();
			long endSeconds = getEndDateInSeconds();
			// Example: a 2-hour range is 7200 s, and a HALF pan moves a quarter of it, 1800 s,
			// never less than 300 s. The step is cut to a multiple of 300 s, so a full pan of a
			// 1000 s range moves 900 s. A range under 300 s does not move.
			int durationSeconds = (int) (endSeconds - startSeconds);

			if (vector.getAmount().equals(CpPanVector_t.Distance_t.HALF)) {
				durationSeconds = durationSeconds / 4;
				durationSeconds = Math.max(durationSeconds, SECONDS_PER_SAMPLE);
			}
			float remainder = (durationSeconds % SECONDS_PER_SAMPLE);
			if (remainder != 0) {
				durationSeconds = (int) (durationSeconds - remainder);
			}
			durationSeconds = durationSeconds * vector.getModifier()  * times;
			start.add(Calendar.SECOND, durationSeconds);
			end.add(Calendar.SECOND, durationSeconds);


		} else {

			CpDuration_t duration = getDuration();
			int count = getCount();
			// Once count × times exceeds 1, the static pan uses the base duration rather than the
			// pan duration.
			count = count * times;
			pan(start, duration, count, vector);
			pan(end, duration, count, vector);
			
		}


		// Store the panned dates without adding a sample interval to the start

		setStartDateOnly(start, AddSampleInterval.FALSE);
		setEndDateOnly(end);
		return;
	}
	  
	/**
	 * Pans a date range by a specific time duration in the given direction
	 * 
	 * @param duration the duration to pan by
	 * @param vector the direction
	 */
	
	public void pan(CpDuration_t duration, CpPanVector_t vector) {

		Calendar start = getStartDate();
		Calendar end = getEndDate();
		// A count of 1 lets the static pan use the duration's pan duration. Both ends move by the
		// same amount.
		pan(start, duration, 1, vector);
		pan(end, duration, 1, vector);

		// Store the panned dates without adding a sample interval to the start

		setStartDateOnly(start, AddSampleInterval.FALSE);
		setEndDateOnly(end);
		return;
	}

	/**
	 * Retrieves a copy of the range that as it will appear after panning
	 * 
	 * @param vector panning
	 * @return a new CpDateRange object representing the range
	 */
	
	public CpDateRange getPanRange(CpPanVector_t vector) {
		// Pans a copy, so this range is not changed.
		CpDateRange retval = new CpDateRange(this);
		retval.pan(vector);
		return retval;
	}
	
	/**
	 * Replaces the valid date range for the time range. It can also be set
	 * through getInstance.
	 *
	 * @param _start is any valid date or null for the earliest
	 * @param _end is any valid date or null for no limit
	 */
	
	public void setValidDateRange(Calendar _start, Calendar _end) {
		Calendar start = _start;
		Calendar end = _end;
		// The limits are ordered only when both are given. The caller's calendars are kept, not
		// copied.
		if ((start != null) && (end != null)) {
			Calendar[] dates = sort(start, end);
			start = dates[0];
			end = dates[1];
		}
		setValidStartDate(start);
		setValidEndDate(end);
	}

	private void setValidEndDate(Calendar end) {
		myLatestValidDate = end;
		return;
	}

	private void setValidStartDate(Calendar start) {
		// A start that is null or not after EARLIEST_ALLOWED_DATE falls back to that shared date.
		if ((start != null) && start.after(EARLIEST_ALLOWED_DATE)) {
			myEarliestValidDate = start;
		} else {
			myEarliestValidDate = EARLIEST_ALLOWED_DATE;
		}
	}

	public Calendar getEarliestValidDate() {
		return myEarliestValidDate;
	}

	public Calendar getLatestValidDate() {
		return myLatestValidDate;
	}

	/**
	 * Checks for valid start and end
	 * @return true if valid startdate and end are within valid date range.
	 *         false, otherwise.
	 */
	public boolean isWithinValidDateRange() {
		return isValidStartDate() && isValidEndDate();
	}

	/**
	 * Checks for valid start.
	 * @return whether the internal begin date is valid
	 */
	
	public boolean isValidStartDate() {
		Calendar start = getStartDate();
		// The EARLIEST_ALLOWED_DATE floor applies under every validation type, even NONE.
		if (start.before(EARLIEST_ALLOWED_DATE)) {
			return false;
		}
		switch (myValidationType) {
		
		case STRICT:
		case SEMISTRICT:
			{
				return isAfterValidStart(start);
			}
		// LAX only needs overlap. Example: valid from 10 Mar, a range from 5 Mar to 12 Mar passes
		// LAX but fails SEMISTRICT.
		case LAX: {
			Calendar end = getEndDate();
			return isAfterValidStart(end);
		}
		case NONE: {
			return true;
		}
		}
		throw new RuntimeException("Error: Unhandled validation type : "+myValidationType);
	}

	/**
	 * Checks for valid end.
	 * @return whether the internal end date is valid
	 */
	
	public boolean isValidEndDate() {
		Calendar end = getEndDate();
		switch (myValidationType) {
		
		case STRICT:
		case SEMISTRICT:
			{
				return isBeforeValidEnd(end);
			}
		// LAX passes a range that starts by the latest valid date even if it ends after it.
		case LAX: {
			Calendar start = getStartDate();
			return isBeforeValidEnd(start);
		}
		case NONE: {
			return true;
		}
			
		}
		throw new RuntimeException("Error: Unhandled validation type : "+myValidationType);
	}

	/**
	 * Checks the validity of the date. Unless the validation is strict, the
	 * min date is truncated to the start of the day.
	 * @param date the date to check
	 * @return true if it is not before the earliest valid date
	 */
	
	public boolean isAfterValidStart(Calendar date) {
		boolean retval = true;
		if (myEarliestValidDate != null) {
			if (date != null) {
				// Cloned because truncateDate changes its argument. Example: with an earliest date
				// of 10 Mar 14:00, 10 Mar 00:00 passes SEMISTRICT and fails STRICT. A null date is
				// invalid; a null earliest date allows all.
				Calendar earliest = (Calendar) myEarliestValidDate.clone();
				if (myValidationType!=InRangeVerify_t.STRICT) {
					truncateDate(earliest);
				}
				if (date.before(earliest)) {
					retval = false;
				}
			} else {
				retval = false;
			}
		}
		return retval;
	}

	/**
	 * Checks the validity of the date. Unless the validation is strict, the
	 * max date is truncated to the start of the day and rounded up to the next day.
	 * @param date the date to check
	 * @return true if it is before the end or equal
	 */

	public boolean isBeforeValidEnd(Calendar date) {
		boolean retval = true;
		if (myLatestValidDate != null) {
			if (date != null) {
				// Unless STRICT, a latest date with a time of day rounds up to the next midnight.
				// 10 Mar 14:00 becomes 11 Mar 00:00, so 10 Mar 23:00 passes. Under STRICT the
				// comparison is exact.
				Calendar latest = (Calendar) myLatestValidDate.clone();
				if (myValidationType!=InRangeVerify_t.STRICT) {
					truncateDate(latest);
				}
				if (myLatestValidDate.after(latest)) {
					latest.add(Calendar.DAY_OF_YEAR, 1);
				}
				if (date.after(latest)) {
					retval = false;
				}
			} else {
				retval = false;
			}
		}
		return retval;
	}

	/* ---------------- UTILITIES ------------------------ */

	// Set the start date for the range. It's a utility function to ensure that the time and
	// date are properly stored.
	
	void setStartDateOnly(Calendar _date, AddSampleInterval addSampleInterval) {
		if (_date!=null) {
			Calendar date = (Calendar)_date.clone();
			// truncateDate resets the clone's time fields in place and returns the time of day
			// separately, so the caller's calendar is not changed.
			Calendar time = truncateDate(date);
    		if (addSampleInterval==AddSampleInterval.TRUE) {
	    		int sum = 0;
	    		for (int att : TIMELIST) {
	    			sum+=time.get(att);
	    		}
	    		// All four fields are non-negative, so a zero sum means exactly midnight. Such a
	    		// start moves to 00:05, one SECONDS_PER_SAMPLE interval of 300 s, so the range
	    		// holds at least one sample.
	    		if (sum==0) {
					time.set(Calendar.MINUTE, 5);
	    		}
    		}
			myStartDate=date;
			myStartTime=time;
		}
		return;
	}
	
	// Set the end date for the range.
	
	void setEndDateOnly(Calendar _date) {
		if (_date!=null) {
			Calendar date = (Calendar)_date.clone();
			Calendar time = truncateDate(date);
			myEndDate=date;
			myEndTime=time;
		} 
		return;
	}

	// Set the pinned side
	
	void setFixedDateOnly(Calendar date) {
		if (date != null) {
			// Only the pinned side is written, and the start side gets the sample interval at
			// midnight.
			if (isIntervalStarting()) {
				setStartDateOnly(date,AddSampleInterval.TRUE);
			} else {
				setEndDateOnly(date);
			}
		}
		return;
	}

	// Utility to set the count
	
	void setCountOnly(int count) {
		// Counts below 1 are ignored and the previous count is kept.
		if (count > 0) {
			myCount = count;
		}
		return;
	}

	// Utility to set the length of the range
	
	void setDurationOnly(CpDuration_t duration) {
		if (duration != null) {
			myDuration = duration;
		}
		return;
	}



}
