/*
 * Decodes a WBXML byte stream into SAX callbacks. parse buffers the whole input. readHeader takes
 * the version, public identifier, character set and string table, and picks cached token Tables
 * for the document type. The body loop, parseElement, parseContent and readAttributes then walk
 * the tokens recursively, all advancing the shared cursor pos into data. Strings come inline or as
 * offsets into the string table, both decoded with the header's charset. Per-document state lives
 * in fields, so calls to parse on one instance must not overlap.
 */
package com.nokia.wtk.codecs.wap;

import com.nokia.wtk.push.COToken;
import com.nokia.wtk.push.DRToken;
import com.nokia.wtk.push.SIToken;
import com.nokia.wtk.push.SLToken;
import com.nokia.wtk.push.WMLToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a WBXML document (WML, SI, SL, CO or DRM rights) and reports it as SAX events to a
 * content handler. Tags, attribute starts and attribute values are looked up in the token
 * tables of the document type that the public identifier names. The locator's column number is
 * the byte offset in the input.
 */
public class WBXMLParser {

    /**
     * A content handler that is also told of opaque data in element content; other handlers get
     * it as base64 text.
     */
    public abstract class DiagnosticContentHandler extends DefaultHandler {
        /**
         * Receives the raw bytes of each OPAQUE token in element content in place of a
         * characters() call; opaque attribute values never come here.
         */
        public abstract void opaqueData(byte[] data) throws SAXException;
    }

    // global tokens
    private static final int SWITCH_PAGE = 0x00, END = 0x01, ENTITY = 0x02, STR_I = 0x03,
        LITERAL = 0x04, EXT_I_0 = 0x40, EXT_I_2 = 0x42, PI = 0x43, LITERAL_C = 0x44,
        EXT_T_0 = 0x80, EXT_T_2 = 0x82, STR_T = 0x83, LITERAL_A = 0x84, EXT_0 = 0xC0,
        EXT_2 = 0xC2, OPAQUE = 0xC3, LITERAL_AC = 0xC4;

    /** The public identifier of the DRM rights expression language. */
    public static final int DOCTYPE_DRMREL_1_0 = 0x0E;

    /**
     * Indexed by the header's public identifier code. A null slot has no text here, and an
     * identifier given as string-table text is matched back to its index.
     */
    private static final String[] PUBLIC_IDS = {
        null, null, "-//WAPFORUM//DTD WML 1.0//EN", "-//WAPFORUM//DTD WTA 1.0//EN",
        "-//WAPFORUM//DTD WML 1.1//EN", "-//WAPFORUM//DTD SI 1.0//EN",
        "-//WAPFORUM//DTD SL 1.0//EN", "-//WAPFORUM//DTD CO 1.0//EN",
        "-//WAPFORUM//DTD CHANNEL 1.1//EN", "-//WAPFORUM//DTD WML 1.2//EN",
        "-//WAPFORUM//DTD WML 1.3//EN", null, null, null, "-//OMA//DTD DRMREL 1.0//EN" };

    /**
     * Shared by all parsers and filled lazily under its own lock in tablesFor, so each token class
     * is reflected over once per JVM.
     */
    private static final Map TABLES = new HashMap();   // token class -> Tables

    private ContentHandler handler = null;
    private int version = 0;
    private int publicID = 0;
    private String publicIDString = null;
    private String systemID = null;
    private Charset charset = null;
    private byte[] stringTable = new byte[0];
    /**
     * data and pos form the read cursor that every read method advances; the locator and error()
     * report pos as the column.
     */
    private byte[] data = null;
    private int pos = 0;
    private Tables tables = null;

    public WBXMLParser() {
    }

    public void setContentHandler(ContentHandler handler) {
        this.handler = handler;
    }

    public ContentHandler getContentHandler() {
        return handler;
    }

    /**
     * Parses the document at the given URL.
     */
    public void parse(String systemId) throws IOException, SAXException {
        // The system ID doubles as the URL to open, because this source carries no byte stream.
        InputSource src = new InputSource(systemId);
        parse(src);
    }

