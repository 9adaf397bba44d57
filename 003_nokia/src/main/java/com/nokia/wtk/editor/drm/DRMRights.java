/*
 * Models OMA DRM rights for four permissions (play, display, print and execute) and moves them
 * between editable objects, rights XML text and binary WBXML. Each DRMRights holds one
 * permission's enabled flag plus optional count, start, end and interval constraints, and each
 * constraint value has its own enable flag. A Group owns four DRMRights plus the key and content
 * id. It writes XML by passing one shared TabbedStringBuffer through each DRMRights.toXML, and it
 * builds a drmpacker Rights object for the binary form. To read XML or WBXML it drives
 * RightsParser, which fills that same Group's members in place. Interval and XMLDateFormat supply
 * the duration and date text used both when writing and when parsing.
 */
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
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Constraint values and their enable flags are independent: setting a value writes nothing unless
 * its flag is also set, and clearing a flag keeps the stored value.
 */
public class DRMRights {

    /**
     * Becomes the element name after the o-dd: prefix in toXML, e.g. "play" gives <o-dd:play>.
     */
    private String mName = null;
    private boolean mIsEnabled = false;
    /**
     * -1 until setCount is called; convertConstraints also passes -1 whenever counting is
     * disabled, whatever is stored here.
     */
    private int mCount = -1;
    /**
     * Null until set; a null time is written as an empty string because
     * XMLDateFormat.getFormattedString returns "" for null.
     */
    private Date mStartTime = null;
    private Date mEndTime = null;
    private Interval mInterval = null;
    private boolean mIsCountEnabled = false;
    private boolean mIsStartEnabled = false;
    private boolean mIsEndEnabled = false;
    private boolean mIsIntervalEnabled = false;

    /**
     * Default constructor
     */
    public DRMRights(){
    }
    
    public DRMRights(String pName){
        mName = pName;
    }
    
    public String getName(){
        return mName;
    }
    
    public void setEnabled(boolean pVal){
        mIsEnabled = pVal;
    }
    
    public boolean isEnabled(){
        return mIsEnabled;
    }
    
    public void setCount(int pVal){
        mCount = pVal;
    }
    
    public int getCount(){
        return mCount;
    }
    
    public void setStartTime(Date pVal){
        mStartTime = pVal;
    }
    
    public Date getStartTime(){
        return mStartTime;
    }
    
    public void setEndTime(Date pVal){
        mEndTime = pVal;
    }
    
    public Date getEndTime(){
        return mEndTime;
    }
    
    /**
     * Set the time interval of the rights.
     * 
     * @param pVal, interval to use
     */
    public void setInterval(Interval pVal){
        // The reference is stored as given, so later changes made through the Interval's own
        // setters show up in this rights' output.
        mInterval = pVal;
    }
    
    /**
     * Get interval material. Will be null until
     * setInterval is called.
     * 
     * @returns time interval
     */
    public Interval getInterval(){
        return mInterval;
    }
    
    public void setCountEnabled(boolean pVal){
        mIsCountEnabled = pVal;
    }
    public void setStartTimeEnabled(boolean pVal){
        mIsStartEnabled = pVal;
    }
    public void setEndTimeEnabled(boolean pVal){
        mIsEndEnabled = pVal;
    }
    public void setIntervalEnabled(boolean pVal){
        mIsIntervalEnabled = pVal;
    }
    
    public boolean isCountEnabled(){
        return mIsCountEnabled;
    }
    public boolean isStartTimeEnabled(){
        return mIsStartEnabled;
    }
    public boolean isEndTimeEnabled(){
        return mIsEndEnabled;
    }
    public boolean isIntervalEnabled(){
        return mIsIntervalEnabled;
    }
    
