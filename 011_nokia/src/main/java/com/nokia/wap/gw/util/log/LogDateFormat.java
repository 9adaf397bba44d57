/*
 * Formats and parses dates in the fixed layout yyyyMMdd HHmmssSSS by reading Calendar fields
 * directly instead of through a pattern. Two-digit fields come from a precomputed table of
 * zero-padded strings, and parse reads fixed character positions. For four-digit years every field
 * has a fixed width, so the strings sort in time order, which LogReader relies on for its time
 * filter.
 */
package com.nokia.wap.gw.util.log;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

/**
 * A highly controlled class that can only parse and format java.util.Date objects
 * into the Gateway format yyyyMMdd HHmmssSSS (which is 
 * a lexically orderable date string format). This pattern is hard-coded into
 * the class.
 * Note: this class avoids the standard DateFormat pattern machinery to keep
 * generating date strings for log entries fast.
 */
public class LogDateFormat extends DateFormat {

    /**
     * Index i holds i as two digits, for example 7 as "07" and 42 as "42".
     */
    private static String[] padCache = new String[100];

    static {
	for (int i = 0; i < 100; i++) {
	    if (i < 10)
		padCache[i] = "0" + i;
	    else
	        padCache[i] = "" + i;
	}
    }

    /**
     * Formats a java date according to the hard-coded pattern.
     * String is in the form yyyyMMdd HHmmssSSS for example 19991124 181100000, which
     * would read November 24, 1999 at 18:11:00 and 0 ms.
     */
    public StringBuffer format(Date date, StringBuffer sb, FieldPosition pos) {
	// A new Calendar per call in the default time zone, so formatted times are local.
	Calendar cal = Calendar.getInstance();
	cal.setTime(date);
	int month,day,hour,minute,second,msecs;
	month = cal.get(Calendar.MONTH) + 1;// month counts from 0-11
	day = cal.get(Calendar.DAY_OF_MONTH);
	hour = cal.get(Calendar.HOUR_OF_DAY);
	minute = cal.get(Calendar.MINUTE);
	second = cal.get(Calendar.SECOND);
	msecs = cal.get(Calendar.MILLISECOND);
	sb.append(cal.get(Calendar.YEAR));
	sb.append(padCache[month]);
	sb.append(padCache[day]);
	sb.append(" ");
	sb.append(padCache[hour]);
	sb.append(padCache[minute]);
	sb.append(padCache[second]);
	// Milliseconds as three digits: the padded first two digits plus the last one.
	sb.append(padCache[msecs/10]);
	sb.append(msecs % 10);
	return sb;
    }

    public Date parse(String text, ParsePosition parsePosition) {
	Date returnValue = null;
	Calendar cal = Calendar.getInstance();
	try {
	    // Fixed offsets: year 0-4, month 4-6, day 6-8, index 8 is the space and is skipped, then
	    // hour, minute and second.
	    cal.set(Integer.parseInt(text.substring(0, 4)),
	    Integer.parseInt(text.substring(4, 6)) - 1,
	    Integer.parseInt(text.substring(6, 8)),
	    Integer.parseInt(text.substring(9, 11)),
	    Integer.parseInt(text.substring(11, 13)),
	    Integer.parseInt(text.substring(13, 15)));
	    cal.set(Calendar.MILLISECOND, Integer.parseInt(text.substring(15,18)));
	    returnValue = cal.getTime();
	}
	catch (Exception ex) { }
	// Failure sets the error index to 0; success moves the index to 18, the full length of the
	// layout.
	if (returnValue == null)
	    parsePosition.setErrorIndex(0);
	else
	    parsePosition.setIndex(18);
	return returnValue;
    }
}
