/*
 * Decodes a binary MMS protocol data unit into an MMSMessage whose body is a MultipartMimeContent
 * made of ContentPart objects. Every reader method works on the shared byte array m_In and moves
 * the shared cursor m_i past the value it consumed, so each read must start exactly where the
 * previous one stopped. readMMHeader turns field codes into message properties and headers until
 * it reaches the content-type field. readMMBodyMultiPart then reads the part count and every part
 * from that point on. Callers must call setMessage or the buffer constructor first, then
 * decodeHeader, then decodeBody, or call decodeMessage to do both.
 */
package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MimePart;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.api.mms.util.MimeContentType;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * This class can be used to decode mms PDU. Set the binary message with setMessage(byte[], MMSMessage)
 * or the MMSDecoder(byte[]) constructor. There exists two scenarios of usage:<br>
 * 1. Call decodeMessage() method to decode whole message at once. Then call getMessage() method to get message.<br>
 * 2. Call decodeHeader() method to decode message header. To get the body of the message call decodeBody()
 * method and then call getMessage() method to obtain the message.<br>
 */
public class MMSDecoder implements IMMConstants
{

    /**
     * Shared by all instances and assigned only when logging is enabled; every use in the class
     * sits behind the same DebugFlags.isLogEnabled check.
     */
    private static Logger m_logger = null;
    /**
     * Message being filled: either supplied to setMessage or created there. getMessage returns it
     * only after the header has been decoded.
     */
    private MMSMessage m_Message = null;
    /**
     * Body container that setMessage attaches to m_Message; readMMBodyMultiPart appends each
     * decoded part to it in PDU order.
     */
    private MultipartMimeContent m_MultipartMimeContent = null;
    /**
     * Read cursor into m_In, shared by every reader; each reader leaves it on the first byte after
     * the value it consumed.
     */
    private int m_i = 0;
    private boolean m_bMultipartRelated = false;
    private boolean m_bMessageAvailable = false;
    private boolean m_bHeaderDecoded = false;
    /**
     * Charset name found in a content-type charset parameter. readMMBodyMultiPart applies it to
     * the part being built and then clears it, so it does not carry over to the next part.
     */
    private String m_charset = null;
    /**
     * Raw PDU bytes given to setMessage; reset sets this to null.
     */
    private byte[] m_In;
    /**
     * Per-instance lookup from well-known media codes to content-type names, used by
     * readWellKnownMedia.
     */
    private WspMimeTypeTable m_WspMimeTypeTable = new WspMimeTypeTable();

    /** constructor */
    public MMSDecoder()
    {
        // Assigns the shared static logger on each construction, but only when logging is on, so
        // disabled logging never creates one.
        if (DebugFlags.isLogEnabled)
        {
            m_logger = Logger.getLogger("com.nokia.mobile.services.driver.mms.eaif.MMSDecoder");
        }
    }

    /** reads a long value with special format */
    private long readMultipleByteInt(int uiLength)
    {
        // Reads uiLength bytes at the cursor as one big-endian unsigned number and leaves the
        // cursor after them; callers pass the preceding length byte as uiLength. Example: length 2
        // with bytes 0x01 0x02 gives 1*256 + 2 = 258.
        long uiRet = 0L;
        int uiStart = m_i;
        int uiEnd = m_i + uiLength - 1;
        int uiMult = 1;
        // Walks from the last byte back to the first, so the multiplier grows by 256 at each step
        // toward the most significant byte.
        for (int ind = uiEnd; ind >= uiStart; ind--)
        {
            int num = unsignedByte(m_In[ind]);
            uiRet += num * uiMult;
            uiMult *= 256;
        }
        // Moves the cursor past all uiLength bytes, no matter how the loop ran.
        m_i = uiEnd + 1;
        return uiRet;
    }

    /** reads a null terminated text string */
    private String readTextString()
    {
        // A 0x7F quote byte is skipped only when the next byte has its high bit set (negative as a
        // Java byte); the quote escapes text that begins with such a byte and is not part of the
        // value.
        if ((m_In[m_i] == 127) && (m_In.length > m_i + 1))
        {
            if (m_In[m_i + 1] < 0)
            {
                ++m_i;
            }
        }
        int start = m_i;
        // Scans to the zero terminator, which must exist inside m_In.
        while (m_In[m_i] != 0)
        {
            ++m_i;
        }
        // Decodes the bytes before the terminator as UTF-8, then steps past the terminator.
        // Example: 0x61 0x62 0x00 gives "ab" and advances the cursor by 3.
        String sVal = new String(m_In, start, m_i - start, StandardCharsets.UTF_8);
        ++m_i;
        return sVal;
    }

    /** reads a text string in quotes */
    private String readQuotedString()
    {
        // An optional leading double-quote byte (34) is dropped. The rest is read like
        // readTextString but without the 0x7F quote handling.
        if (m_In[m_i] == 34)
        {
            ++m_i;
        }
        int start = m_i;
        while (m_In[m_i] != 0)
        {
            ++m_i;
        }
        String sVal = new String(m_In, start, m_i - start, StandardCharsets.UTF_8);
        ++m_i;
        return sVal;
    }

