/*
 * Keeps the message center address and PDU, then decodes the TPDU once in the constructor, filling
 * the destination, the user data header map, the position in a concatenated message and the
 * payload. The getters only return those fields. A TPDU that isn't SMS-SUBMIT gets the type "SMS"
 * and nothing else. getHeaderName names only the header keys that this fragment carries.
 */
package com.nokia.wtk.data;

import com.nokia.wtk.device.DeviceMessageFragment;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One SMS fragment as the emulators pass it between each other: the message center address and
 * the PDU (a length octet counting itself, then a 3GPP TS 23.040 SMS-SUBMIT TPDU). The destination,
 * user data headers, position in a concatenated message and payload are read from the TPDU; the
 * payload is a String for 7-bit and UCS-2 text, and a byte array for 8-bit data.
 */
public class SMSMessageFragment implements DeviceMessageFragment, Serializable {

    /** The GSM 03.38 default alphabet, by septet value (0x1B is the escape to the extension table). */
    public static final String GSM_ALPHABET =
        "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
        + "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u001b\u00c6\u00e6\u00df\u00c9"
        + " !\"#\u00a4%&'()*+,-./0123456789:;<=>?"
        + "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
        + "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";

    /**
     * Flat pairs: each even index holds an identifier as two upper-case hex digits, in the form
     * hex() writes into headers, and the next index holds its name. getHeaderName steps through it
     * by two.
     */
    private static final String[] HEADER_NAMES = {
        "00", "Concatenated short message, 8-bit reference",
        "04", "Application port addressing, 8-bit",
        "05", "Application port addressing, 16-bit",
        "08", "Concatenated short message, 16-bit reference",
    };

    private final String messageCenterAddress;
    private final byte[] pdu;
    private String sourceAddress;
    private String messageType;
    private String destination;
    private final Map headers = new LinkedHashMap();
    /**
     * With both at 1 the fragment is a single-part message; only a concatenation header element
     * overwrites them.
     */
    private int indexInMessage = 1;
    private int messageLength = 1;
    private Object data;
    /**
     * Set when this object is built; it is not read from the PDU.
     */
    private final Date timestamp = new Date();

    public SMSMessageFragment(String messageCenterAddress, byte[] pdu) {
        this.messageCenterAddress = messageCenterAddress;
        this.pdu = pdu;
        try {
            decode();
        } catch (IndexOutOfBoundsException e) {
            data = null;    // a truncated TPDU: no payload
        }
    }

