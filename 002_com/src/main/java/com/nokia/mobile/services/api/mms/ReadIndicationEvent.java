/*
 * Presents a received MMS message as a read-indication driver event; every getter reads straight
 * from the wrapped message, so a null message makes each getter throw NullPointerException.
 */
package com.nokia.mobile.services.api.mms;

import com.nokia.mobile.services.api.DriverEvent;

import java.util.Date;

public class ReadIndicationEvent extends DriverEvent{
	
	MMSMessage m_MMSmsg = null;
	
	public ReadIndicationEvent(
			             MMSMessage message )
	{
		super("DriverEvent.ReadIndicationEvent","Message Read Indication");
		
		this.m_MMSmsg = message; 
		
	}

	public String getMessageID()
	{
		return m_MMSmsg.getID();
	}
	
	public MMSAddress[] getTO()
	{
		return m_MMSmsg.getTO();
	}
	
	public MMSAddress getFROM()
	{
		return m_MMSmsg.getFROM();
	}
	
	/**
	 * The handling date is the message's sent date.
	 */
	public Date getHandlingDate()
	{
		return m_MMSmsg.getSentDate();
	}
	
	public String getReadStatus()
	{
		return m_MMSmsg.getHeader("X-Mms-Read-Status");
	}
	
	
}