    /** reads an encoded string value */
    private String[] readEncodedString()
    {
        // values[0] holds the text and values[1] the JVM charset name, or null when the value was
        // a plain string.
        String[] values = new String[2];
        // A first byte of 32 or more starts a plain null-terminated string. A lower byte is a
        // value-length that starts the charset-tagged form.
        if (unsignedByte(m_In[m_i]) >= 32)
        {
            values[0] = readTextString();
            values[1] = null;
        }
        else
        {
            int length = readValueLength();
            int charset;
            // stop is counted from after the length bytes and marks the end of the whole encoded
            // value; the cursor is set to it at the end even when decoding fails.
            int stop = m_i + length;
            int code = unsignedByte(m_In[m_i++]);
            String encoding = null;
            // With the high bit set, the charset is a one-byte short integer whose low seven bits
            // are the code: 0x83 gives 3. Otherwise the next two bytes form a big-endian 16-bit
            // code.
            if ((code & 0x80) > 0)
            {
                charset = code & 127;
            }
            else
            {
                charset = unsignedByte(m_In[m_i++]) << 8 | unsignedByte(m_In[m_i++]);
            }
            // Maps the numeric charset code to a JVM charset name; the table may return null.
            encoding = WspCharsetTable.getJVMCharsetNameByWspCode(charset);
            // Drops a 0x7F quote byte in front of text whose first byte has the high bit set, as
            // readTextString does.
            if ((m_In[m_i] == 127) && (m_In[m_i + 1] < 0)) // remove 0x7f char
            {
                ++m_i;
            }
            try
            {
                // The length stop - m_i - 1 leaves out the zero byte that ends the text inside the
                // value.
                values[0] = new String(m_In, m_i, stop - m_i - 1, encoding);
                values[1] = encoding;
            }
            catch (Exception e1)
            {
                if (DebugFlags.isLogEnabled)
                {
                    m_logger.error("Not supported text ecoding : " + e1);
                }
            }
            m_i = stop;
        }
        return values;
    }

    /**
     * Reads a variable-length unsigned integer: seven value bits per byte, most significant group
     * first, high bit set on every byte but the last. Example: 0x81 0x00 gives 1*128 + 0 = 128,
     * and the single byte 0x05 gives 5.
     */
    private int readUintvar()
    {
        int mult = 0;
        int num = 0;
        int unsignedVal = unsignedByte(m_In[m_i]);
        if (unsignedVal >= 128)
        {
            boolean isLastOctet = true;
            short shift = 0;
            int ret = 0;
            // First pass counts the bytes, continuing while the byte just examined has its high
            // bit set; the count includes the final byte with a clear high bit.
            while (isLastOctet)
            {
                isLastOctet = (m_In[m_i + shift] & 0x80) == 128;
                shift = (short) (shift + 1);
            }
            short lengthOfUintvar = shift;
            shift = (short) (shift - 1);
            mult = 1;
            // Second pass goes from the last byte back to the first, stripping each high bit and
            // multiplying by 128 per step.
            for (; shift >= 0; shift = (short) (shift - 1))
            {
                num = decodeByte(m_In[m_i + shift]) * mult;
                mult *= 128;
                ret += num;
            }
            // Moves the cursor past all bytes of the integer.
            m_i += lengthOfUintvar;
            num = ret;
        }
        else
        {
            num += unsignedVal;
            m_i += 1;
        }
        return num;
    }

    /**
     * A first byte from 0 to 30 is the length itself, and 31 (0x1F) means a uintvar length
     * follows. The length bytes are consumed, so the cursor ends on the first value byte.
     */
    private int readValueLength()
    {
        int uiLength = 0;
        byte cTmpl = m_In[m_i++];
        if (cTmpl < 0x1f)
        {
            uiLength = cTmpl;
        }
        else if (cTmpl == 0x1f)
        {
            uiLength = readUintvar();
        }
        return uiLength;
    }

    private String readWellKnownMedia()
    {
        // The lower seven bits of the byte index the media table, so 0x83 looks up code 3; one
        // byte is consumed.
        String sMedia = m_WspMimeTypeTable.getNameByWspCode(decodeByte(m_In[m_i]));
        m_i += 1;
        return sMedia;
    }

    private String readWellKnownParamName()
    {
        // Looks up a parameter name from the lower seven bits of one byte and consumes that byte.
        return WspConverter.getWspParamByNum(decodeByte(m_In[m_i++]));
    }

