/*
 * Turns the current EthernetModel singleton into an outgoing Message. The model is validated
 * first, and a ValidateException reaches the caller before any text is built. The settings are
 * then written as space-separated keyword and value pairs in a fixed order that mirrors the layout
 * the parser reads. The bytes of that text become the message body under the given id.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import com.nokia.epdt.plugins.s60.general.ValidateException;
import com.nokia.epdt.core.messaging.Message;

public class EthernetMessageFactory {

	/**
	 * Separator written after every keyword and after every value, including the last one.
	 */
	private static final String BLANK = " ";
	
	private static final String ADA = "ADA";
	
	private static final String PRO = "PRO";
	
	private static final String IP = "IP";
	
	private static final String ADD = "ADD";
	
	private static final String MASK = "MASK";
	
	private static final String GW = "GW";
	
	private static final String DNS = "DNS";
	
	private static final String PRE = "PRE";
	
	private static final String ALT = "ALT";
	
	private static final String PROXY = "PROXY";
	
	private static final String NAME = "NAME";
	
	private static final String PORT = "PORT";
	
	private static final String EXC = "EXC";

	private EthernetMessageFactory() {
		// nothing to do
	}

	public static Message createMessage(final int id) throws ValidateException {
		EthernetModel model = EthernetModel.getInstance();
		
		try {
			model.validate();
		} catch (ValidateException e) {
			throw e;
		}
		
		Message.create();
		
		StringBuffer temp = new StringBuffer();
		
		temp.append(ADA);
		temp.append(BLANK);
		temp.append(model.isAdapters() ? "1" : "0");
		temp.append(BLANK);
		temp.append(PRO);
		temp.append(BLANK);
		temp.append(model.isPromiscuous() ? "1" : "0");
		temp.append(BLANK);
		temp.append(IP);
		temp.append(BLANK);
		// Inverted, so true in the model is written as 0, which the parser reads back as true.
		temp.append(model.isUseIP() ? "0" : "1");
		temp.append(BLANK);
		temp.append(ADD);
		temp.append(BLANK);
		temp.append(model.getIpAddress());
		temp.append(BLANK);
		temp.append(MASK);
		temp.append(BLANK);
		temp.append(model.getSubnetMask());
		temp.append(BLANK);
		temp.append(GW);
		temp.append(BLANK);
		temp.append(model.getDefaultGateway());
		temp.append(BLANK);
		temp.append(DNS);
		temp.append(BLANK);
		// Uses the same inversion as the IP flag.
		temp.append(model.isUseDNS() ? "0" : "1");
		temp.append(BLANK);
		temp.append(PRE);
		temp.append(BLANK);
		temp.append(model.getPreferred());
		temp.append(BLANK);
		temp.append(ALT);
		temp.append(BLANK);
		temp.append(model.getAlternate());
		temp.append(BLANK);
		temp.append(PROXY);
		temp.append(BLANK);
		temp.append(model.isUseProxy() ? "1" : "0");
		temp.append(BLANK);
		temp.append(NAME);
		temp.append(BLANK);
		temp.append(model.getProxyServerName());
		temp.append(BLANK);
		temp.append(PORT);
		temp.append(BLANK);
		temp.append(model.getProxyServerPort());
		temp.append(BLANK);
		temp.append(EXC);
		temp.append(BLANK);
		temp.append(model.getExceptions());
		temp.append(BLANK);		
		
		// getBytes uses the platform default charset, while the parser decodes the body as UTF8.
		return Message.create(id, temp.toString().getBytes());
	}
}