    /**
     * Parses the document from the source's byte stream, or from its system ID.
     */
    public void parse(InputSource source) throws IOException, SAXException {
        systemID = source.getSystemId();
        InputStream in = source.getByteStream();
        // When a byte stream is given, the system ID is only reported through the locator and
        // errors; otherwise it must be a string that URL can open.
        if (in == null) {
            in = new URL(systemID).openStream();
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Buffering every byte lets each read check against data.length and lets offsets count
            // from the start of the input.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            data = buf.toByteArray();
        } finally {
            // The stream is closed here, even when the caller supplied it.
            in.close();
        }
        // Reset so that one parser instance can read another document.
        pos = 0;
        readHeader(source.getEncoding());
        // Without a handler the document is still fully read, so format errors are still thrown;
        // the events go to a DefaultHandler that ignores them.
        ContentHandler h = (handler != null) ? handler : new DefaultHandler();
        h.setDocumentLocator(new Locator() {
            public String getPublicId() { return publicIDString; }
            public String getSystemId() { return systemID; }
            public int getLineNumber() { return 1; }
            // Read live at each call, so a handler sees the offset just past the bytes consumed so
            // far.
            public int getColumnNumber() { return pos; }
            public String toString() { return "offset " + pos; }
        });
        h.startDocument();
        // The top level may hold PIs and page switches; every other byte is read as an element
        // token, so more than one top-level element is accepted.
        while (pos < data.length) {
            int tok = readByte();
            if (tok == SWITCH_PAGE) {
                // The page index is read and dropped: lookups always use the one tag table of the
                // document type.
                readByte();
            } else if (tok == PI) {
                parsePI(h);
            } else {
                parseElement(h, tok);
            }
        }
        h.endDocument();
    }

    /** The WBXML version as "major.minor". */
    public String getVersionString() {
        // The upper nibble is the major version minus one and the lower nibble is the minor: 0x03
        // gives "1.3" and 0x13 gives "2.3".
        return ((version >> 4) + 1) + "." + (version & 0x0F);
    }

    public Charset getCharacterEncoding() {
        return charset;
    }

    /** The string table, as text. */
    public String getStringTable() {
        return new String(stringTable, charset);
    }

    public static String toHexString(int value) {
        // For example, 200 gives "0xC8".
        return "0x" + Integer.toHexString(value).toUpperCase();
    }

    private void readHeader(String defaultEncoding) throws SAXException {
        version = readByte();
        publicID = readInt();
        int publicIDIndex = -1;
        // A public identifier of 0 means the real one is text in the string table. Its offset
        // comes next, but the table arrives only after the charset, so the lookup waits until the
        // table is copied.
        if (publicID == 0) {
            publicIDIndex = readInt();
        }
        int mib = readInt();
        // The InputSource's encoding is used only when the header's number is none of the cases
        // listed in charsetOf.
        charset = charsetOf(mib, defaultEncoding);
        int len = readInt();
        // Catches a corrupt header: a length of 500 with 100 bytes left fails here rather than in
        // arraycopy.
        if (len < 0 || pos + len > data.length) {
            throw error("bad string table length " + len);
        }
        stringTable = new byte[len];
        System.arraycopy(data, pos, stringTable, 0, len);
        pos += len;
        if (publicIDIndex >= 0) {
            publicIDString = tableString(publicIDIndex);
            // Text that matches an entry turns into that index so the matching token tables are
            // chosen; unknown text keeps code 0 and gets the WML tables.
            for (int i = 0; i < PUBLIC_IDS.length; i++) {
                if (publicIDString.equals(PUBLIC_IDS[i])) {
                    publicID = i;
                }
            }
        } else if (publicID < PUBLIC_IDS.length) {
            // Codes at or beyond the list's length, like the null slots, leave publicIDString
            // null.
            publicIDString = PUBLIC_IDS[publicID];
        }
        tables = tablesFor(publicID);
    }