    /**
     * Write XML that represents the rights into the specified StringBuffer
     * 
     * @param pBuf, buffer to write into
     */
    public void toXML(TabbedStringBuffer pBuf){

        // A disabled permission writes nothing, not even its outer element, so the caller's buffer
        // is left untouched.
        if(!isEnabled()){
            return;
        }
        
        // Tracks whether the shared o-dd:datetime wrapper is open, so start and end share one
        // wrapper that is opened at most once and closed once below.
        boolean anyDateTimeElementsSet = false;
        
        // Each tab() from here on is matched by an untab() before the corresponding close tag, so
        // the buffer's indent level is the same on exit as on entry.
        pBuf.append("\n<o-dd:" + getName() + ">\n");
        pBuf.tab();
        pBuf.append("<o-ex:constraint>\n");
        pBuf.tab();
        
        if(isCountEnabled()){
            pBuf.append("<o-dd:count>");
            pBuf.appendNoTab(Integer.toString(getCount()));
            pBuf.appendNoTab("</o-dd:count>\n");
        }
        
        // Start is written only when its flag is set; a null start time gives an empty o-dd:start
        // element.
        if(isStartTimeEnabled()){
            pBuf.append("<o-dd:datetime>\n");
            pBuf.tab();
            anyDateTimeElementsSet = true;
            pBuf.append("<o-dd:start>");
            pBuf.appendNoTab(XMLDateFormat.getFormattedString(getStartTime()));
            pBuf.appendNoTab("</o-dd:start>\n");
        }
        if(isEndTimeEnabled()){
            // Opens the wrapper only when the start branch did not, e.g. end enabled with start
            // disabled gives a datetime element holding only o-dd:end.
            if(false == anyDateTimeElementsSet){
                pBuf.append("<o-dd:datetime>");
                pBuf.tab();
                anyDateTimeElementsSet = true;
            }
            pBuf.append("<o-dd:end>");
            pBuf.appendNoTab(XMLDateFormat.getFormattedString(getEndTime()));
            pBuf.appendNoTab("</o-dd:end>\n");
        }
        
        if(anyDateTimeElementsSet){
            // Finish the datetime element.
            pBuf.untab();
            pBuf.append("</o-dd:datetime>\n");
        }
        
        // Write out the interval, if any
        Interval tInterval = getInterval();
        // Both the flag and a non-null interval are needed; an enabled flag with no interval
        // writes no interval element at all.
        if(isIntervalEnabled() && tInterval != null){
            pBuf.append("<o-dd:interval>");
            pBuf.appendNoTab(tInterval.toFormattedString());
            pBuf.appendNoTab("</o-dd:interval>\n");
        }
        
        // Finish the off the outer elements
        pBuf.untab();
        pBuf.append("</o-ex:constraint>\n");
        pBuf.untab();
        pBuf.append("</o-dd:" + getName() + ">\n");
    }


    /**
     * The class is used to convert a date
     * to the XML date format and back
     */
    public static class XMLDateFormat extends SimpleDateFormat {
        /**
         * One and only format pattern
         */
        private static final String gFormat = "yyyy-MM-dd'T'HH:mm:ss";

        /**
         * Private, so instances come only from getFormattedString and this file's parser; each use
         * builds a new formatter, so none is shared between callers.
         */
        private XMLDateFormat () {
            super(gFormat);
        }

        /**
         * Returns "" for a null date instead of throwing; otherwise formats with the fixed
         * pattern, which has no zone field, so the JVM default time zone applies and milliseconds
         * are dropped.
         */
        public static String getFormattedString(Date pDate) {
            if (pDate == null) return "";
            XMLDateFormat tDF = new XMLDateFormat();
            return tDF.format(pDate);
        }
    }

    /**
     * Time interval made of years, months, days,
     * hours, minutes and seconds
     */
    public static class Interval {
        
        /**
         * Shared default for every part; toString compares parts against it with equals, so a part
         * parsed from "0" also counts as zero.
         */
        private static final Integer ZERO = new Integer(0);

        /**
         * 
         * These are the fixed defaults
         * being used if either format is incorrect
         * or value is not specified.
         */
        private Integer mYear = ZERO;
        private Integer mMonth = ZERO;
        private Integer mDay = ZERO;
        private Integer mHour = ZERO;
        private Integer mMin = ZERO;
        private Integer mSec = ZERO;

        public Interval(){
        }

        /**
         * Stores the given Integers directly, without the checkVal defaulting that the String
         * setters apply.
         */
        public Interval(Integer pYear, Integer pMonth, Integer pDay, Integer pHour, Integer pMin, Integer pSec){
            mYear = pYear;
            mMonth = pMonth;
            mDay = pDay;
            mHour = pHour;
            mMin = pMin;
            mSec = pSec;
            
        }

