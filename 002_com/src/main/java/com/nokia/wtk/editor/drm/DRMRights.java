package com.nokia.wtk.editor.drm;

import com.nokia.wtk.codecs.wap.WBXMLParser;
import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.util.BASE64;
import com.nokia.wtk.util.TabbedStringBuffer;

import drmpacker.IllegalConstraintsExeption;
import drmpacker.IllegalCountException;
import drmpacker.IllegalDateTimeException;
import drmpacker.IllegalIntervalException;
import drmpacker.MRVObject;
import drmpacker.Rights;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 *  A class to hold information about
 *  DRM encoding and rights.
 */

public class DRMRights {

    /**
     * Name is either "play," "display," "execute," or "print" 
     */
    private String mName = null;
    private boolean mIsEnabled = false;

    /**
     * Count: how many times the item can be
     * displayed, played,...
     */
    private int mCount = -1;

    /**
     * Start/end time.
     */
    private Date mStartTime = null;
    private Date mEndTime = null;

    /**
     * Interval defines the amount of time the item may
     * be used, once it is first used.
     */
    private Interval mInterval = null;

    /**
     * Flags to enable/disable each constraint.
     */
    private boolean mIsCountEnabled = false;
    private boolean mIsStartEnabled = false;
    private boolean mIsEndEnabled = false;
    private boolean mIsIntervalEnabled = false;

    /**
     * Constructor
     */
    public DRMRights() {
    }

    /**
     * Constructor
     */
    public DRMRights(String name) {
	mName = name;
    }
	
    // Getters/setters

    /**
     * Return the name, used as the element name in the XML encoding.
     */
    public String
    getName() {
	return mName;
    }

    public void
    setEnabled(boolean en) {
	mIsEnabled = en;
    }

    public boolean
    isEnabled() {
	return mIsEnabled;
    }

    public void 
    setCount(int c) {
	mCount = c;
    }

    public int
    getCount() {
	return mCount;
    }

    public void
    setStartTime(Date d) {
	mStartTime = d;	
    }

    public Date
    getStartTime() {
	return mStartTime;
    }

    public void
    setEndTime(Date d) {
	mEndTime = d;
    }

    public Date
    getEndTime() { 
	return mEndTime;
    }

    public void
    setInterval(Interval iv) {
	mInterval = iv;
    }

    public Interval
    getInterval() {
	return mInterval;
    }

    public void
    setCountEnabled(boolean en) {
	mIsCountEnabled = en;
    }

    public void
    setStartTimeEnabled(boolean en) {
	mIsStartEnabled = en;
    }

    public void
    setEndTimeEnabled(boolean en) {
	mIsEndEnabled = en;
    }

    public void
    setIntervalEnabled(boolean en) {
	mIsIntervalEnabled = en;
    }

    public boolean
    isCountEnabled() {
	return mIsCountEnabled;
    }

    public boolean
    isStartTimeEnabled() {
	return mIsStartEnabled;
    }

    public boolean
    isEndTimeEnabled() {
	return mIsEndEnabled;
    }

    public boolean
    isIntervalEnabled() {
	return mIsIntervalEnabled;
    }

    /**
     *  Write out the XML encoding of this rights
     */
    public void
    toXML(TabbedStringBuffer sb) {
	if (!isEnabled()) {
	    return;
	}
	// Tracks whether <o-dd:datetime> has been opened, so that start and end share one wrapper and
	// it is closed exactly once.
	boolean haveDatetime = false;
	sb.append("\n<o-dd:" + getName() + ">\n");
	sb.tab();
	sb.append("<o-ex:constraint>\n");
	sb.tab();
	// The count is written whatever its value, so a count flag set without setCount() writes the
	// default -1.
	if (isCountEnabled()) {
	    sb.append("<o-dd:count>");
	    sb.appendNoTab(Integer.toString(getCount()));
	    sb.appendNoTab("</o-dd:count>\n");
	}

	// --- Grab the start and/or end times.
	if (isStartTimeEnabled()) {
	    // append text for this point...
	    // we'll close it later.
	    sb.append("<o-dd:datetime>\n");
	    sb.tab();

	    sb.append("<o-dd:start>");
	    String st = XMLDateFormat.getFormattedString(getStartTime());
	    sb.appendNoTab(st);
	    sb.appendNoTab("</o-dd:start>\n");
	    haveDatetime = true;
	}
	// An end time without a start time opens the datetime wrapper here instead.
	if (isEndTimeEnabled()) {
	    // if we don't have the datetime bracket, start it. 
	    if (!haveDatetime) {
		sb.append("<o-dd:datetime>");
		sb.tab();
		haveDatetime = true;
	    }
	    sb.append("<o-dd:end>");
	    String et = XMLDateFormat.getFormattedString(getEndTime());
	    sb.appendNoTab(et);
	    sb.appendNoTab("</o-dd:end>\n");
	}

	if (haveDatetime) {
	    sb.untab();
	    sb.append("</o-dd:datetime>\n");
	}
	// --- check for interval
	Interval ival = getInterval();
	// The interval needs both its flag and a non-null value to be written.
	if (this.isIntervalEnabled() && ival != null) {
	    sb.append("<o-dd:interval>");
	    sb.appendNoTab(ival.toFormattedString());
	    sb.appendNoTab("</o-dd:interval>\n");
	}

	// --- finished
	sb.untab();
	sb.append("</o-ex:constraint>\n");
	sb.untab();
	sb.append("</o-dd:" + getName() + ">\n");

    } // toXML() 

