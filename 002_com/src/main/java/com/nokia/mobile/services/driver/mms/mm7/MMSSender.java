/*
 * Turns an MMSMessage into an MM7 submit request and sends it to the MMSC through the given SOAP
 * stub, returning the message id from the response. send first calls addAttachments, which puts
 * the message body on the stub as one SOAP attachment and returns that attachment's Content-Id,
 * which the request then points to with a cid href. When dropMultipart is set and the message has
 * at most one part, that part's raw bytes are the attachment. Otherwise addMultipartAttachments
 * builds a mixed or related MimeMultipart from parts converted by convert. Parts lacking a
 * Content-Id get ids from a static counter that all senders share. Message headers prefixed X-MM7-
 * fill the optional request fields, and a response status that MM7Constants does not count as
 * success becomes a DriverException.
 */
package com.nokia.mobile.services.driver.mms.mm7;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentHandler;
import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.api.mms.util.MimeContentType;
import com.nokia.mobile.services.api.mms.util.Utility;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.nokia.mobile.services.driver.common.mime.MimeMultipartDataSource;
import com.nokia.mobile.services.driver.common.wsi.SOAPBindingHelper;
import com.nokia.mobile.services.driver.common.wsi.WSIFactory;
import com.nokia.mobile.services.driver.mms.mm7.w2j.ContentReferenceType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.EntityIDType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.MMSServiceSOAPBindingStub;
import com.nokia.mobile.services.driver.mms.mm7.w2j.MessageIDType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.MultiAddressType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.RecipientsType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.RelativeOrAbsoluteDateType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.SenderIDType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.ServiceCodeType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.SubmitReqType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.SubmitReqType_ReplyCharging;
import com.nokia.mobile.services.driver.mms.mm7.w2j.SubmitRspType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.VersionType;

import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.xml.soap.AttachmentPart;

import org.apache.axis.types.URI;

public class MMSSender {
    
    /**
     * Static and assigned only by the constructor when logging is enabled; every use below sits
     * behind the same DebugFlags.isLogEnabled check.
     */
    private static Logger m_Logger = null;
    
    // number to track Content-Id of the MIME entities that are being built,
    // which will be passed as attachments to SOAP messages
    private static int[] m_Counter = {0};
    
	private WSIFactory m_wsiFactory = null;
	private MM7Engine m_engine = null;
	private SOAPBindingHelper m_soapBindingHelper = null;
	
	/**
	 * When true, a message with zero or one body part is attached as the bare part instead of
	 * being wrapped in a MIME multipart.
	 */
	private boolean m_dropMultipart = false;
	
	// Constructor of MMSSender class.
	public MMSSender( WSIFactory wsiFactory, MM7Engine engine, boolean dropMultipart ) throws DriverException {
        if( DebugFlags.isLogEnabled ) {
            m_Logger = Logger.getLogger( this.getClass().getName() );
        }		
		m_wsiFactory = wsiFactory;
		m_engine = engine;
		
		// Created once per sender and reused for every send, both to create attachment parts and
		// to add them to the stub.
		m_soapBindingHelper = m_wsiFactory.createSOAPBindingHelper();
		
		m_dropMultipart = dropMultipart;
	}
    
