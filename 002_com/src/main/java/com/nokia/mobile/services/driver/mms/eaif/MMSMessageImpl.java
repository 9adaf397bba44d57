/*
 * Holds an MMS message on top of ContentPart. Recipients, sender, dates and state live in fields,
 * while the ID, status, priority, message class and report flags are stored as headers through the
 * superclass's addHeader and deleteHeader. Content must be a WAP multipart-related or
 * multipart-mixed body. Its presentation id is the "Start" parameter of the content type and is
 * mirrored into the multipart.
 */
package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.api.mms.util.MimeContentType;

import java.util.Date;
import java.util.Vector;

public class MMSMessageImpl extends ContentPart implements MMSMessage
{
    /**
     * The TO, CC and BCC lists grow through the add methods and are replaced by the set methods.
     * The getters return new arrays, so changing an array does not alter the list.
     */
    Vector m_to=new Vector();
    Vector m_cc=new Vector();
    Vector m_bcc=new Vector();
    MMSAddress m_from=null;
    Date m_sentDate=null;
    Date m_expiry=null;
    Date m_delivery=null;
    Date m_receivedDate=null;
    /**
     * Opaque state byte, 0 until setState is called.
     */
    byte m_state=0;

    private String m_subject=null;
    private String m_subjectEncoding=null;
    private String m_PresentationId=null;


    /**
     * Appends without checking for null, whereas setBCC skips a null address.
     */
    public void addBCC(MMSAddress toAdd)
    {
        m_bcc.add(toAdd);
    }

    public void addCC(MMSAddress toAdd)
    {
        m_cc.add(toAdd);
    }

    public void addTO(MMSAddress toAdd)
    {
        m_to.add(toAdd);
    }

    public MMSAddress[] getBCC()
    {
        return (MMSAddress[]) m_bcc.toArray(new MMSAddress[m_bcc.size()]);
    }

    public MMSAddress[] getCC()
    {
        return (MMSAddress[]) m_cc.toArray(new MMSAddress[m_cc.size()]);
    }

    public MMSAddress getFROM() {
        return m_from;
    }

    public String getID()
    {

        // Prefers the Message-ID header and falls back to the MMSC message-id header stored with
        // the X-HTTPHEADER- prefix, which MMSSender treats as a copied HTTP header.
        String msgId = getHeader("Message-ID");

        if(msgId == null)
            msgId = getHeader("X-HTTPHEADER-x-nokia-mmsc-message-id");

        return msgId;
    }

    public Date getReceivedDate() {
        return m_receivedDate;
    }

    public Date getSentDate() {
        return m_sentDate;
    }

    public String getSubject()
    {
        return m_subject;
    }

    public String getSubjectEncoding()
    {
        return m_subjectEncoding;
    }

    public void setFROM(MMSAddress addr) {
        m_from=addr;
    }

    /**
     * Deleting first leaves exactly one Message-ID header, so getID reads the new value.
     */
    public void setID(String ID)
    {
        deleteHeader("Message-ID");
        addHeader("Message-ID",ID);
    }

    public void setReceivedDate(Date value) {
        m_receivedDate=value;
    }

    public void setSentDate(Date value) {
        m_sentDate=value;
    }

    public void setSubject(String subject)
    {
        m_subject=subject;
    }

    public void setSubject(String subject,String encoding)
    {
        m_subject=subject;
        m_subjectEncoding=encoding;
    }

    public MMSAddress[] getTO()
    {
        return (MMSAddress[]) m_to.toArray(new MMSAddress[m_to.size()]);
    }

    public Date getExpiryDate() {
        return m_expiry;
    }

    public void setExpiryDate(Date date) {
        m_expiry=date;
    }

    public Date getDeliveryDate() {
        return m_delivery;
    }

    public void setDeliveryDate(Date date) {
        m_delivery=date;
    }

    public byte getState() {
        return m_state;
    }

    public void setState(byte state) {
        m_state=state;
    }

    public String getStatus() {
        return getHeader("X-Mms-Status");
    }

    public void setStatus(String status) {
        deleteHeader("X-Mms-Status");
        addHeader("X-Mms-Status",status);
    }

    public int getSize() {
        // The size is not computed, so this always returns -1.
        return -1;
    }

    /**
     * Replaces the whole list with at most one address; passing null just clears it.
     */
    public void setBCC(MMSAddress toAdd) {
        m_bcc.removeAllElements();
        if(toAdd != null)
            m_bcc.add(toAdd);
    }

    public void setCC(MMSAddress toAdd) {
        m_cc.removeAllElements();
        if(toAdd != null)
            m_cc.add(toAdd);
    }

    public void setTO(MMSAddress toAdd) {
        m_to.removeAllElements();
        if(toAdd != null)
            m_to.add(toAdd);
    }



