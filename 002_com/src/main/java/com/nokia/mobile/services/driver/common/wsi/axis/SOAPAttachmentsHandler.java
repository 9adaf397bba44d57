package com.nokia.mobile.services.driver.common.wsi.axis;

import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.util.Iterator;
import java.util.Vector;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.handlers.BasicHandler;

/**
 * Handler for managing SOAP attachments in Apache Axis. The exchange
 * between high-level wrappers and the stack is done via the Axis
 * Message Context. Outgoing attachment parts are taken from the
 * <b>attachments.out</b> property and added to the outgoing SOAP message;
 * incoming attachment parts are removed from the incoming SOAP message
 * and put into the <b>attachments.in</b> property.
 */
public class SOAPAttachmentsHandler extends BasicHandler
{    
    /** Common logger. */
    private static Logger m_Logger = null;
    
    /**
     * Initializes this instance, including ensuring a logger is available.
     *
     */
    public SOAPAttachmentsHandler()
    {
        // We only need a logger, no configuration stuff.
        if( DebugFlags.isLogEnabled && m_Logger == null )
        {
            // The static logger is shared by all handler instances and used only when logging is
            // enabled.
            m_Logger = Logger.getLogger( this.getClass().getName() );
        }
    }
    

    /**
     * Invokes the SOAP attachments handler.
	 *  
     * @param context MessageContext contains the current SOAP message.
     * @exception AxisFault Thrown on error.
     */
    public void invoke( MessageContext context ) throws AxisFault 
    {   
        if( DebugFlags.isLogEnabled )
        {
            m_Logger.debug( "processing SOAP message in SOAP attachment handler..." );
        }

        // There are four different cases:     
        // 1. client, request message -> add attachment parts to outgoing SOAP message.
        // 2. client, response message -> extract attachments from fetched SOAP message.
        // 3. server, request message -> extract attachments from fetched SOAP message.
        // 4. server, response message -> add attachment parts to outgoing SOAP message.
        boolean isRequestMessage = ( context.getCurrentMessage() == context.getRequestMessage() );
        // isRequestMessage relies on reference identity: the current message must be the request
        // object itself.
        boolean isClientContext = context.isClient();
        // The outgoing cases are the client request and the server response; the other two cases
        // extract attachments.
        if(( isClientContext  &&  isRequestMessage ) ||
           ( !isClientContext && !isRequestMessage ))
        {
            this.addOutgoingAttachments( context );
        }
        else
        {
            this.extractIncomingAttachments( context );
        }
    }
    

    /**
     * Adds to the outgoing Axis SOAP message all attachment parts found in
     * the Axis message context <b>attachments.out</b> property. 
     * Does not fail if this property holds no attachment parts and
     * just logs that fact.
     *
     * @param context MessageContext
     * @exception AxisFault
     */
    private void addOutgoingAttachments( MessageContext context ) throws AxisFault
    {
        Vector outgoingAttachments = null;
        
        // Both branches read the same property key, so client and server share the attachments.out
        // name.
        if( context.isClient() )
        {
             outgoingAttachments = (Vector)context.getProperty( "com.nokia.mobile.services.driver.common.wsi.axis.attachments.out" );
        }
        else
        {
             outgoingAttachments = (Vector)context.getProperty( "com.nokia.mobile.services.driver.common.wsi.axis.attachments.out" );
        }
            
        if( DebugFlags.isLogEnabled )
        {
            m_Logger.debug( "adding attachments, if any, to outgoing SOAP message..." );
        }
        // A missing property is not an error. An empty Vector adds nothing and logs "found 0".
        if( outgoingAttachments == null )
        {
            if( DebugFlags.isLogEnabled )
            {
                m_Logger.debug( "no attachments found to put into outgoing SOAP message" );
            }
            
            return;
        }

        // Put the attachments into the outgoing SOAP message.
        Message currentAxisSOAPMessage = context.getCurrentMessage();
        Iterator iterator = outgoingAttachments.iterator();
        while( iterator.hasNext() )
        {
            // Every element must be an AttachmentPart, or the cast throws ClassCastException.
            currentAxisSOAPMessage.addAttachmentPart(
                (AttachmentPart)iterator.next() );
        }
        if( DebugFlags.isLogEnabled )
        {
            m_Logger.debug( "found " + outgoingAttachments.size() + " attachment parts" );
        }
    }
    
    
    /**
     * Inserts all attachments found in the incoming Axis SOAP 
     * message into the Axis message context <b>attachments.in</b> property.
     * Does not fail if there are no attachment parts to extract,
     * just logs a debug message.
     *
     * @param context MessageContext
     * @exception AxisFault
     */
    private void extractIncomingAttachments( MessageContext context ) throws AxisFault
    {
        Vector incomingAttachments = null;
        
        // Get the attachment parts from the incoming Axis SOAP message.
        Message currentAxisSOAPMessage = context.getCurrentMessage();
        // The first iterator is used only to test for attachments; a fresh one is taken for
        // copying.
        Iterator iterator = currentAxisSOAPMessage.getAttachments();
        if( iterator.hasNext() )
        {
            incomingAttachments = new Vector();
            iterator = currentAxisSOAPMessage.getAttachments();
            while( iterator.hasNext() )
            {
                incomingAttachments.add( iterator.next() );
            }
            
            // Remove the attachments from the message itself!
            currentAxisSOAPMessage.removeAllAttachments();
        }
        else
        {
            if( DebugFlags.isLogEnabled )
            {
                m_Logger.debug( "no attachments found in incoming SOAP message" );
            }
            
            // With no attachments, attachments.in is not written, so any earlier value in the
            // context remains.
            return;
        }
        
        if( DebugFlags.isLogEnabled )
        {
            m_Logger.debug( 
                "extracted " + incomingAttachments.size() + " SOAP attachment parts" );
        }
        
        // The same key is used on client and server.
        if( context.isClient() )
        {
            context.setProperty( "com.nokia.mobile.services.driver.common.wsi.axis.attachments.in", incomingAttachments );
        }
        else
        {
            context.setProperty( "com.nokia.mobile.services.driver.common.wsi.axis.attachments.in", incomingAttachments );
        }
    }
    

}
