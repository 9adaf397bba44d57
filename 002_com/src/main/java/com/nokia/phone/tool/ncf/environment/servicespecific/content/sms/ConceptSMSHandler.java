package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.ConceptSMSConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

/**
 * This handler handles the Concept SMS messages and converts them
 * to default(PDU) messages and back.
 */
public class ConceptSMSHandler extends AbsMessageHandler
{
	/**
	 * Converts Concept SMS messages to default message format.
	 */
	protected void convertToStandard() throws Exception
	{
		byte[] messageData = getMessageInByteArray();
		
		ConceptSMSConverter conceptConverter = new ConceptSMSConverter();
		conceptConverter.setFormattedData(messageData);
		
		// The originator is replaced before the values are copied, so the default-format message
		// carries this handler's alias id as sender.
		fixOriginator(conceptConverter);
				
		// create a default message format
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.copyValuesFrom(conceptConverter);
		
		byte[] defaultFormat = pduConverter.getFormattedData();
		
		// write message to the same side
		writeMessageToStandard(defaultFormat);
	}

	/**
	 * Converts messages from default format to Concept SMS Format
	 */
	protected void convertToTarget() throws Exception
	{
		// Only the inbound direction rewrites the originator; outbound values are copied
		// unchanged.
		byte[] messageData = getMessageInByteArray();
		
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.setFormattedData(messageData);

		ConceptSMSConverter conceptConverter = new ConceptSMSConverter();
		conceptConverter.copyValuesFrom(pduConverter);
		
		byte[] targetFormat = conceptConverter.getFormattedData();
		writeMessageToTarget(targetFormat);
	}
	
	/**
	 * fixes originator
	 * @param converter The converter object to use for fix
	 */
	private void fixOriginator(ConceptSMSConverter converter)
	{
		// replace the remote originator with emulator's one		
		converter.getOriginatingAddress();
		// With no alias id, the message keeps the originator it arrived with.
		String aliasId = getAliasId();
		
		if(aliasId != null)
		{
			// 129: national address type, 145: international address type
			int aliasType = 129;

			// A leading plus marks an international number: it is stripped and type 145 is used.
			// Example: "+12345" is stored as "12345" with type 145, while "12345" keeps type 129.
			if(aliasId.startsWith("+"))
			{
				aliasType = 145;
				aliasId = aliasId.substring(1);
			}
			// Field 4 takes the address type and field 5 the number without the plus.
			converter.setValue(4, 
				String.valueOf(aliasType));
			converter.setValue(5, aliasId);
		}
	}
}