    private static Charset charsetOf(int mib, String defaultEncoding) {
        // Header character set numbers with a fixed mapping. 1000 and 1015 both give big-endian
        // UTF-16, which also makes width() look for two-byte string terminators.
        switch (mib) {
            case 3: return Charset.forName("US-ASCII");
            case 4: return Charset.forName("ISO-8859-1");
            case 106: return Charset.forName("UTF-8");
            case 1000: case 1015: return Charset.forName("UTF-16BE");
            case 2026: return Charset.forName("Big5");
            case 17: return Charset.forName("Shift_JIS");
            default:
                try {
                    if (defaultEncoding != null) {
                        return Charset.forName(defaultEncoding);
                    }
                } catch (RuntimeException e) {
                    // an unknown name falls back to UTF-8
                }
                return Charset.forName("UTF-8");
        }
    }

    private void parseElement(ContentHandler h, int tok) throws SAXException {
        String name;
        // The low six bits pick the tag, bit 0x80 means attributes follow and bit 0x40 means
        // content follows. For example, 0xC5 is tag 0x05 with both, and 0x05 alone is an empty
        // element.
        if ((tok & 0x3F) == LITERAL) {
            // Only the low bits are compared, so every LITERAL form names its tag by string-table
            // offset.
            name = tableString(readInt());
        } else {
            name = tables.name(tables.tags, tok & 0x3F, "tag");
        }
        AttributesImpl atts = new AttributesImpl();
        if ((tok & 0x80) != 0) {
            readAttributes(atts);
        }
        // Each name is reported as both local and qualified name, with an empty namespace URI.
        h.startElement("", name, name, atts);
        // Without the content bit no END token is read, and the end is reported at once.
        if ((tok & 0x40) != 0) {
            parseContent(h);
        }
        h.endElement("", name, name);
    }

    /** Text of adjacent string and entity tokens is reported as one characters() call. */
    private void parseContent(ContentHandler h) throws SAXException {
        // Adjacent text tokens are merged: STR_I "a", ENTITY 0x26 and STR_T "b" give one
        // characters("a&b").
        StringBuffer run = new StringBuffer();
        while (true) {
            if (pos >= data.length) {
                throw error("unexpected end of data in element content");
            }
            int tok = readByte();
            if (tok == STR_I) {
                run.append(readInlineString());
                continue;
            } else if (tok == STR_T) {
                run.append(tableString(readInt()));
                continue;
            } else if (tok == ENTITY) {
                // Entity values are Unicode code points, so a value above 0xFFFF becomes a
                // surrogate pair.
                run.append(Character.toChars(readInt()));
                continue;
            } else if (run.length() > 0) {
                text(h, run.toString());
                run.setLength(0);
            }
            if (tok == END) {
                return;
            } else if (tok == SWITCH_PAGE) {
                readByte();
            } else if (tok == OPAQUE) {
                byte[] opaque = readOpaque();
                // Only a DiagnosticContentHandler sees the raw bytes; any other handler gets them
                // as base64 text.
                if (h instanceof DiagnosticContentHandler) {
                    ((DiagnosticContentHandler) h).opaqueData(opaque);
                } else {
                    text(h, Base64.getEncoder().encodeToString(opaque));
                }
            } else if (tok >= EXT_I_0 && tok <= EXT_I_2 || tok >= EXT_T_0 && tok <= EXT_T_2
                       || tok >= EXT_0 && tok <= EXT_2) {
                text(h, extension(tok));
            } else if (tok == PI) {
                parsePI(h);
            } else {
                // Any other byte starts a child element, which returns after consuming its own
                // END.
                parseElement(h, tok);
            }
        }
    }

    private static void text(ContentHandler h, String s) throws SAXException {
        h.characters(s.toCharArray(), 0, s.length());
    }

