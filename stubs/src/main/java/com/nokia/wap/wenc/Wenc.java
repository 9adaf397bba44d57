/*
 * Stand-in for the vendor's native WBXML encoder library (com.nokia.wap.wenc), which is not
 * served anywhere. It parses the markup with the JDK's SAX parser and writes WBXML 1.3 with the
 * token tables of WML (kXML 2's), SI, SL, CO and the DRM rights language: WML variables as
 * references to the string table, SI dates and DRM keys as opaque data. It checks
 * well-formedness only, not validity against the DTD.
 */
package com.nokia.wap.wenc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.nokia.wtk.codecs.WBMPcodec;

import org.kxml2.wap.Wbxml;
import org.kxml2.wap.wml.Wml;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

public class Wenc {

    /** Error codes reported in WencResult.getError(). */
    public static final int ERROR_NOT_WELL_FORMED = 1;
    public static final int ERROR_UNKNOWN_DOCTYPE = 2;
    public static final int ERROR_UNKNOWN_TOKEN = 3;

    private static final String[] URL_VALUES = { ".com/", ".edu/", ".net/", ".org/" };

    /** A document type: WBXML public id, DTD public id, root element and token tables. */
    private static class DocType {
        final int publicID;
        final String dtdPublicID;
        final String root;
        final String[] tags, attrStarts, attrValues;

        DocType(int publicID, String dtdPublicID, String root, String[] tags, String[] attrStarts,
                String[] attrValues) {
            this.publicID = publicID;
            this.dtdPublicID = dtdPublicID;
            this.root = root;
            this.tags = tags;
            this.attrStarts = attrStarts;
            this.attrValues = attrValues;
        }
    }

    private static final DocType[] DOC_TYPES = {
        new DocType(0x04, "-//WAPFORUM//DTD WML 1.1//EN", "wml",
                    Wml.TAG_TABLE, Wml.ATTR_START_TABLE, Wml.ATTR_VALUE_TABLE),
        new DocType(0x09, "-//WAPFORUM//DTD WML 1.2//EN", null,
                    Wml.TAG_TABLE, Wml.ATTR_START_TABLE, Wml.ATTR_VALUE_TABLE),
        new DocType(0x0A, "-//WAPFORUM//DTD WML 1.3//EN", null,
                    Wml.TAG_TABLE, Wml.ATTR_START_TABLE, Wml.ATTR_VALUE_TABLE),
        new DocType(0x05, "-//WAPFORUM//DTD SI 1.0//EN", "si",
                    new String[] { "si", "indication", "info", "item" },
                    new String[] { "action=signal-none", "action=signal-low", "action=signal-medium",
                                   "action=signal-high", "action=delete", "created", "href",
                                   "href=http://", "href=http://www.", "href=https://",
                                   "href=https://www.", "si-expires", "si-id", "class" },
                    URL_VALUES),
        new DocType(0x06, "-//WAPFORUM//DTD SL 1.0//EN", "sl",
                    new String[] { "sl" },
                    new String[] { "action=execute-low", "action=execute-high", "action=cache", "href",
                                   "href=http://", "href=http://www.", "href=https://",
                                   "href=https://www." },
                    URL_VALUES),
        new DocType(0x07, "-//WAPFORUM//DTD CO 1.0//EN", "co",
                    new String[] { "co", "invalidate-object", "invalidate-service" },
                    new String[] { "uri", "uri=http://", "uri=http://www.", "uri=https://",
                                   "uri=https://www." },
                    URL_VALUES),
        new DocType(0x0E, "-//OMA//DTD DRMREL 1.0//EN", "o-ex:rights",
                    new String[] { "o-ex:rights", "o-ex:context", "o-dd:version", "o-dd:uid",
                                   "o-ex:agreement", "o-ex:asset", "ds:KeyInfo", "ds:KeyValue",
                                   "o-ex:permission", "o-dd:play", "o-dd:display", "o-dd:execute",
                                   "o-dd:print", "o-ex:constraint", "o-dd:count", "o-dd:datetime",
                                   "o-dd:start", "o-dd:end", "o-dd:interval" },
                    new String[] { "xmlns:o-ex", "xmlns:o-dd", "xmlns:ds" },
                    new String[] { "http://odrl.net/1.1/ODRL-EX", "http://odrl.net/1.1/ODRL-DD",
                                   "http://www.w3.org/2000/09/xmldsig#/" }),
    };

