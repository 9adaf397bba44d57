package com.nokia.mobile.services.driver.mms.mm7;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.api.mms.util.MimeContentType;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An MMS message. Header fields are kept here, and the body is stored through ContentPart. Content
 * is limited to MultipartMimeContent or null.
 */
public class MMSMessageImpl
    extends ContentPart
    implements MMSMessage {

    /**
     * Logger
     */
    private static Logger m_Logger = null;

    /**
     * MMS message To recipient address
     * 
     * It contains list of MMSAddress objects. Elements of the list are
     * compatible to MMSAddress interface.
     * 
     */
    Vector m_to = new Vector();

    /**
     * MMS message Cc addresses
     * 
     * It contains list of MMSAddress objects. Elements of the list are
     * compatible to MMSAddress interface.
     * 
     */
    Vector m_cc = new Vector();

    /**
     * MMS message Bcc addresses
     * 
     * It contains list of MMSAddress objects. Elements of the list are
     * compatible to MMSAddress interface.
     * 
     */
    Vector m_bcc = new Vector();

    /**
     * MMS message From address object, null if not set
     */
    MMSAddress m_from = null;

    /**
     * MMS message sent date
     */
    Date m_sentDate = null;
    
    /**
     * MMS message expiry date
     * 
     */
    Date m_expiry = null;
    
    /**
     * MMS message delivery date
     * 
     */
    Date m_delivery = null;    

    /**
     * MMS message received date
     */
    Date m_receivedDate = null;

    /**
     * MMS message state
     */
    byte m_state = 0;

    /**
     * MMS message subject
     */
    String m_subject;

    /**
     * Delivery report requested flag
     */
    boolean m_deliveryReport = false;

    /**
     * Read report requested flag
     */
    boolean m_readReport = false;

    /**
     * MMS message priority
     */
    String m_priority = null;

    /**
     * MMS message class
     */
    String m_msgClass = null;

    /**
     * MMS message ID
     */
    String m_msgID = null;

    /**
     * MMS message status
     * 
     * Status value is currently defined as a simple string.
     */
    String m_status = null;


    public MMSMessageImpl() {
        if (DebugFlags.isLogEnabled) {
            m_Logger = Logger.getLogger(getClass().getName());
        }
    }

    /**
     * Adds to the message BCC address.
     * 
     * @param address
     */
    public void addBCC(MMSAddress address) {
        // No null or duplicate check is made; the same address may be added more than once.
        m_bcc.add(address);
    }

    /**
     * Adds to the message Cc address.
     * 
     * @param address
     */
    public void addCC(MMSAddress address) {
        m_cc.add(address);
    }

    /**
     * Adds to the message To address to be sent to.
     * 
     * @param address
     */
    public void addTO(MMSAddress address) {
        m_to.add(address);
    }

    /**
     * Returns BCC address.
     * 
     * @return BCC address
     */
    public MMSAddress[] getBCC() {
        // Returns a new array on every call, holding the same address objects. The array is never
        // null: with no addresses it has length zero.
        return (MMSAddress[])m_bcc.toArray(new MMSAddress[m_bcc.size()]);
    }

    /**
     * Returns Cc address.
     * 
     * @return Cc address
     */
    public MMSAddress[] getCC() {
        return (MMSAddress[])m_cc.toArray(new MMSAddress[m_cc.size()]);
    }

    /**
     * Returns From address.
     * 
     * @return From address or null if there is no such
     */
    public MMSAddress getFROM() {
        return m_from;
    }

    /**
     * Returns the message unique ID.
     * 
     * @return the message unique ID
     */
    public String getID() {
        return m_msgID;
    }

    /**
     * Gets date when the message was received by peer MMS service provider.
     * 
     * @return date when the message was received by peer MMS service provider
     */
    public Date getReceivedDate() {
        return m_receivedDate;
    }

    /**
     * Gets date when the message was sent by this MMS service provider.
     * 
     * @return date when the message was sent by this MMS service provider
     */
    public Date getSentDate() {
        return m_sentDate;
    }

    /**
     * Gets message subject.
     * 
     * @return message subject
     */
    public String getSubject() {
        return m_subject;
    }

    /**
     * Sets the From address of the message.
     * 
     * @param from
     */
    public void setFROM(MMSAddress from) {
        m_from = from;
    }

    /**
     * Sets the message unique ID.
     * 
     * @param id
     *            unique ID
     */
    public void setID(String id) {
        m_msgID = id;
    }

    /**
     * Sets date when the message was received by peer MMS service provider.
     * 
     * @param date
     *            when the message was received by peer MMS service provider
     */
    public void setReceivedDate(Date date) {
        m_receivedDate = date;
    }

    /**
     * Sets date when the message was sent by this MMS service provider.
     * 
     * @param date
     *            when the message was sent by this MMS service provider
     */
    public void setSentDate(Date date) {
        m_sentDate = date;
    }

    /**
     * @see MMSMessage#setSubject(String, String)
     */
    public void setSubject(String subject) {
        m_subject = subject;
    }

    /**
     * @see MMSMessage#setSubject(String, String)
     */    
    public void setSubject(String subject, String encoding) {
        // The encoding is ignored; only the subject text is stored.
        m_subject = subject;
    }

    /**
     * Returns To address.
     * 
     * @return To address
     */
    public MMSAddress[] getTO() {
        return (MMSAddress[])m_to.toArray(new MMSAddress[m_to.size()]);
    }

    /**
     * @see MMSMessage#getExpiryDate()
     */
	public Date getExpiryDate() {
		return m_expiry;
	}

	/**
	 * @see MMSMessage#setExpiryDate(Date)
	 */
	public void setExpiryDate(Date expiry) {
		m_expiry = expiry;
	}

	/**
	 * @see MMSMessage#getDeliveryDate()
	 */
	public Date getDeliveryDate() {
		return m_delivery;
	}

	/**
	 * @see MMSMessage#setDeliveryDate(Date)
	 */
	public void setDeliveryDate(Date delivery) {
		m_delivery = delivery;
	}

	/**
	 * @see MMSMessage#getState()
	 */
	public byte getState() {
		return m_state;
	}

	/**
	 * @see MMSMessage#setState(byte)
	 */
	public void setState(byte state) {
		this.m_state = state;
	}
	
    /**
     * @see MMSMessage#getStatus()
     */
    public String getStatus() {
        return m_status;
    }
    
    /**
     * @see MMSMessage#setStatus(String)
     */
    public void setStatus(String status) {
        m_status = status;
    }    
    
    /**
     * Methods returns size of the message. The size is not determined, so -1 is returned.
     * 
     * @return -1, as the message size cannot be determined
     */
    public int getSize() {
    	// TODO: not supported yet
    	return -1;
    }


    /**
     * Replaces all BCC addresses with the given one.
     */
    public void setBCC(MMSAddress address) {
        // After the call the list holds exactly this one entry, or none when it is null.
        m_bcc.removeAllElements();
        if (address != null)
            m_bcc.add(address);
    }

    /**
     * Replaces all Cc addresses with the given one.
     */
    public void setCC(MMSAddress address) {
        m_cc.removeAllElements();
        if (address != null)
            m_cc.add(address);
    }

    /**
     * Replaces all To addresses with the given one.
     */
    public void setTO(MMSAddress address) {
        m_to.removeAllElements();
        if (address != null)
            m_to.add(address);
    }

    /**
     * Sets message content as MultipartMimeContent object and message content type.
     * 
     * @param obj
     *            MultipartMimeContent object with MMS multipart body
     * @param contentType
     *            content type - currently it must be one of:
     *            <br>application/vnd.wap.multipart.mixed
     *            <br>application/vnd.wap.multipart.related
     *            <br>Usually these types are presented as MimeContentType objects.
     * @throws DriverException
     *            if the content object is not of type MultipartMimeContent or the content type
     *            is different from the expected types
     */
	public void setContent(Object obj, String contentType) throws DriverException {

        // content may have null value - null is to be handled specially
        if ((obj != null) && !(obj instanceof MultipartMimeContent)) {
            // Null content is accepted and stored. Any other object must be a
            // MultipartMimeContent.
            String errText =
                new StringBuffer("expected content object of type ")
                .append(MultipartMimeContent.class.getName()).toString();
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errText);
            }
            throw new DriverException(errText);
        }

        // content type may have null value - null is to be handled specially
        if ((contentType != null) &&
            !contentType.startsWith("application/vnd.wap.multipart.mixed") &&
            !contentType.startsWith("application/vnd.wap.multipart.related")) {
            // The prefix match admits parameters such as "application/vnd.wap.multipart.related;
            // start=<p1>". A null content type is accepted.
            String errText =
                "MMS message content type must be application/vnd.wap.multipart.mixed or application/vnd.wap.multipart.related";
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errText);
            }
            throw new DriverException(errText);
        }

        // Both checks come before storing, so a rejected call leaves the previous content
        // unchanged. Every body part must be a ContentPart, and each then gets this message as its
        // parent.
        super.setContent(obj, contentType);
        MultipartMimeContent mmc = (MultipartMimeContent)obj;
        if (mmc != null) {
            for (int i = 0; i < mmc.getSize(); i++) {
                ((ContentPart)(mmc.getBodyPart(i))).setParent(this);
            }
        }
    }

    /**
     * Returns multipart content of the MMS message as MultipartMimeContent object.
     * 
     * @return multipart content of the MMS message as MultipartMimeContent object
     */
    public MultipartMimeContent getMultipart() {
        // setContent here only ever stores a MultipartMimeContent or null.
        return (MultipartMimeContent)super.getContent();
    }


    /**
     * Returns true or false if delivery report was requested for the message.
     * 
     * @return true or false if delivery report was requested for the message
     */
    public boolean getDeliveryReportFlag() {
        return m_deliveryReport;
    }

    /**
     * Returns priority of the message.
     * 
     * @return priority of the message
     */
    public String getPriority() {
        return m_priority;
    }

    /**
     * Returns message class of the message.
     * 
     * @return message class of the message
     */
    public String getMessageClass() {
        return m_msgClass;
    }

    /**
     * Returns true or false if read report was requested for the message.
     * 
     * @return true or false if read report was requested for the message
     */
    public boolean getReadReportFlag() {
        return m_readReport;
    }

    /**
     * Sets delivery report flag for the message.
     * 
     * @param deliveryReport
     *            'true' if delivery report was requested, 'false' otherwise.
     */
    public void setDeliveryReportFlag(boolean deliveryReport) {
        m_deliveryReport = deliveryReport;
    }

    /**
     * Sets priority for the message.
     * 
     * @param priority
     *            priority for the message
     */
    public void setPriority(String priority) {
        m_priority = priority;
    }

    /**
     * Sets message class for the message.
     * 
     * @param msgClass
     *            message class for the message
     */
    public void setMessageClass(String msgClass) {
        m_msgClass = msgClass;
    }

    /**
     * Sets read report flag for the message.
     * 
     * @param readReport
     *            'true' if read report was requested, 'false' otherwise.
     */
    public void setReadReportFlag(boolean readReport) {
        m_readReport = readReport;
    }

    /**
     * Lists the fields, the headers, and for each part its headers and size. Content bytes are
     * never printed.
     */
    public String toString() {
        StringBuffer rval = new StringBuffer("{ Fields {\n");
        rval.append("    To=" + mmsAddress2String(getTO()) + "\n");
        rval.append("    Cc=" + mmsAddress2String(getCC()) + "\n");
        rval.append("    Bcc=" + mmsAddress2String(getBCC()) + "\n");
        rval.append("    Subject=" + getSubject() + "\n");
        rval.append("    Received date=" + getReceivedDate() + "\n");
        rval.append("    Sent date=" + getSentDate() + "\n");
        rval.append("    Delivery date=" + getDeliveryDate() + "\n");
        rval.append("    Expiry date=" + getExpiryDate() + "\n");
        rval.append("    State=" + getState() + "\n");
        rval.append("    Status=" + getStatus() + "\n");
        rval.append("    Priority=" + getPriority() + "\n");
        rval.append("    MessageClass=" + getMessageClass() + "\n");
        rval.append("    DR=" + getDeliveryReportFlag() + "\n");
        rval.append("    RR=" + getReadReportFlag() + "\n");
        rval.append("  }\n");

        rval.append("  Headers {\n");
        Enumeration headerNames = getAllHeaderNames();
        while (headerNames.hasMoreElements()) {
            String name = (String)(headerNames.nextElement());
            String value = getHeader(name);
            rval.append("    " + name + "=" + value + ",\n");
        }
        rval.append("  }\n");
        rval.append("  Multipart MIME content {\n");
        MultipartMimeContent mmc = getMultipart();
        if (mmc != null) {
            for (int i = 0; i < mmc.getSize(); i++) {
                ContentPart part = (ContentPart)(mmc.getBodyPart(i));
                rval.append("    ContentPart {\n");
                rval.append("      Headers {\n");

                Enumeration headers = part.getAllHeaderNames();
                while (headers.hasMoreElements()) {
                    String name = (String)(headers.nextElement());
                    String value = part.getHeader(name);
                    rval.append("        " + name + "=" + value + ",\n");
                }

                // content part
                rval.append("      Content {\n");
                if (part.getContent() != null) {
                    // The size stays -1 when the part's getSize throws. The error is logged and
                    // the dump goes on.
                    int iLen = -1;
                    try {
                        iLen = part.getSize();
                    } catch (DriverException e) {
                        String errText = "Unknown size of content.";
                        if (DebugFlags.isLogEnabled) {
                            m_Logger.error(errText);
                        }
                    }
                    rval.append("        byte[" + iLen + "]\n");
                } else {
                    rval.append("        no content");
                }
                rval.append("      }\n");
                rval.append("    }\n");
            }
        }
        rval.append("  }\n");

        return rval.toString();
    }

    /**
     * Null gives null and an empty array gives "[]". Two addresses a and b give "[a, b]".
     */
    private String mmsAddress2String(MMSAddress[] addresses) {
        if (addresses == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer("[");

        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(addresses[i].getAddress());
        }

        sb.append("]");

        return sb.toString();
    }

    
    /**
     * Sets a presentation id string.
     * 
     * @param presentationId
     */
    public void setPresentationId(String presentationId) {
        // A null id is ignored. Otherwise the content type gets a "start" parameter equal to the
        // id, and the multipart receives the same id, so the two match.
        if (presentationId == null)
            return;

        String content_type = getContentType();
        MimeContentType ctype = null;

        // A DriverException stops the remaining steps. It is neither logged nor passed to the
        // caller.
        try {
            ctype = new MimeContentType(content_type);
            ctype.setParameter("start", presentationId);
            setContentType(ctype.getHeaderValue());

            MultipartMimeContent multipart = getMultipart();
            if (multipart != null) {
                multipart.setPresentationId(presentationId);
            }
        } catch (DriverException e) {
        }

    }

    /**
     * Gets the presentation id.
     * 
     * @return the id String
     */
    public String getPresentationId() {
        // Returns the "start" parameter of the content type, or null when parsing throws a
        // DriverException.
        MimeContentType mime_content_type = null;
        String rval = null;        

        try {
            mime_content_type = new MimeContentType(getContentType());
            rval = mime_content_type.getParameter("start");
        } catch (DriverException e) {
        }

        return rval;
    }
    
}
