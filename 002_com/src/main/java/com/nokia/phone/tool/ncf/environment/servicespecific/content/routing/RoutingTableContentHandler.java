package com.nokia.phone.tool.ncf.environment.servicespecific.content.routing;

import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

/**
 * This class handles content of a RoutingTableData.
 * Contains also a simple routing of RoutingTableData, when it is in target environment.
 */
public class RoutingTableContentHandler extends AbsMessageHandler
{
	/** defines a list of recipients, that are alias ids*/
	private String[] mbrRecipientAliasIdArray;

	/**
	 * Does the routing when in Service environment
	 * copies this RoutingTableData to all the recipients, that are defined by application.
	 */	
	protected void route()
	{
		// The array is read once and the same bytes are written again for every recipient.
		byte[] curBbyteArray = getMessageInByteArray();

		// When no recipients are set, or the array is empty, the message is received but never
		// written.
		if ( mbrRecipientAliasIdArray!= null && mbrRecipientAliasIdArray.length > 0)
		{
			for ( int ii = 0; ii < mbrRecipientAliasIdArray.length; ii++ )
			{
				// set the target
				super.setPipelineTarget(
					mbrRecipientAliasIdArray[ii], getAliasRegistryId(), getContentType());
			
				// write
				writeMessageToStandard(curBbyteArray);
			}
		}
	}
	
	/**
	 * NOP
	 */	
	protected void convertToStandard() throws Exception
	{
	}
	
	/**
	 * NOP
	 */	
	protected void convertToTarget() throws Exception
	{
	}
	

	/** 
	 * Sets the list of alias ids(recipients) to receive the message. If recipients are not set,
	 * the message won't be distributed, although received.
	 * @param recipientArrayParam a list of alias ids that are defined 
	 * for the mobile-to-mobile communication
	 */
	public void setRecipients(String[] recipientArrayParam)
	{
		// The caller's array is stored as is, so later changes to it by the caller change who
		// receives messages.
		mbrRecipientAliasIdArray = recipientArrayParam;
	}
}