	// Sends MMS message to MMSC.
	public String send( MMSServiceSOAPBindingStub stub, MMSMessage message ) throws DriverException {
	    // add message's attachments to the SOAP message
	    String attachment = addAttachments( stub, message );
	    
	    SubmitReqType submitReq = new SubmitReqType();
	    ContentReferenceType contentRef = new ContentReferenceType();
	    
	    // set reference to attachment
	    try {
	        // The attachment's Content-Id becomes a cid URI that ties the request body to the SOAP
	        // attachment; any exception from building the URI is ignored and leaves the href
	        // unset.
	        contentRef.setHref( new URI("cid", attachment) );
	    }
	    catch( Exception e ) {}
	    submitReq.setContent( contentRef );	    
	    submitReq.setMM7Version( VersionType.value1 );
	    
	    // VASPID and VASID come from the engine and are set only when non-null; the sender address
	    // is set only when the message has a FROM address.
	    SenderIDType sender = new SenderIDType();
	    String value = m_engine.getVASPID();
	    if( value != null )
	        sender.setVASPID( new EntityIDType(value) );
	    value = m_engine.getVASID();
	    if( value != null )
	        sender.setVASID( new EntityIDType(value) );
	    if( message.getFROM() != null )
	        sender.setSenderAddress( ObjectConverter.MMSApiToMM7Converter.MMSAddressToAddressType(message.getFROM()) );
	    submitReq.setSenderIdentification( sender );
	    
	    RecipientsType recipients = new RecipientsType();
	    // TO, CC and BCC are each converted separately and set on the recipients block even when a
	    // list has no entries.
	    MultiAddressType[] to = ObjectConverter.MMSApiToMM7Converter.MMSAddressesToMultiAddressType( message.getTO() );
	    MultiAddressType[] cc = ObjectConverter.MMSApiToMM7Converter.MMSAddressesToMultiAddressType( message.getCC() );
	    MultiAddressType[] bcc = ObjectConverter.MMSApiToMM7Converter.MMSAddressesToMultiAddressType( message.getBCC() );
	    recipients.setTo( to );
	    recipients.setCc( cc );
	    recipients.setBcc( bcc );
	    submitReq.setRecipients( recipients );
	    
	    value = message.getMessageClass();
	    if( value != null )
	    	submitReq.setMessageClass( ObjectConverter.MMSApiToMM7Converter.StringToMessageClassType(value) );
	    // The sent date is carried as a GregorianCalendar built in the default time zone.
	    if( message.getSentDate() != null ) {
		    Calendar c = new GregorianCalendar();
	    	c.setTime( message.getSentDate() );
		    submitReq.setTimeStamp( c );
	    }
	    if( message.getExpiryDate() != null ) {
	    	// Expiry and earliest delivery dates are turned into strings by
	    	// MM7Constants.formatDate before being wrapped as relative-or-absolute date types.
	    	String temp = MM7Constants.formatDate( message.getExpiryDate() );
	    	submitReq.setExpiryDate( new RelativeOrAbsoluteDateType(temp) );
	    }
	    if( message.getDeliveryDate() != null ) {
	    	String temp = MM7Constants.formatDate( message.getDeliveryDate() );
	    	submitReq.setEarliestDeliveryTime( new RelativeOrAbsoluteDateType(temp) );
	    }
	    
	    // Delivery report and read reply are always sent, boxed from the message's boolean flags,
	    // so they appear even when false.
	    submitReq.setDeliveryReport( new Boolean(message.getDeliveryReportFlag()) );
	    submitReq.setReadReply( new Boolean(message.getReadReportFlag()) );
	    value = message.getPriority();
	    if( value != null )
	    	submitReq.setPriority( ObjectConverter.MMSApiToMM7Converter.StringToPriorityType(value) );
	    
	    submitReq.setSubject( message.getSubject() );
	    
	    // The X-MM7- headers below each map to one optional request field and are skipped when
	    // absent.
	    value = message.getHeader("X-MM7-ServiceCode");
	    if( value != null )
	    	submitReq.setServiceCode( new ServiceCodeType(value) );
	    
	    value = message.getHeader("X-MM7-LinkedID");
	    if( value != null )
	    	submitReq.setLinkedID( new MessageIDType(value) );

	    value = message.getHeader("X-MM7-ReplyCharging");
	    // Reply charging is added only when the header equals "true" in any case. A size such as
	    // "abc" fails Integer.parseInt and aborts the send with a DriverException. The deadline is
	    // passed through as a raw string, unlike the formatted expiry date.
	    if( value != null && value.compareToIgnoreCase("true") == 0 ) {
	    	SubmitReqType_ReplyCharging replyCharging = new SubmitReqType_ReplyCharging();
	    	value = message.getHeader("X-MM7-ReplyChargingSize");
	    	if( value != null ) {
	    		try {
	    			replyCharging.setReplyChargingSize( Integer.parseInt(value) );
	    		}
	    		catch( NumberFormatException e ) {
	    			// create new, more sophisticated and more detailed exception object
	    			String errMsg = "value " + value + " of the parameter " + "X-MM7-ReplyChargingSize" + " is not valid integer number";
                    if(DebugFlags.isLogEnabled) {
                    	m_Logger.error( errMsg, e );
                    }
                    throw new DriverException( errMsg );
	    		}
	    	}
	    	value = message.getHeader("X-MM7-ReplyDeadline");
	    	if( value != null )
	    		replyCharging.setReplyDeadline( new RelativeOrAbsoluteDateType(value) );
	    	
	    	submitReq.setReplyCharging( replyCharging );
	    }

	    value = message.getHeader("X-MM7-AllowAdaptations");
	    // Adaptations are allowed when the header is missing or equals "true" ignoring case; any
	    // other value, for example "no", gives false.
	    contentRef.setAllowAdaptations( ( value==null || value.equalsIgnoreCase("true") ) );
	    
	    value = message.getHeader("X-MM7-ChargedParty");
	    if( value != null )
	    	submitReq.setChargedParty( ObjectConverter.MMSApiToMM7Converter.StringToChargedPartyType(value) );

	    value = message.getHeader("X-MM7-DistributionIndicator");
	    // Boolean.valueOf gives true only for "true" in any case, so "yes" yields false.
	    if( value != null )
	    	submitReq.setDistributionIndicator( Boolean.valueOf(value) );
	    
	    
	    // send the message
	    SubmitRspType submitRsp = null;
        try {
	    	// The stub already carries the attachment added by addAttachments, so the request and
	    	// its content go out in this one call; a RemoteException is rethrown as a
	    	// DriverException with a generic message.
	    	submitRsp = stub.submit(submitReq);
	    } catch( RemoteException e ) {
            String errMsg = "remote call failed";
            if(DebugFlags.isLogEnabled) {
            	m_Logger.error( errMsg, e );
            }
            throw new DriverException( errMsg );
	    }
	    
	    // The message id may be null in the response; the numeric status code is unwrapped through
	    // two nested value objects.
	    String messageId = submitRsp.getMessageID()==null ? null : submitRsp.getMessageID().getValue();
	    int status = submitRsp.getStatus().getStatusCode().getValue().getValue();
	    String statusText = submitRsp.getStatus().getStatusText().getValue();
	    String details = null;
	    if( submitRsp.getStatus().getDetails() != null )
	    	details = submitRsp.getStatus().getDetails().toString();
	    
	    if( DebugFlags.isLogEnabled ) {
	        m_Logger.info("response status [message id=" + messageId + "]: {status code=" + status + ",status text=" + statusText + ",details=" + details + "}");
	    }
	    
	    // A failed status throws with the code, text and details; on success the possibly null
	    // message id is returned.
	    if( !MM7Constants.isSuccess(status) ) {
		    // create new, more sophisticated and more detailed exception object
	        String errMsg = "submit request has not finished successfuly [message id=" + messageId + "]: {status code=" + status + ",status text=" + statusText + ",details=" + details + "}";
	        if(DebugFlags.isLogEnabled) {
	            m_Logger.error( errMsg );
	        }
	        throw new DriverException( errMsg );
	    }
	    
	    return messageId;
	}

