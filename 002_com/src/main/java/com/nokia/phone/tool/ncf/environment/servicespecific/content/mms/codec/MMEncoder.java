/*
 * Turns an MMMessage into the bytes of the binary MMS encapsulation. A caller hands over a message
 * with setMessage, runs encodeMessage and then reads the bytes with getMessage; reset drops both
 * the message and the output. encodeMessage writes the headers in a fixed order into the shared
 * stream `out`. Each header is a field number from header() followed by a value, written by the
 * helpers text, integer, longInteger, valueLength and uintvar. The content type always comes last,
 * followed by either a multipart body built by part() or the raw bytes of a single content.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Writes a {@link MMMessage} in the binary MMS encapsulation: the headers, the content type last,
 * then the parts as a WSP multipart body.
 */
public class MMEncoder {

    private MMMessage message;
    /**
     * Shared by header, addresses and part, which all append to it. Before any encoding,
     * getMessage returns an empty array.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void reset() {
        message = null;
        out = new ByteArrayOutputStream();
    }

    public void setMessage(MMMessage message) {
        this.message = message;
    }

    /** The encoded message, after {@link #encodeMessage}. */
    public byte[] getMessage() {
        return out.toByteArray();
    }

    public void encodeMessage() throws MMEncoderException {
        if (message == null) {
            throw new MMEncoderException("no message to encode");
        }
        if (message.getContentType() == null) {
            throw new MMEncoderException("the message has no content type");
        }
        // A fresh stream, so a second call does not append to the bytes of the first.
        out = new ByteArrayOutputStream();
        header(MMCodec.MESSAGE_TYPE);
        out.write(message.getMessageType());
        if (message.getTransactionId() != null) {
            header(MMCodec.TRANSACTION_ID);
            text(out, message.getTransactionId());
        }
        header(MMCodec.VERSION);
        out.write(message.getVersion());
        if (message.getMessageId() != null) {
            header(MMCodec.MESSAGE_ID);
            text(out, message.getMessageId());
        }
        if (message.getDate() != null) {
            header(MMCodec.DATE);
            // Written as seconds, not milliseconds, in long-integer form. For example, getTime()
            // of 1000000 gives 1000 = 0x03E8, written as 02 03 E8.
            longInteger(out, message.getDate().getTime() / 1000);
        }
        header(MMCodec.FROM);
        if (message.getFrom() == null) {
            // With no sender, the value is the fixed pair: length 1, then 0x81. With a sender, the
            // value is first built in a scratch stream, because its length must be written before
            // it.
            out.write(1);
            out.write(0x81);
        } else {
            ByteArrayOutputStream from = new ByteArrayOutputStream();
            from.write(MMCodec.ADDRESS_PRESENT);
            text(from, message.getFrom().getFullAddress());
            valueLength(out, from.size());
            out.write(from.toByteArray(), 0, from.size());
        }
        // Each address gets its own header byte. The vectors must be non-null; MMMessage creates
        // them empty.
        addresses(MMCodec.TO, message.getTo());
        addresses(MMCodec.CC, message.getCc());
        addresses(MMCodec.BCC, message.getBcc());
        if (message.getSubject() != null) {
            header(MMCodec.SUBJECT);
            text(out, message.getSubject());
        }
        // A class or priority of 0 counts as unset, and the header is left out.
        if (message.getMessageClass() != 0) {
            header(MMCodec.MESSAGE_CLASS);
            out.write(message.getMessageClass());
        }
        if (message.getPriority() != 0) {
            header(MMCodec.PRIORITY);
            out.write(message.getPriority());
        }
        header(MMCodec.DELIVERY_REPORT);
        out.write(message.getDeliveryReport() ? MMCodec.YES : MMCodec.NO);
        header(MMCodec.READ_REPLY);
        out.write(message.getReadReply() ? MMCodec.YES : MMCodec.NO);
        header(MMCodec.CONTENT_TYPE);
        // The parameters are gathered separately so that contentType can write their combined
        // length with the media type before them.
        ByteArrayOutputStream params = new ByteArrayOutputStream();
        if (message.getMultipartRelatedType() != null) {
            params.write(0x80 | MMCodec.PARAM_TYPE);
            text(params, message.getMultipartRelatedType());
        }
        if (message.getPresentationId() != null) {
            params.write(0x80 | MMCodec.PARAM_START);
            text(params, message.getPresentationId());
        }
        contentType(out, message.getContentType(), params.toByteArray());
        // A multipart type gets a uintvar part count followed by every part. Any other type gets
        // only the bytes of content 0, and no body at all when there are no contents.
        if (message.getContentType().startsWith("application/vnd.wap.multipart")) {
            uintvar(out, message.getNumContents());
            for (int i = 0; i < message.getNumContents(); i++) {
                part(message.getContent(i));
            }
        } else if (message.getNumContents() > 0) {
            byte[] data = message.getContent(0).getContent();
            out.write(data, 0, data.length);
        }
    }