    /**
     * Reads attributes up to their END. An attribute start token gives the name and maybe the
     * start of the value; value tokens and strings that follow are appended to the value.
     */
    private void readAttributes(AttributesImpl atts) throws SAXException {
        String name = null;
        StringBuffer value = null;
        while (true) {
            if (pos >= data.length) {
                throw error("unexpected end of data in attributes");
            }
            int tok = readByte();
            // A token starts a new attribute when it is END, or below 0x80 and not one of the
            // value globals (inline string, entity, page switch, inline extensions); LITERAL
            // counts as a start. Bytes from 0x80 up are values.
            if (tok == END || tok < 0x80 && tok != STR_I && tok != ENTITY && tok != SWITCH_PAGE
                              && !(tok >= EXT_I_0 && tok <= EXT_I_2)) {
                // The pending attribute is completed first, so its value holds every value token
                // between two starts.
                if (name != null) {
                    atts.addAttribute("", name, name, "CDATA", value.toString());
                    name = null;
                }
                if (tok == END) {
                    return;
                }
                String start = (tok == LITERAL) ? tableString(readInt()) + "="
                                                : tables.name(tables.attrStarts, tok, "attribute");
                int eq = start.indexOf('=');
                name = (eq < 0) ? start : start.substring(0, eq);
                value = new StringBuffer((eq < 0) ? "" : start.substring(eq + 1));
            } else if (name == null) {
                // A value token before any start is malformed; pos - 1 points back at that byte.
                throw error("attribute value without attribute start at " + toHexString(pos - 1));
            } else if (tok == SWITCH_PAGE) {
                readByte();
            } else if (tok == STR_I) {
                value.append(readInlineString());
            } else if (tok == STR_T) {
                value.append(tableString(readInt()));
            } else if (tok == ENTITY) {
                value.append(Character.toChars(readInt()));
            } else if (tok == OPAQUE) {
                value.append(opaqueValue(name, readOpaque()));
            } else if (tok >= EXT_I_0 && tok <= EXT_I_2 || tok >= EXT_T_0 && tok <= EXT_T_2
                       || tok >= EXT_0 && tok <= EXT_2) {
                value.append(extension(tok));
            } else {
                // Other tokens from 0x80 up are known value fragments appended in order, so a
                // fragment followed by STR_I "x" gives that fragment plus "x".
                value.append(tables.name(tables.attrValues, tok, "attribute value"));
            }
        }
    }

    /**
     * Opaque attribute values are dates in SI and SL (yyyy mm dd hh mm ss as packed BCD, trailing
     * zero bytes left off), given as "yyyy-MM-ddTHH:mm:ssZ"; other opaque values as base64.
     */
    private String opaqueValue(String name, byte[] opaque) {
        // Only SI and SL documents give dates here, and the attribute name is not checked, so any
        // opaque attribute in those documents is read as a date.
        if (publicID == WMLToken.DOCTYPE_SI_1_0 || publicID == WMLToken.DOCTYPE_SL_1_0) {
            StringBuffer digits = new StringBuffer();
            // Always seven bytes' worth of digits: bytes past the seventh are ignored and missing
            // ones count as zero, so a four-byte value fills year, month and day and leaves the
            // time 00:00:00.
            for (int i = 0; i < 7; i++) {
                int b = (i < opaque.length) ? opaque[i] & 0xFF : 0;
                digits.append(b >> 4).append(b & 0x0F);
            }
            String d = digits.toString();
            return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + "T"
                + d.substring(8, 10) + ":" + d.substring(10, 12) + ":" + d.substring(12, 14) + "Z";
        }
        return Base64.getEncoder().encodeToString(opaque);
    }

    /** WML variable references; other extensions are left out. */
    private String extension(int tok) throws SAXException {
        String var;
        if (tok >= EXT_I_0 && tok <= EXT_I_2) {
            var = readInlineString();
        } else if (tok >= EXT_T_0 && tok <= EXT_T_2) {
            var = tableString(readInt());
        } else {
            // EXT_0 to EXT_2 carry no data, so nothing more is read and they add no text.
            return "";
        }
        // The low two bits choose the escaping: EXT_T_1 (0x81) with the string "x" gives
        // "$(x:unesc)".
        switch (tok & 0x03) {
            case 0: return "$(" + var + ":escape)";
            case 1: return "$(" + var + ":unesc)";
            default: return "$(" + var + ")";
        }
    }

    private void parsePI(ContentHandler h) throws SAXException {
        AttributesImpl atts = new AttributesImpl();
        // A PI is read as an attribute run: the first attribute's name is the target and its value
        // the data. Further attributes are dropped, and a PI with none produces no event.
        readAttributes(atts);
        if (atts.getLength() > 0) {
            h.processingInstruction(atts.getQName(0), atts.getValue(0));
        }
    }

    private int readByte() throws SAXException {
        if (pos >= data.length) {
            throw error("unexpected end of data");
        }
        // The mask makes the byte unsigned (0 to 255), so comparisons with tokens such as 0xC3
        // hold.
        return data[pos++] & 0xFF;
    }