        public Integer getYear(){
            return mYear;
        }
        public Integer getMonth(){
            return mMonth;
        }
        public Integer getDay(){
            return mDay;
        }
        public Integer getHour(){
            return mHour;
        }
        public Integer getMinute(){
            return mMin;
        }
        public Integer getSecond(){
            return mSec;
        }
        /**
         * Each String setter goes through checkVal, so null, blank or non-numeric text stores zero
         * instead of failing.
         */
        public void setYear(String val){
            mYear = checkVal(val);
        }
        public void setMonth(String val){
            mMonth = checkVal(val);
        }
        public void setDay(String val){
            mDay = checkVal(val);
        }
        public void setHour(String val){
            mHour = checkVal(val);
        }
        public void setMinute(String val){
            mMin = checkVal(val);
        }
        public void setSecond(String val){
            mSec = checkVal(val);
        }


        /**
         * Check the interval part for validity. Return zero
         * if not specified.
         * 
         */
        private Integer checkVal(String pPart){
            // Blank means only whitespace, e.g. "  " gives zero; the trim is used only for this
            // test, so Integer.valueOf sees the untrimmed text and " 5" falls to the catch and
            // also gives zero, while "-2" is kept as -2.
            if(pPart == null || pPart.trim().equals("")){
                return ZERO;
            }
            
            Integer val;
            try{
                val = Integer.valueOf(pPart);   
            }
            catch(NumberFormatException x){
                // Ignore all and return zero default value
                val = ZERO;
            }
            return val;
        }

        /**
         * Return the interval in the XML duration format.
         * Ensure we recompute format in case someone changed
         * the values using above setters
         * 
         */
        public String toFormattedString(){

            // Every part is written even when zero, e.g. parts 1,0,0,2,30,0 give
            // "P1Y0M0DT2H30M0S", which is the exact shape RightsParser's MessageFormat expects
            // when reading an interval back.
            String tYear = getYear().toString();
            String tMon = getMonth().toString();
            String tDay = getDay().toString();
            String tH = getHour().toString();
            String tM = getMinute().toString();
            String tS = getSecond().toString();

            // The first M after P is months and the second M, after T, is minutes.
            StringBuffer tBuff = new StringBuffer("P");
            tBuff.append(tYear +"Y");
            tBuff.append(tMon+"M");
            tBuff.append(tDay+"DT");
            tBuff.append(tH+"H");
            tBuff.append(tM+"M");
            tBuff.append(tS+"S");
            return tBuff.toString();
        }
        
        public String toString(){
            StringBuffer buf = new StringBuffer();
            
            // Only non-zero parts appear, e.g. 2 years and 30 seconds give "2 years, 30 sec", 5
            // minutes alone gives "5 min, " with the separator left on, and an all-zero interval
            // gives an empty string.
            if(!ZERO.equals(getYear())){
                buf.append(getYear().toString()).append(" years, ");
            }
            if(!ZERO.equals(getMonth())){
                buf.append(getMonth().toString()).append(" months, ");
            }
            if(!ZERO.equals(getDay())){
                buf.append(getDay().toString()).append(" days, ");
            }
            if(!ZERO.equals(getHour())){
                buf.append(getHour().toString()).append(" hours, ");
            }
            if(!ZERO.equals(getMinute())){
                buf.append(getMinute().toString()).append(" min, ");
            }
            if(!ZERO.equals(getSecond())){
                buf.append(getSecond().toString()).append(" sec");
            }
            
            return buf.toString();
        }
    }
    
    
    /**
     * Parser for DRM Rights or Rights Object (RO)
     */
    public static class RightsParser extends DefaultHandler{
    
        /**
         * The Group being filled; its four DRMRights are changed in place, so getRights returns
         * the same object that was passed to the constructor.
         */
        private Group mAllRights = null;
        /**
         * The permission whose element is open; constraint text is stored here, so count, start,
         * end and interval elements must appear inside a play, execute, display or print element.
         */
        private DRMRights mCurRights = null;
    
        /**
         * Set by startElement for leaf elements and cleared by handleText when that element ends;
         * handleText checks them in a fixed order and acts on only the first one that is set.
         */
        private boolean mInCount    = false;
        private boolean mInInterval = false;
        private boolean mInEnd      = false;
        private boolean mInStart    = false;
        private boolean mInKey      = false;
        private boolean mInUid      = false;
        /**
         * Collects character data across possibly several characters() calls; it is cleared only
         * in handleText, so it also holds whitespace between the previous end tag and the current
         * one, which the trim removes.
         */
        private final StringBuffer mText = new StringBuffer();
    
    
    
    
        public RightsParser(Group pRights){
            mAllRights = pRights;
        }
    
        public Group getRights(){
            return mAllRights;
        }
    
