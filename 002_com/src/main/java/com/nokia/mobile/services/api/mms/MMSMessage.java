package com.nokia.mobile.services.api.mms;

import java.io.Serializable;
import java.util.Date;

/**
 * An MM document is a mime message composed of several 
 * mime parts so, in principle, it is just like a mime message, but it may deserve
 * to have its own interface since it may have additional constraints.
 */
public interface MMSMessage extends MimePart, Serializable {

	/** The message has just been created. */
	public static final byte CREATED_STATE           = 0;
	/** Constant indicating that an ID has been assigned to this message but has not been yet sent or received by our system. */
	public static final byte ID_ASSIGNED_STATE       = 1;
	/** The message has been sent. */
	public static final byte SENT_STATE              = 2;
	/** The message has effectively reached the recipient mmsc and it is waiting to be picked up */
	public static final byte DELIVERED_STATE         = 3;
	/** The document has arrived locally and it can thus be read. */
	public static final byte RECEIVED_STATE          = 4;	
	/** The message was reinitialized due to some error executing an action on it. */
	public static final byte ERROR_STATE             = 5;
	
	/** Lets add an additional recipient to the list of "TO" recipients. */	
	public void addTO(MMSAddress to);

	/** Gets the from address. */	
	public MMSAddress getFROM();

	/** Gets the CC recipient list for this message.
	 * @return a list recipients
	 */ 	
	public MMSAddress[] getCC();
	/**
	 * DeliveryIndicationEvent.getTO returns this list unchanged.
	 */
	public MMSAddress[] getTO();

	/** Sets an optional Sender ID field. 
	 * The sender ID must be an instance of MMSAddress class. 
	 * Setting null will erase the previous value.  */
	public void setFROM(MMSAddress _addr);
	
	/** Sets the TO Field containing the mms destination. The sender ID must be an instance of MMSAddress class. Setting null will erase the previous value. */
	public void setTO(MMSAddress to);
	
	/** Sets the CC Field containing the mms copy recipients. CC addresses must be instances of MMSAddress.<br>
	 * Setting null will erase the previous value. */
	public void setCC(MMSAddress cc);
	
	/** Sets the BCC Field containing the mms blind copy recipients. BCC addresses must be instances of MMSAddress.<br> 
	 * Setting null will erase the previous value. */
	public void setBCC(MMSAddress cc);
	
	/** Sets the subject.
	 * @param subject the new subject
	 */
	public void setSubject(String subject);

	/** Sets the subject.
	 * @param subject the new subject
	 * @param enco the encoding
	 */
	public void setSubject(String subject, String enco);
	
	/** Gets the subject.
	 * @return the subject.
	 */
	public String getSubject();
	
	/** Sets the message sending date. 
	 * @param dateSent the sending date.
	 */
	public void setSentDate(Date dateSent);

	/**
	 * DeliveryIndicationEvent reports this date as its handling date.
	 */
	public Date getSentDate();

	/** Gets the message received date.
	 */
	public Date getReceivedDate();

	public void addCC(MMSAddress recipient);
	public void addBCC(MMSAddress recipient);
	public MMSAddress[] getBCC();
	
	/** Must be a valid Message-id. */
	public String      getID();
	/**
	 * DeliveryIndicationEvent.getMessageID returns this value.
	 */
	public void        setID(String id);
	
	/** Typically this field contains a string suitable for addition to a logfile or the display on a screen. */	
	public void    	   setStatus(String status);
	/**
	 * DeliveryIndicationEvent returns this as the reported delivery status.
	 */
	public String      getStatus();

	public Date getExpiryDate();
	public void setExpiryDate(Date exp);

	public Date getDeliveryDate();
	public void setDeliveryDate(Date del);

	/** Lets set if we want a delivery report for the message. */
	public void setDeliveryReportFlag(boolean deliveryFlag);
	public boolean  getDeliveryReportFlag();
	public void setReadReportFlag( boolean readFlag );
	public boolean  getReadReportFlag();
	
	public void setPriority(String priority);
	public String getPriority();

	/** Sets the message class standard values for this attribute are the following:
	 * Auto	Personal	Advertisement	Informational */	
	public void setMessageClass(String class_);
	public String getMessageClass();	

	/**
	 * Holds one of the *_STATE constants above, 0 to 5.
	 */
	public byte getState();
	public void setState( byte state );

	/**
	 * Declared without DriverException, narrowing MimePart.getSize, so implementations may not
	 * throw it here.
	 */
	public int getSize();
	
	/**
	 * MultipartMimeContent.getSize gives the part count, or 0 when no part was added.
	 */
	public MultipartMimeContent getMultipart();

	/**
	 * Compare MultipartMimeContent.setPresentationId, which expects the Content-Location of one of
	 * its parts.
	 */
	public void setPresentationId(String oid);
	public String getPresentationId();

}
