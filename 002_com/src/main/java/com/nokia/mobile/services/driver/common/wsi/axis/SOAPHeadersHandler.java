package com.nokia.mobile.services.driver.common.wsi.axis;

import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.util.Iterator;
import java.util.Vector;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;

/**
 * Handler for managing SOAP headers on the Apache Axis client side.
 * The exchange between high-level wrappers and the stack is done via
 * the Axis Message Context.
 * <p>
 * On the outgoing request, the header elements found in the
 * <b>headers.out</b> property are added to the SOAP envelope. On the
 * incoming response, the SOAP header elements are put into the
 * <b>headers.in</b> property. Server-side messages are left untouched.
 */
public class SOAPHeadersHandler extends BasicHandler
{    
    /** Common logger. */
    private static Logger m_Logger = null;
    
    /**
     * Initializes this instance, including ensuring a logger is available.
     *
     */
    public SOAPHeadersHandler()
    {
        // We only need a logger, no configuration stuff.
        if( DebugFlags.isLogEnabled && m_Logger == null )
        {
            // The static logger is shared by all instances and used only when logging is enabled.
            m_Logger = Logger.getLogger( this.getClass().getName() );
        }
    }
    

    /**
     * Invokes the SOAP headers handler.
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

        // Only the client side is handled:
        // 1. client, request message -> add header elements to outgoing SOAP message.
        // 2. client, response message -> extract header elements from fetched SOAP message.
        boolean isRequestMessage = ( context.getCurrentMessage() == context.getRequestMessage() );
        // isRequestMessage compares by reference. Server-side messages match neither branch and
        // pass through unchanged.
        boolean isClientContext = context.isClient();
        if( isClientContext && isRequestMessage )
        {
            this.addClientRequestSOAPHeaders( context );
        }
        else if( isClientContext && !isRequestMessage )
        {
            this.extractClientResponseSOAPHeaders( context );
        }
    }
    

    /**
     * Adds to the outgoing Axis SOAP request message all header elements
     * found in the Axis message context <b>headers.out</b> property. 
     * The header elements are already Axis native SOAPHeaderElement
     * objects created by the caller. If the <b>headers.out</b> property
     * holds no SOAP header elements, it is not an error condition,
     * we just log a debug message.
     *
     * @param context MessageContext
     * @exception AxisFault
     */
    private void addClientRequestSOAPHeaders( MessageContext context ) throws AxisFault
    {
        // Obtain header elements from context.
        Vector outgoingHeaders = null;
        // Elements must already be SOAPHeaderElement objects; anything else fails with
        // ClassCastException at the cast below.
        outgoingHeaders = (Vector)context.getProperty( "com.nokia.mobile.services.driver.common.wsi.axis.headers.out" );
        // A missing property only logs; an empty Vector adds no headers.
        if( outgoingHeaders != null )
        {
            // Get a reference to the SOAP envelope under which to add the headers.
            SOAPEnvelope env = context.getRequestMessage().getSOAPEnvelope();
            
            // Add all header elements. Types are assumed to be Axis' native
            // SOAPHeaderElement and not for instance Java objects.
            Iterator iterator = outgoingHeaders.iterator();
            while( iterator.hasNext() )
            {
                env.addHeader( (SOAPHeaderElement)iterator.next() );
            }
            if( DebugFlags.isLogEnabled )
            {
                m_Logger.debug( "added " + outgoingHeaders.size() + " elements to SOAP header" );
            }
        }
        else
        {
            if( DebugFlags.isLogEnabled )
            {
                m_Logger.debug( "no header elements for outgoing SOAP message" );
            }
        }
    }
    
    
    /**
     * Puts all header elements of the incoming Axis SOAP response message
     * into the Axis message context <b>headers.in</b> property. If the
     * response holds no header elements, it is not an error condition,
     * we just log a debug message.
     *
     * @param context MessageContext
     * @exception AxisFault
     */
    private void extractClientResponseSOAPHeaders( MessageContext context ) throws AxisFault
    {
        // Get all SOAP header elements from the incoming server SOAP reply.
        Message serverReplyAxisSOAPMessage = context.getResponseMessage();
        // In this branch the current message is the response, so getResponseMessage returns the
        // message being processed.
        SOAPEnvelope env = serverReplyAxisSOAPMessage.getSOAPEnvelope();
        Vector v = env.getHeaders();
        // headers.in is set only when the envelope returns a Vector, and an empty Vector is stored
        // as well. Otherwise any earlier value is kept.
        if( v != null )
        {
            context.setProperty( "com.nokia.mobile.services.driver.common.wsi.axis.headers.in", v );
            
            if( DebugFlags.isLogEnabled )
            {
                m_Logger.debug( "found " + v.size() + " elements in incoming SOAP header" );
            }
        }
        else
        {
            if( DebugFlags.isLogEnabled )
            {
                m_Logger.debug( "no header elements in incoming SOAP message" );
            }
        }
    }
}