        /**
         * Look for elements signaling start or end
         * of elements
         */
        public void startElement(String uri, String localName, String qName, 
            Attributes atts) throws SAXException {
    
            // Matches on qName including its prefix, so elements written with prefixes other than
            // those in XML_RIGHTS are ignored.
            Log.debug ("Start " + qName +  " element");
            if(qName.equals(XML_RIGHTS.PLAY_ELEM)){
                // Selecting a permission also enables it, so any permission element in the input
                // turns that permission on, even with no constraints inside.
                mCurRights = mAllRights.PLAY;   
                mCurRights.setEnabled(true);
            }
            else if(qName.equals(XML_RIGHTS.EXEC_ELEM)){
                mCurRights = mAllRights.EXECUTE;    
                mCurRights.setEnabled(true);
            }
            else if(qName.equals(XML_RIGHTS.DISPLAY_ELEM)){
                mCurRights = mAllRights.DISPLAY;
                mCurRights.setEnabled(true);
            }
            else if(qName.equals(XML_RIGHTS.PRINT_ELEM)){
                mCurRights = mAllRights.PRINT;  
                mCurRights.setEnabled(true);
            }
            else if(qName.equals(XML_RIGHTS.COUNT_ELEM)){
                mInCount = true;
            }
            else if(qName.equals(XML_RIGHTS.INTERVAL_ELEM)){
                mInInterval = true;
            }
            else if(qName.equals(XML_RIGHTS.START_ELEM)){
                mInStart = true;
            }
            else if(qName.equals(XML_RIGHTS.END_ELEM)){
                mInEnd = true;
            }
            else if(qName.equals(XML_RIGHTS.KEY_VALUE_ELEM)){
                mInKey = true;
            }
            else if(qName.equals(XML_RIGHTS.UID_ELEM)){
                mInUid = true;
            }
    
        }
    
        /**
         * Obtain characters upon end of element flags set
         * by startElement().
         * Pick the value according to the last element seen
         * and if that's a valid end element, save its material
         */
         public void characters(char[] ch, int start, int length) 
            throws SAXException
         {
            // SAX may deliver one element's text in several chunks, so text is only appended here
            // and interpreted at endElement.
            mText.append(ch, start, length);
         }

         /**
          * Handle the text collected for the element that just ended.
          */
         private void handleText()
         {
            // Each branch clears its flag. The text is trimmed before parsing.
            final String lData = mText.toString();
            // Clearing before the branches means text never carries over to the next element, even
            // when no flag matched.
            mText.setLength(0);
            final String lMaterial = lData.trim();
    
            if(mInCount){
                // Parse a count
                try{
                    // Only a whole int is accepted; on a bad value the earlier count and count
                    // flag stay as they were.
                    int cnt = Integer.parseInt(lMaterial);
                    mCurRights.setCount(cnt);
                    mCurRights.setCountEnabled(true);
                }
                catch(NumberFormatException x) {
                    System.out.print("Bad count " + lMaterial + "(ignored)");
                }
    
                mInCount = false;
            }
            else if(mInStart){
                // Start date/time
                mInStart = false;
                
                // SimpleDateFormat.parse(String) reads from the start and ignores trailing text,
                // so a value with extra characters after the seconds still parses, in the default
                // time zone.
                XMLDateFormat fmt = new XMLDateFormat();
                try{
                	Date date = fmt.parse(lMaterial);
					mCurRights.setStartTime(date);
                    mCurRights.setStartTimeEnabled(true);
				}
				catch (ParseException x)
				{
					System.out.print("Bad start date " + lMaterial + "(ignored)");
				}
            }
            else if(mInEnd){
                // End date/time
                mInEnd = false;
                
                XMLDateFormat fmt = new XMLDateFormat();
                try{
                    final Date date = fmt.parse(lMaterial);
					mCurRights.setEndTime(date);
                    mCurRights.setEndTimeEnabled(true);
				}
				catch (ParseException x)
				{
					System.out.print("Bad end date " + lMaterial + "(ignored)");
				}
            }
            else if(mInInterval){
                mInInterval = false;
                
                // Interval has to be translated into Y,M,D,H,M,S
                // or reject string completely
                final MessageFormat fmt = new MessageFormat("P{0}Y{1}M{2}DT{3}H{4}M{5}S");
                try{
                    final Object[] vars = fmt.parse(lMaterial);
                    final Interval interval = convertInterval(vars);
                    mCurRights.setInterval(interval);
                    mCurRights.setIntervalEnabled(true);
                }
                catch (ParseException x){
                    System.out.print("Bad interval " + lMaterial + "(ignored)");
                }
            }
            else if(mInKey){
                mInKey = false;
                // Key and uid belong to the Group as a whole, not to the current permission, so
                // they are stored even outside a permission element.
                mAllRights.setKey(lMaterial);
                System.out.print("Got key\n");
    
            }
            else if(mInUid){
                mInUid = false;
                mAllRights.setUid(lMaterial);
                System.out.print("Got Uid: " + lMaterial + "\n");
            }
        }
    
