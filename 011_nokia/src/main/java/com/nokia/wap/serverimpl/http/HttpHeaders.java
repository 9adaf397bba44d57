/*
 * Static helpers for an HTTP header block held in a StringBuffer as "Name: value" lines. Reads
 * split the buffer on CR and LF characters, so either line ending works and blank lines are
 * skipped. addHeader and addDateHeader change the buffer in place, while removeHeader returns a
 * new buffer that callers must keep. Header names match case-insensitively by prefix, not by whole
 * name. The parsing helpers for status lines, "name=number" pairs and RFC 1123 dates return 0, -1
 * or false on bad input instead of throwing.
 */
package com.nokia.wap.serverimpl.http;

import com.nokia.wap.gw.seha.message.HttpDateFormat;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Manages static methods for manipulating HTTP header information.
 * Manages static methods for manipulating HTTP header information. <br><br>
 * The following example shows how to manipulate header information
 * of an existing request.
 * 
<pre>
//create a StringBuffer which will be used by our HttpHeaders class
StringBuffer sb = new StringBuffer();
//create a new header into the StringBuffer and add
//it only if there isn't the header already added.
String header = HttpHeaders.findHeader(sb, "my-header-name", null);
if (header == null) {
//create the required header and add it to the StringBuffer
HttpHeaders.addHeader(sb, "my-header-name",
                      "my-header-value");
}
</pre>
 * 
 */
public class HttpHeaders {
    
    /**
     * The class has only static members and is never instantiated.
     */
    private HttpHeaders() { }

    /**
     * Removes header name from headers buffer.
     * Removes header name from headers buffer. <br><br>
     * The following example outlines how to add a new header, 
     * check if such a header is available and remove it from the headers buffer:
     * <pre>
     * StringBuffer sb = new StringBuffer();
     * HttpHeaders.addHeader(sb, "new-header", "new-value");
     * HttpHeaders.removeHeader(sb, "new-header");
     * </pre>
     * @param buffer headers with data 
     * @param name header name to be removed
     * @return headers buffer
     */
    public static StringBuffer removeHeader(StringBuffer buffer, String name) {
      // A null name returns the same buffer, and a null buffer returns null. Otherwise a new
      // buffer keeps every line whose trimmed, lowercased text does not start with the name, each
      // ending in CRLF again. Removing "Accept" therefore also drops "Accept-Language", and blank
      // lines disappear.
      if(name == null) {
        return buffer;
      }

      StringBuffer result = null;

      if(buffer != null) {
        StringTokenizer st = new StringTokenizer(buffer.toString(), "\r\n");
        result = new StringBuffer(buffer.length());
        name = name.toLowerCase();

        while (st.hasMoreElements()) {
          String token = st.nextToken();

          if(!token.trim().toLowerCase().startsWith(name)) {
            result.append(new StringBuffer().append(token).append("\r\n").toString());
          }
        }
      }

      return result;
    }

    /**
     * Adds header name and value to headers buffer.
     * Adds header name and value to headers buffer. <br><br>
     * The following example shows how to add a new header into the headers :<br> <br>
     * <pre>
     * StringBuffer sb = new StringBuffer();
     * HttpHeaders.addHeader(sb, "new-header", "new-value");
     * </pre>
     * @param buffer headers buffer
     * @param name header name
     * @param value header value
     * @return headers buffer
     */
    public static StringBuffer addHeader(StringBuffer buffer, String name,
                                         String value)
    {
      // Appends "name: value\r\n" in place and returns the same buffer; any null argument leaves
      // it unchanged. Existing headers of the same name are not checked.
      if (buffer != null && name != null && value != null) {
        buffer.append(name);
        buffer.append(":");
        buffer.append(" ");
        buffer.append(value);
        buffer.append("\r\n");
      }
      return buffer;
    }

    /**
     * Finds header value with name and optional content from headers buffer.
     * Finds the HTTP header value using the name and optional content.
     * The header value is returned as String. Matching is case insensitive. <br><br>
     * The following example shows how to check if the headers buffer
     * already has specified header:
     * <pre>
     * StringBuffer sb = new StringBuffer();
     * HttpHeaders.addHeader(sb, "test-header", "test-value");
     * String header = HttpHeaders.findHeader(sb, "test-header", "test-value");
     * </pre>
     * @param buffer headers buffer
     * @param name header name to find
     * @param content optional content that search should have
     * @return    Null if match not found, otherwise header value
     * @see    #hasHeaderValue
     */
    public static String findHeader(StringBuffer buffer, String name,
                                         String content)
    {
      int nameLength = 0;
      String value = null;

      // Returns the first line whose start matches name case-insensitively. The value is the
      // trimmed text after the first colon, or the whole trimmed line if it has no colon. With
      // content, the scan skips lines whose value does not start with it: "Accept: text/html" then
      // "Accept: image/png" with content "image" gives "image/png". Because matching is by prefix,
      // "Content" also finds a "Content-Type" line.
      if (buffer != null && name != null) {
        StringTokenizer st = new StringTokenizer(buffer.toString(), "\r\n");
        new StringBuffer(buffer.length());
        nameLength = name.length();

        while (st.hasMoreElements()) {
          String token = st.nextToken();

          if(token.trim().regionMatches(true, 0, name, 0, nameLength)) {
            // header line found, value between first : on to end
            value = token.substring(token.indexOf(':') + 1).trim();
            if(content != null) {
              content  = content.toLowerCase();

              if(value.toLowerCase().startsWith(content)) {
                break;
              }
              value = null;
            } else {
              break;
            }
          }
        }
      }
      return value;
    }

