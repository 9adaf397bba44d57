/*
 * Formats a Date as an HTTP date string and parses that same fixed layout back, always in GMT with
 * English day and month names. Formatting reads each field from the instance's calendar after
 * setting the date into it. Parsing reads each field from a fixed character offset and sets the
 * fields into that same calendar, so a formatter must stay with one thread at a time. Zero-padded
 * two-digit fields come from a table built once at class load instead of being built on every
 * call.
 */
package com.nokia.wap.gw.seha.message;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
* Custom <code>HttpDateFormat</code> that gives precedence to
* speed rather than flexibility.
* Dates are formatted and parsed in the form
* <code>Sun, 06 Nov 1994 08:49:37 GMT</code>.
*
* Please note that this class is not thread-safe, since all
* operations share the same calendar.
*
* Usage:
* <pre>
* HttpDateFormat hdf = new HttpDateFormat();
* String httpDate = hdf.format(new Date());
* // ---or---
* String httpDate = hdf.formatHttpDate(new Date());
* </pre>
*/
//------------------------------------------------------------------------------
public class HttpDateFormat extends DateFormat
//------------------------------------------------------------------------------
{

//-------------------------------------
// Constants
//-------------------------------------

	public static final String[] DAY_NAMES     = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	public static final String[] MONTH_NAMES   = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * The index of ",Nov," in this string divided by 4 gives the zero-based month: ",Nov," starts
	 * at 40, and 40 / 4 = 10.
	 */
	public static final String MONTH_LOOKUP    = ",Jan,Feb,Mar,Apr,May,Jun,Jul,Aug,Sep,Oct,Nov,Dec,";

	/**
	 * Zero-padded strings for the values 0 to 59, indexed by value, which covers day of month,
	 * hour, minute and second.
	 */
	private static String[] TWO_DIGIT_CACHE;

//-------------------------------------
// Constructors
//-------------------------------------

	static 
	{
		TWO_DIGIT_CACHE = new String[60];

		for (int i = 0; i < 60; i++)
		{
			// Values below 10 get a leading zero, so 7 becomes "07"; the rest are plain decimal.
			if (i < 10)
			{
				TWO_DIGIT_CACHE[i] = "0" + i;
			}
			else
			{
				TWO_DIGIT_CACHE[i] = ("" + i);
			}
		}
	}

	public HttpDateFormat()
	{
   	    // Fixing the calendar to GMT makes every formatted field a GMT field whatever the default
   	    // zone is, which the literal " GMT" suffix relies on.
   	    this.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.ENGLISH));
	}

//-------------------------------------
// Static methods
//-------------------------------------

	public static String formatNow()
	{
		// A new instance per call means callers never share a calendar.
		HttpDateFormat format = new HttpDateFormat();
		return format.formatHttpDate(new Date());
	}

//-------------------------------------
// DateFormat Implementation
//-------------------------------------

   public StringBuffer format(Date date, StringBuffer buffer, FieldPosition position)
   {
      // formatHttpDate sets the calendar again itself, and the FieldPosition argument is not used.
      calendar.setTime(date);
	  buffer.append(formatHttpDate(date));
      return buffer;
   }

	public String formatHttpDate(Date date)
	{
	  	calendar.setTime(date);
	   
   	    StringBuffer buffer = new StringBuffer(29);

   	    // DAY_OF_WEEK runs from 1 for Sunday, hence the - 1 to index DAY_NAMES; MONTH below is
   	    // already zero-based.
   	    buffer.append(DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
   	    buffer.append(", ");
         
   	    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
   	    int hourOfDay  = calendar.get(Calendar.HOUR_OF_DAY);
   	    int minute     = calendar.get(Calendar.MINUTE);
   	    int second     = calendar.get(Calendar.SECOND);

   	    buffer.append(TWO_DIGIT_CACHE[dayOfMonth]);
   	    buffer.append(" ");
   	    buffer.append(MONTH_NAMES[calendar.get(Calendar.MONTH)]);
   	    buffer.append(" ");
   	    // The year is appended without padding, so the fixed offsets in parse hold only for
   	    // four-digit years.
   	    buffer.append(calendar.get(Calendar.YEAR));
   	    buffer.append(" ");
   	    buffer.append(TWO_DIGIT_CACHE[hourOfDay]);
   	    buffer.append(":");
   	    buffer.append(TWO_DIGIT_CACHE[minute]);
   	    buffer.append(":");
   	    buffer.append(TWO_DIGIT_CACHE[second]);
   	    buffer.append(" GMT");

   	    return buffer.toString();
	}

   public Date parse(String date, ParsePosition position)
   {
	  	 Date d = null;
	   
	  	 try
	  	 {
	  		 // fixed positions of the fields in "Sun, 06 Nov 1994 08:49:37 GMT"
	  		 int day = Integer.parseInt(date.substring(5, 7));
	  		 int year = Integer.parseInt(date.substring(12, 16));

	  		 int hour = Integer.parseInt(date.substring(17, 19));
	  		 int minute = Integer.parseInt(date.substring(20, 22));
	  		 int seconds = Integer.parseInt(date.substring(23, 25));

	  		 // Characters 8 to 10 hold the month abbreviation; the day name at 0 to 2 is never
	  		 // read or checked.
	  		 String subType = date.substring(8, 11);
		  
	  		 int monthIndex = MONTH_LOOKUP.indexOf("," + subType + ",");
	  		 if (monthIndex < 0)
	  		 {
	  			 throw new ParseException("Unknown month: " + subType, 8);
	  		 }
	  		 int month = monthIndex / 4;
	  		 // The fields go into the shared GMT calendar, so the zone text after the seconds is
	  		 // ignored.
	  		 calendar.set(year, month, day, hour, minute, seconds);
	  		 calendar.set(Calendar.MILLISECOND, 0);
	  		 d = calendar.getTime();
	  	 }
	  	 catch (Exception e)
	  	 {
	  		 // Any failure yields null, such as a string shorter than 25 characters or a field
	  		 // that isn't a number.
	  		 d = null;
	  	 }

   		if (d == null) {
   			// no parsed Date found
   			position.setErrorIndex(0);
   		}
   		else
   		{
   			// Index 26 is where the zone text starts. DateFormat.parse(String) treats any non-zero
   			// index as success and throws ParseException while the index is still 0.
   			position.setIndex(26);
   		}
   	    
   	    return d;
   }
   //------------------------------------------------------------------------------

   //------------------------------------------------------------------------------
   public static void main(String args[])
   //------------------------------------------------------------------------------
   {
   	   String dt = formatNow();
   	   System.out.println("Date is " + dt);

   	   HttpDateFormat formatter = new HttpDateFormat();
   	   try
   	   {
   		   // Both steps work to the second, so formatting the parsed date should reproduce the
   		   // same string.
   		   String df = formatter.format(formatter.parse(dt));
   	       System.out.println("Date is " + df);
   	       
   	       if (dt.equals(df)) {
   	    	   System.out.println("OK");
   	       }
   	       else {
   	    	   System.out.println("FAIL!!!");
   	       }
   	   }
   	   catch (ParseException e)
   	   {
   		   e.printStackTrace();
   	   }

   }

} // end of HttpDateFormat