        /**
         * Each part goes through Interval's String setters, so a non-numeric part such as "1.5"
         * becomes zero instead of rejecting the whole interval.
         */
        private Interval convertInterval(final Object[] pParts) throws ParseException{
            final String tYears  = (String) pParts[0];
            final String tMonths = (String) pParts[1];
            final String tDays   = (String) pParts[2];
            final String tHours  = (String) pParts[3];
            final String tMins   = (String) pParts[4];
            final String tSecs   = (String) pParts[5];
    
            final Interval interval = new Interval();
            interval.setYear(tYears);
            interval.setMonth(tMonths);
            interval.setDay(tDays);
            interval.setHour(tHours);
            interval.setMinute(tMins);
            interval.setSecond(tSecs);
    
            return interval;
        }
    
        /**
         * Flag "in element" states based on shutting
         * down elements
         */
        public void endElement(String uri, String localName, String qName) 
            throws SAXException {
    
            // Runs for every end tag, so the buffer is emptied even for container elements whose
            // text is only whitespace.
            handleText();
            // Only permission ends clear the current rights. Constraint flags were already cleared
            // in handleText().
            if(qName.equals(XML_RIGHTS.PLAY_ELEM) || 
                qName.equals(XML_RIGHTS.EXEC_ELEM) || 
                qName.equals(XML_RIGHTS.DISPLAY_ELEM) || 
                qName.equals(XML_RIGHTS.PRINT_ELEM)){
                Log.debug ("End " + qName +  " element");
                mCurRights = null;
            }
        }
    
    }
    
    /**
     * DRM rights read from XML or created in UI.
     * Contains sub-rights of all enabled Rights Elements
     * such as Play, Display and Print
     */
    public static class Group {
        // All four rights always exist; each one is enabled separately
        public final DRMRights PLAY = new DRMRights("play");
        public final DRMRights DISPLAY = new DRMRights("display");
        public final DRMRights PRINT = new DRMRights("print");
        public final DRMRights EXECUTE = new DRMRights("execute");

        /**
         * Key text as found in ds:KeyValue; toBXML decodes it as BASE64.
         */
        private String mKey = null;
        /**
         * Content id with or without the cid: prefix; both toXML and toBXML add the prefix when it
         * is missing.
         */
        private String mUid = null;

        public void setKey(String pVal){
            mKey = pVal;
        }
        public String getKey(){
            return mKey;
        }
        public void setUid(String pVal){
            mUid = pVal;
        }
        public String getUid(){
            return mUid;
        }
        
        /**
         * Load using specified stream. Then read xml
         * into "all rights" member variable using
         * the parser.
         * 
         * @param pXml, stream of xml
         * 
         */
        public void loadRightsXml(InputStream pXml) throws IOException {

            // Uses a non-validating parser; external general entities are switched off where the
            // factory supports that feature.
            try{
                final SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setValidating(false);
                try{
                    // Do not resolve external general entities
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                }
                catch(SAXException x){
                    // Feature not supported by this parser
                }
                catch(ParserConfigurationException x){
                    // Feature not supported by this parser
                }
    
                final XMLReader xmlReader = factory.newSAXParser().getXMLReader();
                // The handler fills this Group in place, so permissions already enabled stay
                // enabled, and values absent from the XML keep their old values.
                xmlReader.setContentHandler(new RightsParser(this));
                final InputSource pIs = new InputSource(pXml);
                // External entities that the parser does look up go through DTDCache's resolver.
                xmlReader.setEntityResolver(DTDCache.getResolver());
                xmlReader.parse(pIs);
            }
            catch(SAXException x){
                // Sax parser exceptions.
                Exception bad = x;
                // The wrapped cause, if any, is the one printed, but the thrown IOException
                // carries only the SAXException's own message.
                if(x.getException() != null){
                    // If contained, use it
                    bad = x.getException();
                }
                bad.printStackTrace();
                Log.debug ("SAX Parse exception:" + x.getMessage());
                final IOException io = new IOException(x.getMessage());
                throw io;
            }
            catch(ParserConfigurationException x){
                // Set features exception
                Log.debug ("Parser doesn't support feature:" + x.getMessage());
            }
            catch(IOException x){
                // pass through to caller
                throw x;
            }
        }
        