    /**
     *  Format the date according to XML rules.
     */
    public static class XMLDateFormat extends SimpleDateFormat {
	/**
	 * Local time with no zone offset and no fractional seconds. The parser reads it back with the
	 * same pattern.
	 */
	private static final String gFormat = "yyyy-MM-dd'T'HH:mm:ss";

	private XMLDateFormat() {
	    super(gFormat);
	}

	public static String
	getFormattedString(Date d) {
	    // A null date gives an empty string, so an enabled but unset time writes an empty element.
	    if (d == null) {
		return "";
	    }
	    // A new formatter per call, because SimpleDateFormat keeps mutable state between calls.
	    XMLDateFormat fmt = new XMLDateFormat();
	    return fmt.format(d);
	}
    } /* static class XMLDateFormat */

    /**
     *  Class which encapsulates an interval span.
     *  Interval value is represented by:
     *  
     *  P y-value Y mo-value M d-value DT h-value H min-value M sec-value S
     */
    public static class Interval {
	/**
	 * This is the default for every field. Comparisons use equals(), so a freshly parsed zero also
	 * counts as zero.
	 */
	private final static Integer ZERO = new Integer(0);

	private Integer mYear = ZERO;
	private Integer mMonth = ZERO;
	private Integer mDay = ZERO;
	private Integer mHour = ZERO;
	private Integer mMin = ZERO;
	private Integer mSec = ZERO;

	/**
	 *  Constructor.
	 */
	public Interval() 
	{ 
	}

	/**
	 * The arguments should be non-null, because toFormattedString() calls toString() on each
	 * field.
	 */
	public
	Interval (Integer y, Integer mo, Integer d, 
	    Integer h, Integer min, Integer s) 
	{ 
	    mYear = y;
	    mMonth = mo;
	    mDay = d;

	    mHour = h;
	    mMin = min;
	    mSec = s;
	}

	/* Getters */
	public Integer getYear() 	{ return mYear; }

	public Integer getMonth() 	{ return mMonth; }

	public Integer getDay() 	{ return mDay; }

	public Integer getHour() 	{ return mHour; }

	public Integer getMinute() 	{ return mMin; }

	public Integer getSecond() 	{ return mSec; }


	/* Setters */
	public void 
	setYear(String y) 
	{ 
	    mYear = checkVal(y);
	}

	public void 
	setMonth(String m) 
	{ 
	    mMonth = checkVal(m);
	}

	public void 
	setDay(String d) 
	{ 
	    mDay = checkVal(d);
	}

	public void 
	setHour(String h) 
	{ 
	    mHour = checkVal(h);
	}

	public void 
	setMinute(String m) 
	{ 
	    mMin = checkVal(m);
	}

	public void 
	setSecond(String s) 
	{ 
	    mSec = checkVal(s);
	}

	private Integer
	checkVal(String i) {
	    // A null, blank or non-numeric value becomes zero. Integer.valueOf gets the untrimmed
	    // string, so padded digits such as " 5" also fall back to zero. Negative values are
	    // accepted.
	    if (i == null || i.trim().equals("")) {
		return ZERO;
	    }
	    Integer rtn;
	    try {
		rtn = Integer.valueOf(i);
	    } catch (NumberFormatException ex) {
		rtn = ZERO;
	    }
	    return rtn;
	}