    /** reads content type */
    private String readContentTypeValue()
    {
        // The first byte picks the encoding: 128 or more is a well-known media code, 32 to 127 is
        // a text type, and below 32 is the value-length general form with media type and
        // parameters. For the general form the result is the header value built by
        // MimeContentType, not the bare type.
        String sRet = "";
        int tempi = unsignedByte(m_In[m_i]);
        MimeContentType ctype = null;
        if (tempi >= 128)
        {
            sRet = readWellKnownMedia();
        }
        else if ((tempi >= 32) && (tempi < 128))
        {
            sRet = readTextString();
        }
        else if (tempi < 32)
        {
            int uiLength = readValueLength();
            // stop is where the general form ends according to its declared length.
            int stop = m_i + uiLength;
            int tempCounter = uiLength;
            int type = 0;
            String attrName = null;
            String attrValue = null;
            // State 1 reads the media type once; after that, states 2 (parameter name) and 3
            // (parameter value) alternate. tempCounter holds the declared bytes not yet accounted
            // for, and the loop ends when it reaches zero. Example: length 3 with media byte, name
            // byte and a one-byte charset value spends one byte in each state and stops.
            int state = 1;
            while (tempCounter > 0)
            {
                type = unsignedByte(m_In[m_i]);
                switch (state)
                {
                    case 1: //content type
                        if (type >= 128)
                        {
                            sRet = readWellKnownMedia();
                            tempCounter--;
                        }
                        else if ((type >= 32) && (type <= 127))
                        {
                            int tmpi = m_i;
                            sRet = readTextString();
                            // Counts every byte readTextString consumed, including the terminator.
                            tempCounter -= (m_i - tmpi);
                        }
                        try
                        {
                            // A DriverException from an unparseable type is ignored, and ctype
                            // keeps its earlier value.
                            ctype = new MimeContentType(sRet);
                        }
                        catch (DriverException e)
                        {}
                        state = 2;
                        break;
                    case 2: //param name
                        // Only a one-byte name with the high bit set is decoded here; the name
                        // counts as one byte of the declared length.
                        if (type >= 128)
                        {
                            attrName = readWellKnownParamName();
                        }
                        tempCounter--;
                        state = 3;
                        break;
                    case 3: //param value
                        if ("charset".equalsIgnoreCase(attrName))
                        {
                            // The charset value is either a short integer (high bit set, low seven
                            // bits the code; 0xEA gives 106) or two further bytes holding a
                            // big-endian code. The counter is reduced by 1 or 3 bytes to match.
                            int cs = unsignedByte(m_In[m_i++]);
                            tempCounter--;
                            int charset = 0;
                            if ((cs & 0x80) > 0)
                            {
                                charset = cs & 127;
                            }
                            else
                            {
                                charset = unsignedByte(m_In[m_i++]) << 8 | unsignedByte(m_In[m_i++]);
                                tempCounter -= 2;

                            }
                            // The name stored in m_charset is also what readMMBodyMultiPart later
                            // gives to the part. The table has no name for some codes, and then
                            // "UTF8" is used.
                            m_charset = WspCharsetTable.getJVMCharsetNameByWspCode(charset);
                            if (m_charset == null)
                            {
                                if (DebugFlags.isLogEnabled)
                                {
                                    m_logger.debug("Unsupported charset encoding by this implementation. Trying to use default [UTF8] instead.");
                                }
                                m_charset = "UTF8";
                            }
                            if (DebugFlags.isLogEnabled)
                            {
                                m_logger.debug(" Charset encoding used for this content part:" + m_charset);
                            }
                            attrValue = m_charset;
                        }
                        else if ("Start".equalsIgnoreCase(attrName) || "Name".equalsIgnoreCase(attrName) || "Filename".equalsIgnoreCase(attrName))
                        {
                            // Start, Name and Filename values are null-terminated text, and the
                            // bytes consumed are taken off the counter.
                            int tmpi = m_i;
                            attrValue = readTextString();
                            tempCounter -= (m_i - tmpi);
                        }
                        else if ("Type".equalsIgnoreCase(attrName))
                        {
                            // The first byte of a Type value picks its form: well-known media
                            // (high bit), text (32 to 127), a short length 0 to 30 that is only
                            // taken off the counter, or 0x1F followed by a uintvar.
                            int cs = unsignedByte(m_In[m_i++]);
                            tempCounter--;
                            if ((cs & 0x80) > 0)
                            {
                                // Steps back so readWellKnownMedia reads the byte that was just
                                // examined.
                                --m_i;
                                sRet = readWellKnownMedia();
                            }
                            else if ((cs >= 32) && (cs <= 127))
                            {
                                --m_i;
                                // Adds back the earlier decrement, because the text's first byte
                                // is counted again in the span readTextString consumes.
                                tempCounter++;
                                int tmpi = m_i;
                                sRet = readTextString();
                                tempCounter -= (m_i - tmpi);
                            }
                            else if ((cs >= 0) && (cs <= 30))
                            {
                                tempCounter -= cs;
                            }
                            else if (cs == 0x1f)
                            {
                                int tmpi = m_i;
                                readUintvar();
                                tempCounter -= (m_i - tmpi);
                            }
                            attrValue = sRet;
                        }
                        else
                        {
                            // Any other parameter name ends the loop; its bytes and any that
                            // follow are skipped by the jump to stop.
                            tempCounter = 0;
                        }
                        state = 2;

                        // Stores the decoded value under the name for the returned header value.
                        ctype.setParameter(attrName, attrValue);

                        break;
                }
            }
            // Puts the cursor right after the declared length, however many bytes the state
            // machine actually consumed.
            m_i = stop;
            // Builds the result from ctype, so the media type and all stored parameters appear in
            // one header value.
            sRet = ctype.getHeaderValue();
        }
        return sRet;
    }

