/*
 * Renders a workload utilization meter as a small PNG: a bar filled in proportion to value over
 * maximum, with a value label and, in full mode, a product label. create passes request parameters
 * to createImpl, which gets the value and maximum from subclass hooks, or picks a localized status
 * text when collection fails. It then checks an optional per-session MeterCache, draws into a
 * 3-bit indexed image if there is no hit, encodes the PNG and stores it back in the cache.
 * MeterDescriptor is the cache key; MeterFixedCache keeps images in a synchronized map.
 */
package com.hp.vse.vcm.ui.gadgets;

import com.hp.vse.datamgr.VsCollectorFacadeable;
import com.hp.vse.datamgr.utilization.VsUtilizationData;
import com.hp.vse.datamgr.workloadmgr.VsWorkloadManager;
import com.hp.vse.exception.VsAttributeNullValueException;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.exception.VsRepositoryException;
import com.hp.vse.model.VsAttribute;
import com.hp.vse.model.VsAttributeSet;
import com.hp.vse.model.VsAttribute_t;
import com.hp.vse.model.VsCompositeAttributeSet;
import com.hp.vse.model.VsContainer;
import com.hp.vse.model.VsTreeNode;
import com.hp.vse.model.VsWorkload;
import com.hp.vse.session.VsSession;
import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.util.log.VsLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

/**
 * Subclasses supply the value, maximum, product label and value format, and may override getUnits,
 * getCache and formatValue to change units, caching and label text.
 */
public abstract class UtilizationMeterSource implements DynamicIconSource {
	
	/**
	 * Caching also needs getCache to return a non-null cache; the default returns null.
	 */
	private static final boolean CACHE_ENABLED = true;

	/**
	 * Request parameter names; createImpl reads only the first element of each String[] value.
	 */
	public static final String WORKLOAD   = "workload";
	public static final String COMPACT    = "compact";
	public static final String HIDELABEL  = "hidelabel";
	public static final String LINK       = "link";
	public static final String METERWIDTH = "meterwidth";

	private static final VsLog LOG = VsLog.getInstance(UtilizationMeterSource.class);

	protected static final String COMMON_BUNDLE = "com.hp.vse.vcm.ui.Common";

	/**
	 * The same font measures the value label through fontRenderContext and draws it, so the layout
	 * matches the drawn text.
	 */
	private static final Font font = new Font("SansSerif", Font.PLAIN, 10);

	// indexed colors (IndexColorModel index)
	private static final Color  TRANSPARENT_COLOR = new Color(  0,   0,   0,   0);
	private static final Color  BACKGROUND_COLOR  = Color.WHITE;
	private static final Color  TEXT_COLOR        = Color.BLACK;
	private static final Color  LINK_COLOR        = new Color(  0,  51, 153);
	private static final Color  BAR_COLOR         = new Color(  2,   0, 176);
	private static final Color  OUTLINE_COLOR     = Color.GRAY;
	private static final Color  INVALID_COLOR     = Color.LIGHT_GRAY;
	/**
	 * Array position is the palette index; entry 0 is fully transparent, and every drawing colour
	 * below has an exact palette entry to land on.
	 */
	private static final int[]  COLOR_MAP         = {0, BACKGROUND_COLOR.getRGB(),
	                                                    TEXT_COLOR.getRGB(),
	                                                    LINK_COLOR.getRGB(),
	                                                    BAR_COLOR.getRGB(),
	                                                    OUTLINE_COLOR.getRGB(),
	                                                    INVALID_COLOR.getRGB()};
	// find minimum required BITS_PER_PIXEL
	private static final int BITS_PER_PIXEL;
	static {
		// With 7 entries, maxIndex goes 6 → 3 → 1 while bpp goes 1 → 2 → 3, so BITS_PER_PIXEL is
		// 3, enough for indices 0..7.
		int maxIndex = COLOR_MAP.length - 1;
		int bpp = 1;
		while(maxIndex > 1) {
			maxIndex /= 2;
			bpp++;
		}
		BITS_PER_PIXEL = bpp;
	}

	
	/**
	 * Inset in pixels between the image edge and the meter outline or label baseline.
	 */
	private static final int MARGIN = 4;
	private static final int OUTLINE_WIDTH      = 1;