    /**
     * Headers are built in a scratch stream first, because the uintvar lengths of the headers and
     * of the data come before them. An unknown charset name fails the whole encoding.
     */
    private void part(MMContent content) throws MMEncoderException {
        ByteArrayOutputStream headers = new ByteArrayOutputStream();
        ByteArrayOutputStream params = new ByteArrayOutputStream();
        if (content.getCharEncoding() != null) {
            int charset = MMCodec.charsetNumber(content.getCharEncoding());
            if (charset < 0) {
                throw new MMEncoderException("unknown charset " + content.getCharEncoding());
            }
            params.write(0x80 | MMCodec.PARAM_CHARSET);
            integer(params, charset);
        }
        // A part with no type is written as application/octet-stream.
        contentType(headers, content.getType() == null ? "application/octet-stream" : content.getType(), params.toByteArray());
        if (content.getContentId() != null) {
            headers.write(0x80 | MMCodec.CONTENT_ID);
            // The Content-ID value is written as a quote byte followed by the text.
            headers.write('"');
            text(headers, content.getContentId());
        }
        if (content.getContentLocation() != null) {
            headers.write(0x80 | MMCodec.CONTENT_LOCATION);
            text(headers, content.getContentLocation());
        }
        byte[] data = content.getContent();
        uintvar(out, headers.size());
        uintvar(out, data.length);
        out.write(headers.toByteArray(), 0, headers.size());
        out.write(data, 0, data.length);
    }

    private void addresses(int field, Vector addresses) throws MMEncoderException {
        for (int i = 0; i < addresses.size(); i++) {
            header(field);
            text(out, ((MMAddress) addresses.get(i)).getFullAddress());
        }
    }

    private void header(int field) {
        out.write(0x80 | field);
    }

    /** A well-known type as a short integer, any other as text; with parameters in the general form. */
    private static void contentType(ByteArrayOutputStream o, String type, byte[] params) throws MMEncoderException {
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        int number = MMCodec.contentTypeNumber(type);
        if (number >= 0) {
            media.write(0x80 | number);
        } else {
            text(media, type);
        }
        if (params.length == 0) {
            o.write(media.toByteArray(), 0, media.size());
            return;
        }
        valueLength(o, media.size() + params.length);
        o.write(media.toByteArray(), 0, media.size());
        o.write(params, 0, params.length);
    }

    /** A null-terminated string; one that starts with a byte of 0x80 or more is quoted with 0x7F. */
    private static void text(ByteArrayOutputStream o, String s) throws MMEncoderException {
        try {
            byte[] b = s.getBytes("UTF-8");
            if (b.length > 0 && (b[0] & 0xFF) >= 0x80) {
                o.write(0x7F);
            }
            o.write(b, 0, b.length);
            o.write(0);
        } catch (UnsupportedEncodingException e) {
            throw new MMEncoderException(e.getMessage());
        }
    }

    /**
     * Values below 0x80 fit in one byte with the top bit set; for example, 106 gives 0xEA. Larger
     * values use the long form.
     */
    private static void integer(ByteArrayOutputStream o, long value) {
        if (value < 0x80) {
            o.write((int) (0x80 | value));
        } else {
            longInteger(o, value);
        }
    }

    /**
     * n counts the significant octets, at least 1, so that zero is written as 01 00. The octets
     * follow the count, most significant first. For example, 0x03E8 gives 02 03 E8.
     */
    private static void longInteger(ByteArrayOutputStream o, long value) {
        int n = 0;
        for (long v = value; v != 0; v >>>= 8) {
            n++;
        }
        if (n == 0) {
            n = 1;
        }
        o.write(n);
        for (int i = n - 1; i >= 0; i--) {
            o.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }

    /**
     * Lengths 0 to 30 take one byte. From 31 up, the byte 31 is followed by a uintvar; for
     * example, 200 gives 1F 81 48.
     */
    private static void valueLength(ByteArrayOutputStream o, int length) {
        if (length < 31) {
            o.write(length);
        } else {
            o.write(31);
            uintvar(o, length);
        }
    }

    /**
     * Seven bits per byte, most significant group first, with the top bit set on every byte but
     * the last. For example, 200 gives n = 2, then 200 >>> 7 = 1 as 0x81 and 200 & 0x7F as 0x48.
     * Zero is a single 00.
     */
    private static void uintvar(ByteArrayOutputStream o, long value) {
        int n = 1;
        while ((value >>> (7 * n)) != 0) {
            n++;
        }
        for (int i = n - 1; i >= 0; i--) {
            int b = (int) (value >>> (7 * i)) & 0x7F;
            o.write(i > 0 ? b | 0x80 : b);
        }
    }
}
