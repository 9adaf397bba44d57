/*
 * Parses a binary MMS message with a single cursor, pos, over the byte array, which every private
 * reader advances. Headers are read until Content-Type, which ends the header block. Then the body
 * is read as counted parts for multipart types, or as a single part otherwise. Each part's bytes
 * are copied into an object from MMContentFactory. Reading past the array end is turned into
 * MMDecoderException, and the result is stored only when decoding succeeds.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * Reads a message in the binary MMS encapsulation into a {@link MMMessage}. Header fields that the
 * message object has no place for are skipped.
 */
public class MMDecoder {

    /**
     * The bytes to decode. They are not copied, so changing the array before decodeMessage changes
     * what is decoded.
     */
    private byte[] data;
    /**
     * Cursor shared by all readers. Each reader leaves it on the first byte it did not consume.
     */
    private int pos;
    private MMMessage message;

    public MMDecoder() {
    }

    public MMDecoder(byte[] data) {
        setMessage(data);
    }

    /**
     * Clearing message keeps getMessage from returning the result for earlier data.
     */
    public void setMessage(byte[] data) {
        this.data = data;
        message = null;
    }

    /** The decoded message, after {@link #decodeMessage}. */
    public MMMessage getMessage() {
        return message;
    }

    public void decodeMessage() throws MMDecoderException {
        if (data == null) {
            throw new MMDecoderException("no message to decode");
        }
        pos = 0;
        MMMessage m = new MMMessage();
        try {
            boolean contentType = false;
            while (!contentType) {
                int field = next();
                // A byte below 0x80 would start a header named by text, which is not accepted
                // here. Since next already advanced, pos - 1 is the offending byte.
                if (field < 0x80) {
                    throw new MMDecoderException("header field expected at byte " + (pos - 1));
                }
                switch (field & 0x7F) {
                    case MMCodec.MESSAGE_TYPE: m.setMessageType((byte) next()); break;
                    case MMCodec.TRANSACTION_ID: m.setTransactionId(text()); break;
                    case MMCodec.VERSION: m.setVersion((byte) next()); break;
                    case MMCodec.MESSAGE_ID: m.setMessageId(text()); break;
                    // The date is seconds since the epoch, so it is scaled to milliseconds: the
                    // value 1000 becomes 1000000 ms.
                    case MMCodec.DATE: m.setDate(new Date(longInteger() * 1000)); break;
                    case MMCodec.FROM: from(m); break;
                    case MMCodec.TO: m.addToAddress(encodedString()); break;
                    case MMCodec.CC: m.addCcAddress(encodedString()); break;
                    case MMCodec.BCC: m.addBccAddress(encodedString()); break;
                    case MMCodec.SUBJECT: m.setSubject(encodedString()); break;
                    case MMCodec.MESSAGE_CLASS:
                        // A class given as a token (0x80 and up) is stored; a class given as text
                        // is read and discarded.
                        if (peek() >= 0x80) {
                            m.setMessageClass((byte) next());
                        } else {
                            text();
                        }
                        break;
                    case MMCodec.PRIORITY: m.setPriority((byte) next()); break;
                    // Any value other than YES, including an out-of-range byte, counts as false.
                    case MMCodec.DELIVERY_REPORT: m.setDeliveryReport(next() == MMCodec.YES); break;
                    case MMCodec.READ_REPLY: m.setReadReply(next() == MMCodec.YES); break;
                    case MMCodec.CONTENT_TYPE:
                        contentType(m, null);
                        contentType = true;
                        break;
                    default: skipValue();
                }
            }
            if (m.getContentType().startsWith("application/vnd.wap.multipart")) {
                // Multipart body: a uintvar part count, then for each part a uintvar header
                // length, a uintvar data length, the headers (starting with the content type) and
                // the data.
                long count = uintvar();
                for (long i = 0; i < count; i++) {
                    int headersLength = (int) uintvar();
                    int dataLength = (int) uintvar();
                    int headersEnd = pos + headersLength;
                    MMContent content = new MMContent();
                    contentType(null, content);
                    while (pos < headersEnd) {
                        int field = next();
                        if (field == (0x80 | MMCodec.CONTENT_ID)) {
                            String id = text();
                            // Drops a leading quote: a raw id "\"<img1>" becomes "<img1>".
                            content.setContentId(id.startsWith("\"") ? id.substring(1) : id);
                        } else if (field == (0x80 | MMCodec.CONTENT_LOCATION)) {
                            content.setContentLocation(text());
                        } else if (field >= 0x80) {
                            skipValue();
                        } else {
                            // A byte below 0x80 is the first character of a header name given as
                            // text. Step back, read the name, then skip its value.
                            pos--;
                            text();
                            skipValue();
                        }
                    }
                    // Jumping to the declared end discards any difference between the bytes parsed
                    // and the stated header length.
                    pos = headersEnd;
                    // Checked before copying, so a length cast negative from a large uintvar, or
                    // one running past the array, is reported instead of copied.
                    check(dataLength);
                    MMContent typed = MMContentFactory.createContent(content.getType());
                    typed.setContentId(content.getContentId());
                    typed.setContentLocation(content.getContentLocation());
                    typed.setCharEncoding(content.getCharEncoding());
                    typed.setContent(data, pos, dataLength);
                    pos += dataLength;
                    m.addContent(typed);
                }
            } else if (pos < data.length) {
                MMContent typed = MMContentFactory.createContent(m.getContentType());
                typed.setContent(data, pos, data.length - pos);
                m.addContent(typed);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new MMDecoderException("the message ends too early");
        }
        message = m;
    }

    private void from(MMMessage m) throws MMDecoderException {
        // The value is a length, then an address-present token and an encoded string, or another
        // token meaning no address. The cursor always moves to the length's end.
        int end = valueLength();
        end += pos;
        if (next() == MMCodec.ADDRESS_PRESENT) {
            m.setFrom(encodedString());
        }
        pos = end;
    }

    /**
     * A content type, for the message (with its multipart.related parameters) or for a part (with
     * its charset).
     */
    private void contentType(MMMessage m, MMContent c) throws MMDecoderException {
        // A first byte of 31 or less means the general form with a value length and parameters.
        // Otherwise end stays -1, the parameter loop is skipped, and pos is left where the type
        // ended.
        int end = -1;
        int b = peek();
        if (b <= 31) {
            end = valueLength();
            end += pos;
        }
        String type;
        if (peek() >= 0x80) {
            // A well-known type is its table index with the high bit set: 0x9E gives index 30.
            type = contentTypeName(next() & 0x7F);
        } else {
            type = text();
        }
        if (m != null) {
            m.setContentType(type);
        } else {
            c.setType(type);
        }
        while (pos < end) {
            int param = next();
            if (param == (0x80 | MMCodec.PARAM_TYPE) && m != null) {
                m.setMultipartRelatedType(peek() >= 0x80 ? contentTypeName(next() & 0x7F) : text());
            } else if (param == (0x80 | MMCodec.PARAM_START) && m != null) {
                m.setPresentationId(text());
            } else if (param == (0x80 | MMCodec.PARAM_CHARSET) && c != null) {
                // An unknown charset number yields null.
                c.setCharEncoding(MMCodec.charsetName((int) integer()));
            } else if (param >= 0x80) {
                skipValue();
            } else {
                // The same rule as for part headers: a parameter named by text is read and its
                // value skipped.
                pos--;
                text();
                skipValue();
            }
        }
        if (end >= 0) {
            pos = end;
        }
    }

    /** A text string, or a value length followed by a charset and the text. */
    private String encodedString() throws MMDecoderException {
        // A first byte above 31 means plain text. Otherwise comes a value length, a charset
        // integer, an optional 0x7F quote and the text up to the length's end.
        if (peek() > 31) {
            return text();
        }
        int end = valueLength();
        end += pos;
        String charset = MMCodec.charsetName((int) integer());
        if (charset == null) {
            charset = "UTF-8";
        }
        if (peek() == 0x7F) {
            pos++;
        }
        int start = pos;
        // Keeps the length from going negative when end lies before start. A trailing NUL inside
        // the value is left out of the string.
        int stop = Math.max(start, end);
        if (stop > start && data[stop - 1] == 0) {
            stop--;
        }
        String s;
        try {
            s = new String(data, start, stop - start, charset);
        } catch (UnsupportedEncodingException e) {
            // If Java lacks the charset, the bytes are read again as NUL-terminated UTF-8. pos is
            // still set to end afterwards.
            pos = start;
            s = text();
        }
        pos = end;
        return s;
    }

    private String contentTypeName(int n) {
        // Numbers past the table's end give "application/octet-stream".
        return n < MMCodec.CONTENT_TYPES.length ? MMCodec.CONTENT_TYPES[n] : "application/octet-stream";
    }

    /**
     * Reads an optional 0x7F quote, then bytes up to a NUL. The NUL is consumed but not included
     * in the string. A missing NUL runs off the array and is reported as an early end.
     */
    private String text() throws MMDecoderException {
        if (peek() == 0x7F) {
            pos++;
        }
        int start = pos;
        while (data[pos] != 0) {
            pos++;
        }
        pos++;
        try {
            return new String(data, start, pos - 1 - start, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new MMDecoderException(e.getMessage());
        }
    }

    /**
     * A short integer (high bit set) carries its value in the low 7 bits: 0x8A gives 10. Otherwise
     * a long integer follows.
     */
    private long integer() {
        if (peek() >= 0x80) {
            return next() & 0x7F;
        }
        return longInteger();
    }

    /**
     * The first byte counts the big-endian bytes that follow: 02 01 00 gives 256. With more than
     * eight bytes, the earliest ones are shifted out of the long.
     */
    private long longInteger() {
        int n = next();
        long v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | next();
        }
        return v;
    }

    /**
     * Bytes 0 to 30 are the length itself; 31 means a uintvar follows: 1F 81 00 gives 128.
     */
    private int valueLength() {
        int b = next();
        return b < 31 ? b : (int) uintvar();
    }

    /**
     * Seven bits per byte, most significant first, while the high bit is set: 81 00 gives 128, and
     * 05 gives 5.
     */
    private long uintvar() {
        long v = 0;
        int b;
        do {
            b = next();
            v = (v << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return v;
    }

    /** Skips one header value of any form. */
    private void skipValue() throws MMDecoderException {
        // Three value forms are told apart by the first byte: 31 or less has a length prefix, 32
        // to 127 is NUL-ended text, and 128 or more is a single byte.
        int b = peek();
        if (b <= 31) {
            int length = valueLength();
            pos += length;
        } else if (b < 0x80) {
            text();
        } else {
            pos++;
        }
    }

    private void check(int length) throws MMDecoderException {
        if (length < 0 || pos + length > data.length) {
            throw new MMDecoderException("a part runs past the end of the message");
        }
    }

    /**
     * Masking gives 0 to 255, so the 0x80 and 31 tests see bytes as unsigned.
     */
    private int peek() {
        return data[pos] & 0xFF;
    }

    private int next() {
        return data[pos++] & 0xFF;
    }
}
