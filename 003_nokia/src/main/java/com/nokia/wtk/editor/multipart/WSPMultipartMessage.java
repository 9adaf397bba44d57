package com.nokia.wtk.editor.multipart;

import com.nokia.comm.wap.wps.HeaderCodec;
import com.nokia.comm.wap.wps.WpsException;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.http.URLresponse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class defines a decomposed multipart message as defined by
 * the WAP Session Protocol (WSP) specification.
 *
 * <p>Usage:<br>
 * <code>
 * URLresponse r = getSomeHTTPWSPResponse();
 *<br>WSPMultipartMessage w = new WSPMultipartMessage(r.getContentBytes);
 * int msgcount = w.getMessageCount();<br>
 * URLresponse messages[] = w.getMessages();<br>
 * </code>
 *
 * <p>WSP multipart messaging is documented in the WSP spec.  WSP breaks a
 * single multipart message into an array of URLresponse objects.  Each
 * message has a set of headers that describe the content.  A WAP request
 * header of X-WAP-Content-URI or Content-Location tells the mobile client
 * where that piece of content should be cached.  By doing a
 * GET on the URL, you receive the content contained in the response
 * object.
 *
 */

public class WSPMultipartMessage extends Vector {
    /**
     * A uintvar is read from at most 4 bytes of 7 bits each, so values stay below 2^28 and fit an
     * int.
     */
    private final int MAX_VARIABLE_BYTES = 4;
    // buffer for multipart data (raw binary data)
    private byte[] m_in = null;
    private int m_offset = 0;
    private boolean m_isParsed = false;
    // if the data includes a 'envelope header'
    private boolean m_dataHasHeaders = true;
    private HeaderList m_headers = null;
    private HeaderCodec m_hc = new HeaderCodec();
    private static boolean DEBUG = false;

    /**
     * Constructor.
     * <p>if the data includes a 'envelope header'.
     *
     * @param multipartData   <code>byte[]</code> containing the data to parse.
     */
    public WSPMultipartMessage(byte multipartData[]) {
        this(multipartData, true);
    }

    /**
     * Constructor.
     *
     * @param multipartData   <code>byte[]</code> containing the data to parse.
     * @param hasHeaders      <code>boolean</code> if the data includes envelope 
     *                        headers
     */
    public WSPMultipartMessage(byte multipartData[], boolean hasHeaders) {
        super(2);
        m_in = multipartData;
        m_dataHasHeaders = hasHeaders;
    }

    /**
     * Get the number of messages in this multipart message.
     *
     * @return <code>int</code> number of entries.
     */
    public int getMessageCount() {
        if (!m_isParsed)
            parse();
        return size();
    }

    /**
     * Get the messages a an array of URLresponse objects
     *
     * @return <code>URLresponse[]</code> containing multipart elements
     */
    public URLresponse[] getMessages() {
        if (!m_isParsed)
            parse();
        URLresponse r[] = new URLresponse[size()];
        if (size() == 0)
            return r;
        int count = 0;
        Iterator itr = iterator();
        while (itr.hasNext())
          r[count++] = (URLresponse) itr.next();
        return r;
    }

    /**
     * Get the envelope headers for the multipart message.  If the envelope
     * headers were corrupt, null will be returned.
     *
     * @return <code>HeaderList</code> headers found in multipart envelope.
     */
    public HeaderList getHeaders() {
        return m_headers;
    }

    /**
     * Reads in this order: the optional envelope header length and bytes, the part count, then for
     * each part the header length, content length, header bytes and content bytes. All lengths and
     * counts are uintvars.
     */
    private void parse() {
        int entries;
        byte type[] = new byte[1];
        m_isParsed = true;
        if (m_dataHasHeaders) {
            entries = readMbyte();
            if (DEBUG)
                Log.debug("WSP.parse: Envelope header: " + entries + " bytes");
            // Clamped to the unread bytes, so an oversized length cannot allocate more than the
            // buffer still holds.
            byte b[] = new byte[Math.min(entries, remaining())];
            readArray(b);
            // Envelope headers may use either encoding. A null result is kept, and parsing goes on
            // with the parts.
            m_headers = decodeHeaders(b, true);
            if (m_headers == null) {
                if (DEBUG)
                    Log.debug("Envelope headers corrupted.  Continuing...");
            }
        }
        entries = readMbyte();
        if (DEBUG)
            Log.debug("WSP.parse: Entries: " + entries);

        for (int i = 0; i < entries; i++) {
            int contentLength, headerLength;
            headerLength = readMbyte();
            contentLength = readMbyte();
            // A zero length ends parsing. Parts already added stay in the vector.
            if (headerLength == 0 || contentLength == 0) {
                if (DEBUG)
                    Log.debug("File corrupted at Part " + i);
                return;
            }
            // Both lengths together must fit in the unread bytes. Subtracting instead of adding
            // keeps the test free of int overflow.
            if (headerLength > remaining()
                    || contentLength > remaining() - headerLength) {
                if (DEBUG)
                    Log.debug("File corrupted at Part " + i);
                return;
            }
            byte contentData[] = new byte[contentLength];
            byte headerData[] = new byte[headerLength];

            readArray(headerData);
            readArray(contentData);

            // headerLength is at least 1 here, so index 0 exists. This byte is only logged.
            type[0] = headerData[0];
            if (DEBUG) {
                Log.debug("Entry #" + (i+1) + ": " + headerLength +
                   " header bytes, " + contentLength + " content bytes, " +
                   "Type:" +  Integer.toHexString(type[0] & 0xFF));
            }
            HeaderList l = null;
            l = decodeHeaders(headerData, false);
            // A part whose headers cannot be decoded is still kept, typed
            // application/octet-stream.
            if (l == null) {
                if (DEBUG)
                    Log.debug ("Part " + i + " corrupted");
                l = new HeaderList();
                l.append(new Header("Content-Type", 
                    "application/octet-stream"));
            }
            URLresponse response = new URLresponse(contentData, l);
            // X-WAP-Content-URI takes precedence over Content-Location.
            Header loc = l.getHeader("X-WAP-Content-URI");
            if (loc == null)
                loc = l.getHeader("Content-Location");
            if (loc != null) {
                try {
                    response.setURL(new URL(loc.getValue()));
                } catch (MalformedURLException e) {
                   // keep the response without a URL
                }
            }
            if (DEBUG)
                Log.debug("**** MESSAGE ***" + "\n" + response.toString());
            add(response);
        }
        m_isParsed = true;
    }

