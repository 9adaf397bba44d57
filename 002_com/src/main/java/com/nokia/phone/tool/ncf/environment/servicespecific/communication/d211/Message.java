/*
 * Holds the fields of one outgoing SMS as MessagePool parses them, and as the handler's send reads
 * them to build the native call. Every field is a plain getter and setter pair with no checks.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211;

class Message{
	private String type;
	private int dcs;
	private String applicationPort;
	private String destinationAddress;
	private String smsData;
	private String udh;
	/**
	 * Null for single messages. For parts it is read by findReference as reference, total and
	 * 1-based part number.
	 */
	private int[] concatenationInfo;
	
	public Message(){
		
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDestinationAddress() {
		return destinationAddress;
	}
	
	public void setDestinationAddress(String address) {
		this.destinationAddress = address;
	}
	public String getApplicationPort() {
		return applicationPort;
	}
	public void setApplicationPort(String port) {
		this.applicationPort = port;
	}
	public String getUserDataHeader() {
		return udh;
	}
	public void setUserDataHeader(String udh) {
		this.udh = udh;
	}
	public String getSmsData() {
		return smsData;
	}
	public void setSmsData(String smsData) {
		this.smsData = smsData;
	}
	public int getDataCodingScheme() {
		return dcs;
	}
	public void setDataCodingScheme(int dcs) {
		this.dcs = dcs;
	}
	
	public void setConcatenationInfo(int[] info){
		this.concatenationInfo = info;
	}
	public int[] getConcatenationInfo(){
		return concatenationInfo;
	}

}
