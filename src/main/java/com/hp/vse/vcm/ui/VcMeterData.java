/*
 * Holds the settings of one utilization meter in mutable fields and turns them into a MeterG on
 * demand. Callers set min, max, value, units and display flags through the setters, then call
 * buildMeter, which copies the current values into a new meter. Later setter calls change only
 * this object's fields, not meters already built.
 */
package com.hp.vse.vcm.ui;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.MeterG;

public class VcMeterData {
	private static final int UTIL_METER_WIDTH = 40;

	/**
	 * A meter built with no setter calls gets min 0, max 100 and value 0, with thresholds on and
	 * the value shown as an integer.
	 */
	private int min = 0;
	private int max = 100;
	private float value = 0;
	
	private String units;
	private String label;
	private String id;
	private boolean enableThresholds = true;
	private boolean showValueBelow = false; 
	private boolean showValueAsFloat = false;
	/**
	 * This flag has no getter and is read only by buildMeter.
	 */
	private boolean enabled = true;
	
	/**  Constructor */
	
	public VcMeterData(String id, String label) {
		this.id = id;
		this.label = label;
	}
	
	/** Get methods */
	
	public final int getMin() {
		return min;
	}
	public final int getMax() {
		return max;
	}
	public final float getValue() {
		return value;
	}
	
	public final String getUnits() {
		return units;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final String getId() {
		return id;
	}
	
	public final boolean getEnableThresholds() {
		return enableThresholds;
	}
	
	public final boolean getShowValueBelow() {
		return showValueBelow;
	}
	
	public final boolean getShowValueAsFloat() {
		return showValueAsFloat;
	}
	
	/** Set methods */
	
	public final void setMin(int min) {
		this.min = min;
	}

	public final void setMax(int max) {
		this.max = max;
	}
	
	public final void setValue(float value) {
		this.value = value;
	}
	
	public final void setUnits(String units) {
		this.units = units;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final void setEnableThresholds(boolean enableThresholds) {
		this.enableThresholds = enableThresholds;
	}
	
	public final void setShowValueBelow(boolean showValueBelow) {
		this.showValueBelow = showValueBelow;
	}
 
	public final void setShowValueAsFloat(boolean showValueAsFloat) {
		this.showValueAsFloat = showValueAsFloat;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public MeterG buildMeter(Context context, String name) {
		MeterG meter;
		// With thresholds on, the three-argument MeterG constructor is used with true; with them
		// off, the two-argument one is used.
		if (enableThresholds) {
			meter = new MeterG(context, name, true);
		} else{
			meter = new MeterG(context, name);
		}
		
		// Every meter gets the same fixed width of 40, whatever its range.
		meter.setWidth(UTIL_METER_WIDTH);
		meter.setMin(min);
		meter.setMax(max);
		meter.setValue(value);
		meter.setShowValueAsFloat(showValueAsFloat);
		// Units are passed only when set, so a null leaves the meter's own units as they are.
		if(units != null) {
			meter.setUnits(units);	
		}
		meter.setShowValueBelow(showValueBelow);
		meter.setEnabled(enabled);
		
		return meter;
	}
}