    /**
     * Checks if header value exists in headers buffer.
     * Checks if such a header content exists in a headers buffer.
     * Matching is case insensitive.
     * @param buffer headers buffer
     * @param name header name to search
     * @param value header value to search
     * @return true if header content exists in a headers buffer.
     * @see    #findHeader
     */
    public static boolean hasHeaderValue(StringBuffer buffer, String name,
                                           String value) {
      // True only when one of the name's lines holds a value equal to value apart from case, so a
      // value that merely starts with it gives false. value must not be null.
      String result = null;
      if (buffer != null) {
        StringTokenizer st = new StringTokenizer(buffer.toString(), "\r\n");
        while (result == null && st.hasMoreElements()) {
          String line = findHeader(new StringBuffer(st.nextToken()), name, value);
          if (value.equalsIgnoreCase(line)) {
            result = line;
          }
        }
      }
      return value.equalsIgnoreCase(result);
    }

    /**
     * Extracts HTTP status code from http response.
     * Extracts HTTP status code from the http response starting line.
     * If such start line does not exist or the
     * status code is not valid, 0 is returned.<br> <br>
     * The following example shows how to check the status code :<br> <br>
     * <pre>
     * StringBuffer response = new StringBuffer();
     * response.append("HTTP/1.1");
     * response.append(" 200 OK");
     * response.append("\r\n\r\n");
     * int statusCode = HttpHeaders.parseStatusCode(response);
     * // As this response is 200 ( OK-Status ) we can branch as on the basis
     * // provided.
     * </pre>
     * @param buffer headers buffer
     * @return status code or 0 if header does not exist
     */
     public static int parseStatusCode(StringBuffer buffer) {
      int statusCode = 0;

      try {
        // Needs more than 14 characters and looks only at the first 15. For "HTTP/1.1 200 OK" the
        // first space is at index 8, so three characters from index 9 give 200. The bound of 13
        // keeps that three-character substring inside the 15. A line with no space gives index 0
        // and a result of 0, and any parse error also gives 0.
        if (buffer != null && buffer.length() > 14) {
          String startLine = buffer.substring(0, 15); // HTTP/x.x 200 OK
          int startIndex = startLine.indexOf(' '); // space after HTTP/1.1
          startIndex = startIndex + 1; // set startIndex to 1st char after space

          while (startIndex > 0 && startIndex < 13 &&
                 startLine.charAt(startIndex) == ' ') {
            // iterate though even multiple spaces
            startIndex++;
          }

          if (startIndex > 0 && startIndex < 13) {
            statusCode = Integer.parseInt(startLine.substring(startIndex,
                                                              startIndex + 3).trim());
          }
        }
      } catch (Exception e) {
        statusCode = 0;
      }

      return statusCode;
    }


    /**
     * Checks whether the given headers buffer denotes an HTTP response.
     * Checks whether the given headers buffer denotes an HTTP response.
     * Looks for packet starting with HTTP statement and returns true,
     * if first four characters are just those or false on other case.
     * @param sbuffer headers data to be checked
     * @return true if first four characters are 'HTTP'.
     */
     public static boolean isHttpResponse(StringBuffer sbuffer)
     {
       boolean result = false;
       // Needs a non-null buffer longer than 14 characters that starts with "http" in any case.
       if (sbuffer.length() > 14 && sbuffer.substring(0, 4).equalsIgnoreCase("http")) {
         result = true;
       }
       return result;
     }