	/**
	 * The message must have at least one body part for the single-part branch, since it reads part
	 * 0 directly.
	 */
	private String addAttachments( MMSServiceSOAPBindingStub stub, MMSMessage message ) throws DriverException {
		// if dropping of multipart is enabled and the message has at most one part,
		// single part message is sent; multipart message is sent otherwise
		if( m_dropMultipart && message.getMultipart().getSize() <=1 ) {		
			// send single part MMS message - it is not necessary to change the body content of the message
			
			ContentPart p = (ContentPart )message.getMultipart().getBodyPart(0);
			
      		AttachmentPart attachmentPart = m_soapBindingHelper.createAttachmentPart();
      		byte[] content = null;
      		
      		// create content object to be passed to as the content of the MIME attachment
    		ContentHandler ch = Utility.getContentHandler( p.getContentType() );
    		try {
    			// A content handler chosen by the part's content type turns the part's content
    			// object into raw bytes; any failure is wrapped as a DriverException.
    			content = (byte[])ch.getRawContent( p.getContent(), p.getContentType() );
      		} catch( Exception e ) {
              if(DebugFlags.isLogEnabled) {
          		m_Logger.error( e.getMessage(), e );
              }
              throw new DriverException( e.getMessage() );
      		}
    		
    		// The attachment takes the part's own content type, so the MMSC sees the single part
    		// itself rather than a multipart wrapper.
    		attachmentPart.setContent( new ByteArrayInputStream ( content ), p.getContentType() );
    		
      		m_soapBindingHelper.addAttachmentPart( stub, attachmentPart );
      		
			// This Content-Id is what send puts in the request's cid href.
			return attachmentPart.getContentId();
		}
		
		return addMultipartAttachments( stub, message );
	}