    private boolean created = false;
    private WencUrlFunctions resolver;
    private final Map mibs = new HashMap();        // upper-case charset name -> MIBenum
    private final Map aliases = new HashMap();     // upper-case alias -> charset name
    private final List vtorSets = new ArrayList();
    private final List features = new ArrayList();
    private boolean allEncodings = false;

    public Wenc() {
    }

    /**
     * Sets the encoder up. mibs is an XML list of character sets: elements with "name" and
     * "mib" attributes (as in &lt;charset name="UTF-8" mib="106"/&gt;).
     */
    public void create(int cacheSize, int memSize, byte[] mibsXml, WencUrlFunctions resolver)
        throws WencException {
        this.resolver = resolver;
        Matcher m = Pattern.compile("name\\s*=\\s*\"([^\"]+)\"\\s+mib\\s*=\\s*\"(\\d+)\"")
            .matcher(new String(mibsXml, Charset.forName("UTF-8")));
        while (m.find()) {
            mibs.put(m.group(1).toUpperCase(), Integer.valueOf(m.group(2)));
        }
        if (mibs.isEmpty()) {
            throw new WencException("no character sets in the MIB list");
        }
        created = true;
    }

    public void setFeature(int feature) {
        features.add(Integer.valueOf(feature));
    }

    public void enableAllEncodings() {
        allEncodings = true;
    }

    /** True if the named character set is in the MIB list (or an alias of one). */
    public boolean existsCharEnc(String name) {
        return name != null && (mibs.containsKey(name.toUpperCase()) || aliases.containsKey(name.toUpperCase()));
    }

    public void addCharEncAlias(String encoding, String alias) {
        aliases.put(alias.toUpperCase(), encoding);
    }

    /** Keeps a validator set; this encoder checks well-formedness only. */
    public void addVtorSet(byte[] set) throws WencException {
        if (set == null || set.length == 0) {
            throw new WencException("empty validator set");
        }
        vtorSets.add(set);
    }

    /** 0: version, 1: supported document types, 2: WBXML versions. */
    public Iterator getEncoderInfo(int key) {
        List l = new ArrayList();
        if (key == 0) {
            l.add("WBXML encoder stand-in 1.1");
        } else if (key == 1) {
            for (int i = 0; i < DOC_TYPES.length; i++) {
                l.add(DOC_TYPES[i].dtdPublicID);
            }
        } else if (key == 2) {
            l.add("1.3");
        }
        return l.iterator();
    }