	/**
	 *  Return the string which is needed in XML encoding.
	 */
	public String
	toFormattedString() {
	    String yr = getYear().toString();
	    String mo = getMonth().toString();
	    String day = getDay().toString();
	    String hour = getHour().toString();
	    String min = getMinute().toString();
	    String sec = getSecond().toString();

	    // All six fields are always written, including zeros. For example, 1 day and 2 hours gives
	    // "P0Y0M1DT2H0M0S". RightsParser expects exactly this shape.
	    StringBuffer sb = new StringBuffer("P");
	    sb.append(yr + "Y");
	    sb.append(mo + "M");
	    sb.append(day + "DT");
	    sb.append(hour + "H");
	    sb.append(min + "M");
	    sb.append(sec + "S");

	    return sb.toString();
	} // toFormattedString()

	/**
	 * Return a human-formatted string.
	 */
	public String
	toString() {
	    // Zero fields are skipped. For example, 2 days and 3 hours gives "2 days, 3 hours, ", and
	    // an all-zero interval gives "".
	    StringBuffer sb = new StringBuffer();
	    if (!ZERO.equals(getYear())) {
		sb.append(getYear().toString() + " years, ");
	    }
	    if (!ZERO.equals(getMonth())) {
		sb.append(getMonth().toString() + " months, ");
	    }
	    if (!ZERO.equals(getDay())) {
		sb.append(getDay().toString() + " days, ");
	    }
	    if (!ZERO.equals(getHour())) {
		sb.append(getHour().toString() + " hours, ");
	    }
	    if (!ZERO.equals(getMinute())) {
		sb.append(getMinute().toString() + " min, ");
	    }
	    if (!ZERO.equals(getSecond())) {
		sb.append(getSecond().toString() + " sec");
	    }

	    return sb.toString();
	} // toString()

    } /* static class Interval */


    /**
     * A class to maintain the overall
     * rights for an item, its key,
     * and its Content ID.
     */
    public static class Group {
	/**
	 * These four instances are fixed for the life of the group. RightsParser enables and fills
	 * them in place rather than replacing them.
	 */
	public final DRMRights PLAY	= new DRMRights("play");
	public final DRMRights DISPLAY	= new DRMRights("display");
	public final DRMRights PRINT	= new DRMRights("print");
	public final DRMRights EXECUTE	= new DRMRights("execute");

	/* Key and Content ID */
	private String mKey = null;
	private String mUid = null;

	/**
	 *  Simple constructor.
	 */
        public
	Group() {
        }

	/**
	 *  Set/get methods...
	 */
        public void
	setKey(String k) {
	    mKey = k;
        }

        public String
	getKey() {
	    return mKey;
        }

        public void
	setUid(String u) {
	    mUid = u;
	}

        public String
	getUid() {
	    return mUid;
	}

	/**
	 * Load the rights from the given stream
	 */
	public void
	loadRightsXml(InputStream istream)
	throws IOException {
            try {
                // Use the default (non-validating) parser
                SAXParserFactory spf = 
		    SAXParserFactory.newInstance();
		// A non-validating parser with external general entities turned off.
		spf.setValidating(false);
		// Do not resolve external general entities
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		
		// Parse the input
		SAXParser sp = spf.newSAXParser();
		XMLReader xmlReader = sp.getXMLReader();
		RightsParser rp = new RightsParser(this);
		xmlReader.setContentHandler(rp);
		
		InputSource isource = new InputSource(istream);
		// DTD lookups for the DOCTYPE go through the DTDCache resolver.
		xmlReader.setEntityResolver(DTDCache.getResolver());
		xmlReader.parse(isource);

            } catch (SAXException e) {
                // The nested cause is unwrapped only for the stack trace. The IOException thrown
                // carries just the message text.
                Exception x = e;
                if (e.getException() != null) {
                    x = e.getException();
                }
                x.printStackTrace();
                Log.debug("SAX Parse exception:" + e.getMessage());
		throw new IOException(e.getMessage());
            } catch (ParserConfigurationException e2) {
                // In this case the method returns normally and nothing is loaded.
                Log.debug("Parser doesn't support feature:" + e2.getMessage());
            } catch (IOException e3) {
		throw e3;
	    }
	} // loadRightsXml

