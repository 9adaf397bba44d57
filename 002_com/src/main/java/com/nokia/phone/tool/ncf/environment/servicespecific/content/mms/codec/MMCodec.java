/*
 * Holds the numbers of the MMS encapsulation and WSP that encoding and decoding share. It also has
 * three linear lookups between content type or charset names and their numbers. Header and
 * parameter codes are kept without the high bit, which the decoder masks off or ORs in.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

/**
 * The numbers of the MMS encapsulation (WAP-209) and of WSP that the encoder and decoder share:
 * header field codes, well-known content types and charsets.
 */
class MMCodec {

    /**
     * Seven-bit field codes. On the wire each is sent with 0x80 added, so Subject (0x16) appears
     * as 0x96, and the decoder matches field & 0x7F against these.
     */
    static final int BCC = 0x01, CC = 0x02, CONTENT_TYPE = 0x04, DATE = 0x05, DELIVERY_REPORT = 0x06,
        FROM = 0x09, MESSAGE_CLASS = 0x0A, MESSAGE_ID = 0x0B, MESSAGE_TYPE = 0x0C, VERSION = 0x0D,
        PRIORITY = 0x0F, READ_REPLY = 0x10, SUBJECT = 0x16, TO = 0x17, TRANSACTION_ID = 0x18;

    /** Part headers. */
    static final int CONTENT_LOCATION = 0x0E, CONTENT_ID = 0x40;

    /** Content type parameters. */
    static final int PARAM_CHARSET = 0x01, PARAM_TYPE = 0x09, PARAM_START = 0x0A;

    /**
     * Unlike the field codes, these are full octet values with the high bit already set, so the
     * decoder compares read bytes to them directly.
     */
    static final int YES = 0x80, NO = 0x81, ADDRESS_PRESENT = 0x80;

    /** Well-known content types, by their number. */
    static final String[] CONTENT_TYPES = {
        "*/*", "text/*", "text/html", "text/plain", "text/x-hdml", "text/x-ttml", "text/x-vCalendar",
        "text/x-vCard", "text/vnd.wap.wml", "text/vnd.wap.wmlscript", "text/vnd.wap.wta-event",
        "multipart/*", "multipart/mixed", "multipart/form-data", "multipart/byteranges",
        "multipart/alternative", "application/*", "application/java-vm",
        "application/x-www-form-urlencoded", "application/x-hdmlc", "application/vnd.wap.wmlc",
        "application/vnd.wap.wmlscriptc", "application/vnd.wap.wta-eventc",
        "application/vnd.wap.uaprof", "application/vnd.wap.wtls-ca-certificate",
        "application/vnd.wap.wtls-user-certificate", "application/x-x509-ca-cert",
        "application/x-x509-user-cert", "image/*", "image/gif", "image/jpeg", "image/tiff",
        "image/png", "image/vnd.wap.wbmp", "application/vnd.wap.multipart.*",
        "application/vnd.wap.multipart.mixed", "application/vnd.wap.multipart.form-data",
        "application/vnd.wap.multipart.byteranges", "application/vnd.wap.multipart.alternative",
        "application/xml", "text/xml", "application/vnd.wap.wbxml", "application/x-x968-cross-cert",
        "application/x-x968-ca-cert", "application/x-x968-user-cert", "text/vnd.wap.si",
        "application/vnd.wap.sic", "text/vnd.wap.sl", "application/vnd.wap.slc", "text/vnd.wap.co",
        "application/vnd.wap.coc", "application/vnd.wap.multipart.related", "application/vnd.wap.sia"
    };

    /** Charsets by IANA MIBenum. */
    static final int[] CHARSET_NUMBERS = {3, 4, 106, 1000, 1015};
    /**
     * Paired with CHARSET_NUMBERS by index, so both arrays must keep the same length and order;
     * for example, "utf-8" sits at index 2 with 106.
     */
    static final String[] CHARSET_NAMES = {"us-ascii", "iso-8859-1", "utf-8", "iso-10646-ucs-2", "utf-16"};

    /**
     * Returns the table index, which serves as the well-known number, or -1 when not found. The
     * match ignores case, and a null type matches nothing. For example, "image/jpeg" gives 30
     * (0x1E), and "text/plain" gives 3.
     */
    static int contentTypeNumber(String type) {
        for (int i = 0; i < CONTENT_TYPES.length; i++) {
            if (CONTENT_TYPES[i].equalsIgnoreCase(type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a name to its MIBenum, ignoring case: "UTF-8" gives 106. An unknown or null name gives
     * -1.
     */
    static int charsetNumber(String name) {
        for (int i = 0; i < CHARSET_NAMES.length; i++) {
            if (CHARSET_NAMES[i].equalsIgnoreCase(name)) {
                return CHARSET_NUMBERS[i];
            }
        }
        return -1;
    }

    /**
     * The reverse lookup. An unknown number gives null, which callers must handle; the decoder
     * falls back to UTF-8 for encoded strings.
     */
    static String charsetName(int number) {
        for (int i = 0; i < CHARSET_NUMBERS.length; i++) {
            if (CHARSET_NUMBERS[i] == number) {
                return CHARSET_NAMES[i];
            }
        }
        return null;
    }
}