    /**
     * Adds a 'Date' header, if otherwise does not exists.
     * Adds a 'Date' header, if otherwise does not exists. Date header
     * is formatted with http date format.<br><br>
     * The following example shows how to add a date header :
     * <pre>
     * StringBuffer sb = new StringBuffer();
     * HttpHeaders.addDateHeader(sb);
     * </pre>
     * @param headers headers buffer
     * @return headers buffer if method call was successful
     */
     public static StringBuffer addDateHeader(StringBuffer headers)
     {
       String originalDateHeader = null;

       if (headers != null) {
         // Does nothing when headers is null or already has a Date header.
         originalDateHeader = findHeader(headers, "Date", null);

         if(originalDateHeader == null) {
           String dateHeader = new StringBuffer().append("Date").append(
               ":").append(" ").append(
               HttpDateFormat.formatNow()).toString();
           // Expects at least 4 characters. If the block ends with an empty CRLF line, the Date
           // line goes just before that final CRLF so the blank line stays last: "A: b\r\n\r\n"
           // becomes "A: b\r\nDate: ...\r\n\r\n". An LF-only block ending in "\n\n" gets an
           // LF-ended line before its last LF; any other block gets the line appended with CRLF.
           String ending = headers.substring(headers.length() - 4);

           if (ending.equals("\r\n\r\n")) { // insert before last CRLF of headers
             headers.insert(headers.length() - 2,
                            new StringBuffer().append(dateHeader).append("\r\n").toString());
           } else {
             ending = headers.substring(headers.length() - 2);

             if(ending.equals("\n\n")) { // insert before last LF of headers
               headers.insert(headers.length() - 1,
                   new StringBuffer().append(dateHeader).append("\n").toString());
             } else { // append headers ending
               headers.append(new StringBuffer().append(dateHeader).append("\r\n").toString());
             }
           }

         }

       }
       return headers;
     }

    /**
     * Parses numeric values from form of 'something=12345'.
     * Parses numeric values from form of 'something=12345' and
     * returns parsed value as long, or -1 if value is not found or is
     * not numeric. <br> <br>
     * The following example shows how to use parsing method :<br><br>
     * <pre>
     * String target = "for example rate=23";
     * long value;
     * value = HttpHeaders.parseEqualsValue(target);
     * System.out.println("RESULT: "+value);
     * target = "for example something = 456";
     * value = HttpHeaders.parseEqualsValue(target);
     * System.out.println("RESULT: "+value);
     * </pre>
     * @param target string containing equals
     * @return value after equals or -1 if off bounds or not a number
     */
     public static long parseEqualsValue(String target)
     {
       int index = -1;
       int value = -1;

       try {
         if(target != null) {
           // Parses the trimmed text after the first '=' as an int, so "rate=23" gives 23 and
           // "something = 456" gives 456. No '=', a non-number after it, or a value beyond int
           // range all give -1. The long return only ever carries an int-range value.
           index = target.indexOf('=');

           if(index != -1) {
             value = Integer.parseInt(target.substring(
                 index + 1).trim());
           }
         }
       } catch(NumberFormatException e) {
         value = -1;
       } catch(IndexOutOfBoundsException e) {
         value = -1;
       }

       return (long)value;
     }

    /**
     * Compares the given string as HTTP date string to current time.
     * Compares the given string as HTTP date string to current time
     * and returns true if given time is earlier than current time.
     * A date string that cannot be parsed counts as expired.
     * @param date HTTP date string
     * @return True if date is before current time<br>
     OR.<br>
     *         False if date is not before current time or is null.<br> <br>
     * The following example shows how to check if a date is
     * before current time:
     * <pre>
     * String date = "Wed, 9 Feb 1994 22:23:32 GMT";
     * String anotherDate = "Sun, Nov 6 08:49:37 1994";
     * System.out.println(HttpHeaders.isExpired(date));
     * System.out.println(HttpHeaders.isExpired(anotherDate));
     * </pre>
     */
     public static boolean isExpired(String date)
     {
       boolean expired = false;

       if (date != null) {
         // An unparseable date makes parseHttpDate return 0, which is earlier than now, so such a
         // date counts as expired; null counts as not expired.
         if(parseHttpDate(date) < System.currentTimeMillis()) {
           expired = true;
         }
       }
       return expired;
     }

    /**
     * Parses http date string to Java format.
     * Parses http date string to Java format, or 0 if parsing fails. <br> <br>
     * The following example shows how to parse http date :<br> <br>
     * <pre>
     * String date = "Wed, 9 Feb 1994 22:23:32 GMT";
     * long dateInTime = HttpHeaders.parseHttpDate(date);
     * System.out.println(dateInTime);
     * </pre>
     * @param date string containing http date
     * @return http date in java format or 0 if parsing fails
     */
    public static long parseHttpDate(String date)
    {
      long result = 0;

      if(date != null) {
        try {
          Date temp = null;
          // Only the RFC 1123 form, e.g. "Wed, 09 Feb 1994 22:23:32 GMT", is parsed, and Locale.UK
          // keeps English day and month names whatever the default locale is. A new formatter per
          // call avoids sharing a SimpleDateFormat across threads. The ParsePosition overload
          // returns null on failure instead of throwing, which leaves 0, so the asctime form in
          // the example above gives 0.
          SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.UK);
          temp = sdf.parse(date, new ParsePosition(0));

          if(temp != null) {
            result = temp.getTime();
          }
        } catch(Exception e) {
          result = 0;
        }
      }
      return result;
    }
}