        /**
         * Builds the whole rights XML from fixed XML_RIGHTS fragments and the enabled permissions;
         * pOmitKey blanks both key and uid, e.g. uid "abc" normally gives a uid element holding
         * cid:abc, while with pOmitKey the empty uid still gets the prefix and gives just "cid:".
         */
        public String toXML(boolean pOmitKey){
            String tUid = getUid();
            String tKey = getKey();
            
            if (pOmitKey)
            {
            	tUid = "";
            	tKey = "";
            }
            
            // -- Check parameters -----------------------------
            if(tKey == null){
                tKey = "";
            }
            String tCid;
            // A null uid gives an empty uid element. Otherwise "cid:" is prepended unless present.
            if(tUid == null){
                tCid = "";
            }
            else{
                // A uid that already starts with cid: is kept as is, so "cid:abc" is not prefixed
                // twice.
                tCid = tUid.startsWith("cid:") ? tUid : "cid:" + tUid;
            }
            
                         
            if(tCid == null){
                tCid = "";
            }

            // Fragments are appended in document order, and each tab() around the permission block
            // is matched by an untab().
            TabbedStringBuffer pOutBuf = new TabbedStringBuffer();
            // -- Prologue ---------------------------------------
            pOutBuf.append(XML_RIGHTS.PROLOGUE);
            // -- Asset ------------------------------------------
            pOutBuf.append(XML_RIGHTS.ASSET_START);
            pOutBuf.append(XML_RIGHTS.CONTEXT_START);
            // --- Uid info -------------------------------------
            pOutBuf.append(XML_RIGHTS.UID_START);
            pOutBuf.append(tCid);
            pOutBuf.append(XML_RIGHTS.UID_END);
            // -- End context ----------------------------------
            pOutBuf.append(XML_RIGHTS.CONTEXT_END);
            // -- Key info -------------------------------------
            pOutBuf.append(XML_RIGHTS.KEYINFO_START);
            pOutBuf.append(tKey);
            pOutBuf.append(XML_RIGHTS.KEYINFO_END);
            // -- Asset end ------------------------------------
            pOutBuf.append(XML_RIGHTS.ASSET_END);

            // -- Permissions-----------------------------------
            pOutBuf.tab();
            pOutBuf.append("<o-ex:permission>\n");
            pOutBuf.tab();

            // Permissions are written in the fixed order play, display, execute, print, whatever
            // order they were read in.
            if(PLAY.isEnabled()){    
                PLAY.toXML(pOutBuf);
            }
            if(DISPLAY.isEnabled()){
                DISPLAY.toXML(pOutBuf);
            }
            if(EXECUTE.isEnabled()){
                EXECUTE.toXML(pOutBuf);
            }
            if(PRINT.isEnabled()){
                PRINT.toXML(pOutBuf);
            }
            pOutBuf.untab();
            pOutBuf.append("</o-ex:permission>\n");
            pOutBuf.untab();
            pOutBuf.append(XML_RIGHTS.EPILOGUE);
            
            return pOutBuf.toString();
        }
        
