/*
 * Maps SMS fields to and from a flat byte record. setFormattedData converts the bytes to hex text,
 * reads the fields in order and stores each under a numeric key with setValue. getFormattedData
 * reads those keys with getValue, writes hex text in the same order and converts it to bytes at
 * the end. Both directions rely on the same fixed-width headers, the address layout of readAddress
 * and writeAddress, the bit-6 header flag and the two-octets-per-character payload, so a change on
 * one side needs the matching change on the other. Key 7 carries the header text from encodeUDH,
 * and key 8 carries the user data.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/* This class is used to convert SMS data to/from the S80Symbian form.
 */
public class S80SymbianConverter extends PDUConverter {
	/* See PDUConverter for details.
	 */
	public void setFormattedData(byte[] data) {
		// Parsing works on hex text, so fixed-size reads count hex characters: 8 for a 32-bit
		// field and 16 for a 64-bit one.
		String hexString = toHexString(data);
		ByteArrayInputStream in = new ByteArrayInputStream(hexString.getBytes());
		try {
			byte[] array32bit = new byte[8];
			byte[] array64bit = new byte[16];
			in.read(array32bit); // IMSI
			// Only the IMSI is validated; non-hex text throws, the catch prints the trace, and
			// nothing is stored.
			Long.parseLong(new String(array32bit), 16);
			in.read(array32bit); // receipt number
			in.read(array32bit); // delivery number
			in.read(array64bit); // message reference (64bit)
			readOctetValue(in); // total message length
			int messageType = -1;
			String originatorAddress = readAddress(in);
			// readAddress keeps any '+', so it is tested here to pick type 0x91 and is stripped
			// from key 5; other numbers get 0x81 and are stored unchanged.
			if (originatorAddress.startsWith("+")) {
				setValue(4, String.valueOf(0x91)); // originating address type
				setValue(5, originatorAddress.substring(1)); // originating address
			} else {
				setValue(4, String.valueOf(0x81));
				setValue(5, originatorAddress);
			}
			messageType = readOctetValue(in);
			
			// Bit 6 is the header flag: 0x55 yields 1 and 0x35 yields 0, matching the two octets
			// getFormattedData writes.
			boolean userDataHeaderIndicator = (((messageType >> 6) & 1) == 1);
			// Key 11 is always 1, whatever octet was read.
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
			// With messageType fixed at 0x11, this is (17 >> 3) & 3 = 2 for every record.
			int validityPeriodFormat = (messageType>>3) & 0x03; 
			String validityPeriod = readValidityPeriod(in,validityPeriodFormat);
			setValue(19, validityPeriod); // validity period
			// content = UDHI
			int dataLength = 0;
			if (userDataHeaderIndicator) {
				UDHObject udh = new UDHObject();
				// For getFormattedData's header, these 14 characters are 05000001000000. The loop
				// then sees 05, a length octet 12, two 4-character ports and the closing 02.
				byte[] bts = new byte[14]; // skip the leading header block
				in.read(bts);
				// check next element, skipping empty ones
				int octet=readOctetValue(in);
				while (in.available()>0 && octet==0) {
					octet=readOctetValue(in);
				}
				// Stops only at an octet of 2. Octet 14 is followed by three skipped octets, octet
				// 5 by a length octet and two ports, and any other octet is skipped singly.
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
				// After the closing 02, one more octet is dropped. Zero octets are then skipped,
				// and the first nonzero octet is the character count.
				readOctetValue(in);
				octet=readOctetValue(in);
				// skip zero octets before the length
				while ( octet==0) {
					octet=readOctetValue(in);
				} 
				dataLength=octet;
			} else {
				// Without a header, 16 and then 24 characters skip exactly the 40-character block
				// getFormattedData writes in that case, so the count octet is read directly, with
				// no zero skipping.
				byte[] bts = new byte[16];
				in.read(bts);
				bts = new byte[24];
				in.read(bts);
				dataLength = readOctetValue(in);
			}
			// skip three octets
			readOctetValue(in);
			readOctetValue(in);
			readOctetValue(in);
			String userData = "";
			
			// Two octets per character with the low octet kept: a count of 3 reads six octets and
			// keeps those at i = 0, 2 and 4.
			for (int i=0;i<dataLength*2 ;i++) {
				// Reading stops once fewer than two hex characters are left, giving shorter text
				// rather than an exception.
				if (in.available()>=2) {
					int oct = readOctetValue(in);
					char ch = (char) oct;
					if (i%2==0) { // characters are stored as 16 bit, only the low octet is kept
						userData=userData+ch;
					}
				}
			}
			// A first decoded coding-scheme value of 0 stores plain text; any other value stores
			// the octets as the hex of their ISO-8859-1 bytes.
			if (dcsValues[0]==0) {
				setValue(8,userData); // user data
			} else {
				String hexData = toHexString(userData.getBytes(StandardCharsets.ISO_8859_1));
				setValue(8,hexData);
			}
			
		} catch (Exception ex) {
			// Parsing stops at the first failure, and keys set before it keep their values.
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
			// Constant fields of 8, 8, 8 and 16 hex characters, the same widths setFormattedData
			// skips as the IMSI, receipt, delivery and 64-bit reference.
			out.write("03000000".getBytes());
			out.write("01000000".getBytes());
			String serverId = "16000000";
			
			out.write(serverId.getBytes());
			
			out.write("689B8D9482ADE000".getBytes());

			// Occupies the octet that setFormattedData reads as the total message length and
			// ignores.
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
			// Only the presence of a header in key 7 decides this octet: 55 has bit 6 set and 35
			// does not, and setFormattedData derives its header flag from that bit.
			if (userDataHeaderIndicator) {
				mesType = "55";
			} else {
				mesType = "35";
			}
			out.write(mesType.getBytes());
			out.write("00".getBytes()); // the message reference
			// A null address is written as an empty address.
			writeAddress(out, null != getDestinationAddress() ? getDestinationAddress() : "");
			String protoId = getValue(21);
			int pid = 0;
			if (null==protoId) {
				pid = 0x00;
			} else {
				pid = Integer.parseInt(protoId);
			}
			// Keys 21 and 6 are decimal strings as stored by setFormattedData, and each is written
			// as one hex octet, with 0 and 17 as the defaults.
			out.write(intToHexString(pid,8).getBytes());
			String dcs = getValue(6); 
			if (null==dcs) {
				dcs = "17";
			}
			int[] dcsArray = decodeDataCodingScheme(dcs);
			int intDcs = Integer.parseInt(dcs);
			out.write(intToHexString(intDcs,8).getBytes());
			
			// Always 0xa0; key 19 is not read.
			out.write(intToHexString(0xa0,8).getBytes()); // validity period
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

				// header followed by destination and originator port
				String userHeader = "050000010000000512";
				// Ports are written in 16-bit hex form, destination first; both are 0 unless at
				// least two port values are stored.
				userHeader+=intToHexString(destinationPort,16);
				userHeader+=intToHexString(originatorPort,16);
				userHeader+="02000000000000000000000000"; // 13 bytes.
				out.write(userHeader.getBytes());
			} else {
				// Twenty octets are written when there is no header, and setFormattedData's
				// non-header branch skips exactly these 40 characters.
				out.write("0500000000000002000000000000000000000000".getBytes()); 
				
			}
			// A null key 8 throws here and reaches the caller as a RuntimeException.
			String ud = getValue(8);
			if (dcsArray[0]==0) {
				int len = ud.length();
				// Layout: a count octet, three zero octets, then each character's low octet
				// followed by 00, so "Hi" becomes 02 000000 48 00 69 00.
				out.write(intToHexString(len,8).getBytes());
				out.write("000000".getBytes());
				for (int i=0;i<ud.length();i++){
					String ch = intToHexString(ud.charAt(i),8);
					byte[] bb2 = ch.getBytes();
					out.write(ch.getBytes());
					out.write("00".getBytes());
				}
			} else {
	
				// Hex user data becomes one character per byte, so the count is the byte count.
				String data = new String(fromHexString(ud), StandardCharsets.ISO_8859_1);
				int len = data.length();
				out.write(intToHexString(len,8).getBytes()); // output length
				out.write("000000".getBytes());
				for (int i=0;i<data.length();i++){
					String ch = intToHexString(data.charAt(i),8);
					out.write(ch.getBytes());
					out.write("00".getBytes());
				}
			}
		} catch (Exception ex) {
			// Failures reach the caller here, unlike in setFormattedData.
			throw new RuntimeException(ex);
		}
		// Only reached when every write has completed.
		String hexString = new String(out.toByteArray());
		// The whole record is built as hex text and converted to bytes in one step.
		return fromHexString(hexString);
	}
	
	/* read address from input stream */
	private String readAddress(InputStream in) {
		// Returns whatever was read before a failure, or an empty string if nothing was.
		String number="";
		try {
			int len = -1;
			readOctetValue(in); // don't handle the type
			len = readOctetValue(in);
			// writeAddress stores 4 per character, so a length of 20 means 5 character octets; the
			// type octet before it is ignored.
			len = len / 4;
			
			for (int i=0;i<len;i++) {
				int b = readOctetValue(in);
				// Each octet becomes one char, '+' included.
				number = number + ((char)b);
			} 
		} catch (Exception ex) {}
		return number;
	}
	
	/* write address to outputstream */
	private void writeAddress(OutputStream out, String address) {
		try {
			// A null address throws at startsWith, lands in the catch and writes nothing, so
			// getFormattedData passes an empty string for a missing destination.
			int type = 0x81;
			if (address.startsWith("+")) {
				type=0x91;
			}
			// Four per character: "+123" gives type 0x91 and length 16, which readAddress turns
			// back into 4 characters.
			int len =(address.length()) * 4;
			out.write(intToHexString(type,8).getBytes());
			out.write(intToHexString(len,8).getBytes());
			for (int i=0;i<address.length();i++) {
				// Each character's code is written as one octet.
				String hexString = intToHexString(address.charAt(i),8);
				out.write(hexString.getBytes());
			}
		} catch (Exception ex) {
		}	
	};


}
