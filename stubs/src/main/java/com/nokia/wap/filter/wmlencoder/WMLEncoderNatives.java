/*
 * Stand-in for the native library libwmlencoderJNI (the WML to WMLC encoder behind WMLEncoder),
 * which can't be had. It hands the work to the WBXML encoder stand-in com.nokia.wap.wenc.Wenc
 * (kXML 2's WML token tables) with the character sets of the toolkit's mibs.xml. The DTD
 * descriptions and code pages given at startup are not read: the token tables are built in, and
 * the output strings are always UTF-8. The deck's meta http-equiv elements become the HTTP headers.
 */
package com.nokia.wap.filter.wmlencoder;

import com.nokia.wap.wenc.Wenc;
import com.nokia.wap.wenc.WencException;
import com.nokia.wap.wenc.WencResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WMLEncoderNatives {
    private static final String MIBS = "/com/nokia/wtk/codecs/resources/mibs.xml";
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);

    private static Wenc encoder;

    public static synchronized int cStartup(WMLEncoder self, String[] publicId, byte[][] tokens,
                                            byte[][] strings, I_URLLoad urlkey) {
        try (InputStream in = WMLEncoderNatives.class.getResourceAsStream(MIBS)) {
            if (in == null) {
                return WMLException.ERROR_JNI_SETUP;
            }
            ByteArrayOutputStream mibs = new ByteArrayOutputStream();
            in.transferTo(mibs);
            Wenc w = new Wenc();
            w.create(0, 0, mibs.toByteArray(), null);
            encoder = w;
            return 0;
        } catch (IOException | WencException e) {
            return WMLException.ERROR_JNI_SETUP;
        }
    }

    public static synchronized int cAddAliasName(WMLEncoder self, String sname, String aliasname) {
        if (encoder == null) {
            return WMLException.ERROR_NOT_INITIALIZED;
        }
        if (!encoder.existsCharEnc(sname)) {
            return WMLException.ERROR_INVALID_ENCODING;
        }
        encoder.addCharEncAlias(sname, aliasname);
        return 0;
    }

    public static synchronized void cShutdown(WMLEncoder self) {
        encoder = null;
    }

    /** The arguments after the buffer are as WMLEncoder's callers pass them. */
    public static synchronized int cEncode(WMLEncoder self, byte[] data2Encode, WMLBuffer wMLBuffer,
                                           String documentCharset, String defaultDtdId,
                                           String outputCharset, String url) {
        if (encoder == null) {
            return WMLException.ERROR_NOT_INITIALIZED;
        }
        try {
            WencResult result = encoder.encode(data2Encode, documentCharset, false, outputCharset,
                                               (byte) -1, url);
            Iterator errors = result.getError();
            if (errors.hasNext()) {
                int e = ((Integer) errors.next()).intValue();
                return e == Wenc.ERROR_NOT_WELL_FORMED ? WMLException.ERROR_GENERIC
                    : e == Wenc.ERROR_UNKNOWN_DOCTYPE ? WMLException.ERROR_NOT_DECLARED_ROOT
                    : WMLException.ERROR_NOT_DECL_ELEMENT;
            }
            wMLBuffer.encodedWML = result.accessEncodedDocument();
        } catch (WencException e) {
            return WMLException.ERROR_XMLPARSER_FAILED;
        }
        List names = new ArrayList(), contents = new ArrayList();
        Charset cs;
        try {
            cs = Charset.forName(documentCharset);
        } catch (IllegalArgumentException e) {
            cs = Charset.forName("ISO-8859-1");
        }
        Matcher m = META.matcher(new String(data2Encode, cs));
        while (m.find()) {
            String name = attribute(m.group(), "http-equiv");
            if (name != null) {
                names.add(name);
                String content = attribute(m.group(), "content");
                contents.add(content == null ? "" : content);
            }
        }
        wMLBuffer.httpName = (String[]) names.toArray(new String[0]);
        wMLBuffer.httpContent = (String[]) contents.toArray(new String[0]);
        return 0;
    }

    public static synchronized boolean cIsCharEnc(WMLEncoder self, String encodingName) {
        return encoder != null && encoder.existsCharEnc(encodingName);
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')",
                                    Pattern.CASE_INSENSITIVE).matcher(tag);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(3);
    }
}
