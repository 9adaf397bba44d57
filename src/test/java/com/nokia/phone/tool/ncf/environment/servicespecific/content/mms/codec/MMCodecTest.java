/*
 * Checks the MMS codec both ways. MMDecoder turns a hand-built PDU into an MMMessage whose header
 * fields and parts are read back. MMEncoder output is fed to a fresh MMDecoder to show that fields
 * set on an MMMessage survive the trip. A decoder is either built on a byte array or given one
 * through setMessage, and decodeMessage runs before getMessage is read. A PDU cut off inside a
 * header is expected to raise MMDecoderException rather than give a partial message.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MMCodecTest {

    /** An m-send-req as a phone sends it: well-known content types, a charset, a Content-ID. */
    @Test
    public void decodesASendRequest() throws Exception {
        // Each header is a field code byte followed by its value, and text values end in a 0 byte.
        // The part's header and data lengths must match the bytes after them. The 7 covers the
        // content-type length byte, its three bytes (0x83, 0x81, 0xEA) and the three Content-ID
        // bytes (1 + 3 + 3), and the 2 covers 'o' and 'k'.
        byte[] pdu = {
            (byte) 0x8C, (byte) 0x80,                       // message type m-send-req
            (byte) 0x98, 'T', '1', 0,                       // transaction id
            (byte) 0x8D, (byte) 0x90,                       // version 1.0
            (byte) 0x89, 0x01, (byte) 0x81,                 // from: insert address
            (byte) 0x97, '+', '1', '2', '/', 'T', 'Y', 'P', 'E', '=', 'P', 'L', 'M', 'N', 0,
            (byte) 0x96, 'H', 'i', 0,                       // subject
            (byte) 0x8F, (byte) 0x82,                       // priority high
            (byte) 0x84, 0x05, (byte) 0xB3,                 // multipart.related,
            (byte) 0x8A, 's', '1', 0,                       // start=s1
            0x01,                                           // one part
            0x07, 0x02,                                     // headers 7 bytes, data 2 bytes
            0x03, (byte) 0x83, (byte) 0x81, (byte) 0xEA,    // text/plain; charset=utf-8
            (byte) 0xC0, '"', 0,                            // Content-ID "" (empty)
            'o', 'k'
        };
        // The constructor takes the PDU directly, and the asserts below read what decodeMessage
        // filled in.
        MMDecoder decoder = new MMDecoder(pdu);
        decoder.decodeMessage();
        MMMessage m = decoder.getMessage();
        assertEquals((byte) 0x80, m.getMessageType());
        assertEquals("T1", m.getTransactionId());
        // The To value in the PDU carries "/TYPE=PLMN". getAddress yields only the part before it,
        // while the round-trip test below uses getFullAddress to keep the suffix.
        assertEquals("+12", ((MMAddress) m.getTo().get(0)).getAddress());
        assertEquals("Hi", m.getSubject());
        assertEquals((byte) 0x82, m.getPriority());
        // The one-byte well-known content type comes back as its full name, and the start
        // parameter is stored as the presentation id.
        assertEquals("application/vnd.wap.multipart.related", m.getContentType());
        assertEquals("s1", m.getPresentationId());
        assertEquals(1, m.getNumContents());
        MMContent part = m.getContent(0);
        // A text/plain part is expected as the MMTextContent subclass, with its charset given as a
        // name rather than the byte code in the PDU.
        assertTrue(part instanceof MMTextContent);
        assertEquals("text/plain", part.getType());
        assertEquals("utf-8", part.getCharEncoding());
        assertArrayEquals("ok".getBytes(), part.getContent());
    }

    @Test
    public void encodedMessageDecodesToTheSameFields() throws Exception {
        // Built with setters rather than bytes: PLMN-form From and To addresses, an e-mail Cc, a
        // subject with a non-ASCII character and one binary part.
        MMMessage m = new MMMessage();
        m.setTransactionId("42");
        m.setFrom("+358401/TYPE=PLMN");
        m.addToAddress("+358402/TYPE=PLMN");
        m.addCcAddress("a@b.c");
        m.setSubject("\u00e4 subject");
        m.setContentType("application/vnd.wap.multipart.mixed");
        m.setDeliveryReport(true);
        MMContent image = new MMContent();
        image.setType("image/x-own");
        image.setContentLocation("pic.own");
        // The only nonzero byte is the last one, so a body cut short or shifted fails the array
        // compare at index 299.
        byte[] bytes = new byte[300];
        bytes[299] = 7;
        image.setContent(bytes, 0, bytes.length);
        m.addContent(image);

        // The encoder's getMessage output after encodeMessage goes straight into a no-argument
        // decoder's setMessage, so nothing but the codec pair touches the bytes.
        MMEncoder encoder = new MMEncoder();
        encoder.setMessage(m);
        encoder.encodeMessage();
        MMDecoder decoder = new MMDecoder();
        decoder.setMessage(encoder.getMessage());
        decoder.decodeMessage();
        MMMessage d = decoder.getMessage();

        assertEquals("42", d.getTransactionId());
        // getFrom returns a single address object, while getCc returns a list whose elements are
        // cast to MMAddress.
        assertEquals("+358401/TYPE=PLMN", d.getFrom().getFullAddress());
        assertEquals("a@b.c", ((MMAddress) d.getCc().get(0)).getFullAddress());
        assertEquals("\u00e4 subject", d.getSubject());
        assertTrue(d.getDeliveryReport());
        assertEquals("image/x-own", d.getContent(0).getType());
        assertEquals("pic.own", d.getContent(0).getContentLocation());
        assertArrayEquals(bytes, d.getContent(0).getContent());
    }

    @Test
    public void decodesASubjectInItsCharset() throws Exception {
        // The subject is in encoded-string form. 0x06 counts what follows: the charset byte 0x84,
        // 'C', 'a', 'f', 0xE9 and the terminating 0. With a non-multipart content type, the body
        // bytes follow the header directly.
        byte[] pdu = {
            (byte) 0x8C, (byte) 0x84,                       // message type m-retrieve-conf
            (byte) 0x8D, (byte) 0x90,                       // version 1.0
            (byte) 0x96, 0x06, (byte) 0x84,                 // subject, iso-8859-1
            'C', 'a', 'f', (byte) 0xE9, 0,
            (byte) 0x84, (byte) 0x83,                       // text/plain
            'o', 'k'
        };
        MMDecoder decoder = new MMDecoder(pdu);
        decoder.decodeMessage();
        assertEquals("Caf\u00e9", decoder.getMessage().getSubject());
    }

    @Test(expected = MMDecoderException.class)
    public void truncatedMessageIsRefused() throws Exception {
        // The PDU stops inside the transaction id before its 0 terminator, so the decoder runs out
        // of bytes in the middle of a string.
        MMDecoder decoder = new MMDecoder(new byte[] {(byte) 0x8C, (byte) 0x80, (byte) 0x98, 'T'});
        decoder.decodeMessage();
    }
}
