package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.CIMDConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

/**
 * Content handler for CIMD messages
 */
public class CIMDContentHandler extends AbsMessageHandler
{
	/**
	 * Converts CIMD messages to default message format.
	 */
	protected void convertToStandard() throws Exception
	{
		// Inbound: CIMDConverter parses the CIMD bytes, and its field values are copied into a
		// PDUConverter. That converter's formatted data is the default format, written to the
		// standard side.
		byte[] messageData = getMessageInByteArray();
		
		CIMDConverter cimd = new CIMDConverter();
		cimd.setFormattedData(messageData);
		
		// create a default message format
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.copyValuesFrom(cimd);
		
		// write message to the same side
		byte[] defaultFormat = pduConverter.getFormattedData();
		writeMessageToStandard(defaultFormat);
	}

	/**
	 * Converts messages from default format to CIMD format
	 */
	protected void convertToTarget() throws Exception
	{
		// Outbound reverses the steps: PDUConverter parses the default-format bytes, and
		// CIMDConverter re-encodes them for the target side.
		byte[] messageData = getMessageInByteArray();
		
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.setFormattedData(messageData);

		CIMDConverter cimdConverter = new CIMDConverter();
		cimdConverter.copyValuesFrom(pduConverter);
		
		byte[] targetFormat = cimdConverter.getFormattedData();
		writeMessageToTarget(targetFormat);
	}
}
