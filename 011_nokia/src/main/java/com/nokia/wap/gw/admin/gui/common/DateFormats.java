/*
 * Formats and parses dates with patterns taken once from the default locale's SHORT styles. The
 * first call to any public method runs initFormats, which overwrites the three pattern fields and
 * sets initialized. After that, every call builds a fresh SimpleDateFormat from the stored
 * pattern, so no formatter object is shared between calls.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats
{
  /**
   * These are starting patterns only: every public method calls initFormats before reading them,
   * so they are always replaced before use.
   */
  private static String datePattern = "yyyy-MM-dd";
  private static String timePattern = "H:mm";
  private static String dateTimePattern = "yyyy-MM-dd H:mm";

  private static boolean initialized = false;

  
  /**
   * Reads the locale patterns by casting each DateFormat to SimpleDateFormat. The date and
   * date-time patterns pass through DateFieldEditor.ensureFourDigitYear, while the time pattern is
   * stored exactly as the locale gives it.
   */
  private static void initFormats()
  {
    Locale defaultLocale = Locale.getDefault();
    // determine the exact date patter for default locale and make sure year is
    // four digits
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                               DateFormat.SHORT);
    DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

    // get pattern for current default format
    String datePatternLocal = ((SimpleDateFormat)dateFormat).toPattern();
    String dateTimePatternLocal = ((SimpleDateFormat)dateTimeFormat).toPattern();
    timePattern = ((SimpleDateFormat)timeFormat).toPattern();
    
    datePattern = DateFieldEditor.ensureFourDigitYear(datePatternLocal);
    dateTimePattern = DateFieldEditor.ensureFourDigitYear(dateTimePatternLocal);

    initialized = true;
  }
    

  public static String formatDateTime(Date date)
  {
    String result = "";

    if (!initialized)
      initFormats();

    result = new SimpleDateFormat(dateTimePattern).format(date);

    return result;
  }


  public static String formatDate(Date date)
  {
    String result = "";

    if (!initialized)
      initFormats();

    result = new SimpleDateFormat(datePattern).format(date);

    return result;
  }


  public static String formatTime(Date date)
  {
    String result = "";

    if (!initialized)
      initFormats();

    result = new SimpleDateFormat(timePattern).format(date);

    return result;
  }


  /**
     get the date from string
     <p>throws ServerIllegalDateException if argument matches neither
     the date-time pattern nor the date pattern
  */
  public static Date parseDate(String string)
    throws ServerIllegalDateException
  {
    SimpleDateFormat sdf;
    Date date = null;
    ParsePosition pp;

    if (!initialized)
      initFormats();

    sdf = new SimpleDateFormat (dateTimePattern);
    // Strict mode rejects out-of-range fields such as a thirteenth month instead of rolling them
    // into the next year.
    sdf.setLenient(false);

    pp = new ParsePosition(0);
    date = sdf.parse(string, pp);
    // A match must also consume the whole string. Text holding only a date fails here and is
    // retried with the date pattern, which yields midnight of that day. Trailing text after either
    // pattern ends in the exception.
    if (date == null || pp.getIndex() < string.length()) {
      // fall back to the date-only pattern
      sdf = new SimpleDateFormat (datePattern);
      sdf.setLenient(false);

      pp.setIndex(0);
      date = sdf.parse(string, pp);
      if (date == null || pp.getIndex() < string.length()) {
        throw new ServerIllegalDateException(1,
                                             "Illegal date string",
                                             string);
      }
    }

    return date;
  }


  public static String getDateTimePattern()
  {
    if (!initialized)
      initFormats();

    return dateTimePattern;
  }  
}