    private void readMMBodyMultiPart() throws DriverException
    {
        // The body is the part count followed by parts. Each part has a uintvar header length, a
        // uintvar data length, then the content type and further headers filling the header
        // length, and finally the data bytes.
        int uiLenHeaders = 0;
        int uiLenData = 0;
        int uiHeaderEnd;
        int uiPartEnd;
        String sCID = "";
        String sMIME = "";
        String sCL = "";
        // The part count is taken from the single byte at the cursor.
        int uiParts = m_In[m_i++];
        int pcount = 0;
        while (pcount < uiParts)
        {
            MimePart part = new ContentPart();
            uiLenHeaders = readUintvar();
            uiLenData = readUintvar();
            // The header length must fit in the bytes left after the two length fields. An
            // oversized data length is not rejected here but clamped below.
            if (uiLenHeaders < 0 || uiLenData < 0 || uiLenHeaders > m_In.length - m_i)
            {
                throw new DriverException("Invalid part length.");
            }
            // Header length starts right after the two uintvars and includes the content type read
            // next.
            uiHeaderEnd = m_i + uiLenHeaders;
            sMIME = readContentTypeValue();
            // Default content ID is "cid" plus the zero-based part index, for example "cid0" for
            // the first part. A Content-ID header replaces it.
            sCID = "cid" + pcount;
            while (m_i < uiHeaderEnd)
            {
                // Field bytes from 32 to 127 start a header name written as text. Text names
                // Content-ID and Content-Location are mapped onto the binary codes 192 and 142, so
                // both forms share one switch; other text names fall to the default case.
                int field = unsignedByte(m_In[m_i++]);
                if (field >= 0x20 && field <= 0x7f)
                {
                    m_i--;
                    String fn = readTextString();
                    if ("Content-ID".equalsIgnoreCase(fn))
                    {
                        field = 192;
                    }
                    else
                    {
                        if ("Content-Location".equalsIgnoreCase(fn))
                        {
                            field = 142;
                        }
                    }
                }
                switch (field)
                { // following header fields can be used in message body
                    case 192: // Content-ID
                        // The Content-ID value may start with a double quote, which
                        // readQuotedString drops.
                        sCID = readQuotedString();
                        break;
                    case 142: // Content-Location
                        sCL = readTextString();
                        if (sCL.length() > 0)
                        {
                            part.setContentLocation(sCL);
                        }
                        break;
                    case 176: // X-Wap-Content-URI
                        String sTmp = readTextString();
                        if (sTmp != null && sTmp.length() > 0)
                        {
                            part.addHeader("X-Wap-Content-URI", sTmp);
                        }
                        break;
                    case 146: // Date
                        // Date is a length byte followed by that many big-endian bytes, stored as
                        // a decimal string of the raw number without conversion to milliseconds.
                        long uiDate = readMultipleByteInt(m_In[m_i++]);
                        part.addHeader("Date", java.lang.Long.toString(uiDate));
                        break;
                    case 174: // value is skipped
                        // Skips this field's value: a value-length followed by that many bytes.
                        int uiLength = readValueLength();
                        m_i += uiLength;
                        break;
                    default:
                        // Any other field stops header parsing by jumping to the header end, so
                        // the remaining header bytes of this part are ignored.
                        m_i = uiHeaderEnd; //end reading header
                } //switch

            } // end parsing headers

            part.setContentID(sCID);
            byte buff[] = null;
            // check is part ending position right
            if (uiLenData > (m_In.length - uiHeaderEnd))
            {
                // Clamps the data to the bytes actually left: if 100 are claimed but 60 remain
                // after the header end, 60 are copied.
                uiLenData = m_In.length - uiHeaderEnd;
            }
            uiPartEnd = uiHeaderEnd + uiLenData;
            buff = new byte[uiLenData];
            // Data is copied from the computed header end, not from where the header loop left the
            // cursor.
            System.arraycopy(m_In, uiHeaderEnd, buff, 0, uiLenData);

            try
            {
                // Hands over a charset found in this part's content type and clears it so the next
                // part does not inherit it; this must happen before setContent.
                if (m_charset != null)
                {
                    part.setCharEncoding(m_charset);
                    m_charset = null;
                }

                part.setContent(buff, sMIME);
            }

            catch (DriverException e)
            {
                // Any DriverException from the part is rethrown as a new DriverException, which
                // stops decoding of the remaining parts.
                throw new DriverException("Error during setting content.");
            }
            m_MultipartMimeContent.addPart(part);
            // The next part starts right after this part's data, whatever the header loop
            // consumed.
            m_i = uiPartEnd;
            pcount++;
        }
    }