    /**
     * Builds a mixed multipart when the message type starts with
     * application/vnd.wap.multipart.mixed, and a related multipart otherwise. Each body part is
     * converted and added in order, and the whole entity becomes one SOAP attachment whose
     * Content-Id is returned.
     */
    private String addMultipartAttachments( MMSServiceSOAPBindingStub stub, MMSMessage message ) throws DriverException {
        AttachmentPart attachmentPart = null;
        MimeMultipart mp = null;
        String contentType = null;

        // determine content type of the MIME entity
        if( message.getContentType().startsWith("application/vnd.wap.multipart.mixed") ) {
			// mixed multipart: contentType parameters are not going to be modified
            
        	int index = message.getContentType().indexOf(';');
            // Only the text after the first semicolon is kept. For example
            // "application/vnd.wap.multipart.mixed; boundary=x" gives " boundary=x" and so the
            // MIME type "mixed; boundary=x".
            String parameters = (index == -1) ? "" : message.getContentType().substring(index+1);
            
        	// With no parameters the multipart is created with the bare "mixed" subtype.
        	if( parameters.trim().length() == 0 )
        		mp = new MimeMultipart("mixed");
        	else
                mp = new MimeMultipart("mixed;"+parameters);
        }
        else {
        	// related multipart: find or assign the presentation part
	        
        	ContentPart p = null;
            
            // The presentation part is the one whose Content-ID equals the presentation id
            // exactly; if none matches, p stays null.
            if( message.getPresentationId() != null ) {
        		String presentationId = message.getPresentationId();
           		MultipartMimeContent mmc = message.getMultipart();
           		for( int i=0; i<mmc.getSize(); i++ ) {
           			if( presentationId.equals(mmc.getBodyPart(i).getContentID()) ) {
           				p = (ContentPart )mmc.getBodyPart(i);
           				break;
           			}
           		}
            }
            else {
            	// Without a presentation id, the first part becomes the root. It gets "root-cid_"
            	// plus the current milliseconds when it has no Content-ID. The caller's message is
            	// changed: its presentation id becomes the quoted, angle-bracketed id, so
            	// Content-ID abc gives "<abc>" in quotes.
            	p = (ContentPart )message.getMultipart().getBodyPart(0);
            	if( p.getContentID() == null )
            		p.setContentID( "root-cid_" + System.currentTimeMillis() );
            	message.setPresentationId( "\"<" + p.getContentID() + ">\"" );
            }
             
            // split the content type into the media type and the parameter field
            if( p != null ) {
	            // The related type parameter is set to the root part's content type; a root of
	            // text/plain adds type=text/plain to the message's parameters.
	            MimeContentType mct = new MimeContentType( message.getContentType() );
	            mct.setParameter("type", p.getContentType());
	            contentType = mct.getHeaderValue();
            }
            else {
            	// When no presentation part was found, the message's content type is used
            	// unchanged.
            	contentType = message.getContentType();
            }
            // Only the parameters survive; the multipart subtype is always related, whatever media
            // type the message declared.
            int index = contentType.indexOf(';');
            String parameters = (index == -1) ? "" : contentType.substring(index+1);
    		// build MIME entity to be added as SOAP attachment
			mp = new MimeMultipart("related;"+parameters);
        }
        
		// add MIME body parts of the MMS message to the MIME entity
		MultipartMimeContent mmc = message.getMultipart();
		// Parts keep their message order, and a part that cannot be added aborts the whole send.
		for( int i=0; i<mmc.getSize(); i++ ) {	    		
	        MimeBodyPart mbp = convert( (ContentPart )mmc.getBodyPart(i) );
	        try {
	        	mp.addBodyPart( mbp );
			} catch( MessagingException e ) {
                String errMsg = "cannot add body part to MIME multipart object";
                if(DebugFlags.isLogEnabled) {
                	m_Logger.error( errMsg, e );
                }
                throw new DriverException( errMsg );
			}
		}
		
        // create new attachment part for current SOAP message
        attachmentPart = m_soapBindingHelper.createAttachmentPart();

        // set content of the attachment part				
        MimeMultipartDataSource mimeEntity = new MimeMultipartDataSource(
        	new String("MMS: " + message.getSubject()),
        	mp
        );
        // The multipart is wrapped in a named data source, "MMS: " plus the subject, so the SOAP
        // layer can write it through a DataHandler.
        attachmentPart.setDataHandler( new DataHandler(mimeEntity) );

        // The attachment is bound to this stub, so send must submit through the same stub.
        m_soapBindingHelper.addAttachmentPart( stub, attachmentPart );
        
        // return the Content-Id of the just added attachment
        return attachmentPart.getContentId();
    }
    
