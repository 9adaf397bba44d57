package com.nokia.wtk.http;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date format of HTTP and mail headers (RFC 1123), in GMT: "Sun, 06 Nov 1994 08:49:37 GMT".
 */
public class InternetDateFormat extends SimpleDateFormat {

    public InternetDateFormat() {
        this(Locale.US);
    }

    public InternetDateFormat(Locale locale) {
        super("EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale);
        setTimeZone(TimeZone.getTimeZone("GMT"));
        // Callers stamp headers with getCalendar().getTime(): the calendar starts at now, not at
        // the two-digit-year century start that SimpleDateFormat leaves in it.
        getCalendar().setTimeInMillis(System.currentTimeMillis());
    }
}