    public void setContent(Object content, String contentType) throws DriverException {

        MimeContentType mimeContentType=null;

        mimeContentType = new MimeContentType(contentType);

        // The content is accepted when it is a MultipartMimeContent whose base type is
        // multipart-related or multipart-mixed, or when content and type are both null. Since &&
        // binds tighter than ||, a String with "text/plain" fails both tests and throws
        // "Incompatible content."
        if((content instanceof MultipartMimeContent) && ( ("application/vnd.wap.multipart.related".equalsIgnoreCase( mimeContentType.getBaseType() ))
            || ("application/vnd.wap.multipart.mixed".equalsIgnoreCase( mimeContentType.getBaseType() ))) ||
            content == null && contentType == null)
        {
            //no conversion necessary, just change internal object
            super.setContent(content,contentType);

            // Copies the Start parameter through setPresentationId, which ignores null and so
            // leaves the type unchanged when there is no Start.
            setPresentationId( mimeContentType.getParameter( "Start" ) );

            //Set this as parent for all parts
            MultipartMimeContent multipart = (MultipartMimeContent)content;

            // Null only when content and type were both null, which clears the content.
            if(multipart != null)
            {
                for( int i=0; i<multipart.getSize(); i++)
                {
                    // Makes this message the parent of each body part.
                    multipart.getBodyPart(i).setParent( this );
                }
            }

        }
        else
        {
            throw new DriverException("Incompatible content.");
        }
    }

    public MultipartMimeContent getMultipart()
    {
        return (MultipartMimeContent)super.getContent();
    }


    public void setPresentationId(String presId)
    {
        // A null id is ignored, leaving the current Start parameter in place.
        if(presId == null)
            return;

        //change start parameter internally also
        String contentType = this.getContentType();

        MimeContentType mimeType = null;

        try
        {
            // Rewrites the content type header with the new Start and passes the id to the
            // multipart. A content type that cannot be parsed leaves both unchanged without an
            // error.
            mimeType = new MimeContentType(contentType);
            mimeType.setParameter( "Start", presId );

            this.setContentType( mimeType.getHeaderValue() );

            MultipartMimeContent multipart = this.getMultipart();

            if(multipart != null)
                multipart.setPresentationId( presId );
        }
        catch (DriverException e)
        {
            return;
        }

    }

    public String getPresentationId()
    {
        MimeContentType contentType = null;
        String presentationId = null;

        try
        {
            contentType = new MimeContentType(this.getContentType());

            // If the content type cannot be parsed, the result is null, the same as when no Start
            // parameter is present.
            presentationId = contentType.getParameter("Start");
        }
        catch (DriverException e)
        {
            presentationId = null;
        }

        return presentationId;
    }

    public boolean getDeliveryReportFlag() {

        String deliveryReportFlag = this.getHeader("X-Mms-Delivery-Report");

        // Only "Yes", in any letter case, counts as true; a missing header gives false.
        return "Yes".equalsIgnoreCase( deliveryReportFlag );
    }

    public String getPriority() {
        return this.getHeader("X-Mms-Priority");
    }

    public String getMessageClass() {
        return this.getHeader("X-Mms-Message-Class");
    }

    public boolean getReadReportFlag()
    {
        // Reads "X-Mms-Read-Report" first and uses "X-Mms-Read-Reply" only when the first is
        // absent.
        String readReportFlag = this.getHeader("X-Mms-Read-Report");

        if(readReportFlag == null)
        {
            // fall back to the alternative header name
            readReportFlag = this.getHeader("X-Mms-Read-Reply");
        }

        return "Yes".equalsIgnoreCase( readReportFlag );

    }

    public void setDeliveryReportFlag(boolean arr)
    {
        // Always writes an explicit "Yes" or "No", so after this call the header is never missing.
        deleteHeader("X-Mms-Delivery-Report");

        if(arr)
        {
            addHeader("X-Mms-Delivery-Report", "Yes");
        }
        else
        {
            addHeader("X-Mms-Delivery-Report", "No");
        }
    }
    public void setPriority(String priority)
    {
        deleteHeader("X-Mms-Priority");
        addHeader("X-Mms-Priority", priority);
    }
    public void setMessageClass(String msgClass)
    {
        deleteHeader("X-Mms-Message-Class");
        addHeader("X-Mms-Message-Class", msgClass);
    }

    public void setReadReportFlag(boolean rpf)
    {
        // Removes both spellings, so the message carries only the newly written X-Mms-Read-Report.
        deleteHeader("X-Mms-Read-Reply");
        deleteHeader("X-Mms-Read-Report");

        if(rpf)
        {
            addHeader("X-Mms-Read-Report", "Yes");
        }
        else
        {
            addHeader("X-Mms-Read-Report", "No");
        }
    }
}