        /**
         * Interpret the Rights Object, getting Key, Uid and rights info
         * 
         * @return Group with rights info
         * 
         */
        public static Group decodeRightsMessage(byte[] pRoMsg, String encoding) throws IOException {
            // Parses into a new Group on every call, so nothing from an existing Group is merged
            // in.
            Group tResult = new Group();

            try {
                final WBXMLParser tWbtParser = new WBXMLParser();
                final RightsParser tHandler = new RightsParser(tResult);
                tWbtParser.setContentHandler(tHandler);

                final InputSource tRoSource = new InputSource(new ByteArrayInputStream(pRoMsg));
                // Encoding is set only when one is given; otherwise the parser's own handling
                // applies.
                if (encoding != null) {
                	tRoSource.setEncoding(encoding);
                }
                tWbtParser.parse(tRoSource);

                // getRights returns tResult itself, so this reassignment keeps the same object.
                tResult = tHandler.getRights();
            } catch (Exception tExc) {
                // Any failure, from parsing or elsewhere, is reported as an IOException with the
                // cause's toString in the message.
                throw new IOException("Error decoding DRM: " + tExc.toString());
            }

            return tResult;
        }
        
        
        /**
         * Convert member values to bytes in WBXML format
         * using key and cid
         * 
         * @return wbxml representation of all this data
         * @throws IOException if key or cid is missing or encoding fails
         */
        public byte[] toBXML() throws IOException{
            // Key and uid are checked before anything is built, so a missing one fails with its
            // own message instead of a generic encoding error.
            final String tKey = getKey();
            final String tCid = getUid();
            
            if(tKey == null){
                throw new IOException("No encryption key set!");
            }
            if(tCid == null){
                throw new IOException("No Content ID set!");
            }
            
            try{
            	String keyStr = tKey;
            	String cidStr = tCid;
            	// Adds the cid: prefix the same way toXML does, e.g. "abc" becomes "cid:abc".
            	if(false == cidStr.startsWith("cid:")){
            		cidStr = "cid:" + cidStr;
            	}
            
            	// The key text must be BASE64; a decode failure, a constraint error from
            	// toRightsObject or an encoding failure all surface as the IOException below,
            	// carrying the cause's message.
            	final byte[] keyBytes = BASE64.decode(keyStr); 
            	final Rights rights = toRightsObject();
            	final MRVObject mrvObj = new MRVObject(cidStr, keyBytes, rights);
            	return mrvObj.toWBXMLBinary();
            }
            catch(Exception x){
            	throw new IOException("Cannot encode rights:\n " + x.getMessage());
            }
            
            
        }
        
        /**
         * Sets all four permission flags explicitly, true or false, and attaches constraints only
         * to the enabled ones, each passing its own fixed type number from 1 to 4 to
         * convertConstraints.
         */
        public Rights toRightsObject() throws IOException{
            final Rights rights = new Rights();
            
            // Play rights
            if(PLAY.isEnabled()){
                rights.setPlay(true);
                convertConstraints(1, rights, PLAY);
            }
            else{
                rights.setPlay(false);
            }
            
            // Display rights
            if(DISPLAY.isEnabled()){
                rights.setDisplay(true);
                convertConstraints(2, rights, DISPLAY);
            }
            else{
                rights.setDisplay(false);
            }
            
            // Execute rights
            if(EXECUTE.isEnabled()){
                rights.setExecute(true);
                convertConstraints(3, rights, EXECUTE);
            }
            else{
                rights.setExecute(false);
            }
            
            // Print rights
            if(PRINT.isEnabled()){
                rights.setPrint(true);
                convertConstraints(4, rights, PRINT);
            }
            else{
                rights.setPrint(false);
            }
            
            return rights;
        }
        
        /**
         * Disabled constraints are passed as -1 for the count and null for the strings; enabled
         * dates use the same XMLDateFormat text as toXML, and the interval uses toFormattedString.
         */
        private static void convertConstraints(int pType, final Rights pRights, final DRMRights pDrmRights) throws IOException{
            // count
            final int count = (pDrmRights.isCountEnabled())? pDrmRights.getCount(): -1;
            // start date
            final String start = (pDrmRights.isStartTimeEnabled())? XMLDateFormat.getFormattedString (pDrmRights.getStartTime()): null;
            // end date
            final String end   = (pDrmRights.isEndTimeEnabled())? XMLDateFormat.getFormattedString (pDrmRights.getEndTime()): null;
            // interval/timespan
            final String tsp    = (pDrmRights.isIntervalEnabled() && pDrmRights.getInterval() != null)? pDrmRights.getInterval().toFormattedString(): null;
    
            try{
                // Each drmpacker exception becomes an IOException naming the rejected value, e.g.
                // a rejected count of 5 gives "Illegal count: 5".
                pRights.setConstraints(pType, count, start, end, tsp);
            }
            catch (IllegalConstraintsExeption x)
            {
                throw new IOException("Illegal constraint: type:" + pType);
            }
    
            catch (IllegalDateTimeException x)
            {
                throw new IOException("Illegal date/time start: " + start + " end: " + end);
            }
    
            catch (IllegalCountException x)
            {
                throw new IOException("Illegal count: " + count);
            }
            catch (IllegalIntervalException x)
            {
                throw new IOException("Illegal interval: " + tsp);
            }
        }
    }
}
