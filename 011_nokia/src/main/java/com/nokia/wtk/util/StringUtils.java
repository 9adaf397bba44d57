package com.nokia.wtk.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public abstract class StringUtils {

    private StringUtils() {
    }

    /** MessageFormat pattern filled with the arguments. */
    public static String format(String pattern, Object arg) {
        return MessageFormat.format(pattern, new Object[] {arg});
    }

    public static String format(String pattern, Object arg1, Object arg2) {
        return MessageFormat.format(pattern, new Object[] {arg1, arg2});
    }

    public static String format(String pattern, int arg1, int arg2) {
        return format(pattern, Integer.toString(arg1), Integer.toString(arg2));
    }

    /** Splits at any of the delimiter characters, leaving out empty parts. */
    public static String[] tokenize(String s, String delimiters) {
        return tokenize(s, delimiters, false);
    }

    /** Splits at any of the delimiter characters; with keepEmpty, empty parts are kept. */
    public static String[] tokenize(String s, String delimiters, boolean keepEmpty) {
        List parts = new ArrayList();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || delimiters.indexOf(s.charAt(i)) >= 0) {
                if (keepEmpty || i > start) {
                    parts.add(s.substring(start, i));
                }
                start = i + 1;
            }
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /** Each occurrence of c replaced by the replacement. */
    public static String replace(String s, char c, String replacement) {
        return replaceChars(s, String.valueOf(c), replacement);
    }

    /** Each occurrence of any of chars replaced by the replacement. */
    public static String replaceChars(String s, String chars, String replacement) {
        if (s == null) {
            return null;
        }
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (chars.indexOf(c) >= 0) {
                b.append(replacement);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** Only the characters of s that are among chars; s itself when it has no others. */
    public static String retain(String s, String chars) {
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (chars.indexOf(s.charAt(i)) >= 0) {
                b.append(s.charAt(i));
            }
        }
        return (b.length() == s.length()) ? s : b.toString();
    }

    /** Text made safe for HTML: &amp;, &lt;, &gt; and &quot; escaped. */
    public static String htmlEscape(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer b = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '"': b.append("&quot;"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }

    /** The string in double quotes with control and non-ASCII characters as escapes; "null" for null. */
    public static String getDisplayableString(String s) {
        if (s == null) {
            return "null";
        }
        StringBuffer b = new StringBuffer(s.length() + 2);
        b.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\n': b.append("\\n"); break;
            case '\r': b.append("\\r"); break;
            case '\t': b.append("\\t"); break;
            case '"': b.append("\\\""); break;
            case '\\': b.append("\\\\"); break;
            default:
                if (c < 0x20 || c > 0x7e) {
                    b.append(String.format("\\u%04x", Integer.valueOf(c)));
                } else {
                    b.append(c);
                }
            }
        }
        return b.append('"').toString();
    }

    /** The elements between prefix and suffix, separated by separator. */
    public static String toString(Object[] a, String prefix, String separator, String suffix) {
        StringBuffer b = new StringBuffer(prefix);
        for (int i = 0; a != null && i < a.length; i++) {
            if (i > 0) {
                b.append(separator);
            }
            b.append(a[i]);
        }
        return b.append(suffix).toString();
    }

    /** The bytes as hex digits in pairs separated by spaces; null for null. */
    public static String toString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuffer b = new StringBuffer(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                b.append(' ');
            }
            b.append(Character.forDigit((data[i] >> 4) & 0xf, 16));
            b.append(Character.forDigit(data[i] & 0xf, 16));
        }
        return b.toString();
    }

    /** Lines of sixteen bytes: offset, hex, and the printable characters. */
    public static String hexDump(byte[] data) {
        StringBuffer b = new StringBuffer();
        for (int line = 0; line < data.length; line += 16) {
            b.append(String.format("%08x ", Integer.valueOf(line)));
            StringBuffer chars = new StringBuffer();
            for (int i = line; i < line + 16; i++) {
                if (i < data.length) {
                    b.append(String.format(" %02x", Integer.valueOf(data[i] & 0xff)));
                    char c = (char) (data[i] & 0xff);
                    chars.append((c >= 0x20 && c < 0x7f) ? c : '.');
                } else {
                    b.append("   ");
                }
            }
            b.append("  ").append(chars).append('\n');
        }
        return b.toString();
    }
}
