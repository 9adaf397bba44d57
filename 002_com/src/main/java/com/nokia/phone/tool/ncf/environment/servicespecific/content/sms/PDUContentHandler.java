package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

/**
 * This class is responsible to convert the byte stream of PDU SMS messages to
 * more easier to handle format( Converter.BaseConverter) and vice versa to default PDU.
 */
public class PDUContentHandler extends AbsMessageHandler
{
	/**
	 * Constructs the default message format from PDU data
	 */	
	protected void convertToStandard() throws Exception
	{
		// Inbound data is raw PDU bytes, so it is parsed with setPDU rather than setFormattedData.
		byte[] pduData = getMessageInByteArray();
		
		PDUConverter converter = new PDUConverter();
		converter.setPDU(pduData);
		
		writeMessageToStandard(converter.getFormattedData());
	}
	
	/**
	 * Converts default message format into PDU data
	 *
	 */	
	protected void convertToTarget() throws Exception
	{
		// Outbound data is in the default format; getPDU turns it back into raw PDU bytes for the
		// target.
		byte[] formattedData = getMessageInByteArray();
		
		PDUConverter converter = new PDUConverter();
		converter.setFormattedData(formattedData);
				
		byte[] pduData = converter.getPDU();
		writeMessageToTarget(pduData);
	}
}
