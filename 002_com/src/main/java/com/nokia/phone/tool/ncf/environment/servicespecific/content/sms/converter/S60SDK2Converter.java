/*
 * Converts SMS fields to and from a flat byte record. setFormattedData turns the bytes into hex
 * text, walks it field by field and stores each decoded value under a numeric key with setValue.
 * getFormattedData reads the same keys back with getValue, writes hex text in the same order, and
 * converts it to bytes once at the end. The two methods mirror each other, so the fixed-width
 * headers, the address layout of readAddress and writeAddress, the message-type octet and the
 * 16-bit character payload must change on both sides together. Key 7 holds the user data header
 * text from encodeUDH, and key 8 holds the user data.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/* This class is used to convert SMS data to/from the S60SDK2 form.
 */
public class S60SDK2Converter extends PDUConverter {
	/* See PDUConverter for details.
	 */
	public void setFormattedData(byte[] data) {
		// The record is parsed as hex text, not raw bytes, so every fixed-size read below counts
		// hex characters: 8 characters cover a 32-bit field and 16 cover a 64-bit one.
		String hexString = toHexString(data);
		ByteArrayInputStream in = new ByteArrayInputStream(hexString.getBytes());
		try {
			byte[] array32bit = new byte[8];
			byte[] array64bit = new byte[16];
			in.read(array32bit); // IMSI
			// Parsing the IMSI as hex is the only check on the header; a non-hex value throws, the
			// catch below prints the trace, and no field is set.
			Long.parseLong(new String(array32bit), 16);
			in.read(array32bit); // receipt number
			in.read(array32bit); // delivery number
			in.read(array64bit); // message reference (64bit)
			readOctetValue(in); // total message length
			int messageType = -1;
			// readAddress keeps any '+' prefix in the returned string, so it is tested here to
			// choose type 0x91 and is dropped from the stored number; otherwise type 0x81 is
			// stored.
			String originatorAddress = readAddress(in);
			if (originatorAddress.startsWith("+")) {
				setValue(4, String.valueOf(0x91)); // originating address type
				setValue(5, originatorAddress.substring(1)); // originating address
			} else {
				setValue(4, String.valueOf(0x81));
				setValue(5, originatorAddress);
			}
			messageType = readOctetValue(in);

			// Bit 6 of this octet flags a user data header: 0x55 (0101 0101) gives 1 and 0x35
			// (0011 0101) gives 0, the two values getFormattedData writes.
			boolean userDataHeaderIndicator = (((messageType >> 6) & 1) == 1);
			// The octet read is used only for that flag; key 11 always receives 1.
			messageType = 0x01;
			setValue(11, String.valueOf(messageType)); // message type
			messageType = 0x11;
			readOctetValue(in); // reference number of message
			String destinationAddress = readAddress(in);
			if (destinationAddress.startsWith("+")) {
				setValue(2, String.valueOf(0x91)); // destination address type
				setValue(3, destinationAddress.substring(1)); // destination address
			} else {
				setValue(2, String.valueOf(0x81));
				setValue(3, destinationAddress);
			}
			int protocolId = readOctetValue(in);
			setValue(21, String.valueOf(protocolId)); // protocol identifier
			int dataCodingScheme = readOctetValue(in);
			int[] dcsValues = decodeDataCodingScheme(String.valueOf(dataCodingScheme));
			setValue(6, String.valueOf(dataCodingScheme)); // data coding scheme
			// messageType is fixed at 0x11 here, so the format is always (17 >> 3) & 3 = 2,
			// whatever octet was read.
			int validityPeriodFormat = (messageType>>3) & 0x03;
			String validityPeriod = readValidityPeriod(in,validityPeriodFormat);
			setValue(19, validityPeriod); // validity period
			if (userDataHeaderIndicator) {
				UDHObject udh = new UDHObject();
				// With the header getFormattedData writes, these 14 characters cover
				// 05000001000000. The next octet is then 05, followed by 12, then four hex
				// characters for each port, and the loop stops at the 02 octet that follows.
				byte[] bts = new byte[14]; // skip the leading header block
				in.read(bts);
				// check next element, skipping empty ones
				int octet=readOctetValue(in);
				while (in.available()>0 && octet==0) {
					octet=readOctetValue(in);
				}
				// Elements are read until an octet of 2. Octet 14 skips three further octets,
				// octet 5 reads a destination and an originator port, and any other value is
				// passed over one octet at a time.
				while (octet!=2 ) {
					if (octet==14) {
						readOctetValue(in); // skip 1 octet
						readOctetValue(in); // skip 2 octet
						readOctetValue(in); // skip 3 octet
						octet=readOctetValue(in);
					} else if (octet==5) {
						readOctetValue(in); // length of information element
						byte[] port = new byte[4];
						in.read(port);
						int p1 = hexBytesToNum(port);
						in.read(port);
						int p2 = hexBytesToNum(port);
						udh.addElementData(UDHObject.UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT,new int[]{p1,p2});
						octet=readOctetValue(in);
					} else {
						octet=readOctetValue(in);
					}

				}
				String strUDH = encodeUDH(udh);
				setValue(7, strUDH); // user data header
			} else {
				// Without a header, 16 characters are skipped, and the zero octets that follow are
				// passed over by the loop below.
				byte[] bts = new byte[16];
				in.read(bts);
			}
			// The first nonzero octet after the padding is taken as the character count; the
			// available() check stops the loop at the end of the text.
			int octet=readOctetValue(in);
			while (in.available()>0 && octet==0) {
				octet=readOctetValue(in);
			}
			int dataLength=octet; // character length

			// skip three octets
			readOctetValue(in);
			readOctetValue(in);
			readOctetValue(in);
			String userData = "";
			// Each character takes two octets, low octet first. A count of 2 reads four octets and
			// keeps those at i = 0 and 2, so 48 00 69 00 yields "Hi".
			for (int i=0;i<dataLength*2 ;i++) {
				// Octets are read only while at least two hex characters remain, so a short
				// payload gives shorter text instead of an exception.
				if (in.available()>=2) {
					int oct = readOctetValue(in);
					char ch = (char) oct;
					if (i%2==0) { // characters are stored as 16 bit, only the low octet is kept
						userData=userData+ch;
					}
				}
			}
			// When the first decoded coding-scheme value is 0, the text is stored as is; otherwise
			// each kept octet becomes one ISO-8859-1 byte and is stored as hex.
			if (dcsValues[0]==0) {
				setValue(8,userData); // user data
			} else {
				String hexData = toHexString(userData.getBytes(StandardCharsets.ISO_8859_1));
				setValue(8,hexData);
			}
		} catch (Exception ex) {
			// Any failure stops parsing, and values already passed to setValue stay set.
			ex.printStackTrace();
			
		}
	}
	
	
	
	
	/* See PDUConverter for details.
	 */
	public byte[] getFormattedData() {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			String udh = getValue(7);
			boolean userDataHeaderIndicator = (udh!=null && udh.length()!=0);
			// These four constant fields take 8, 8, 8 and 16 hex characters, matching the IMSI,
			// receipt, delivery and 64-bit reference fields that setFormattedData skips.
			out.write("03000000".getBytes());
			out.write("01000000".getBytes());
			String serverId = "16000000";
			
			out.write(serverId.getBytes());
			
			out.write("689B8D9482ADE000".getBytes());

			// Fills the octet that setFormattedData reads and discards as the total message
			// length.
			out.write(intToHexString(0x02,8).getBytes());
			String originatorAddress = this.getOriginatingAddress();
			if (null!=originatorAddress) {
				writeAddress(out,originatorAddress);
			} else {
				out.write("81143132333435".getBytes()); // placeholder address when no originator is set
			}
			
			String mesType = getValue(11);
			
			if (null==mesType) {
				mesType = intToHexString(0x55,8);
			} else {
				mesType = intToHexString(Integer.parseInt(mesType),8);
			}
			// The octet written depends only on whether key 7 holds a header: 55 sets bit 6, so
			// setFormattedData reads the header flag back, and 35 leaves it clear.
			if (userDataHeaderIndicator) {
				mesType = "55";
			} else {
				mesType = "35";
			}
			out.write(mesType.getBytes());
			out.write("00".getBytes()); // the message reference
			writeAddress(out,getDestinationAddress());
			String protoId = getValue(21);
	   
			int pid = 0;
			if (null==protoId) {
				pid = 0x00;
			} else {
				pid = Integer.parseInt(protoId);
			}
			// Keys 21 and 6 hold decimal strings, as setFormattedData stores them, and each is
			// written as one hex octet; key 6 defaults to 17 when unset.
			out.write(intToHexString(pid,8).getBytes());
			String dcs = getValue(6); 
			if (null==dcs) {
				dcs = "17";
			}
			int[] dcsArray = decodeDataCodingScheme(dcs);
			int intDcs = Integer.parseInt(dcs);
			out.write(intToHexString(intDcs,8).getBytes());
			// The validity-period octet is always 0xa0, whatever key 19 holds.
			out.write(intToHexString(0xa0,8).getBytes());
			if (udh != null && udh.length()>0) {
				UDHObject udhObj = decodeUDH(udh);
				int[] concentration=udhObj.getElements(UDHObject.UDH_INFORMATION_ELEMENT_CONCENTRATED_8_BIT);
				if (concentration.length==0) {
					concentration=udhObj.getElements(UDHObject.UDH_INFORMATION_ELEMENT_CONCENTRATED_16_BIT);
				}
				String msgId = "01"; // IEI
				String msgTot = "01"; // NOMOS
				String msgRef = "01"; // REF/
				if (concentration.length>0) { // R/N/M (extended).
					msgId = intToHexString(concentration[0],8);
					msgTot = intToHexString(concentration[1],8);
					msgRef = intToHexString(concentration[2],8);
				}
				int[] ports = udhObj.getElements(UDHObject.UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT);
				int destinationPort = 0;
				int originatorPort = 0;
				if (ports.length>1) { // destination, originator.
					 destinationPort = ports[0];
					 originatorPort = ports[1];					
				}
				// The header block holds the destination port, then the originator port, in 16-bit
				// hex form, in the layout the reading loop expects. Both are zero when fewer than
				// two port values are stored.
				String userHeader = "050000010000000512";
				userHeader+=intToHexString(destinationPort,16);
				userHeader+=intToHexString(originatorPort,16);
				userHeader+="02000000000000000000000000";
				out.write(userHeader.getBytes());
			} else {
				// The same 40 hex characters (20 octets) are written whenever there is no header,
				// and the reader passes over them.
				out.write("0500000000000002000000000000000000000000".getBytes());
			}
			// Key 8 must be set; a null value throws here and is rethrown as a RuntimeException.
			String ud = getValue(8);
			if (dcsArray[0]==0) {
				int len = ud.length();
				// After a count octet and three zero octets, each character is written as its low
				// octet followed by 00, so "Hi" becomes 02 000000 48 00 69 00.
				out.write(intToHexString(len,8).getBytes());
				out.write("000000".getBytes());
				for (int i=0;i<ud.length();i++){
					String ch = intToHexString(ud.charAt(i),8);
					byte[] bb2 = ch.getBytes();
					out.write(ch.getBytes());
					out.write("00".getBytes());
				}
			} else {
				// Hex user data is turned back into one character per byte, so the count is the
				// byte count.
				String data = new String(fromHexString(ud), StandardCharsets.ISO_8859_1);
				int len = data.length();
				out.write(intToHexString(len,8).getBytes());
				out.write("000000".getBytes());
				for (int i=0;i<data.length();i++){
					String ch = intToHexString(data.charAt(i),8);
					out.write(ch.getBytes());
					out.write("00".getBytes());
				}
			}
		} catch (Exception ex) {
			// Unlike in setFormattedData, failures here propagate to the caller.
			throw new RuntimeException(ex);
		}
		// Only reached when every write has completed.
		String hexString = new String(out.toByteArray());
		// All output is built as hex text and turned into bytes in this single step.
		return fromHexString(hexString);
	}
	
	/* read address from input stream */
	private String readAddress(InputStream in) {
		// Returns the characters read before any failure, or an empty string when none were read.
		String number="";
		try {
			int len = -1;
			readOctetValue(in); // don't handle the type
			len = readOctetValue(in);
			// The length field counts 4 per character, the inverse of writeAddress, so 20 gives 5
			// character octets; the type octet before it is ignored.
			len = len / 4;
			for (int i=0;i<len;i++) {
				int b = readOctetValue(in);
				// Each octet is taken as one character, so a '+' and the digits come back as text.
				number = number + ((char)b);
			} 
		} catch (Exception ex) {}
		return number;
	}
	
	/* write address to outputstream */
	private void writeAddress(OutputStream out, String address) {
		// OutputStream.write declares IOException, so the body is wrapped; any failure is ignored
		// and may leave a partial address.
		try {
			// A null address is written as an empty one, with type 0x81 and length 0.
			if (address == null) {
				address = "";
			}
			int type = 0x81;
			if (address.startsWith("+")) {
				type=0x91;
			}
			// Four per character: "+123" gives type 0x91 and length 16, and readAddress divides by
			// 4 to recover the 4 characters, including the '+'.
			int len =(address.length()) * 4;
			out.write(intToHexString(type,8).getBytes());
			out.write(intToHexString(len,8).getBytes());
			for (int i=0;i<address.length();i++) {
				// Each character's code is written as a single octet.
				String hexString = intToHexString(address.charAt(i),8);
				out.write(hexString.getBytes());
			}
		} catch (Exception ex) {
		}	
	};


}
