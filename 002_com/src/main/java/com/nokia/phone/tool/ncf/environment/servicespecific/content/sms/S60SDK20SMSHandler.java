package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.S60SDK2Converter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

/**
 * This class handles the S60SDK20SMS messages. 
 * and converts them to default message format and back
 */
public class S60SDK20SMSHandler extends AbsMessageHandler
{
	/**
	 * Converts S60SDK20SMS messages to default message format.
	 */	
	protected void convertToStandard() throws Exception
	{
		byte[] messageData = getMessageInByteArray();
		
		S60SDK2Converter converter = new S60SDK2Converter();
		converter.setFormattedData(messageData);
		
		// The originator is fixed before copying into the PDU converter, so the default-format
		// message carries this handler's alias id as sender.
		fixOriginator(converter);
		
		// create a default message format
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.copyValuesFrom(converter);
		
		byte[] defaultFormat = pduConverter.getFormattedData();
		
		// write message to the same side
		writeMessageToStandard(defaultFormat);
	}
	
	/**
	 * Converts messages from default format to S60SDK20SMS Format
	 */	
	protected void convertToTarget() throws Exception
	{
		// Outbound copies the values straight across; the originator is left unchanged.
		byte[] messageData = getMessageInByteArray();
		
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.setFormattedData(messageData);

		S60SDK2Converter converter = new S60SDK2Converter();
		converter.copyValuesFrom(pduConverter);
		
		byte[] targetFormat = converter.getFormattedData();
		writeMessageToTarget(targetFormat);
	}
	
	/**
	 * fixes originator
	 * @param converter The converter object to use for fix
	 */
	private void fixOriginator(S60SDK2Converter converter)
	{
		// replace the remote originator with emulator's one		
		converter.getOriginatingAddress();
		// With no alias id, the message keeps the originator it arrived with.
		String aliasId = getAliasId();
		
		if(aliasId != null)
		{
			// 129: national address type, 145: international address type
			int aliasType = 129;
			// A leading plus is dropped and selects type 145. Example: "+12345" becomes "12345"
			// with type 145; without a plus, type 129 is kept.
			if(aliasId.startsWith("+"))
			{
				aliasType = 145;
				aliasId = aliasId.substring(1);
			}
			
			// Field 4 receives the address type and field 5 the bare number.
			converter.setValue(4, 
				String.valueOf(aliasType));
			converter.setValue(5, aliasId);
		}
	}
}