    /** A multi-byte unsigned integer: 7 bits a byte, high bit set on all but the last. */
    private int readInt() throws SAXException {
        int value = 0;
        int b;
        do {
            b = readByte();
            // Each byte adds seven bits, high bits first: 0x81 0x20 gives (1 << 7) | 0x20 = 160.
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    private byte[] readOpaque() throws SAXException {
        int len = readInt();
        // Rejects a length that would run past the buffered input before any copy.
        if (len < 0 || pos + len > data.length) {
            throw error("bad opaque length " + len);
        }
        byte[] opaque = new byte[len];
        System.arraycopy(data, pos, opaque, 0, len);
        pos += len;
        return opaque;
    }

    private String readInlineString() throws SAXException {
        // The terminator is one zero byte, or two for UTF-16, looked for in character-sized steps
        // from pos.
        int end = terminator(data, pos);
        if (end < 0) {
            throw error("unterminated inline string");
        }
        String s = new String(data, pos, end - pos, charset);
        // Moves past the terminator as well as the text.
        pos = end + width();
        return s;
    }

    private String tableString(int index) throws SAXException {
        if (index < 0 || index >= stringTable.length) {
            throw error("string table index out of range: " + index);
        }
        int end = terminator(stringTable, index);
        // A table string without a terminator runs to the end of the table instead of failing.
        return new String(stringTable, index, (end < 0 ? stringTable.length : end) - index, charset);
    }

    private int width() {
        return charset.name().startsWith("UTF-16") ? 2 : 1;
    }

    private int terminator(byte[] b, int from) {
        int w = width();
        // The i + w bound keeps the two-byte check inside the array.
        for (int i = from; i + w <= b.length; i += w) {
            if (b[i] == 0 && (w == 1 || b[i + 1] == 0)) {
                return i;
            }
        }
        return -1;
    }

    private SAXParseException error(String msg) {
        // Line is always 1 and the column is the current byte offset, as in the locator.
        return new SAXParseException(msg, publicIDString, systemID, 1, pos);
    }

    private static Tables tablesFor(int publicID) {
        Class c;
        // Any public identifier other than SI, SL, CO and DRM rights gets the WML tables.
        switch (publicID) {
            case WMLToken.DOCTYPE_SI_1_0: c = SIToken.class; break;
            case WMLToken.DOCTYPE_SL_1_0: c = SLToken.class; break;
            case WMLToken.DOCTYPE_CO_1_0: c = COToken.class; break;
            case DOCTYPE_DRMREL_1_0: c = DRToken.class; break;
            default: c = WMLToken.class; break;
        }
        synchronized (TABLES) {
            Tables t = (Tables) TABLES.get(c);
            if (t == null) {
                t = new Tables(c);
                TABLES.put(c, t);
            }
            return t;
        }
    }

    /**
     * Token tables read from the constants of a token class: each int constant TAG_x, AS_x, AV_x
     * or ATTR_x goes with the String constant of the same name and "_STRING" (for tags also
     * x_STRING); a tag without one is named by x in lower case with '-' for '_'.
     */
    private static class Tables {
        /**
         * Each map goes from an Integer token to its text; when two constants share a value, the
         * one met later in getFields order replaces the other.
         */
        final Map tags = new HashMap();
        final Map attrStarts = new HashMap();
        final Map attrValues = new HashMap();

        Tables(Class c) {
            Field[] fields = c.getFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                String n = f.getName();
                // Only static int fields are tokens; their String texts are fetched by name below.
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    Integer tok = Integer.valueOf(f.getInt(null));
                    if (n.startsWith("TAG_")) {
                        // A tag tries TAG_x_STRING, then x_STRING, then a name derived from x:
                        // TAG_GO_BACK without either becomes "go-back".
                        String s = constant(c, n + "_STRING");
                        if (s == null) {
                            s = constant(c, n.substring(4) + "_STRING");
                        }
                        if (s == null) {
                            s = n.substring(4).toLowerCase().replace('_', '-');
                        }
                        tags.put(tok, s);
                    } else if (n.startsWith("AS_") || n.startsWith("ATTR_")) {
                        String s = constant(c, n + "_STRING");
                        if (s != null) {
                            attrStarts.put(tok, s);
                        }
                    } else if (n.startsWith("AV_")) {
                        String s = constant(c, n + "_STRING");
                        if (s != null) {
                            attrValues.put(tok, s);
                        }
                    }
                } catch (IllegalAccessException e) {
                    // public constants only
                }
            }
            if (c == WMLToken.class) {
                // WMLToken has no attribute value constants: WML's come from the served kXML tables, from 0x85 on
                String[] values = org.kxml2.wap.wml.Wml.ATTR_VALUE_TABLE;
                for (int i = 0; i < values.length; i++) {
                    if (values[i] != null) {
                        attrValues.put(Integer.valueOf(0x85 + i), values[i]);
                    }
                }
            }
            // These two tags get fixed names in place of whatever the constants gave.
            if (c == COToken.class) {
                tags.put(Integer.valueOf(COToken.TAG_INVALIDATE_OBJ), "invalidate-object");
                tags.put(Integer.valueOf(COToken.TAG_INVALIDATE_SVC), "invalidate-service");
            }
            // The XML-DSIG value token is given the ODRL_DS text, replacing any mapping read
            // above.
            if (c == DRToken.class) {
                attrValues.put(Integer.valueOf(DRToken.AV_XML_DSIG), DRToken.AV_ODRL_DS_STRING);
            }
        }

        private static String constant(Class c, String name) {
            try {
                // A missing field, a failed read or a non-String value gives null, so the caller
                // tries its next choice.
                Object v = c.getField(name).get(null);
                return (v instanceof String) ? (String) v : null;
            } catch (Exception e) {
                return null;
            }
        }

        String name(Map table, int tok, String what) throws SAXException {
            String s = (String) table.get(Integer.valueOf(tok));
            if (s == null) {
                // Unlike error(), this exception carries no byte offset.
                throw new SAXException("unknown " + what + " token " + toHexString(tok));
            }
            return s;
        }
    }

