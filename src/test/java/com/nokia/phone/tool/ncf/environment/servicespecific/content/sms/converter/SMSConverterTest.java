/*
 * Exercises the SMS converters. PDUConverter parses and rebuilds PDUs, and S60Converter serializes
 * the same values to its own formatted bytes and back. BaseConverter's static helpers handle 7-bit
 * packing, semi-octet numbers, timestamps, user data headers and data coding schemes. Values move
 * between converters through copyValuesFrom or through the formatted byte array. getValue takes a
 * numeric field index: index 8 holds the user data, as text for 7-bit PDUs and as hex for UCS2 and
 * 8-bit data.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SMSConverterTest {

    /** SMS-SUBMIT to +46708251358, 7-bit text "hellohello". */
    private static final String SUBMIT = "11000B916407281553F80000AA0AE8329BFD4697D9EC37";

    @Test
    public void submitPduPassesThroughTheS60FormatAndBack() {
        // setPDU takes raw bytes, so the hex string goes through fromHexString first.
        PDUConverter pdu = new PDUConverter();
        pdu.setPDU(BaseConverter.fromHexString(SUBMIT));
        assertEquals("hellohello", pdu.getValue(8));
        assertEquals("+46708251358", pdu.getDestinationAddress());
        // The submit PDU has no originating address field, so one is set by hand and is expected
        // to survive the S60 format.
        pdu.setOriginatingAddress("+358401234567");

        S60Converter s60 = new S60Converter();
        // copyValuesFrom takes the fields from the PDU converter, and getFormattedData serializes
        // them. A fresh S60Converter given those bytes must return the same text and both
        // addresses.
        s60.copyValuesFrom(pdu);
        byte[] formatted = s60.getFormattedData();

        S60Converter read = new S60Converter();
        read.setFormattedData(formatted);
        assertEquals("hellohello", read.getValue(8));
        assertEquals("+46708251358", read.getDestinationAddress());
        assertEquals("+358401234567", read.getOriginatingAddress());
    }

    @Test
    public void submitPduFieldsSurviveRebuilding() {
        // Reject duplicates, message reference 5, UCS2 text "Hi".
        String submit = "15050C915348103254760008AA0400480069";
        PDUConverter pdu = new PDUConverter();
        pdu.setPDU(BaseConverter.fromHexString(submit));
        // With UCS2 coding, getValue returns the user data as hex rather than text.
        assertEquals("00480069", pdu.getValue(8));
        // Comparing the rebuilt PDU as hex checks that flags such as reject-duplicates and the
        // reference byte are written back exactly, not just the text.
        assertEquals(submit, BaseConverter.toHexString(pdu.getPDU()));
    }

    @Test
    public void userDataFollowsAlphanumericSenderAndEnhancedValidity() {
        // SMS-DELIVER from the alphanumeric sender "Nokia".
        PDUConverter deliver = new PDUConverter();
        // Both PDUs end in the same 7-bit user data. Getting "hellohello" from each shows the
        // parser skipped the differently sized fields before it: an alphanumeric sender address in
        // one and a seven-octet validity period in the other.
        deliver.setPDU(BaseConverter.fromHexString("000AD0CEF73A1D06000099309251619580" + "0AE8329BFD4697D9EC37"));
        assertEquals("hellohello", deliver.getValue(8));
        // SMS-SUBMIT with a seven-octet enhanced validity period, relative sub-format.
        PDUConverter submit = new PDUConverter();
        submit.setPDU(BaseConverter.fromHexString("09000B916407281553F8000001A70000000000" + "0AE8329BFD4697D9EC37"));
        assertEquals("hellohello", submit.getValue(8));
    }

    @Test
    public void eightBitDataPassesThroughTheS60Format() {
        PDUConverter pdu = new PDUConverter();
        // 8-bit user data comes back from getValue as hex and must pass through the S60 format
        // unchanged, including the FF byte.
        pdu.setPDU(BaseConverter.fromHexString("11C80B916407281553F80004AA03E9FF41"));
        pdu.setOriginatingAddress("+358401234567");
        S60Converter s60 = new S60Converter();
        s60.copyValuesFrom(pdu);
        S60Converter read = new S60Converter();
        read.setFormattedData(s60.getFormattedData());
        assertEquals("E9FF41", read.getValue(8));
        assertEquals("+46708251358", read.getDestinationAddress());
    }

    @Test
    public void sevenBitTextPacksAndUnpacks() {
        // The braces and the euro sign are reached only through the 7-bit escape, and '@' has code
        // 0. Packing and unpacking must therefore keep both escape sequences and zero septets.
        String text = "Hi {x} \u20ac@";
        // toUCS2ByteArray gives UCS2 bytes, encode7bit maps them to 7-bit codes and
        // encode7bitToHex packs them; decodeHexFrom7bit reverses all three.
        byte[] codes = BaseConverter.encode7bit(BaseConverter.toUCS2ByteArray(text));
        String hex = BaseConverter.encode7bitToHex(codes);
        assertEquals(text, BaseConverter.decodeHexFrom7bit(BaseConverter.fromHexString(hex)));
        // Ten characters at 7 bits each make 70 bits, so the packed form is nine octets, or 18 hex
        // digits.
        assertEquals("E8329BFD4697D9EC37", BaseConverter.encode7bitToHex(BaseConverter.encode7bit(BaseConverter.toUCS2ByteArray("hellohello"))));
    }

    @Test
    public void semiOctetsAndTimeStamps() {
        // Semi-octet form swaps each pair of digits and pads an odd-length number with F: "46"
        // becomes "64", and the lone eleventh digit 8 becomes "F8".
        assertEquals("6407281553F8", BaseConverter.encodeHexNumberString("46708251358"));
        assertEquals("46708251358", BaseConverter.decodeHexNumberString("6407281553F8"));
        String ts = "99/03/10,21:04:35-08";
        String field = BaseConverter.encodeTimeStampField(ts);
        // Each of the six date and time pairs has its digits swapped ("03" becomes "30", "21"
        // becomes "12"), and the zone -08 takes the last two digits.
        assertEquals("99300112405388", field);
        assertEquals(ts, BaseConverter.decodeTimeStampField(field));
        // Applying timestampValue twice is expected to give back the input string.
        assertEquals(ts, BaseConverter.timestampValue(BaseConverter.timestampValue(ts)));
    }

    @Test
    public void userDataHeaderKeepsPortsAndConcatenation() {
        UDHObject udh = new UDHObject();
        // getElements takes the element id: 5 reads back the 16-bit port element and 0 the 8-bit
        // concatenation element added here.
        udh.addElementData(UDHObject.UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT, new int[] {0x158A, 0x0001});
        udh.addElementData(UDHObject.UDH_INFORMATION_ELEMENT_CONCENTRATED_8_BIT, new int[] {7, 2, 1});
        String hex = BaseConverter.encodeUDH(udh);
        // The header starts with its length, 0B = 11. That is six octets for the port element (id,
        // length 4, two ports) plus five for the concatenation element (id, length 3, reference 7,
        // total 2, sequence 1).
        assertEquals("0B0504158A000100030702" + "01", hex);
        UDHObject read = BaseConverter.decodeUDH(hex);
        assertArrayEquals(new int[] {0x158A, 1}, read.getElements(5));
        assertArrayEquals(new int[] {7, 2, 1}, read.getElements(0));
        // A header string too short to hold a length gives an object with no elements rather than
        // an error.
        assertEquals(0, BaseConverter.decodeUDH("0").getTypeData().length);
    }

    @Test
    public void dataCodingSchemeKeepsAlphabetAndClass() {
        // The scheme is passed as a decimal string. The decoded array's first entry is the
        // alphabet (2 for UCS2 here, 0 for a null input) and its fifth the message class. Encoding
        // that array must give the original byte back.
        int[] ucs2Class1 = BaseConverter.decodeDataCodingScheme(String.valueOf(0x19));
        assertEquals(2, ucs2Class1[0]);
        assertEquals(1, ucs2Class1[4]);
        assertEquals(0x19, BaseConverter.encodeDataCodingScheme(ucs2Class1));
        // 0xF5 lies in the data coding and message class group, whose bits must also survive a
        // decode and encode.
        assertEquals(0xF5, BaseConverter.encodeDataCodingScheme(BaseConverter.decodeDataCodingScheme(String.valueOf(0xF5))));
        assertEquals(0, BaseConverter.decodeDataCodingScheme(null)[0]);
    }
}