	/**
	 * On failure these codes replace meterValue; the bar is not drawn, but each code gives a
	 * distinct cache key, so each status text gets its own image.
	 */
	private static final int VALUE_NO_DATA            = 0;
	private static final int VALUE_NO_PERM            = 1;
	private static final int VALUE_TIMED_OUT          = 2;
	private static final int VALUE_HTTPERROR          = 3;
	private static final int VALUE_PKG_MOVED          = 4;
	private static final int VALUE_PKG_LOST           = 5;
	private static final int VALUE_PKG_NOT_RUNNING    = 6;
	
	// units conversions
	protected static final long THOUSAND = 1000;
	protected static final long MILLION  = 1000 * THOUSAND;
	protected static final long BILLION  = 1000 * MILLION;

	protected static final int KILO = 0;
	protected static final int MEGA = 1;
	protected static final int GIGA = 2;

	protected static final long[] UNIT_CONVERSIONS = {THOUSAND, MILLION, BILLION};

	/**
	 * Divides by a thousand before comparing, e.g. 2,500,000 → 2500 → MEGA; 999,999 → 999 → KILO.
	 */
	protected static int findUnits(long numUnits) {
		long numKUnits = numUnits / THOUSAND;
		if(numKUnits < THOUSAND) {
			return KILO;
		} else if(numKUnits < MILLION) {
			return MEGA;
		} else {
			return GIGA;
		}
	}

	/**
	 * Default units; the result becomes part of the cache key in createImpl.
	 */
	protected int getUnits() {
		return MEGA;
	}

	// provide graphics context & color space
	private final BufferedImage scratchBuffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
	/**
	 * The 1x1 image exists only to obtain a FontRenderContext, so label width can be measured
	 * before any drawing.
	 */
	private final FontRenderContext fontRenderContext = scratchBuffer.createGraphics().getFontRenderContext();
	/**
	 * Transparent pixel index is 0 and transfer type 0 is byte data, matching the
	 * TYPE_BYTE_INDEXED buffer built in createImpl.
	 */
	private final IndexColorModel COLOR_MODEL = new IndexColorModel(BITS_PER_PIXEL, COLOR_MAP.length, COLOR_MAP, 0, true, 0, 0);

	/**
	 * The raw Map is handed to the generic parameter unchecked; values must be String arrays.
	 */
	public byte[] create(GlibSession session, int width, int height, Map parameterMap) {
		return createImpl(session, width, height, parameterMap);
	}