    /** Reads the mms message header */
    private void readMMHeader()
    {
        // Reads header fields until the content-type field (code 4) or the end of the buffer. The
        // content type is treated as the last header, so the cursor is left on the first body
        // byte.
        boolean bHeaderDecoding = true;
        int fn = 0;
        int uiLength = 0;
        MMSAddress address = null;
        String[] astr = null;
        while (bHeaderDecoding && (m_i < m_In.length))
        {
            // The field code is the byte with its high bit cleared: 0x97 gives 23, the To field.
            fn = decodeByte(m_In[m_i++]);
            switch (fn)
            {
                case 1:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_BCC (01)");
                    }
                    try
                    {
                        // Bcc is an encoded string. If MMSAddress rejects it, the failure is only
                        // logged and decoding continues without that recipient; Cc and To follow
                        // the same pattern.
                        astr = readEncodedString();
                        address = new MMSAddress(astr[0]);
                        m_Message.addBCC(address);
                    }
                    catch (DriverException e)
                    {
                        if (DebugFlags.isLogEnabled)
                        {
                            m_logger.error("Exception during adding BCC field.");
                        }
                    }
                    break;
                case 2:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_CC (02)");
                    }
                    try
                    {
                        astr = readEncodedString();
                        address = new MMSAddress(astr[0]);
                        m_Message.addCC(address);
                    }
                    catch (DriverException e)
                    {
                        if (DebugFlags.isLogEnabled)
                        {
                            m_logger.error("Exception during adding CC field.");
                        }
                    }
                    break;
                case 4:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_CONTENT_TYPE (04)");
                    }
                    m_Message.setContentType(readContentTypeValue());
                    // The content type ends the header loop, so any fields after it are left for
                    // the body reader.
                    bHeaderDecoding = false;
                    break;
                case 5:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_DATE (05)");
                    }
                    // A length byte followed by big-endian seconds since the epoch, multiplied by
                    // 1000 because Date expects milliseconds.
                    long time = readMultipleByteInt(m_In[m_i++]);
                    time *= 1000; // change from seconds to milliseconds
                    m_Message.setSentDate(new Date(time)); // Set the sending date of this message
                    break;
                case 6:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_DELIVERY_REPORT (06)");
                    }
                    String sDelivReport;
                    int uiDeliveryReport = unsignedByte(m_In[m_i++]);
                    if (uiDeliveryReport == 0x80)
                    {
                        sDelivReport = "Yes";
                    }
                    else
                    {
                        sDelivReport = "No";
                    }
                    m_Message.addHeader("X-Mms-Delivery-Report", sDelivReport);
                    break;
                case 7:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_DELIVERY_TIME (07)");
                    }
                    // After the value-length, token 128 means absolute seconds and token 129 means
                    // seconds relative to now. With a length below 3, the relative form is one
                    // byte's low seven bits: length 2, 0x81, 0x8A gives now + 10 000 ms. Any other
                    // token leaves time 0, which becomes the epoch.
                    uiLength = readValueLength();
                    int uiTime = unsignedByte(m_In[m_i++]);
                    time = 0L;
                    if (uiTime == 128)
                    {
                        time = readMultipleByteInt(m_In[m_i++]) * 1000L;
                    }
                    if (uiTime == 129)
                    {
                        if (uiLength >= 3)
                        {
                            time = readMultipleByteInt(m_In[m_i++]) * 1000L + System.currentTimeMillis();
                        }
                        else
                        {
                            time = (m_In[m_i] & 127) * 1000 + System.currentTimeMillis();
                            m_i++;
                        }
                    }
                    m_Message.setDeliveryDate(new Date(time)); // Set the date of deliver of this message
                    break;
                case 8:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_EXPIRY (08)");
                    }
                    // Decoded exactly like the delivery time above and stored as the expiry date.
                    uiLength = readValueLength();
                    uiTime = unsignedByte(m_In[m_i++]);
                    time = 0L;
                    if (uiTime == 128)
                    {
                        time = readMultipleByteInt(m_In[m_i++]) * 1000L;
                    }
                    if (uiTime == 129)
                    {
                        if (uiLength >= 3)
                        {
                            time = readMultipleByteInt(m_In[m_i++]) * 1000L + System.currentTimeMillis();
                        }
                        else
                        {
                            time = (m_In[m_i] & 127) * 1000 + System.currentTimeMillis();
                            m_i++;
                        }
                    }
                    m_Message.setExpiryDate(new Date(time)); // Set the expiry date of this message
                    break;
                case 9:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_FROM (09)");
                    }
                    // The value-length is consumed first. Token 128 means an encoded-string
                    // address follows; any other token leaves the sender unset.
                    readValueLength();
                    uiTime = unsignedByte(m_In[m_i++]);
                    if (uiTime == 128)
                    {
                        try
                        {
                            astr = readEncodedString();
                            address = new MMSAddress(astr[0]);
                            m_Message.setFROM(address);
                        }
                        catch (DriverException e)
                        {
                            if (DebugFlags.isLogEnabled)
                            {
                                m_logger.error("Exception during adding FROM field.");
                            }
                        }
                    }
                    break;
                case 10:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_MESSAGE_CLASS (0A)");
                    }
                    String messageClass = "?";
                    // Compared as signed bytes: -128 to -125 are 0x80 to 0x83. Other values give
                    // "?".
                    switch (m_In[m_i++])
                    {
                        case -128:
                            messageClass = "Personal";
                            break;
                        case -127:
                            messageClass = "Advertisement";
                            break;
                        case -126:
                            messageClass = "Informational";
                            break;
                        case -125:
                            messageClass = "Auto";
                            break;
                    }
                    m_Message.addHeader("X-Mms-Message-Class", messageClass);
                    break;
                case 11:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_MESSAGE_ID (0B)");
                    }
                    String messageID = readTextString();
                    m_Message.addHeader("Message-ID", messageID);
                    break;
                case 12:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_MESSAGE_TYPE (0C)");
                    }
                    String messageType = "?";
                    // The type byte is read without advancing and the cursor moves after the
                    // switch. decodeMessage later compares the stored string with "m-send-req".
                    switch (m_In[m_i])
                    {
                        case -128:
                            messageType = "m-send-req";
                            break;
                        case -127:
                            messageType = "m-send-conf";
                            break;
                        case -126:
                            messageType = "m-notification-ind";
                            break;
                        case -125:
                            messageType = "m-notifyresp-ind";
                            break;
                        case -124:
                            messageType = "m-retrieve-conf";
                            break;
                        case -123:
                            messageType = "m-acknowledge-ind";
                            break;
                        case -122:
                            messageType = "m-delivery-ind";
                            break;
                        case -121:
                            messageType = "m-read-rec-ind";
                            break;
                        case -120:
                            messageType = "m-read-orig-ind";
                            break;
                        case -119:
                            messageType = "m-forward-req";
                            break;
                        case -118:
                            messageType = "m-forward-conf";
                            break;
                    }
                    m_Message.addHeader("X-Mms-Message-Type", messageType);
                    m_i++;
                    break;
                case 13:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_MMS_VERSION (0D)");
                    }
                    String mmsVersion;
                    // Bits 4 to 6 give the major version and the low nibble the minor; a minor of
                    // 15 means the version has no minor. Example: 0x92 gives major 1 and minor 2,
                    // so "1.2".
                    int ver = m_In[m_i];
                    String major = String.valueOf((ver >> 4) & 7);
                    byte minor1 = (byte) (m_In[m_i++] & 15);
                    String minor2 = null;
                    if (minor1 < 15)
                    {
                        minor2 = String.valueOf(minor1);
                    }
                    if (minor2 != null)
                    {
                        mmsVersion = major + '.' + minor2;
                    }
                    else
                    {
                        mmsVersion = major;
                    }
                    m_Message.addHeader("X-Mms-MMS-Version", mmsVersion);
                    break;
                case 15:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_PRIORITY (0F)");
                    }
                    String priority = "?";
                    switch (m_In[m_i++])
                    {
                        case -128:
                            priority = "Low";
                            break;
                        case -127:
                            priority = "Normal";
                            break;
                        case -126:
                            priority = "High";
                            break;
                    }
                    m_Message.addHeader("X-Mms-Priority", priority);
                    break;
                case 16:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_READ_REPORT (10)");
                    }
                    // Only 0x80 sets the read-report flag; any other value clears it.
                    boolean bReadReport = unsignedByte(m_In[m_i++]) == 0x80;
                    m_Message.setReadReportFlag(bReadReport);
                    break;
                case 20:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_STATUS (14)");
                    }
                    String senderVisibility;
                    // Only 0x80 gives "Hide"; every other value is stored as "Show".
                    int status = unsignedByte(m_In[m_i++]);
                    if (status == 0x80)
                    {
                        senderVisibility = "Hide";
                    }
                    else
                    {
                        senderVisibility = "Show";
                    }
                    m_Message.addHeader("X-Mms-Sender-Visibility", senderVisibility);
                    break;
                case 21:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_STATUS (15)");
                    }
                    String mmsStatus = "?";
                    // Read without advancing; the cursor moves after the switch. Unlisted values
                    // store "?".
                    switch (m_In[m_i])
                    {
                        case -128:
                            mmsStatus = "Expired";
                            break;
                        case -127:
                            mmsStatus = "Retrieved";
                            break;
                        case -126:
                            mmsStatus = "Rejected";
                            break;
                        case -125:
                            mmsStatus = "Deferred";
                            break;
                        case -124:
                            mmsStatus = "Unrecognised";
                            break;
                    }
                    m_Message.addHeader("X-Mms-Status", mmsStatus);
                    m_i++;
                    break;
                case 22:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_SUBJECT (16)");
                    }
                    String[] subjectInfo = readEncodedString();
                    // Passes both the text and the charset name, which is null for a plain string.
                    m_Message.setSubject(subjectInfo[0], subjectInfo[1]); // subjectInfo[0] = subject, subjectInfo[1] = charset if exists
                    break;
                case 23: //to field found
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_TO (17)");
                    }
                    try
                    {
                        astr = readEncodedString();
                        address = new MMSAddress(astr[0]);
                        m_Message.addTO(address);
                    }
                    catch (DriverException e)
                    {
                        if (DebugFlags.isLogEnabled)
                        {
                            m_logger.error("Exception during adding TO field.");
                        }
                    }
                    break;
                case 24:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_TRANSACTION_ID (18)");
                    }
                    String transactionID = readTextString();
                    m_Message.addHeader("X-Mms-Transaction-ID", transactionID);
                    break;
                case 25:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_RETRIEVE_STATUS (19)");
                    }
                    String mmsRetrieveStatus = null;
                    int code = unsignedByte(m_In[m_i++]);

                    switch (code)
                    {
                        case 128:
                            mmsRetrieveStatus = "Ok";
                            break;
                        case 192:
                            mmsRetrieveStatus = "Error-transient-failure";
                            break;
                        case 193:
                            mmsRetrieveStatus = "Error-transient-message-not-found";
                            break;
                        case 194:
                            mmsRetrieveStatus = "Error-transient-network-problem";
                            break;
                        case 224:
                            mmsRetrieveStatus = "Error-permanent-failure";
                            break;
                        case 225:
                            mmsRetrieveStatus = "Error-permanent-service-denied";
                            break;
                        case 226:
                            mmsRetrieveStatus = "Error-permanent-message-not-found";
                            break;
                        case 227:
                            mmsRetrieveStatus = "Error-permanent-content-unsupported";
                            break;
                        default:
                            // Unlisted codes are kept as lowercase hex, for example 0xc3 becomes
                            // "0xc3".
                            mmsRetrieveStatus = "0x" + Integer.toHexString(code);
                            break;
                    }
                    m_Message.addHeader("X-Mms-Retrieve-Status", mmsRetrieveStatus);
                    break;
                case 26:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_RETRIEVE_TEXT (1A)");
                    }
                    String[] retrieveTextInfo = readEncodedString();
                    // Only the text is kept; the charset name from the encoded string is dropped.
                    m_Message.addHeader("X-Mms-Retrieve-Text", retrieveTextInfo[0]);
                    break;
                case 27:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_READ_STATUS (1B)");
                    }
                    String mmsReadStatus = "?";
                    switch (m_In[m_i++])
                    {
                        case -128:
                            mmsReadStatus = "Read";
                            break;
                        case -127:
                            mmsReadStatus = "Deleted without being read";
                            break;
                    }
                    m_Message.addHeader("X-Mms-Read-Status", mmsReadStatus);
                    break;
                case 28:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_REPLY_CHARGING (1C)");
                    }
                    String mmsReplyCharging = "?";
                    switch (m_In[m_i++])
                    {
                        case -128:
                            mmsReplyCharging = "Requested";
                            break;
                        case -127:
                            mmsReplyCharging = "Requested text only";
                            break;
                        case -126:
                            mmsReplyCharging = "Accepted";
                            break;
                        case -125:
                            mmsReplyCharging = "Accepted text only";
                            break;
                    }
                    m_Message.addHeader("X-Mms-Reply-Charging", mmsReplyCharging);
                    break;
                case 29:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_REPLY_CHARGING_DEADLINE (1D)");
                    }
                    // Unlike delivery and expiry times, this deadline is kept in seconds, not
                    // milliseconds. Relative values take the long form only when the value-length
                    // is above 3.
                    uiLength = readValueLength();
                    uiTime = unsignedByte(m_In[m_i++]);
                    time = 0L;
                    if (uiTime == 128)
                    {
                        time = readMultipleByteInt(m_In[m_i++]);
                    }
                    if (uiTime == 129)
                    {
                        if (uiLength > 3)
                        {
                            time = readMultipleByteInt(m_In[m_i++]);
                            time += (System.currentTimeMillis() / 1000);
                        }
                        else
                        {
                            time = (m_In[m_i] & 127) + (System.currentTimeMillis() / 1000);
                            m_i++;
                        }
                    }
                    m_Message.addHeader("X-Mms-Reply-Charging-Deadline", java.lang.Long.toString(time));
                    break;
                case 30:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_REPLY_CHARGING_ID (1E)");
                    }
                    String mmsReplyChargingId = readTextString();
                    m_Message.addHeader("X-Mms-Reply-Charging-ID", mmsReplyChargingId);
                    break;
                case 31:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_REPLY_CHARGING_SIZE (1F)");
                    }
                    // A length byte followed by the big-endian size, stored as a decimal string.
                    long lLength = readMultipleByteInt(m_In[m_i++]);
                    m_Message.addHeader("X-Mms-Reply-Charging-Size", java.lang.Long.toString(lLength));
                    break;
                case 32:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_PREVIOUSLY_SENT_BY (20)");
                    }
                    // Skipped by advancing the cursor over the value-length's bytes.
                    uiLength = readValueLength();
                    // value is skipped
                    m_i += uiLength;
                    break;
                case 33:
                    if (DebugFlags.isLogEnabled)
                    {
                        m_logger.debug("FN_PREVIOUSLY_SENT_DATE (21)");
                    }
                    uiLength = readValueLength();
                    // value is skipped
                    m_i += uiLength;
                    break;
                default: // ignore unknown fields
                    break;
            }
        }
    }

    private byte decodeByte(byte cData)
    {
        // Clears the high bit, so 0x97 becomes 0x17; used for field, media and parameter codes.
        return (byte) (cData & 127);
    }

    /** return integer between 0 ... 255 */
    private int unsignedByte(byte cData)
    {
        // Example: -1 gives 255, -128 gives 128, and 0x20 stays 32.
        return cData < 0 ? 256 + cData : cData;
    }

    public void reset()
    {
        // After this, decodeHeader throws until setMessage supplies a new buffer, and getMessage
        // returns null.
        m_Message = null;
        m_bMultipartRelated = false;
        m_bMessageAvailable = false;
        m_bHeaderDecoded = false;
        m_In = null;
    }

    /**
     * Used for setting the message to be binary coded mms message. By using this
     * method you can use same decoder to decode several messages without reconstructing the
     * decoder object.
     * @param buf the binary code coded mms message
     * @param emptyMessage message to fill, or null to create a new one
     */
    public void setMessage(byte[] buf, com.nokia.mobile.services.api.mms.MMSMessage emptyMessage)
    {
        // A null message means a fresh MMSMessageImpl; otherwise the caller's object is filled in
        // place.
        if (emptyMessage == null)
        {
            m_Message = new MMSMessageImpl();
        }
        else
        {
            m_Message = emptyMessage;
        }

        try
        {
            // Each message gets a new multipart container, so parts from an earlier decode do not
            // carry over; a failure is only logged.
            m_MultipartMimeContent = new MultipartMimeContent();
            m_Message.setContent(m_MultipartMimeContent, "application/vnd.wap.multipart.mixed");
        }
        catch (Exception e)
        {
            // PANIC
            if (DebugFlags.isLogEnabled)
            {
                m_logger.error("Panic error trying to set MultipartMimeContent as content on empty MMSMessage.");
            }

        }

        // Stores the buffer as given and restarts the cursor at the first byte.
        m_In = buf;
        m_i = 0;
        m_bMessageAvailable = true;
    }

    /**
     * Decodes only the header part of the message set with setMessage().
     * You can get rest of the message (which contains body part) by calling decodeBody() method.
     */
    public void decodeHeader() throws DriverException
    {
        if (m_bMessageAvailable)
        {
            // Reads the header from the current cursor, which setMessage put at 0.
            readMMHeader();
            m_bHeaderDecoded = true;
        }
        else
        {
            throw new DriverException("Message unavailable. You must call setMessage(byte[] buf) before calling this method.");
        }
    }

    /** You must call decodeHeader() method before calling this method. */
    public void decodeBody() throws DriverException
    {
        // The body is read from where the header loop left the cursor, so decoding the header
        // first is required.
        if (!m_bHeaderDecoded)
        {
            throw new DriverException("You must call decodeHeader() before calling decodeBody()");
        }
        readMMBodyMultiPart();
    }

    /**
     * Decodes the message set with setMessage(). The body is decoded only for m-send-req messages.
     * If the system property nmslib.isDumpEnabled is "true", the raw message is written to nmslib.logdir.
     */
    public void decodeMessage() throws DriverException
    {
        // Dumping is on only when the property equals "true" in any letter case. The file name is
        // the log directory plus "/IN", the current milliseconds and ".mms".
        String sDumpingMms = System.getProperty("nmslib.isDumpEnabled", "false");
        String sLogDir = System.getProperty("nmslib.logdir", ".");
        if (sDumpingMms.equalsIgnoreCase("true"))
        {
            try
            {
                String fname = sLogDir + "/IN" + System.currentTimeMillis() + ".mms";
                FileOutputStream fos = new FileOutputStream(fname);
                try
                {
                    fos.write(m_In);
                }
                finally
                {
                    // The stream is closed in finally even when the write fails; any failure is
                    // logged and decoding still goes on.
                    fos.close();
                }
            }
            catch (Exception e)
            {
                if (DebugFlags.isLogEnabled)
                {
                    m_logger.error("error: " + e);
                }
            }
        }
        decodeHeader();
        // The body is decoded only when bytes remain after the header and the stored message type
        // is m-send-req. Other types keep the empty multipart content that setMessage attached.
        if (m_In.length > m_i)
        {
            if ("m-send-req".equals(m_Message.getHeader("X-Mms-Message-Type")))
            {
                decodeBody();
            }
        }
    }

    /**
     * Constructor
     * @param buf byte array including binary code coded mms message
     */
    public MMSDecoder(byte[] buf)
    {
        // Runs the no-argument constructor first for the logger, then loads the buffer into a new
        // message.
        this();
        setMessage(buf, null);
    }

    /**
     * Get the decoded message.
     * @return message object.
     */
    public MMSMessage getMessage()
    {
        // Returns null until decodeHeader has completed, even after setMessage.
        return m_bHeaderDecoded ? m_Message : null;
    }
}
