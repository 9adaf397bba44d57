/*
 * Converts between Date values and text of the form yyyy-MM-ddTHH:mm:ssZ, always read and written
 * in UTC. One static formatter and one static calendar hold the state that every call to
 * dateToString and stringToDate reuses.
 */
package com.nokia.wtk.push;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class DateTime {
    // trailing space is replaced by 'Z' in dateToString
    private static String FORMAT = "yyyy-MM-dd HH:mm:ss ";
       
    private static SimpleDateFormat _sdf = new SimpleDateFormat(FORMAT);
     
    private static Calendar _calendar;
    
    static
    {
    	// Both the formatter and the calendar use UTC so that the 'Z' written and read agrees with
    	// the stored instant.
    	_sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        _calendar = new GregorianCalendar(
            TimeZone.getTimeZone("UTC"));    	
    }
    
    private static boolean gDebug = false;
    
    private static void debugOut(String msg)
    {
        System.out.println(msg);
    }
    

    public static String dateToString(Date aDate) {
        //"yyyy-MM-ddTHH:mm:ssZ"
        StringBuffer buff = new StringBuffer(_sdf.format(aDate));
        // Index 10 is the space between date and time and index 19 the trailing space of FORMAT,
        // so these positions hold only while the formatted year has four digits.
        buff.setCharAt(10, 'T');
        buff.setCharAt(19, 'Z');
        return buff.toString();
    }

    public static Date stringToDate(String value)
        throws java.text.ParseException

    {
        //"yyyy-MM-ddTHH:mm:ssZ"
        
        StringTokenizer st = new StringTokenizer(value, "-T:Z");
        int year, month, day, hour, minute, second;
        try
        {
            year = Integer.parseInt(st.nextToken());
            // Calendar months are zero-based, so a text month of 1 becomes 0.
            month = Integer.parseInt(st.nextToken()) - 1; // jan == 0             
            day = Integer.parseInt(st.nextToken());
            hour = Integer.parseInt(st.nextToken());
            minute = Integer.parseInt(st.nextToken());
            second = Integer.parseInt(st.nextToken());
        }
        catch(NoSuchElementException se)
        {
            throw new ParseException("Bad Date Format", 0);
        }

        if (gDebug) debugOut("\n\nDateTime.StringToDate()");
        if (gDebug) debugOut("Year "+year);
        if (gDebug) debugOut("Month "+month);
        if (gDebug) debugOut("Day "+day);
        if (gDebug) debugOut("Hour "+hour);
        if (gDebug) debugOut("Minute "+minute);
        if (gDebug) debugOut("Second "+second);
    
        _calendar.set(year, 
                      month, 
                      day, 
                      hour, 
                      minute, 
                      second);
        // The six-field set leaves milliseconds untouched, so they are cleared here to drop any
        // value left on the shared calendar by an earlier call.
        _calendar.set(Calendar.MILLISECOND, 0);

        if (gDebug) debugOut("YEAR: "+_calendar.get(Calendar.YEAR));
        if (gDebug) debugOut("MONTH: "+_calendar.get(Calendar.MONTH));
        if (gDebug) debugOut("DATE: "+_calendar.get(Calendar.DATE));
    
        if (gDebug) debugOut("AM_PM: "+_calendar.get(Calendar.AM_PM));
        if (gDebug) debugOut("HOUR: "+_calendar.get(Calendar.HOUR));
        if (gDebug) debugOut("MINUTE: "+_calendar.get(Calendar.MINUTE));
        if (gDebug) debugOut("SECOND: "+_calendar.get(Calendar.SECOND));

        return _calendar.getTime();
    }
}
