/*
 * Decodes a Message body into an EthernetMessage by trying three text layouts in turn: the full
 * settings layout, then "OK", then "ERROR" followed by text. The first layout that parses sets the
 * type tag and fills its fields. A body that fits none gives a message with an empty type and
 * default settings. Numeric placeholders are read as integers and rebuilt into dotted address
 * strings. Decoding and parsing failures are absorbed rather than thrown.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import com.nokia.epdt.core.messaging.Message;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Locale;

public class EthernetMessageParser {
	
	/**
	 * Layout of a settings reply: each keyword is followed by its value, and each address is split
	 * into four integer parts. Locale.US makes numbers parse the same way whatever the default
	 * locale is. The NAME text runs up to " PORT", and the EXC text takes the rest of the body.
	 */
	private static MessageFormat valueMessageFormat = new MessageFormat(
			"ADA {0,number,integer} PRO {1,number,integer} IP {2,number,integer} ADD {3,number,integer}.{4,number,integer}.{5,number,integer}.{6,number,integer} MASK {7,number,integer}.{8,number,integer}.{9,number,integer}.{10,number,integer} GW {11,number,integer}.{12,number,integer}.{13,number,integer}.{14,number,integer} DNS {15,number,integer} PRE {16,number,integer}.{17,number,integer}.{18,number,integer}.{19,number,integer} ALT {20,number,integer}.{21,number,integer}.{22,number,integer}.{23,number,integer} PROXY {24,number,integer} NAME {25} PORT {26,number,integer} EXC {27}", Locale.US);

	private static MessageFormat okMessageFormat = new MessageFormat("OK");

	private static MessageFormat errorMessageFormat = new MessageFormat(
			"ERROR {0}");
	
	private static String charsetName = "UTF8";
	
	private EthernetMessageParser() {
		// nothing to do
	}

	public static EthernetMessage parseMessage(final Message message) {
		// Starting value, returned unchanged if the body cannot be decoded as UTF8.
		EthernetMessage result = EthernetMessage.create();
		String body = "";

		try {
			body = new String(message.getBody(), charsetName);

			Object[] values = null;
			String type = "";
			String errorMessage = "";
			boolean adapters = false;
			// These defaults match EthernetMessage.create(), so fields a non-value reply leaves
			// untouched look like those of an empty message.
			boolean promiscuous = true;
			boolean useIP = false;
			String ipAddress = "";
			String subnetMask = "";
			String defaultGateway = "";
			boolean useDNS = false;
			String preferred = "";
			String alternate = ""; 
			boolean useProxy = false;
			String proxyServerName = "";		
			String proxyServerPort = "";
			String exceptions = "";
			
			try {
				values = valueMessageFormat.parse(body);
				type = EthernetConstants.VALUE_TYPE_ETHERNET_MESSAGE;			
				
				try {
					// Numeric placeholders are expected to parse as Long, and any other type
					// raises ClassCastException.
					adapters = ((Long) values[0]).intValue() != 0;
					promiscuous = ((Long) values[1]).intValue() != 0;					
					// A reply digit of 0 means true here, and the same holds for DNS below.
					useIP = ((Long) values[2]).intValue() == 0;
					
					ipAddress = new StringBuffer()
					.append(((Long) values[3]).intValue())
					.append(".")
					.append(((Long) values[4]).intValue())
					.append(".")
					.append(((Long) values[5]).intValue())
					.append(".")
					.append(((Long) values[6]).intValue())
					.toString();
					
					subnetMask = new StringBuffer()
					.append(((Long) values[7]).intValue())
					.append(".")
					.append(((Long) values[8]).intValue())
					.append(".")
					.append(((Long) values[9]).intValue())
					.append(".")
					.append(((Long) values[10]).intValue())
					.toString();
					
					defaultGateway = new StringBuffer()
					.append(((Long) values[11]).intValue())
					.append(".")
					.append(((Long) values[12]).intValue())
					.append(".")
					.append(((Long) values[13]).intValue())
					.append(".")
					.append(((Long) values[14]).intValue())
					.toString();
					
					useDNS = ((Long) values[15]).intValue() == 0;
					
					preferred = new StringBuffer()
					.append(((Long) values[16]).intValue())
					.append(".")
					.append(((Long) values[17]).intValue())
					.append(".")
					.append(((Long) values[18]).intValue())
					.append(".")
					.append(((Long) values[19]).intValue())
					.toString();
					
					alternate = new StringBuffer()
					.append(((Long) values[20]).intValue())
					.append(".")
					.append(((Long) values[21]).intValue())
					.append(".")
					.append(((Long) values[22]).intValue())
					.append(".")
					.append(((Long) values[23]).intValue())
					.toString();					
										
					useProxy = ((Long) values[24]).intValue() != 0;
					
					proxyServerName = (String) values[25];
					
					// The port text is rebuilt from the parsed integer, so "PORT 8080" gives
					// "8080".
					proxyServerPort = String.valueOf(((Long) values[26]).intValue());
					
					exceptions = (String) values[27];					
					
				} catch (ClassCastException e) {
					// Turning a type mismatch into a ParseException passes the body on to the OK
					// and ERROR attempts.
					throw new ParseException(null, 0);
				}									
			} catch (ParseException e) {
				try {
					values = okMessageFormat.parse(body);
					type = EthernetConstants.OK_TYPE_ETHERNET_MESSAGE;
				} catch (ParseException e1) {
					try {
						// For "ERROR timeout", values[0] is "timeout".
						values = errorMessageFormat.parse(body);
						type = EthernetConstants.ERROR_TYPE_ETHERNET_MESSAGE;
						
						try {
							errorMessage = (String) values[0];
						} catch (ClassCastException e2) {
							throw new ParseException(null, 0);
						}						
					} catch (ParseException e2) {
						// nothing to do
					}
				}
			}
						
			// Reached whenever the body decoded, so the raw text is kept even for a reply that was
			// not recognised.
			result = EthernetMessage.create(body, type, errorMessage, adapters, promiscuous, 
					useIP, ipAddress, subnetMask, defaultGateway, useDNS, preferred, alternate,
					useProxy, proxyServerName, proxyServerPort, exceptions);
		} catch (UnsupportedEncodingException e) {
			// nothing to do
		}			
		
		return result;
	}
}
