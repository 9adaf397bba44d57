/*
 * Stand-in for the native library libheadercodecJNI (the WSP header codec behind HeaderCodec),
 * which can't be had. It encodes header text ("Name: value" lines) into WSP binary headers and
 * decodes them back, after WAP-230 (WSP) 8.4: the well-known field names of code page 1, content
 * types, character sets, parameters, quality values, integers and dates, Cache-Control, methods,
 * encodings and Basic credentials. Any other field is encoded as an application header (name and
 * value as text). Unless asked not to (encode option DONT_SEPARATE_CONTENTTYPE, decode flag bit
 * 1), the content type comes first, as the field-less value that WSP PDUs carry before their
 * headers. In decoding, a field whose value it cannot read is left out.
 */
package com.nokia.wap.filter.headercodec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Both directions turn on kind(), which maps a field name to the form of its value. In encoding,
 * cEncode splits the text into lines, holds back Content-Type and splits list-valued fields at
 * commas, so each item becomes its own field. encodeField then finds the field code by position in
 * FIELDS, and encodeValue writes the value; when either fails, the item becomes a text pair. In
 * decoding, cDecode moves an In cursor through the bytes, and decodeValue and decodeMedia read
 * from a sub-cursor bounded by any Value-length. When a value cannot be read, the cursor goes back
 * to the value's start, and skipValue steps over it.
 */
public class HeaderCodecNatives {

    private static final List<String> FIELDS = Arrays.asList(
        "Accept", "Accept-Charset", "Accept-Encoding", "Accept-Language", "Accept-Ranges", "Age",
        "Allow", "Authorization", "Cache-Control", "Connection", "Content-Base", "Content-Encoding",
        "Content-Language", "Content-Length", "Content-Location", "Content-MD5", "Content-Range",
        "Content-Type", "Date", "Etag", "Expires", "From", "Host", "If-Modified-Since", "If-Match",
        "If-None-Match", "If-Range", "If-Unmodified-Since", "Location", "Last-Modified",
        "Max-Forwards", "Pragma", "Proxy-Authenticate", "Proxy-Authorization", "Public", "Range",
        "Referer", "Retry-After", "Server", "Transfer-Encoding", "Upgrade", "User-Agent", "Vary", "Via",
        "Warning", "WWW-Authenticate", "Content-Disposition", "X-Wap-Application-Id",
        "X-Wap-Content-URI", "X-Wap-Initiator-URI", "Accept-Application", "Bearer-Indication",
        "Push-Flag", "Profile", "Profile-Diff", "Profile-Warning", "Expect", "TE", "Trailer",
        "Accept-Charset", "Accept-Encoding", "Cache-Control", "Content-Range", "X-Wap-Tod",
        "Content-ID", "Set-Cookie", "Cookie", "Encoding-Version", "Profile-Warning",
        "Content-Disposition", "X-WAP-Security", "Cache-Control");

    private static final List<String> CONTENT_TYPES = Arrays.asList(
        "*/*", "text/*", "text/html", "text/plain", "text/x-hdml", "text/x-ttml", "text/x-vCalendar",
        "text/x-vCard", "text/vnd.wap.wml", "text/vnd.wap.wmlscript", "text/vnd.wap.wta-event",
        "multipart/*", "multipart/mixed", "multipart/form-data", "multipart/byterantes",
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
        "application/vnd.wap.coc", "application/vnd.wap.multipart.related", "application/vnd.wap.sia",
        "text/vnd.wap.connectivity-xml", "application/vnd.wap.connectivity-wbxml",
        "application/pkcs7-mime", "application/vnd.wap.hashed-certificate",
        "application/vnd.wap.signed-certificate", "application/vnd.wap.cert-response",
        "application/xhtml+xml", "application/wml+xml", "text/css",
        "application/vnd.wap.mms-message");