    private void decode() {
        // Index 0 is the length octet, so the TPDU begins at 1.
        int i = 1;
        int first = pdu[i++] & 0xFF;
        // The low two bits of the first octet are TP-MTI, and 01 means SMS-SUBMIT.
        if ((first & 0x03) != 0x01) {
            messageType = "SMS";
            return;
        }
        messageType = "SMS-SUBMIT";
        i++;                                    // TP-MR
        // This counts semi-octets, not octets: 11 digits fill (11 + 1) / 2 = 6 octets. Digits are
        // read low nibble first, and a filler nibble is never read because d stops at digits.
        int digits = pdu[i++] & 0xFF;
        i++;                                    // type of address: the digits are the destination
        StringBuffer number = new StringBuffer();
        for (int d = 0; d < digits; d++) {
            int octet = pdu[i + d / 2] & 0xFF;
            number.append(Character.forDigit((d % 2 == 0) ? (octet & 0x0F) : (octet >> 4), 16));
        }
        destination = number.toString().toUpperCase();
        i += (digits + 1) / 2;
        i++;                                    // TP-PID
        int dcs = pdu[i++] & 0xFF;
        int vpf = (first >> 3) & 0x03;
        // TP-VPF from bits 3 and 4: 2 takes one octet, 0 takes none, and 1 or 3 take seven.
        i += (vpf == 2) ? 1 : (vpf == 0) ? 0 : 7;
        int udl = pdu[i++] & 0xFF;
        int headerOctets = 0;
        // TP-UDHI is set, so the first user data octet is the header length; headerOctets counts
        // that octet as well.
        if ((first & 0x40) != 0) {
            headerOctets = (pdu[i] & 0xFF) + 1;
            // Each element is an identifier, a length and that many value octets, so the next
            // element starts 2 + length later.
            for (int h = i + 1; h < i + headerOctets; h += 2 + (pdu[h + 1] & 0xFF)) {
                StringBuffer value = new StringBuffer();
                for (int v = 0; v < (pdu[h + 1] & 0xFF); v++) {
                    value.append(hex(pdu[h + 2 + v]));
                }
                headers.put(hex(pdu[h]), value.toString());
                int iei = pdu[h] & 0xFF;
                if (iei == 0x00 || iei == 0x08) {
                    // A 16-bit reference is two octets long, so the counts come after it: the
                    // value 12 34 03 02 gives messageLength 3 and indexInMessage 2.
                    int at = h + 2 + (iei == 0x08 ? 2 : 1);
                    messageLength = pdu[at] & 0xFF;
                    indexInMessage = pdu[at + 1] & 0xFF;
                }
            }
        }
        // For group 00xx, bits 2 and 3 give the alphabet (0 is 7-bit, 1 is 8-bit, 2 is UCS-2). For
        // group 1111, bit 2 gives 0 or 1. Every other group is read as 8-bit.
        int alphabet = ((dcs & 0xC0) == 0) ? (dcs >> 2) & 0x03 : ((dcs & 0xF0) == 0xF0) ? (dcs >> 2) & 0x01 : 1;
        if (alphabet == 0) {
            // Here udl counts septets, the header included, so the header bits are rounded up to
            // whole septets: a 6-octet header is 48 bits, and (48 + 6) / 7 = 7 septets are
            // skipped.
            int skip = (headerOctets * 8 + 6) / 7;
            StringBuffer text = new StringBuffer();
            for (int s = skip; s < udl; s++) {
                int bit = s * 7;
                int lo = pdu[i + bit / 8] & 0xFF;
                // Septet s starts at bit s * 7. When it starts above bit 1 of its octet it runs
                // into the next octet; s = 1 starts at bit 7, taking one bit from lo and six from
                // hi.
                int hi = (bit % 8 > 1) ? pdu[i + bit / 8 + 1] & 0xFF : 0;
                text.append(GSM_ALPHABET.charAt(((lo | hi << 8) >> (bit % 8)) & 0x7F));
            }
            data = text.toString();
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // For 8-bit and UCS-2 data, udl counts octets including the header, so the header is
            // left out.
            bytes.write(pdu, i + headerOctets, udl - headerOctets);
            if (alphabet == 2) {
                try {
                    data = new String(bytes.toByteArray(), "UTF-16BE");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e.toString());
                }
            } else {
                data = bytes.toByteArray();
            }
        }
    }

    private static String hex(byte b) {
        // OR-ing in 0x100 forces three hex digits, so substring(1) keeps two with any leading
        // zero: 0x05 gives "105", then "05".
        return Integer.toHexString((b & 0xFF) | 0x100).substring(1).toUpperCase();
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getMessageType() { return messageType; }
    public String getMessageCenterAddress() { return messageCenterAddress; }
    public String getSourceAddress() { return sourceAddress; }
    public String getDestination() { return destination; }
    public byte[] getPDU() { return pdu; }
    public String getHeader(String type) { return (String) headers.get(type); }
    public Map getHeaders() { return headers; }
    public int getIndexInMessage() { return indexInMessage; }
    public int getMessageLength() { return messageLength; }
    public Date getTimestamp() { return timestamp; }
    public String getFormattedTimestamp() { return DateFormat.getDateTimeInstance().format(timestamp); }
    public Object getData() { return data; }

    public String getHeaderName(String type) {
        for (int i = 0; i < HEADER_NAMES.length; i += 2) {
            if (HEADER_NAMES[i].equals(type) && headers.containsKey(type)) {
                return HEADER_NAMES[i + 1];
            }
        }
        return null;
    }
}