    private byte readByte() {
        if (m_offset >= m_in.length)
            return 0;
        return m_in[m_offset++];
    }

    // number of unread bytes left in the buffer
    private int remaining() {
        return Math.max(0, m_in.length - m_offset);
    }

    /**
     * Each byte adds its low 7 bits, and a set high bit means more bytes follow. Example: 0x81
     * 0x05 gives (1 << 7) | 5 = 133. At the end of the buffer, the value read so far is returned,
     * or 0 if nothing was read.
     */
    private int readMbyte() {
        int value, i;
        for (i = value = 0; i < MAX_VARIABLE_BYTES; i++) {
            if (m_offset >= m_in.length)
                return value;
            byte b = m_in[m_offset++];
            value <<= 7;
            if ((b & 0x80) == 0) {
                value |= b;
                break;
            }
            value |= (b & 0x7f);
        }
        return value;
    }

    // read b.length bytes from m_offset
    private int readArray(byte b[]) {
        // Stops at the end of the buffer. Unfilled elements keep their zero values, and the return
        // value is the number of bytes copied.
        int bytes = 0;
        for (int i = 0; i < b.length; i++) {
            if (m_offset < m_in.length) {
                b[i] = m_in[m_offset];
                bytes++;
                m_offset++;
            }
            else
                return bytes;
        }
        return bytes;
    }

    /**
     * Plain decoding is tried first, and only with tryBoth is it retried with Content-Type first.
     * Returns null if decoding or building the HeaderList fails.
     */
    private HeaderList decodeHeaders(byte b[], boolean tryBoth) {
        String expandedHeaders = null;
        HeaderList h = null;
        try {
            expandedHeaders = m_hc.decode(b, HeaderCodec.OPT_NONE);
        }
        catch (WpsException e) { // bad headers.  Maybe CT-first
            if (DEBUG)
                Log.debug ("Header decoding error expecting Content-Type " +
                    "first.  Trying OPT_NONE..");
            if (!tryBoth)
                return null;
            try {
                expandedHeaders = m_hc.decode(b, 
                    HeaderCodec.OPT_CONTENT_TYPE_FIRST);
            }
            catch (WpsException ew) {
                Log.error("Header decoding error: " + ew.getMessage());
                return null;
            }
        }
        if (DEBUG)
            Log.debug("Decoded headers OK:\n" + expandedHeaders);
        h = null;
        try {
            h = new HeaderList(expandedHeaders);
        }
        catch (ParseException pe) {
            Log.error("Couldn't build HeaderList" + " from: " + expandedHeaders);
            h = null;
        }
        if (h != null && DEBUG)
            Log.debug("Built HeaderList OK");
        return h;
    }

    public static void main(String argv[]) {
        if (argv.length < 1) {
            System.out.println("Usage: WSPMultipartMessage <multipart-file>");
            System.exit(1);
        }
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(argv[0]);
        }
        catch (IOException e) {
            System.out.println("Can't open file " + argv[0]);
            System.exit(1);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            int ival;
            while ((ival = fin.read()) != -1) {
                b.write(ival);
            }
        } catch (IOException e) {
            System.out.println("Exception reading file: " + e.toString());
        }
        // The file is parsed as having envelope headers.
        WSPMultipartMessage w = new WSPMultipartMessage(b.toByteArray());
        w.parse();
        System.out.println("Message has " + w.size() + " messages");
    }
}