	private byte[] createImpl(GlibSession session, int width, int height, Map<String, String[]> parameterMap) {
		try {
			// allocate a buffer and initialize a Graphics2D context
			// using an indexed-color image
			BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, COLOR_MODEL);
			Graphics2D g = buffer.createGraphics();

			String[] workloads = parameterMap.get(WORKLOAD);
			// A request without a workload parameter throws NullPointerException here, which the
			// outer catch logs and rethrows.
			String workload = workloads[0];
			String[] compacts = parameterMap.get(COMPACT);
			boolean compact = false;
			if (compacts != null) {
				// Only "true", in any case, yields true; any other text means false.
				compact = Boolean.valueOf(compacts[0]).booleanValue();
			}
			String[] hideLabels = parameterMap.get(HIDELABEL);
			boolean hideLabel = false;
			if (hideLabels != null) {
				hideLabel = Boolean.valueOf(hideLabels[0]).booleanValue();
			}

			String[] links = parameterMap.get(LINK);
			boolean link = false;
			if (links != null) {
				link = Boolean.valueOf(links[0]).booleanValue();
			}

			String[] meterWidths = parameterMap.get(METERWIDTH);
			int meterWidth = 0;
			if (meterWidths != null) {
				// A non-numeric meterwidth throws NumberFormatException, logged and rethrown by
				// the outer catch; 0 means no fixed width.
				meterWidth = Integer.parseInt(meterWidths[0]);
			}

			VsSession vsSession = (VsSession)session;

			// Only the country code goes into the cache key, although the bundle is looked up with
			// the full session locale.
			String locale = session.getLocale().getCountry();
			ResourceBundle bundle = ResourceBundle.getBundle(COMMON_BUNDLE, session.getLocale());
			// populate the (value,maximum) or the (meterValue, meterValid) pair
			int meterValue;
			int meterMaximum;
			int units = MEGA;
			String valueString;
			boolean meterValid;
			// An empty workload name skips collection and draws the grey "no data" meter.
			if (0 < workload.length()) {
				try {
					// A false result means the facade reports the utilization as not collectable,
					// so the hooks are not called.
					if (tryCollectUtil(workload, vsSession)) {
						// obtain data for this meter instance
						meterValue = getValue(vsSession, workload, parameterMap);
						units = getUnits();
						// The floor of 1 keeps the bar width division below from dividing by zero.
						meterMaximum = Math.max(1, getMaximum(vsSession, workload, parameterMap));
						String valueFormat = getValueFormat(vsSession, parameterMap);
						valueString = formatValue(vsSession, workload, meterValue, valueFormat);
						meterValid = true;
					}
					else {
						// the workload cannot be collected
						meterValue = 0;
						valueString = bundle.getString("UtilizationMeter.NoData");
						meterMaximum = 1;
						meterValid = false;
						LOG.log("Can't collect utilization!");
					}
				} catch (VsCollectionException except) {
					// Any collection failure marks the meter invalid; maximum 1 keeps the drawing
					// arithmetic defined.
					meterMaximum = 1;
					meterValid = false;
					LOG.log("PopulateMeter got exception!");
					LOG.exception(except, true);
					// Collection error codes 6, 7, 4, 10, 11 and 12 map to specific status texts;
					// every other code falls to the default "no data" text.
					switch (except.getCollectionErr()) {
					case 6:
						meterValue = VALUE_NO_PERM;
						valueString = bundle.getString("UtilizationMeter.NoPermission");
						break;
					case 7:
						meterValue = VALUE_HTTPERROR;
						valueString = bundle.getString("UtilizationMeter.NoCommunication");
						break;
					case 4:
						meterValue = VALUE_TIMED_OUT;
						valueString = bundle.getString("UtilizationMeter.TimedOut");
						break;
					case 10:
						meterValue = VALUE_PKG_MOVED;
						valueString = bundle.getString("UtilizationMeter.PkgMoved");
						break;
					case 11:
						meterValue = VALUE_PKG_LOST;
						valueString = bundle.getString("UtilizationMeter.PkgLost");
						break;
					case 12:
						meterValue = VALUE_PKG_NOT_RUNNING;
						valueString = bundle.getString("UtilizationMeter.PkgNoRun");
						break;
					default:
						meterValue = VALUE_NO_DATA;
						valueString = bundle.getString("UtilizationMeter.NoData");
						break;
					}
					LOG.exception(except);
				}
			} else {
				// no workload is provided
				meterValue = 0;
				meterMaximum = 1;
				meterValid = false;
				valueString = bundle.getString("UtilizationMeter.NoData");
			}

			byte[] pngImage;

			// use graphics cache if possible
			MeterCache meterCache = null;
			// The cache is checked before any drawing; on a miss the image is rendered and then
			// stored with the same key values.
			if(CACHE_ENABLED) {
				meterCache = getCache(vsSession);
				if(meterCache != null) {
					// A hit returns the stored bytes and skips all rendering.
					pngImage = meterCache.get(meterValue, meterMaximum, meterValid, locale, units, parameterMap);
					if(pngImage != null) {
						return pngImage;
					}
				}
			}

			// cache is not enabled, or the cached item didn't exist
			// render the graphic

			// clear transparent background
			g.setBackground(TRANSPARENT_COLOR);
			// Clearing to the transparent colour fills the buffer with palette index 0, so
			// unpainted areas stay transparent in the PNG.
			g.clearRect(0, 0, width, height);

			// for computing the width of the value label
			Rectangle2D textSize = font.getStringBounds(valueString,
				fontRenderContext);

			// create a meter bounds rectangle
			int rectx = MARGIN;
			int recty = MARGIN;
			int rectw = width - MARGIN - MARGIN;
			int recth = height - MARGIN - MARGIN;
			// In compact mode the label shares the row with the bar; in full mode the bar height
			// shrinks by the label height, truncated to int by the compound assignment.
			final double LABEL_WIDTH = 0.45;

			// compute meter bounds
			if (compact) {
				// Example: width 100 gives rectw 92; 45% is 41, a 30-pixel label needs 34, so 41
				// is reserved and the bar is 51 wide.
				if (meterWidth == 0) {
					// divide the width to give the indicator enough space
					int labelSpace = Math.max(
                            (int) (rectw * LABEL_WIDTH),
                            (int) (textSize.getWidth() + MARGIN)
                            );
					rectw -= labelSpace;
				} else {
					// compact mode with a fixed-width indicator
					// shrink the width if label would collide
					rectw = Math.min(meterWidth, rectw - ((int)(textSize.getWidth() + MARGIN)));
				}
			} else {
				// full mode
				// shrink the height to fit label
				recth -= textSize.getHeight();
			}

			// background fill dimensions
			int backgroundx = rectx + OUTLINE_WIDTH;
			int backgroundy = recty + OUTLINE_WIDTH;
			// The fill starts one pixel inside the outline and is one pixel narrower, because
			// drawRect covers x through x+w inclusive.
			int backgroundw = rectw - OUTLINE_WIDTH;
			int backgroundh = recth - OUTLINE_WIDTH;

			// foreground fill dimensions
			int foregroundw = 0;
			if(meterValid) {
				// Values above maximum are clamped; multiplying before the integer division keeps
				// precision, e.g. 50*30/100 = 15 pixels.
				int valForDrawing = meterValue > meterMaximum ? meterMaximum : meterValue;
				foregroundw = backgroundw * valForDrawing/meterMaximum;
			}
			int foregroundx = backgroundx;
			int foregroundy = backgroundy;
			int foregroundh = backgroundh;

			// draw the meter rectangles and label
			g.setColor(OUTLINE_COLOR);
			g.drawRect(rectx, recty, rectw, recth);
			// A valid meter gets a white background and a bar; an invalid one gets a uniform grey
			// fill and no bar.
			if(meterValid) {
				g.setColor(BACKGROUND_COLOR);
				g.fillRect(backgroundx, backgroundy, backgroundw, backgroundh);
				g.setColor(BAR_COLOR);
				g.fillRect(foregroundx, foregroundy, foregroundw, foregroundh);
			} else {
				g.setColor(INVALID_COLOR);
				g.fillRect(backgroundx, backgroundy, backgroundw, backgroundh);
			}

			// draw label
			if(link) {
				g.setColor(LINK_COLOR);
			} else {
				g.setColor(TEXT_COLOR);
			}
			g.setFont(font);

			// compute label position
			int labely = height - MARGIN;
			// The product label sits at the left edge on the same baseline as the value label, so
			// it is left out in compact mode.
			if (!compact && !hideLabel) {
				// full mode
				int productLabelx = MARGIN;
				// draw product label
				g.drawString(getLabel(vsSession), productLabelx, labely);
			}
			// Right-aligns the value label using the width measured before layout.
			int valueLabelx = width - MARGIN - (int)textSize.getWidth();

			g.drawString(valueString, valueLabelx, labely);


			// flush image to byte[]
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(300);
			try {
				// Writing to a byte array should not fail; any IOException is wrapped so the
				// method needs no checked exception.
				ImageIO.write(buffer, "png", byteStream);
			} catch (IOException except) {
				throw new RuntimeException(except);
			}
			// The PNG bytes are stored under the same key values used for the lookup, so the next
			// identical request hits.
			pngImage = byteStream.toByteArray();

			if(CACHE_ENABLED) {
				// add image to cache
				if(meterCache != null) {
					meterCache.put(meterValue, meterMaximum, meterValid, locale, units, parameterMap, pngImage);
				}
			}

			return pngImage;
		} catch(RuntimeException except) {
			// Logs any runtime failure, including parameter parsing and cache put errors, then
			// rethrows it to the caller.
			LOG.exception(except);
			throw except;
		}
	}

	/**
	 * Returns false only when the facade reports the workload's utilization as not collectable;
	 * missing facade, unknown workload or lookup errors all return true so normal collection
	 * proceeds.
	 */
	private boolean tryCollectUtil(String workload, VsSession vsSession) {

		try {
			// obtain instances of collector & workload manager
			VsWorkloadManager manager = VsWorkloadManager.getInstance();
			VsCollectorFacadeable collectorFacade = vsSession.getCollectorFacade();

			VsWorkload workloadObj = manager.getWorkloadByName(workload);

			if (collectorFacade == null || workloadObj == null) {
				// don't know enough to make a decision, will let
				// normal collection proceed
				return true;
			}

			// check collectability of util for this workload
			VsUtilizationData utilization = collectorFacade.getUtilization(workloadObj, true);
			// The second argument to getUtilization is passed as true; the result decides whether
			// createImpl calls the value hooks.
			return utilization.isUtilCollectable();

		} catch (VsRepositoryException ex) {
			// cannot exclude it from collection
			return true;
		} catch (VsCollectionException e) {
			// cannot exclude it from collection
			return true;
		}

	}

	/**
	 * Subclass hooks; a VsCollectionException thrown by getValue or getMaximum becomes a status
	 * meter in createImpl.
	 */
	public abstract int getValue(VsSession session, String workload, Map<String, String[]> parameterMap) throws VsCollectionException;
	public abstract int getMaximum(VsSession session, String workload, Map<String, String[]> parameterMap) throws VsCollectionException;
	public abstract String getLabel(VsSession session);
	public abstract String getValueFormat(VsSession session, Map<String, String[]> parameterMap);

	/**
	 * Returning null disables caching for that session; subclasses return a shared MeterCache to
	 * enable it.
	 */
	public MeterCache getCache(VsSession session) {
		return null;
	}

	/**
	 * The value is passed as a String so MessageFormat inserts the digits unchanged, e.g. "{0}%"
	 * with 1500 gives "1500%" rather than a locale-grouped number.
	 */
	protected String formatValue(VsSession session, String workload, int value, String valueFormat) throws VsCollectionException {
		Object[] arguments = {String.valueOf(value)};
		return MessageFormat.format(valueFormat, arguments);
	}

	//methods to collect data values
	protected VsAttribute getWorkloadAttributeObject(VsSession session, String workload, VsAttribute_t attributeType) throws VsCollectionException {
		// Resolves the workload's tree node and reads the attribute from its utilization set; an
		// unknown workload throws a localized collection error, a missing attribute throws code 2.
		LOG.log("ATTEMPTING GETWORKLOADATTRIBUTE " + attributeType +
				" FOR " + workload);
		VsCollectorFacadeable collectorFacade = session.getCollectorFacade();
		// obtain the workload
		VsTreeNode treeNode = collectorFacade.getRelationship(workload);
		if(treeNode == null) {
			LOG.debug("Couldn't find tree node for workload " + workload);
			ResourceBundle bundle = ResourceBundle.getBundle(COMMON_BUNDLE, session.getLocale());
			String errFmt = bundle.getString("UtilizationMeterSource.NoTreeNodeForWorkload");
			Object[] msgArgs = {workload};
			String errMsg = MessageFormat.format(errFmt, msgArgs);
			throw new VsCollectionException(new RuntimeException(errMsg));
		}
		VsCompositeAttributeSet attributeSet = treeNode.getUtilization();
		VsAttribute attribute = attributeSet.getAttribute(attributeType);
		  // Code 2 matches no case in createImpl's switch, so it shows the "no data" text.
		  if (null == attribute) {
	            throw new VsCollectionException(2);
	          }

		return attribute;
	}

	protected int getWorkloadAttribute(VsSession session, String workload, VsAttribute_t attributeType) throws VsCollectionException {
		VsAttribute attribute = getWorkloadAttributeObject(session, workload, attributeType);
		float value;
		try {
			value = attribute.getAsFloat();
		} catch(VsAttributeNullValueException except) {
			throw new VsCollectionException(except);
		}
		LOG.log("SUCCEEDED GETWORKLOADATTRIBUTE " + attributeType +
				" FOR " + workload);
		// Adding .49 before truncating rounds 2.51 up to 3 but 2.50 down to 2. A null attribute
		// value becomes a collection error, which createImpl draws as a meter without data.
		return (int) (value + .49);
	}

	/**
	 * Reads the attribute from the workload's container as an int, without the rounding that
	 * getWorkloadAttribute applies to float utilization values.
	 */
	protected int getContainerAttribute(VsSession session, String workload, VsAttribute_t attributeType) throws VsCollectionException {
		VsCollectorFacadeable collectorFacade = session.getCollectorFacade();
		// A null attribute value, or a missing tree node, container, attribute set or attribute
		// (a NullPointerException), is turned into a localized VsCollectionException.
		try {
			// obtain the workload
			VsTreeNode treeNode = collectorFacade.getRelationship(workload);
			VsContainer container = treeNode.getContainer();
			VsAttributeSet attributeSet = container.getAttributeSet();
			VsAttribute attribute = attributeSet.getAttribute(attributeType);
			return attribute.getAsInt();
		} catch(VsAttributeNullValueException except) {
			throw new VsCollectionException(except);
		} catch(NullPointerException except) {
			ResourceBundle bundle = ResourceBundle.getBundle(COMMON_BUNDLE, session.getLocale());
			String errFmt = bundle.getString("UtilizationMeterSource.AttributeNotAvailable");
			Object[] msgArgs = {attributeType.toString(), workload};
			String errMsg = MessageFormat.format(errFmt, msgArgs);
			throw new VsCollectionException(new RuntimeException(errMsg));
		}
	}

	//////////////////////////////////////////////////
	// classes to implement caching
	static class MeterDescriptor {
		/**
		 * Cache key: the drawn value, maximum, validity, locale country, units and the request
		 * parameters that affect the image.
		 */
		private final int value;
		private final int maximum;
		private final boolean valid;
		private final String locale;
		private final int units;
		private final Map<String, String> parameterMap;
		
		/**
		 * Defaults units to MEGA, the same default getUnits returns.
		 */
		public MeterDescriptor(int value, int maximum, boolean valid, String locale, Map<String, String[]> parameterMap) {
			this(value, maximum, valid, locale, MEGA, parameterMap);
		}
		public MeterDescriptor(int value, int maximum, boolean valid, String locale, int units, Map<String, String[]> parameterMap) {
			this.value = value;
			this.maximum = maximum;
			this.valid = valid;
			this.locale = locale;
			this.units = units;
			Map<String, String> retainedParameters = new HashMap<>();
			// Name, source and workload are left out, so meters that draw the same value with the
			// same options share one cached image.
			for(Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
				String parameterKey = entry.getKey();
				// XXX: this list of 'exceptions' to caching is kind of messy
				//      perhaps it would be better to retain them and just
				//      adjust the logic in equals() & hashCode()
				if(parameterKey.equals("name") || parameterKey.equals("source") || parameterKey.equals("workload")) {
					continue;
				}
				// Only the first value of each parameter is kept; an empty array would throw here.
				String parameterValue = entry.getValue()[0];
				retainedParameters.put(parameterKey, parameterValue);
			}
			this.parameterMap = retainedParameters; 
		}
		
		
		/**
		 * Combines the same six fields that equals compares, so equal descriptors hash alike.
		 */
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((locale == null) ? 0 : locale.hashCode());
			result = prime * result + maximum;
			result = prime * result + ((parameterMap == null) ? 0 : parameterMap.hashCode());
			result = prime * result + units;
			result = prime * result + (valid ? 1231 : 1237);
			result = prime * result + value;
			return result;
		}
	
		
		/**
		 * Compares the filtered parameter maps by content, so key insertion order does not matter.
		 */
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final MeterDescriptor other = (MeterDescriptor) obj;
			if (locale == null) {
				if (other.locale != null)
					return false;
			} else if (!locale.equals(other.locale))
				return false;
			if (maximum != other.maximum)
				return false;
			if (parameterMap == null) {
				if (other.parameterMap != null)
					return false;
			} else if (!parameterMap.equals(other.parameterMap))
				return false;
			if (units != other.units)
				return false;
			if (valid != other.valid)
				return false;
			if (value != other.value)
				return false;
			return true;
		}
		
		/**
		 * Used for logging only; it lists the retained parameters after the core fields.
		 */
		public String toString() {
			StringBuffer buffer = new StringBuffer(200);
			buffer.append("MeterDescriptor:value=" + value + ";maximum=" + maximum + ";valid=" + valid + ";locale=" + locale + ";parameters={" );
			for(Map.Entry<String, String> entry : parameterMap.entrySet()) {
				buffer.append(entry.getKey());
				buffer.append("=");
				buffer.append(entry.getValue());
				buffer.append(";");
			}
			buffer.append("}");
			return buffer.toString();
		}
	}
	
	/**
	 * Lookup returns null on a miss; put stores the encoded PNG under the same key values.
	 */
	public static interface MeterCache {
		public byte[] get(int value, int maximum, boolean valid, String locale, int units, Map<String, String[]> parameterMap);
		public void put(int value, int maximum, boolean valid, String locale, int units, Map<String, String[]> parameterMap, byte[] image);
	}
	
	/**
	 * probes counts lookups and hits counts successful ones.
	 */
	public static class MeterFixedCache implements MeterCache {
		private final Map<MeterDescriptor, byte[]> cache;
		private int probes;
		private int hits;
		
		public MeterFixedCache(int maxSize) {
			super();
			// The synchronized wrapper serializes map access from concurrent requests; maxSize is
			// passed to Cache.
			cache = Collections.synchronizedMap(new Cache<>(maxSize));
		}

		public byte[] get(int value, int maximum, boolean valid, String locale, int units, Map<String, String[]> parameterMap) {
			try {
				// Counted before the key is built, so a lookup that throws still counts as a
				// probe.
				probes++;
				MeterDescriptor meterDescriptor = new MeterDescriptor(value, maximum, valid, locale, units, parameterMap);
				byte[] image = cache.get(meterDescriptor);
				if(image != null) {
					hits++;
				}
				return image;
			} catch(RuntimeException e) {
				LOG.debug(this.toString() + ".get() threw: " + e.getClass().getName());
				// treat cache corruption as a cache miss
			} catch(Error e) {
				LOG.debug(this.toString() + ".get() threw: " + e.getClass().getName());
				// treat cache corruption as a cache miss
			}
			// Reached only when the lookup threw; returning null makes createImpl render the image
			// again.
			return null;
		}

		public void put(int value, int maximum, boolean valid, String locale, int units, Map<String, String[]> parameterMap, byte[] image) {
			try {
				MeterDescriptor meterDescriptor = new MeterDescriptor(value, maximum, valid, locale, units, parameterMap);
				cache.put(meterDescriptor, image);
			} catch(RuntimeException e) {
				LOG.debug(this.toString() + ".put() threw." + e.getClass().getName());
				// Unlike get, failures propagate, and createImpl's outer catch logs and rethrows
				// them.
				throw e;
			} catch(Error e) {
				LOG.debug(this.toString() + ".put() threw." + e.getClass().getName());
				throw e;
			}
		}
	}
}