    static String attributesToString(Attributes atts) {
        StringBuffer b = new StringBuffer("{");
        // Null attributes give "{}"; two give a form such as {href="a",title="b"}.
        for (int i = 0; atts != null && i < atts.getLength(); i++) {
            b.append(i > 0 ? "," : "").append(atts.getQName(i)).append("=\"").append(atts.getValue(i)).append('"');
        }
        return b.append('}').toString();
    }

    /**
     * Prints the SAX events of a WBXML file.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("Usage: WBXMLParser <file>");
            System.exit(1);
        }
        final WBXMLParser parser = new WBXMLParser();
        parser.setContentHandler(new DefaultHandler() {
            Locator locator;

            public void setDocumentLocator(Locator locator) {
                this.locator = locator;
                System.out.println("WBXMLParser: setDocumentLocator(): locator=" + locator);
            }

            public void startDocument() {
                System.out.println("WBXMLParser: startDocument(): version = " + parser.getVersionString()
                                   + ", publicID=" + locator.getPublicId());
                System.out.println(" ........... character encoding = " + parser.getCharacterEncoding());
                System.out.println(" ........... current position = " + locator.getColumnNumber());
                System.out.println(" ........... string table = " + parser.getStringTable());
            }

            public void endDocument() {
                System.out.println("WBXMLParser: endDocument()");
                System.out.println(" ........... Read " + locator.getColumnNumber() + " bytes.");
            }

            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                System.out.println("WBXMLParser: startElement(" + qName + ", " + attributesToString(attributes) + ")");
            }

            public void endElement(String uri, String localName, String qName) {
                System.out.println("WBXMLParser: endElement(" + qName + ")");
            }

            public void characters(char[] ch, int start, int length) {
                System.out.println("WBXMLParser: characters(" + new String(ch, start, length) + ")");
            }

            public void processingInstruction(String target, String data) {
                System.out.println("WBXMLParser: processingInstruction(" + target + ", " + data + ")");
            }
        });
        // The path is turned into a file URI so that parse can open it through URL.
        parser.parse(new File(args[0]).toURI().toString());
    }
}