        /** 
	 * Write out the XML encoding, if necessary.
	 * If isTemplate == true then use a generic
	 * template rather than the key and uid fields.
	 */
        public String
	toXML(boolean isTemplate) {
	    String uid = this.getUid();
	    String key = this.getKey();
	    // A template drops both values. The uid then becomes "" and is still prefixed, giving
	    // "cid:".
	    if (isTemplate) {
		uid = "";
		key = "";
	    }
	    if (key == null) {
		key = "";
	    }
	    if (uid == null) {
		uid = "";
	    } else if (!uid.startsWith("cid:")) {
		// For example, the uid "abc" is written as "cid:abc".
		uid = "cid:" + uid;
	    }
	    if (uid == null) {
		uid = "";
	    }

	    // The header lines carry their own literal indentation. Tab levels are only used from the
	    // permission element onward.
	    TabbedStringBuffer sb = new TabbedStringBuffer();
	    sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
		+ "<!DOCTYPE o-ex:rights PUBLIC \"-//OMA//DTD DRMREL 1.0//EN\"\n"
		+ "\t\"http://www.oma.org/dtd/dr\">\n"
		+ "<o-ex:rights\n"
		+ "   xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\"\n"
		+ "   xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\"\n"
		+ "   xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#/\"\n"
		+ ">\n");
	    sb.append("  <o-ex:context>\n"
		+ "    <o-dd:version>1.0</o-dd:version>\n"
		+ "  </o-ex:context>\n"
		+ "  <o-ex:agreement>\n"
		+ "    <o-ex:asset>\n");
	    sb.append("      <o-ex:context>\n");
	    sb.append("        <o-dd:uid>");
	    sb.append(uid);
	    sb.append("        </o-dd:uid>\n");
	    sb.append("      </o-ex:context>\n");
	    sb.append("      <ds:KeyInfo><ds:KeyValue>");
	    sb.append(key);
	    sb.append("      </ds:KeyValue></ds:KeyInfo>\n");
	    sb.append("    </o-ex:asset> \n");
	    sb.tab();
	    sb.append("<o-ex:permission>\n");
	    sb.tab();

	    // Permissions are always written in the order play, display, execute, print.
	    if (PLAY.isEnabled()) {
		PLAY.toXML(sb);
	    }
	    if (DISPLAY.isEnabled()) {
		DISPLAY.toXML(sb);
	    }
	    if (EXECUTE.isEnabled()) {
		EXECUTE.toXML(sb);
	    }
	    if (PRINT.isEnabled()) {
		PRINT.toXML(sb);
	    }

	    sb.untab();
	    sb.append("</o-ex:permission>\n");
	    sb.untab();
	    sb.append("  </o-ex:agreement>\n"
		+ "</o-ex:rights>");

	    return sb.toString();
	} // toXML

	/** 
	 * Decode a binary (WBXML) DRM rights message
	 * into a full DRM object. The charset, if given, is the
	 * encoding to use in reading the message.
	 */
	public static Group 
	decodeRightsMessage(byte[] bcode, String charset)
	throws IOException {
	    Group msg = new Group(); 
	    try {
		WBXMLParser parser = new WBXMLParser();
		RightsParser p = new RightsParser(msg);
		parser.setContentHandler(p);
		// With a null charset, the encoding is left to the parser.
		InputSource source = new InputSource(new ByteArrayInputStream(bcode));
                if (charset != null) {
                    source.setEncoding(charset);
                }
		parser.parse(source);
		// This returns the same Group that was handed to the parser, now filled in.
		msg = p.getRights();
	    } catch (Exception ex) {
		// Any failure in parsing or filling is reported as an IOException.
		throw new IOException("Error decoding DRM: " + ex.toString());
	    }

	    return msg;
	}

	/**
	 *  Encode the rights as binary (WBXML),
	 *  wrapped in the required <mrv> DRM structure
	 *  together with the content ID and key.
	 *
	 *  A "cid:" prefix is added to the ID if missing.
	 */
	public byte[]
	toBXML()
	throws IOException {
	    byte[] msgData = null;

	    String key = getKey();
	    String cid = getUid();
	    // Both the key and the content ID must be set before anything is encoded.
	    if (key == null) {
		throw new IOException("No encryption key set!");
	    }
	    if (cid == null) {
		throw new IOException("No Content ID set!");
	    }
	    try {
		// fix up the cid as necessary. It must have a valid prefix.
		if (!cid.startsWith("cid:")) {
		    // For example, "abc" becomes "cid:abc", and "cid:abc" is left as it is.
		    cid = "cid:" + cid;
		}

		// The key is held as base64 text. A decode failure, like any other encoding failure, ends
		// as an IOException carrying only the cause's message.
		byte[] binkey = BASE64.decode(key);
		Rights rights = toRightsObject();
		MRVObject mrvobj = new MRVObject(cid, binkey, rights);
		msgData = mrvobj.toWBXMLBinary();

	    } catch (Exception ex) {
		throw new IOException("Cannot encode rights:\n " + ex.getMessage());
	    }

	    return msgData;
	}
	
