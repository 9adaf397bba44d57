/*
 * Formats and parses HTTP dates with a fixed pattern whose trailing 'GMT' is literal text. The
 * constructor gives the formatter a GMT calendar so that the printed fields really are GMT time.
 * printDate formats whatever time that calendar holds.
 */
package com.nokia.wtk.headers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
* Date format for HTTP dates, using the pattern
* <tt>EEE, dd MMM yyyy HH:mm:ss 'GMT'</tt>.
*/

public class HttpDateFormat
    extends SimpleDateFormat
{

    static final String PATTERN = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";


/**
* Construct a formatter using the appropriate pattern for HTTP and set
* the Calendar to GMT in order to conform to requirements for HTTP.
*/

    public HttpDateFormat()
    {
        super(PATTERN, Locale.ENGLISH);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.ENGLISH);
        setCalendar(cal);
    }


/**
* Prints the time held by a new formatter's calendar in HTTP date format.
*/

    public static void printDate(String[] args)
    {
        DateFormat sdf = new HttpDateFormat();
        // The calendar was filled in when the formatter was built, so this prints the time of
        // construction.
        String dateStr = sdf.format(sdf.getCalendar().getTime());
        System.out.println("Date is " + dateStr);
    }


}