    /** Character sets by IANA MIBenum. */
    private static final String[] CHARSET_NAMES = { "us-ascii", "iso-8859-1", "iso-8859-2",
        "iso-8859-3", "iso-8859-4", "iso-8859-5", "iso-8859-6", "iso-8859-7", "iso-8859-8",
        "iso-8859-9", "shift_JIS", "utf-8", "iso-10646-ucs-2", "utf-16", "big5", "gb2312",
        "windows-1252" };
    private static final int[] CHARSET_MIBS = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 17, 106, 1000, 1015,
        2026, 2025, 2252 };

    /** Languages 0x01 to 0x20 (ISO 639), 0 being "*". */
    private static final List<String> LANGUAGES = Arrays.asList("*", "aa", "ab", "af", "am", "ar",
        "as", "ay", "az", "ba", "be", "bg", "bh", "bi", "bn", "bo", "br", "ca", "co", "cs", "cy", "da",
        "de", "dz", "el", "en", "eo", "es", "et", "eu", "fa", "fi", "fj");

    private static final List<String> PARAMETERS = Arrays.asList("q", "charset", "level", "type", "",
        "name", "filename", "differences", "padding", "type", "start", "start-info");

    private static final List<String> CACHE_CONTROL = Arrays.asList("no-cache", "no-store",
        "max-age", "max-stale", "min-fresh", "only-if-cached", "public", "private", "no-transform",
        "must-revalidate", "proxy-revalidate", "s-maxage");

    private static final List<String> ENCODINGS = Arrays.asList("gzip", "compress", "deflate", "*");

    /** The well-known tokens of Accept-Ranges, Connection, Pragma and Transfer-Encoding. */
    private static List<String> tokens(String name) {
        switch (name.toLowerCase(Locale.ROOT)) {
        case "accept-ranges": return Arrays.asList("none", "bytes");
        case "connection": return Arrays.asList("close");
        case "pragma": return Arrays.asList("no-cache");
        default: return Arrays.asList("chunked");
        }
    }

    /** Method names by WSP PDU type. */
    private static final String[] METHODS = { "GET", "OPTIONS", "HEAD", "DELETE", "TRACE", "POST",
        "PUT" };
    private static final int[] METHOD_CODES = { 0x40, 0x41, 0x42, 0x43, 0x44, 0x60, 0x61 };

    private static final int INTEGER = 1, DATE = 2, MEDIA = 3, CHARSET = 4, LANGUAGE = 5,
        ENCODING = 6, METHOD = 7, CACHE = 8, CREDENTIALS = 9, CHALLENGE = 10, TOKEN = 11, TEXT = 12;

    private static final Charset TEXT_CHARSET = Charset.defaultCharset();

    public static boolean cStartup(HeaderCodec self) {
        return true;
    }

    public static void cShutdown(HeaderCodec self) {
    }

    /** Which kind of value a field carries. */
    private static int kind(String name) {
        switch (name.toLowerCase(Locale.ROOT)) {
        case "age": case "content-length": case "max-forwards":
            return INTEGER;
        case "date": case "expires": case "if-modified-since": case "if-unmodified-since":
        case "last-modified": case "x-wap-tod":
            return DATE;
        case "accept": case "content-type":
            return MEDIA;
        case "accept-charset":
            return CHARSET;
        case "accept-language": case "content-language":
            return LANGUAGE;
        case "accept-encoding": case "content-encoding":
            return ENCODING;
        case "allow": case "public":
            return METHOD;
        case "cache-control":
            return CACHE;
        case "authorization": case "proxy-authorization":
            return CREDENTIALS;
        case "www-authenticate": case "proxy-authenticate":
            return CHALLENGE;
        case "accept-ranges": case "connection": case "pragma": case "transfer-encoding":
            return TOKEN;
        default:
            return TEXT;
        }
    }

    // ------------------------------------------------------------------ encoding

    public static byte[] cEncode(HeaderCodec self, byte[] decodedHDR, HeaderCodec.EncodedField[] ef,
                                 int options) throws HeaderCodecException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String contentType = null;
        for (String line : new String(decodedHDR, TEXT_CHARSET).split("\r?\n")) {
            if (line.trim().length() == 0) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon <= 0) {
                throw new HeaderCodecException(HeaderCodecException.ENC_NO_FIELD_SEPARATOR);
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if ((options & HeaderCodec.DONT_SEPARATE_CONTENTTYPE) == 0
                && name.equalsIgnoreCase("Content-Type")) {
                contentType = value;
                continue;
            }
            int kind = kind(name);
            boolean list = kind != DATE && kind != TEXT && kind != CREDENTIALS && kind != CHALLENGE;
            for (String v : list ? value.split(",") : new String[] { value }) {
                encodeField(out, name, v.trim(), kind);
            }
        }
        if ((options & HeaderCodec.DONT_SEPARATE_CONTENTTYPE) != 0) {
            return out.toByteArray();
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        encodeMedia(all, contentType == null ? "application/octet-stream" : contentType);
        all.writeBytes(out.toByteArray());
        return all.toByteArray();
    }

    private static void encodeField(ByteArrayOutputStream out, String name, String value, int kind)
        throws HeaderCodecException {
        int code = -1;
        for (int i = 0; i < FIELDS.size() && code < 0; i++) {
            if (FIELDS.get(i).equalsIgnoreCase(name)) {
                code = i;
            }
        }
        ByteArrayOutputStream v = new ByteArrayOutputStream();
        if (code < 0 || !encodeValue(v, name, value, kind)) {
            text(out, name);   // an application header: name and value as text
            text(out, value);
            return;
        }
        out.write(0x80 | code);
        out.writeBytes(v.toByteArray());
    }

    /** Writes the value in its field's form; false if it has none for this value. */
    private static boolean encodeValue(ByteArrayOutputStream v, String name, String value, int kind)
        throws HeaderCodecException {
        String lower = value.toLowerCase(Locale.ROOT);
        switch (kind) {
        case INTEGER:
            try {
                integer(v, Long.parseLong(value));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        case DATE:
            try {
                longInteger(v, dateFormat().parse(value).getTime() / 1000);
                return true;
            } catch (ParseException e) {
                return false;   // not an HTTP date, such as "Expires: 0": sent as text
            }
        case MEDIA:
            encodeMedia(v, value);
            return true;
        case CHARSET: {
            String[] p = value.split(";");
            int mib = mib(p[0].trim());
            if (mib < 0 && !p[0].trim().equals("*")) {
                return false;
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            integer(b, Math.max(mib, 0));
            if (p.length == 1) {
                v.writeBytes(b.toByteArray());
                return true;
            }
            if (!p[1].trim().startsWith("q=")) {
                return false;
            }
            qValue(b, p[1].trim().substring(2));
            valueLength(v, b.size());
            v.writeBytes(b.toByteArray());
            return true;
        }
        case LANGUAGE:
        case ENCODING:
        case CACHE:
        case TOKEN: {
            List<String> table = kind == LANGUAGE ? LANGUAGES : kind == ENCODING ? ENCODINGS
                : kind == CACHE ? CACHE_CONTROL : tokens(name);
            String[] p = lower.split("=", 2);
            int i = table.indexOf(p[0].trim());
            if (i < 0 || lower.contains(";")) {
                return false;
            }
            if (p.length == 1) {
                v.write(0x80 | (kind == LANGUAGE && i == 0 ? 0 : i));
                return true;
            }
            if (kind != CACHE || (i != 2 && i != 3 && i != 4 && i != 11)) {
                return false;
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0x80 | i);
            try {
                integer(b, Long.parseLong(p[1].trim()));
            } catch (NumberFormatException e) {
                return false;
            }
            valueLength(v, b.size());
            v.writeBytes(b.toByteArray());
            return true;
        }
        case METHOD:
            for (int i = 0; i < METHODS.length; i++) {
                if (METHODS[i].equalsIgnoreCase(value)) {
                    v.write(0x80 | METHOD_CODES[i]);
                    return true;
                }
            }
            throw new HeaderCodecException(HeaderCodecException.ENC_UNKNOWN_METHOD);
        case CREDENTIALS:
        case CHALLENGE: {
            if (!lower.startsWith("basic ")) {
                return false;
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0x80);
            String rest = value.substring(6).trim();
            if (kind == CHALLENGE) {
                if (!rest.toLowerCase(Locale.ROOT).startsWith("realm=")) {
                    throw new HeaderCodecException(HeaderCodecException.ENC_BAD_AUTHENTICATE);
                }
                text(b, unquote(rest.substring(6).trim()));
            } else {
                String userPass;
                try {
                    userPass = new String(Base64.getDecoder().decode(rest), TEXT_CHARSET);
                } catch (IllegalArgumentException e) {
                    throw new HeaderCodecException(HeaderCodecException.ENC_INVALID_B64ENC_STRING);
                }
                int c = userPass.indexOf(':');
                text(b, c < 0 ? userPass : userPass.substring(0, c));
                text(b, c < 0 ? "" : userPass.substring(c + 1));
            }
            valueLength(v, b.size());
            v.writeBytes(b.toByteArray());
            return true;
        }
        default:
            text(v, value);
            return true;
        }
    }

    /** Content type with its parameters: the short form when it has none. */
    private static void encodeMedia(ByteArrayOutputStream v, String value) throws HeaderCodecException {
        String[] p = value.split(";");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int type = -1;
        for (int i = 0; i < CONTENT_TYPES.size() && type < 0; i++) {
            if (CONTENT_TYPES.get(i).equalsIgnoreCase(p[0].trim())) {
                type = i;
            }
        }
        if (type >= 0) {
            b.write(0x80 | type);
        } else {
            text(b, p[0].trim());
        }
        if (p.length == 1) {
            v.writeBytes(b.toByteArray());
            return;
        }
        for (int i = 1; i < p.length; i++) {
            String[] nv = p[i].split("=", 2);
            String n = nv[0].trim().toLowerCase(Locale.ROOT);
            String val = nv.length > 1 ? unquote(nv[1].trim()) : "";
            if (n.equals("charset") && mib(val) >= 0) {
                b.write(0x81);
                integer(b, mib(val));
            } else if (n.equals("q")) {
                b.write(0x80);
                qValue(b, val);
            } else {
                text(b, n);
                text(b, val);
            }
        }
        valueLength(v, b.size());
        v.writeBytes(b.toByteArray());
    }

    private static void qValue(ByteArrayOutputStream b, String q) throws HeaderCodecException {
        int value;
        try {
            double d = Double.parseDouble(q);
            String digits = q.contains(".") ? q.substring(q.indexOf('.') + 1) : "";
            value = digits.length() <= 2 ? (int) Math.round(d * 100) + 1 : (int) Math.round(d * 1000) + 100;
            if (d < 0 || d >= 1 || digits.length() > 3) {
                throw new NumberFormatException(q);
            }
        } catch (NumberFormatException e) {
            throw new HeaderCodecException(HeaderCodecException.ENC_BAD_Q_VALUE);
        }
        uintvar(b, value);
    }

    private static int mib(String charset) {
        for (int i = 0; i < CHARSET_NAMES.length; i++) {
            if (CHARSET_NAMES[i].equalsIgnoreCase(charset)) {
                return CHARSET_MIBS[i];
            }
        }
        return -1;
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static void text(ByteArrayOutputStream b, String s) {
        byte[] t = s.getBytes(TEXT_CHARSET);
        if (t.length > 0 && (t[0] & 0xFF) >= 0x80) {
            b.write(0x7F);
        }
        b.writeBytes(t);
        b.write(0);
    }

    private static void integer(ByteArrayOutputStream b, long value) {
        if (value >= 0 && value < 128) {
            b.write(0x80 | (int) value);
        } else {
            longInteger(b, value);
        }
    }

    private static void longInteger(ByteArrayOutputStream b, long value) {
        int n = 1;
        while (n < 8 && (value >>> (8 * n)) != 0) {
            n++;
        }
        b.write(n);
        for (int i = n - 1; i >= 0; i--) {
            b.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }

    private static void valueLength(ByteArrayOutputStream b, int length) {
        if (length <= 30) {
            b.write(length);
        } else {
            b.write(31);
            uintvar(b, length);
        }
    }

    private static void uintvar(ByteArrayOutputStream b, long value) {
        int shift = 0;
        while ((value >>> (shift + 7)) != 0) {
            shift += 7;
        }
        for (; shift > 0; shift -= 7) {
            b.write(0x80 | (int) (value >>> shift) & 0x7F);
        }
        b.write((int) value & 0x7F);
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    // ------------------------------------------------------------------ decoding

    /** A read position in the encoded headers. */
    private static final class In {
        final byte[] data;
        int pos, end;

        In(byte[] data, int pos, int end) {
            this.data = data;
            this.pos = pos;
            this.end = end;
        }

        int peek() throws HeaderCodecException {
            if (pos >= end) {
                throw new HeaderCodecException(HeaderCodecException.DEC_DATA_OVERFLOW);
            }
            return data[pos] & 0xFF;
        }

        int next() throws HeaderCodecException {
            int b = peek();
            pos++;
            return b;
        }

        String text() throws HeaderCodecException {
            if (peek() == 0x7F || peek() == '"') {
                pos++;
            }
            int start = pos;
            while (next() != 0) {
            }
            return new String(data, start, pos - 1 - start, TEXT_CHARSET);
        }

        long uintvar() throws HeaderCodecException {
            long v = 0;
            int b;
            do {
                b = next();
                v = (v << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
            return v;
        }

        /** A Value-length, if the next octet starts one; else -1 and nothing is read. */
        int valueLength() throws HeaderCodecException {
            int b = peek();
            if (b > 31) {
                return -1;
            }
            pos++;
            int length = b < 31 ? b : (int) uintvar();
            if (pos + length > end) {
                throw new HeaderCodecException(HeaderCodecException.DEC_INCORRECT_VALUE_LEN);
            }
            return length;
        }

        long integer() throws HeaderCodecException {
            int b = next();
            if (b >= 0x80) {
                return b & 0x7F;
            }
            if (b > 30) {
                throw new HeaderCodecException(HeaderCodecException.DEC_INTEGER_EXPECTED);
            }
            long v = 0;
            for (int i = 0; i < b; i++) {
                v = (v << 8) | next();
            }
            return v;
        }
    }

    public static byte[] cDecode(HeaderCodec self, byte[] encodedHDR, int options,
                                 HeaderCodec.EncodedField[] fields, int flags) throws HeaderCodecException {
        In in = new In(encodedHDR, 0, encodedHDR.length);
        StringBuilder out = new StringBuilder();
        if ((flags & 1) == 0) {
            out.append("Content-Type: ").append(decodeMedia(in)).append('\n');
        }
        while (in.pos < in.end) {
            int b = in.peek();
            String name;
            if (b == 0x7F || b < 0x20) {   // a shift to another header code page
                in.next();
                if ((b == 0x7F ? in.next() : b) != 1) {
                    throw new HeaderCodecException(HeaderCodecException.DEC_UNKNOWN_APPLICATION_CODEPAGE);
                }
                continue;
            }
            if (b >= 0x80) {
                in.next();
                if ((b & 0x7F) >= FIELDS.size()) {
                    skipValue(in);
                    continue;
                }
                name = FIELDS.get(b & 0x7F);
            } else {
                name = in.text();
                out.append(name).append(": ").append(in.text()).append('\n');
                continue;
            }
            int start = in.pos;
            try {
                String value = decodeValue(in, name);
                out.append(name).append(": ").append(value).append('\n');
            } catch (HeaderCodecException e) {
                in.pos = start;   // a value it cannot read is left out
                skipValue(in);
            }
        }
        return out.toString().getBytes(TEXT_CHARSET);
    }

    private static void skipValue(In in) throws HeaderCodecException {
        int length = in.valueLength();
        if (length >= 0) {
            in.pos += length;
        } else if (in.peek() >= 0x80) {
            in.pos++;
        } else {
            in.text();
        }
    }

    private static String decodeValue(In in, String name) throws HeaderCodecException {
        int kind = kind(name);
        int b = in.peek();
        if (kind == MEDIA) {
            return decodeMedia(in);
        }
        if (b > 31 && b < 0x80 && kind != CHARSET && kind != LANGUAGE) {
            return in.text();
        }
        if (kind == INTEGER || kind == DATE) {
            if (kind == DATE && b >= 0x80) {
                throw new HeaderCodecException(HeaderCodecException.DEC_INVALID_TIME_CODE);
            }
            long n = in.integer();
            return kind == INTEGER ? Long.toString(n) : dateFormat().format(new Date(n * 1000));
        }
        int length = in.valueLength();
        In v = length < 0 ? in : new In(in.data, in.pos, in.pos + length);
        String value;
        switch (kind) {
        case CHARSET:
        case LANGUAGE: {
            String first;
            if (v.peek() < 0x80 && v.peek() > 31) {
                first = v.text();
            } else if (kind == LANGUAGE) {
                int code = (int) v.integer();
                if (code >= LANGUAGES.size()) {
                    throw new HeaderCodecException(HeaderCodecException.DEC_UNKNOWN_LANG_CODE);
                }
                first = LANGUAGES.get(code);
            } else {
                first = charsetName((int) v.integer());
            }
            value = first + (v.pos < v.end && length >= 0 ? ";q=" + qValue(v.uintvar()) : "");
            break;
        }
        case ENCODING:
            value = v == in || v.peek() >= 0x80 ? token(v.next(), ENCODINGS) : v.text();
            if (length >= 0 && v.pos < v.end) {
                value += ";q=" + qValue(v.uintvar());
            }
            break;
        case METHOD: {
            int code = (int) v.integer();
            value = null;
            for (int i = 0; i < METHODS.length; i++) {
                if (METHOD_CODES[i] == code) {
                    value = METHODS[i];
                }
            }
            if (value == null) {
                throw new HeaderCodecException(HeaderCodecException.DEC_UNKNOWN_METHOD_CODE);
            }
            break;
        }
        case CACHE:
            value = token(v.next(), CACHE_CONTROL);
            if (length >= 0 && v.pos < v.end) {
                value += "=" + v.integer();
            }
            break;
        case TOKEN: {
            int code = v.next() & 0x7F;
            if (code >= tokens(name).size()) {
                throw new HeaderCodecException(HeaderCodecException.DEC_INVALID_CONNECTION);
            }
            value = tokens(name).get(code);
            break;
        }
        case CREDENTIALS:
        case CHALLENGE:
            if (length < 0 || v.next() != 0x80) {
                throw new HeaderCodecException(HeaderCodecException.DEC_MALFORMED_HEADER_FIELD);
            }
            if (kind == CHALLENGE) {
                value = "Basic realm=\"" + v.text() + "\"";
            } else {
                String user = v.text();
                value = "Basic " + Base64.getEncoder().encodeToString((user + ":" + v.text()).getBytes(TEXT_CHARSET));
            }
            break;
        default:
            if (length >= 0) {
                throw new HeaderCodecException(HeaderCodecException.DEC_MALFORMED_HEADER_FIELD);
            }
            value = Long.toString(in.integer());
        }
        if (length >= 0) {
            in.pos = v.end;
        }
        return value;
    }

    /** A content type: short, text, or Value-length, type and parameters. */
    private static String decodeMedia(In in) throws HeaderCodecException {
        int length = in.valueLength();
        In v = length < 0 ? in : new In(in.data, in.pos, in.pos + length);
        StringBuilder s = new StringBuilder();
        if (v.peek() >= 0x80 || (length >= 0 && v.peek() <= 30)) {
            int code = (int) v.integer();
            if (code >= CONTENT_TYPES.size()) {
                throw new HeaderCodecException(HeaderCodecException.DEC_UNKNOWN_CNT_TYPE_CODE);
            }
            s.append(CONTENT_TYPES.get(code));
        } else {
            s.append(v.text());
        }
        while (length >= 0 && v.pos < v.end) {
            s.append(';');
            if (v.peek() >= 0x80) {
                int p = v.next() & 0x7F;
                String name = p < PARAMETERS.size() ? PARAMETERS.get(p) : p == 0x17 ? "name" : p == 0x18 ? "filename" : "";
                if (name.length() == 0) {
                    throw new HeaderCodecException(HeaderCodecException.DEC_INVALID_PARAMETER);
                }
                s.append(name).append('=');
                if (p == 0) {
                    s.append(qValue(v.uintvar()));
                } else if (p == 1) {
                    s.append(v.peek() >= 0x80 || v.peek() <= 30 ? charsetName((int) v.integer()) : v.text());
                } else if (v.peek() >= 0x80 || v.peek() <= 30) {
                    s.append(v.integer());
                } else {
                    s.append(v.text());
                }
            } else {
                s.append(v.text()).append('=');
                s.append(v.peek() >= 0x80 || v.peek() <= 30 ? Long.toString(v.integer()) : v.text());
            }
        }
        if (length >= 0) {
            in.pos = v.end;
        }
        return s.toString();
    }

    private static String charsetName(int mib) throws HeaderCodecException {
        if (mib == 0) {
            return "*";
        }
        for (int i = 0; i < CHARSET_MIBS.length; i++) {
            if (CHARSET_MIBS[i] == mib) {
                return CHARSET_NAMES[i];
            }
        }
        throw new HeaderCodecException(HeaderCodecException.DEC_UNKNOWN_CHARSET_CODE);
    }

    private static String token(int code, List<String> table) throws HeaderCodecException {
        if (code < 0x80 || (code & 0x7F) >= table.size()) {
            throw new HeaderCodecException(table == ENCODINGS ? HeaderCodecException.DEC_INVALID_CONTENT_ENC
                                                              : HeaderCodecException.DEC_UNKNOWN_CACHE_CTL_CODE);
        }
        return table.get(code & 0x7F);
    }

    private static String qValue(long q) throws HeaderCodecException {
        if (q < 1 || q > 1099) {
            throw new HeaderCodecException(HeaderCodecException.DEC_INVALID_Q_CODE);
        }
        String s = q <= 100 ? String.format(Locale.ROOT, "%.2f", (q - 1) / 100.0)
                            : String.format(Locale.ROOT, "%.3f", (q - 100) / 1000.0);
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