    /**
     * Copies every header of the part, then sets Content-Type, Content-Id and
     * Content-Transfer-Encoding with defaults for missing values. The raw bytes from the part's
     * content handler become the body.
     */
    private MimeBodyPart convert( ContentPart p ) throws DriverException {
        InternetHeaders headers = new InternetHeaders();
        
        // set MIME headers of the MIME body part
        for( Enumeration e = p.getAllHeaderNames(); e.hasMoreElements(); ) {
            String headerName = (String )e.nextElement();
            headers.addHeader( headerName, p.getHeader(headerName) );
        }

        String contentType = p.getContentType();
        if( contentType == null ) {
            if( DebugFlags.isLogEnabled ) {
                m_Logger.info("missing Content-Type attribute, setting default");
            }
            // A part with no content type is sent as generic binary data.
            contentType = "application/octet-stream";
        }
        else {
            // add charset parameter of the Content-Type attribute
            String charset = p.getCharEncoding();
            if( charset != null ) {
                MimeContentType mmmct = new MimeContentType( contentType );
                // A charset is appended only when the type does not already carry one;
                // "text/plain" with encoding utf-8 becomes "text/plain; charset=utf-8".
                if( mmmct.getParameter("charset") == null ) {
                    contentType += "; charset=" + charset;
                }
            }
        }
        headers.addHeader( "Content-Type", contentType );
        
        String contentId = p.getContentID();
        if( contentId == null ) {
            // The counter is static and shared by all senders, so it is locked on the array; the
            // first generated id is "id_1", and ids keep rising for the life of the class.
            synchronized( m_Counter ) {
                m_Counter[0]++;
                contentId = "id_" + m_Counter[0];
            }
            if( DebugFlags.isLogEnabled ) {
                m_Logger.info("missing Content-Id attribute, setting it to " + contentId);
            }
        }
        // setHeader replaces any Content-Id copied from the part's headers with the chosen value.
        headers.setHeader( "Content-Id", contentId );
        
        String contentTransferEncoding = p.getEncoding();
	if( contentTransferEncoding == null ) {
	    if( DebugFlags.isLogEnabled ) {
		m_Logger.info("missing Content-Transfer-Encoding attribute, setting it to binary");
	    }
	    // Missing transfer encodings default to binary, matching the raw bytes placed in the body.
	    contentTransferEncoding = "binary";
	}
        headers.setHeader( "Content-Transfer-Encoding", contentTransferEncoding );
        
        byte[] content = null;
        
        // The handler is looked up from the part's own content type, not the defaulted one built
        // above.
        ContentHandler ch = Utility.getContentHandler( p.getContentType() );
        
        try {
        	content = (byte[])ch.getRawContent( p.getContent(), p.getContentType() );	
		} catch( Exception e ) {
            if(DebugFlags.isLogEnabled) {
        		m_Logger.error( e.getMessage(), e );
            }
            throw new DriverException( e.getMessage() );
		}
        
        try {
            // Any MessagingException from building the body part is rethrown as a DriverException.
            return new MimeBodyPart( headers, content );
        } catch (MessagingException e) {
            String errMsg = "cannot create javax.mail.internet.MimeBodyPart object";
            if(DebugFlags.isLogEnabled) {
            	m_Logger.error( errMsg, e );
            }
            throw new DriverException( errMsg );
        }
    }
}
