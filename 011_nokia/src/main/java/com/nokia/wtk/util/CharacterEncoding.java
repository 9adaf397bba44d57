/*
 * Maps encoding names and IANA MIBenum numbers to shared entries of a fixed table. Each entry
 * pairs a MIME name with the Java charset name that does the actual byte conversion. A name lookup
 * tries the table's names first. It then lets the Java runtime resolve aliases and maps the
 * canonical name back to a table entry, or makes a throwaway entry with MIBenum 0 for a supported
 * charset the table lacks. The default comes from the file.encoding setting, and the XML helper
 * reads a stream's byte-order mark or declaration to give a name that findEncoding can resolve.
 */
package com.nokia.wtk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A character encoding with its MIME (IANA) name, its IANA MIBenum number and its Java name.
 */
public final class CharacterEncoding {

    /**
     * Entries are searched in array order, so when a name matches several entries the earlier one
     * wins; ISO-10646-UCS-2 converts with the Java name UTF-16BE.
     */
    private static final CharacterEncoding[] KNOWN = {
        new CharacterEncoding("US-ASCII", 3, "US-ASCII"),
        new CharacterEncoding("ISO-8859-1", 4, "ISO-8859-1"),
        new CharacterEncoding("ISO-8859-2", 5, "ISO-8859-2"),
        new CharacterEncoding("ISO-8859-3", 6, "ISO-8859-3"),
        new CharacterEncoding("ISO-8859-4", 7, "ISO-8859-4"),
        new CharacterEncoding("ISO-8859-5", 8, "ISO-8859-5"),
        new CharacterEncoding("ISO-8859-6", 9, "ISO-8859-6"),
        new CharacterEncoding("ISO-8859-7", 10, "ISO-8859-7"),
        new CharacterEncoding("ISO-8859-8", 11, "ISO-8859-8"),
        new CharacterEncoding("ISO-8859-9", 12, "ISO-8859-9"),
        new CharacterEncoding("Shift_JIS", 17, "Shift_JIS"),
        new CharacterEncoding("EUC-KR", 38, "EUC-KR"),
        new CharacterEncoding("UTF-8", 106, "UTF-8"),
        new CharacterEncoding("ISO-10646-UCS-2", 1000, "UTF-16BE"),
        new CharacterEncoding("UTF-16BE", 1013, "UTF-16BE"),
        new CharacterEncoding("UTF-16LE", 1014, "UTF-16LE"),
        new CharacterEncoding("UTF-16", 1015, "UTF-16"),
        new CharacterEncoding("GB2312", 2025, "GB2312"),
        new CharacterEncoding("Big5", 2026, "Big5"),
        new CharacterEncoding("windows-1252", 2252, "windows-1252"),
    };

    private final String mimeName;
    private final int mibEnum;
    private final String javaName;

    private CharacterEncoding(String mimeName, int mibEnum, String javaName) {
        this.mimeName = mimeName;
        this.mibEnum = mibEnum;
        this.javaName = javaName;
    }

    public String getMIMEName() {
        return mimeName;
    }

    public int getMIBenum() {
        return mibEnum;
    }

    public String getJavaName() {
        return javaName;
    }

    public byte[] encodeString(String s) {
        try {
            // The Java name of a table entry is expected to be supported by the runtime, so an
            // unsupported one surfaces as an IllegalStateException carrying that name instead of a
            // checked exception.
            return s.getBytes(javaName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(javaName);
        }
    }

    public String decodeString(byte[] data) {
        try {
            return new String(data, javaName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(javaName);
        }
    }

    public String toString() {
        return mimeName;
    }

    /** By MIME or Java name or alias, any case; null if unknown. */
    public static CharacterEncoding findEncoding(String name) {
        if (name == null) {
            return null;
        }
        // Trimming lets names taken from headers or declarations match despite surrounding spaces,
        // such as " utf-8 ".
        name = name.trim();
        for (int i = 0; i < KNOWN.length; i++) {
            if (KNOWN[i].mimeName.equalsIgnoreCase(name) || KNOWN[i].javaName.equalsIgnoreCase(name)) {
                return KNOWN[i];
            }
        }
        // Aliases reach here: "UTF8" matches no table name, but Charset.forName resolves it to the
        // canonical UTF-8, whose table entry is then returned.
        try {
            String canonical = Charset.forName(name).name();
            for (int i = 0; i < KNOWN.length; i++) {
                if (KNOWN[i].javaName.equalsIgnoreCase(canonical)) {
                    return KNOWN[i];
                }
            }
            // Each call makes a new entry for a supported charset outside the table, with MIBenum
            // 0 and the canonical name as both names, so such results cannot be compared by
            // identity.
            return new CharacterEncoding(canonical, 0, canonical);
        } catch (RuntimeException e) {
            // Charset.forName throws unchecked exceptions for illegal or unsupported names, and
            // all of them become null here.
            return null;
        }
    }

    /** By IANA MIBenum; null if unknown. */
    public static CharacterEncoding findEncoding(int mibEnum) {
        for (int i = 0; i < KNOWN.length; i++) {
            if (KNOWN[i].mibEnum == mibEnum) {
                return KNOWN[i];
            }
        }
        return null;
    }

    /** The encoding of content: the file.encoding setting of this Java, else UTF-8. */
    public static CharacterEncoding getDefault() {
        CharacterEncoding e = findEncoding(Utils.getSystemProperty("file.encoding", "UTF-8"));
        // If the configured name is unknown, MIBenum 106 selects the table's UTF-8 entry, so this
        // never returns null.
        return (e != null) ? e : findEncoding(106);
    }

    /** The encoding that files are read in when they name none. */
    public static CharacterEncoding getFileEncoding() {
        return getDefault();
    }

    /**
     * The pattern is anchored at the start, so the declaration must open the text, and the lazy
     * [^>]*? keeps the search inside the first tag; for example <?xml version="1.0"
     * encoding="UTF-8"?> yields UTF-8.
     */
    private static final Pattern XML_ENCODING =
        Pattern.compile("^<\\?xml[^>]*?encoding\\s*=\\s*[\"']([A-Za-z0-9._:-]+)[\"']");

    /**
     * The encoding an XML document declares (a byte-order mark, or the encoding of its XML
     * declaration), or null. Reads at most the first 200 bytes of the stream.
     */
    public static String getEncodingFromXml(InputStream in) throws IOException {
        byte[] head = new byte[200];
        int n = 0;
        // Loops because a single read may return fewer bytes than asked; it stops at 200 bytes or
        // when read returns zero or end of stream, so n may be below 200.
        for (int r; n < head.length && (r = in.read(head, n, head.length - n)) > 0;) {
            n += r;
        }
        if (n >= 2 && (head[0] & 0xff) == 0xfe && (head[1] & 0xff) == 0xff) {
            return "UTF-16BE";
        }
        if (n >= 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xfe) {
            return "UTF-16LE";
        }
        // A UTF-8 byte-order mark is skipped rather than reported, which leaves the declaration,
        // if any, to name the encoding.
        int start = (n >= 3 && (head[0] & 0xff) == 0xef && (head[1] & 0xff) == 0xbb
                     && (head[2] & 0xff) == 0xbf) ? 3 : 0;
        // ISO-8859-1 maps each byte to one char, so the ASCII declaration text is matched byte for
        // byte whatever the real encoding.
        Matcher m = XML_ENCODING.matcher(new String(head, start, Math.max(0, n - start), "ISO-8859-1"));
        return m.find() ? m.group(1) : null;
    }
}