	/*
	 *  Return a Rights object which mirrors
	 *  the rights set within this instance.
	 *  Constraint types: 1 play, 2 display, 3 execute, 4 print.
	 */
	public Rights
	toRightsObject()
	throws IOException {
	    Rights r = new Rights();
	    // Disabled rights are set to false explicitly, not left at whatever default Rights has.
	    if (PLAY.isEnabled()) {
		r.setPlay(true);
		convertConstraints(1, r, PLAY);
	    } else {
		r.setPlay(false);
	    }
	    if (DISPLAY.isEnabled()) {
		r.setDisplay(true);
		convertConstraints(2, r, DISPLAY);
	    } else {
		r.setDisplay(false);
	    }
	    if (EXECUTE.isEnabled()) {
		r.setExecute(true);
		convertConstraints(3, r, EXECUTE);
	    } else {
		r.setExecute(false);
	    }
	    if (PRINT.isEnabled()) {
		r.setPrint(true);
		convertConstraints(4, r, PRINT);
	    } else {
		r.setPrint(false);
	    }

	    return r;
	} // toRightsObject

	private static void
	convertConstraints(int type, Rights rts, DRMRights dr) 
	throws IOException {
	    // Disabled constraints are passed as -1 for the count and null for the strings.
	    int count = dr.isCountEnabled() ? dr.getCount() : -1;
	    String startT = dr.isStartTimeEnabled() ?
		XMLDateFormat.getFormattedString(dr.getStartTime()) : null;
	    String endT = dr.isEndTimeEnabled() ?
		XMLDateFormat.getFormattedString(dr.getEndTime()) : null;
	    String interv = dr.isIntervalEnabled() && dr.getInterval() != null ? 
		dr.getInterval().toFormattedString() : null;

	    // Each library exception becomes an IOException naming the value that was passed.
	    try {
		rts.setConstraints(type, count, 
		    startT, endT, interv);
	    } catch (IllegalConstraintsExeption ex) {
		throw new IOException("Illegal constraint: type:" + type);
	    } catch (IllegalDateTimeException ex2) {
		throw new IOException("Illegal date/time start: " + startT 
		    + " end: " + endT);
	    } catch (IllegalCountException ex3) {
		throw new IOException("Illegal count: " + count);
	    } catch (IllegalIntervalException ex4) {
		throw new IOException("Illegal interval: " + interv);
	    }
	}	
    }

    /**
     *  Parse the rights.
     */
    public static class RightsParser extends DefaultHandler {
	private Group mAllRights;

	private DRMRights mCurRights;

	/* flags */
	private boolean mInCount = false;
	private boolean mInInterval = false;
	private boolean mInEnd = false;
	private boolean mInStart = false;
	private boolean mInKey = false;
	private boolean mInUid = false;
	private final StringBuffer mText = new StringBuffer();

	/**
	 *  Constructor.
	 */
	public RightsParser(Group rg) {
	    mAllRights = rg;
	} 

	/**
	 *  Return the object with all the rights and attributes.
	 */
	public Group
	getRights() {
	    return mAllRights;
	}

	public void
	startElement(String uri, String localName, String qname, Attributes attrs) 
	throws SAXException {
	    Log.debug("Start " + qname + " element");
	    // Matching is on the exact qualified name, so the elements must use the o-dd:, o-ex: and
	    // ds: prefixes literally.
	    if (qname.equals("o-dd:play")) {
		mCurRights = mAllRights.PLAY;
		mCurRights.setEnabled(true);
	    } else if (qname.equals("o-dd:execute")) {
		mCurRights = mAllRights.EXECUTE;
		mCurRights.setEnabled(true);
	    } else if (qname.equals("o-dd:display")) {
		mCurRights = mAllRights.DISPLAY;
		mCurRights.setEnabled(true);
	    } else if (qname.equals("o-dd:print")) {
		mCurRights = mAllRights.PRINT;
		mCurRights.setEnabled(true);
	    } else if (qname.equals("o-dd:count")) {
		// Each flag is cleared when the element's collected text is handled at its end tag.
		mInCount = true;
	    } else if (qname.equals("o-dd:interval")) {
		mInInterval = true;
	    } else if (qname.equals("o-dd:start")) {
		mInStart = true;
	    } else if (qname.equals("o-dd:end")) {
		mInEnd = true;
	    } else if (qname.equals("ds:KeyValue")) {
		mInKey = true;
	    } else if (qname.equals("o-dd:uid")) {
		mInUid = true;
	    }
	}

	/**
	 *  Collect character data.
	 */
	public void
	characters(char buf[], int offset, int len) throws SAXException {
	    mText.append(buf, offset, len);
	}

	/**
	 *  Handle the text collected for the element that just ended.
	 */
	private void
	handleText() {
	    // Surrounding whitespace is trimmed before any value is parsed or stored.
	    String content = mText.toString();
	    mText.setLength(0);
	    content = content.trim();

	    // Handle various elements with different handling
	    if (mInCount) {
		// count and parse
		try {
		    // A bad number leaves the count flag and value as they were. The error is printed and
		    // parsing continues.
		    int count = Integer.parseInt(content);
		    mCurRights.setCount(count);
		    mCurRights.setCountEnabled(true); 
		} catch (NumberFormatException ex) {
		    System.out.print("Bad count " + content + "(ignored)");
		}
		mInCount = false;
	    } else if (mInStart) {
		// start date/time
		mInStart = false;
		// Uses the same pattern that toXML() writes, so written times read back unchanged.
		XMLDateFormat fmt = new XMLDateFormat();
		try {
		    Date d = fmt.parse(content);
		    mCurRights.setStartTime(d);
		    mCurRights.setStartTimeEnabled(true);
		} catch (ParseException ex) {
		    System.out.print("Bad start date " + content + "(ignored)");
		}
	    } else if (mInEnd) {
		// end date/time
		mInEnd = false;
		XMLDateFormat fmt = new XMLDateFormat();
		try {
		    Date d = fmt.parse(content);
		    mCurRights.setEndTime(d);
		    mCurRights.setEndTimeEnabled(true);
		} catch (ParseException ex) {
		    System.out.print("Bad end date " + content + "(ignored)");
		}
	    } else if (mInInterval) {
		// interval
		mInInterval = false;
		// This mirrors Interval.toFormattedString(). For example, "P0Y0M1DT2H0M0S" gives the
		// strings "0","0","1","2","0","0". A shortened form such as "P1D" does not match and is
		// ignored.
		MessageFormat mf = 
		    new MessageFormat("P{0}Y{1}M{2}DT{3}H{4}M{5}S");
		try {
		    Object [] args = mf.parse(content);
		    Interval interval = convertInterval(args);
		    mCurRights.setInterval(interval);
		    mCurRights.setIntervalEnabled(true);
		} catch (ParseException ex) {
		    System.out.print("Bad interval " + content + "(ignored)");
		}
	    } else if (mInKey) {
		// Save the key
		mInKey = false;
		// Stored as the base64 text. toBXML() decodes it.
		mAllRights.setKey(content);
		System.out.print("Got key\n");
	    } else if (mInUid) {
		// save the UID
		mInUid = false;
		mAllRights.setUid(content);
		System.out.print("Got Uid: " + content + "\n");
	    }
	}

	/**
	 *  Convert the parameters into an interval object.
	 *  The argument array has been created by calling
	 *  parse on a MessageFormat.
	 */
	private Interval
	convertInterval(Object [] args) throws ParseException {
	    // Placeholders without a format type parse as strings, so these casts hold for any array
	    // from the interval MessageFormat.
	    String yrStr = (String) args[0];
	    String moStr = (String) args[1];
	    String dayStr = (String) args[2];
	    String hrStr = (String) args[3];
	    String minStr = (String) args[4];
	    String secStr = (String) args[5];

	    Interval i = new Interval();
	    i.setYear(yrStr);
	    i.setMonth(moStr);
	    i.setDay(dayStr);
	    i.setHour(hrStr);
	    i.setMinute(minStr);
	    i.setSecond(secStr);

	    return i;
	}

	public void 
	endElement(String uri, String localName, String qname) 
	throws SAXException {
	    handleText();
	    if(qname.equals("o-dd:play") || qname.equals("o-dd:execute") || 
		qname.equals("o-dd:display") || qname.equals("o-dd:print")) {
		Log.debug("End " + qname + " element");
		// mCurRights is null between permission elements. Count, time and interval text are
		// expected only inside one.
		mCurRights = null;
	    }
	}
    }
}