    /**
     * Encodes a markup document to WBXML.
     * @param document the markup
     * @param parseEncoding the character encoding of the markup
     * @param hasProtInfo unused
     * @param charEncoding the character encoding asked for in the output
     * @param wbxmlVersion unused (-1)
     * @param url the document URL, for messages
     */
    public WencResult encode(byte[] document, String parseEncoding, boolean hasProtInfo,
                             String charEncoding, byte wbxmlVersion, String url) throws WencException {
        if (!created) {
            throw new WencException("encoder not created");
        }
        final WencResult result = new WencResult();
        result.setText(WencResult.DOCUMENT_URL, url);
        final List events = new ArrayList();   // Object[] { "start", name, Attributes } etc.
        final String[] dtd = new String[2];
        try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setNamespaceAware(false);
            f.setValidating(false);
            SAXParser p = f.newSAXParser();
            DefaultHandler2 h = new DefaultHandler2() {
                StringBuffer text = new StringBuffer();

                public void startDTD(String name, String publicId, String systemId) {
                    dtd[0] = publicId;
                    dtd[1] = systemId;
                }

                public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) {
                    return new InputSource(new StringReader(""));   // DTDs are not read
                }

                public void startElement(String uri, String local, String qName, Attributes atts) {
                    flush();
                    events.add(new Object[] { "start", qName, new org.xml.sax.helpers.AttributesImpl(atts) });
                }

                public void endElement(String uri, String local, String qName) {
                    flush();
                    events.add(new Object[] { "end", qName });
                }

                public void characters(char[] ch, int start, int len) {
                    text.append(ch, start, len);
                }

                private void flush() {
                    String t = text.toString().replaceAll("\\s+", " ");
                    text.setLength(0);
                    if (t.trim().length() > 0) {
                        events.add(new Object[] { "text", t });
                    }
                }
            };
            p.setProperty("http://xml.org/sax/properties/lexical-handler", h);
            InputSource src = new InputSource(new ByteArrayInputStream(document));
            if (parseEncoding != null) {
                src.setEncoding(canonical(parseEncoding));
            }
            src.setSystemId(url);
            p.parse(src, h);
        } catch (SAXParseException e) {
            result.addError(ERROR_NOT_WELL_FORMED, e.getLineNumber(), e.getColumnNumber());
            return result;
        } catch (Exception e) {
            throw new WencException(e.getMessage());
        }
        result.setText(WencResult.DTD_PUBID, dtd[0]);
        result.setText(WencResult.DTD_SYSID, dtd[1]);

        String root = events.isEmpty() ? null : (String) ((Object[]) events.get(0))[1];
        DocType type = docType(dtd[0], root);
        if (type == null) {
            result.addError(ERROR_UNKNOWN_DOCTYPE, 1, 1);
            return result;
        }
        try {
            result.setEncoded(serialize(type, events));
        } catch (IOException e) {
            throw new WencException(e.getMessage());
        } catch (IllegalArgumentException e) {
            result.addError(ERROR_UNKNOWN_TOKEN, 1, 1);
        }
        return result;
    }

    private String canonical(String encoding) {
        String alias = (String) aliases.get(encoding.toUpperCase());
        return (alias != null) ? alias : encoding;
    }

    private static DocType docType(String dtdPublicID, String root) {
        for (int i = 0; i < DOC_TYPES.length; i++) {
            if (dtdPublicID != null ? dtdPublicID.equals(DOC_TYPES[i].dtdPublicID)
                                    : root != null && root.equals(DOC_TYPES[i].root)) {
                return DOC_TYPES[i];
            }
        }
        return null;
    }

    /** A WML variable reference ($name, $(name), $(name:conversion)) or an escaped dollar ($$). */
    private static final Pattern VARIABLE = Pattern.compile(
        "\\$\\$|\\$\\(([A-Za-z_][A-Za-z0-9_]*)(?::(e|escape|u|unesc|unescape|n|noesc))?\\)"
        + "|\\$([A-Za-z_][A-Za-z0-9_]*)",
        Pattern.CASE_INSENSITIVE);

    /** An SI date, %Datetime. */
    private static final Pattern DATETIME = Pattern.compile("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ");

    /** Writes WBXML 1.3 in UTF-8: the header, the string table (variable names, literal names), the body. */
    private static byte[] serialize(DocType type, List events) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ByteArrayOutputStream strings = new ByteArrayOutputStream();
        Map offsets = new HashMap();
        List tagNames = Arrays.asList(type.tags);
        boolean wml = type.tags == Wml.TAG_TABLE;
        List open = new ArrayList();
        for (int n = 0; n < events.size(); n++) {
            Object[] e = (Object[]) events.get(n);
            if (e[0].equals("start")) {
                int tag = tagNames.indexOf(e[1]);
                if (tag < 0) {
                    throw new IllegalArgumentException("unknown element " + e[1]);
                }
                Attributes atts = (Attributes) e[2];
                boolean content = !((Object[]) events.get(n + 1))[0].equals("end");
                body.write((tag + 5) | (content ? 0x40 : 0) | (atts.getLength() > 0 ? 0x80 : 0));
                for (int a = 0; a < atts.getLength(); a++) {
                    attribute(type, wml, atts.getQName(a), atts.getValue(a), body, strings, offsets);
                }
                if (atts.getLength() > 0) {
                    body.write(Wbxml.END);
                }
                if (content) {
                    open.add(e[1]);
                } else {
                    n++;   // its end event
                }
            } else if (e[0].equals("end")) {
                open.remove(open.size() - 1);
                body.write(Wbxml.END);
            } else if ("ds:KeyValue".equals(open.get(open.size() - 1))) {
                opaque(Base64.getMimeDecoder().decode((String) e[1]), body);   // the key's bytes
            } else {
                text((String) e[1], wml, body, strings, offsets);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(3);   // WBXML 1.3
        WBMPcodec.encodeMultiByte(out, type.publicID);
        WBMPcodec.encodeMultiByte(out, 106);   // UTF-8
        WBMPcodec.encodeMultiByte(out, strings.size());
        strings.writeTo(out);
        body.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Writes an attribute: the longest start token of its name, or of its name and the start of
     * its value (action=signal-high, href=http://); else its name as a literal. The rest of the
     * value follows as a value token, as opaque data (SI dates) or as text.
     */
    private static void attribute(DocType type, boolean wml, String name, String value,
                                  ByteArrayOutputStream out, ByteArrayOutputStream strings, Map offsets)
        throws IOException {
        int token = -1;
        String rest = value;
        for (int i = 0; i < type.attrStarts.length; i++) {
            String start = type.attrStarts[i];
            String prefix = start == null ? null : start.equals(name) ? "" : start.startsWith(name + "=")
                ? start.substring(name.length() + 1) : null;
            if (prefix != null && value.startsWith(prefix)
                && (token < 0 || prefix.length() > value.length() - rest.length())) {
                token = i + 5;
                rest = value.substring(prefix.length());
            }
        }
        if (token < 0) {
            out.write(Wbxml.LITERAL);
            WBMPcodec.encodeMultiByte(out, offset(name, strings, offsets));
        } else {
            out.write(token);
        }
        int valueToken = Arrays.asList(type.attrValues).indexOf(rest);
        if (rest.length() == 0) {
            return;
        } else if (valueToken >= 0) {
            out.write(valueToken + 0x85);
        } else if ("si".equals(type.root) && (name.equals("created") || name.equals("si-expires"))
                   && DATETIME.matcher(rest).matches()) {
            // the date's digits two to an octet, trailing zero octets left off
            String digits = rest.replaceAll("[^0-9]", "").replaceAll("(00)+$", "");
            byte[] date = new byte[digits.length() / 2];
            for (int i = 0; i < date.length; i++) {
                date[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
            }
            opaque(date, out);
        } else {
            text(rest, wml, out, strings, offsets);
        }
    }

    /**
     * Writes a string inline; in WML each variable becomes a reference to its name in the string
     * table (EXT_T_0 escaped, EXT_T_1 unescaped, EXT_T_2 as it is) and $$ a dollar sign.
     */
    private static void text(String s, boolean wml, ByteArrayOutputStream out, ByteArrayOutputStream strings,
                             Map offsets) throws IOException {
        StringBuffer plain = new StringBuffer();
        Matcher m = VARIABLE.matcher(wml ? s : "");
        int from = 0;
        while (m.find()) {
            plain.append(s, from, m.start());
            from = m.end();
            if (m.group().equals("$$")) {
                plain.append('$');
                continue;
            }
            inline(plain, out);
            String conversion = m.group(2) == null ? "n" : m.group(2).toLowerCase();
            out.write(Wbxml.EXT_T_0 + (conversion.startsWith("e") ? 0 : conversion.startsWith("u") ? 1 : 2));
            String name = m.group(1) != null ? m.group(1) : m.group(3);
            WBMPcodec.encodeMultiByte(out, offset(name, strings, offsets));
        }
        inline(plain.append(s.substring(from)), out);
    }

    private static void inline(StringBuffer s, ByteArrayOutputStream out) throws IOException {
        if (s.length() > 0) {
            out.write(Wbxml.STR_I);
            out.write(s.toString().getBytes("UTF-8"));
            out.write(0);
            s.setLength(0);
        }
    }

    private static void opaque(byte[] data, ByteArrayOutputStream out) throws IOException {
        out.write(Wbxml.OPAQUE);
        WBMPcodec.encodeMultiByte(out, data.length);
        out.write(data);
    }

    /** The offset of a string in the string table, added at its end the first time. */
    private static int offset(String s, ByteArrayOutputStream strings, Map offsets) throws IOException {
        Integer at = (Integer) offsets.get(s);
        if (at == null) {
            at = Integer.valueOf(strings.size());
            offsets.put(s, at);
            strings.write(s.getBytes("UTF-8"));
            strings.write(0);
        }
        return at.intValue();
    }
}
