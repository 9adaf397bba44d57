package com.nokia.mobile.services.driver.common.wsi.axis;

import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactory;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactoryFactory;
import com.nokia.mobile.services.driver.common.http.client.HTTPClientEngine;
import com.nokia.mobile.services.driver.common.http.client.HTTPRequestMessage;
import com.nokia.mobile.services.driver.common.http.client.HTTPResponseMessage;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.nokia.mobile.services.driver.common.wsi.ResourceConsumer;
import com.nokia.mobile.services.driver.common.wsi.ResourceConsumerRegistry;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.soap.SOAPConstants;

/**
 * HTTP sender transport handler for Apache Axis. It delegates to the
 * underlying HTTP layer in order to send the SOAP message text over to
 * the target WebService; the reply then is written back to the Axis
 * message context.
 */
public class HTTPSender extends BasicHandler implements ResourceConsumer
{
    /** Common logger. */
    private static Logger m_Logger = null;
    
    /** Name of HTTP header used for SOAP Action. */
    private static final String HDR_SOAP_ACTION = "SOAPAction";
    
    /**
     * HTTP Layer factory property name.
     */
    public static final String HTTP_LAYER_FACTORY = "http.layer.factory";
    
    
    /** HTTPLayerFactory object. */
    private HTTPLayerFactory m_httpLayerFactory = null;
    
    /** Map of target URL to HTTPClientEngine objects. */
    private Hashtable m_targetURL2httpClientEngine = new Hashtable();
    
    
    /**
     * Initializes this instance, including ensuring a logger is available.
     */
    public HTTPSender()
    {
        // The logger is static and shared by all instances; it is created only if logging is on
        // when the first instance is built, and every use is behind the same flag.
        if( DebugFlags.isLogEnabled && m_Logger == null )
        {
            m_Logger = Logger.getLogger( this.getClass().getName() );
        }
    }
    
    
    /**
     * Releases the resources of this sender by disconnecting all
     * HTTP client engines to target locations. 
     */
    public void releaseResources()
    {
        // Disconnects every engine that invoke created, one per distinct target URL seen.
        Enumeration enumeration = this.m_targetURL2httpClientEngine.keys();
        while( enumeration.hasMoreElements() )
        {
            Object url = enumeration.nextElement();
            HTTPClientEngine engine = 
                (HTTPClientEngine)this.m_targetURL2httpClientEngine.get( url );
            engine.disconnect();
        }
    }
    

    /**
     * Invokes this sender transport action.
     *  
     * @param context MessageContext must hold the SOAP message to send.
     */
    public void invoke( MessageContext context ) throws AxisFault
    {   
        // Initialize.
        HTTPLayerFactory httpLayerFactory;
        synchronized( this )
        {
            this.initialize( context );
            httpLayerFactory = this.m_httpLayerFactory;
        }
        
        // Stays null until executeRequest returns, so the finally block releases a connection only
        // when a response was actually obtained.
        HTTPResponseMessage httpResponse = null;
        
        try
        {    
            // Ensure there is a client engine for the WS host.
            URL url = new URL( context.getStrProp( MessageContext.TRANS_URL ) );
            // Engines are cached per target URL, so repeated calls to the same endpoint reuse one
            // engine. The key is the URL text, so each host name gets its own entry.
            String urlKey = url.toExternalForm();
            HTTPClientEngine engine;
            synchronized( this.m_targetURL2httpClientEngine )
            {
                engine = (HTTPClientEngine)this.m_targetURL2httpClientEngine.get( urlKey ); 
                if( engine == null )
                {
                    // Created through the factory that initialize set for this call; later calls to
                    // the same URL keep this engine even if the context names another factory.
                    engine = httpLayerFactory.createHTTPClientEngine( url );
                    this.m_targetURL2httpClientEngine.put( urlKey, engine );
                }
            }
            
            // Build HTTP request.
            HTTPRequestMessage httpRequest = new HTTPRequestMessage();
            
            // Determine what SOAP action URI we should use
            Message requestMessage = context.getRequestMessage();
            // The SOAPAction header is always sent and always quoted. For example, "urn:echo"
            // becomes "\"urn:echo\"", and with no action it is the two-character value "\"\"".
            String soapAction = context.useSOAPAction()
                ? context.getSOAPActionURI() : "";
            if( soapAction == null ) soapAction = "";            
            httpRequest.addHeader( 
                HDR_SOAP_ACTION, "\"" + soapAction + "\"" );
            
            // Add the content type header.
            httpRequest.addHeader( 
                "Content-Type",
                requestMessage.getContentType( context.getSOAPConstants() ) );

            // Write SOAP body to HTTP request.
            requestMessage.writeTo( httpRequest.getOutputStream() );
        
            // Send HTTP request.
            httpResponse = engine.executeRequest( httpRequest );
            
            // Read the required response attributes.
            int statusCode = httpResponse.getStatusCode();
            String contentTypeHeader = httpResponse.getHeader( "Content-Type" );
            String contentLocation = httpResponse.getHeader( "Content-Location" );
            // The value is trimmed for the comparison below; it is null when the response has no
            // Content-Type header.
            String contentType = ( contentTypeHeader == null ) ? null : contentTypeHeader.trim();
        
            // Accept 2xx responses, any SOAP 1.2 response, and 5xx
            // responses that carry a non-HTML content type.
            if( ( statusCode > 199 && statusCode < 300 ) ||
                context.getSOAPConstants() == SOAPConstants.SOAP12_CONSTANTS ||
                ( contentType != null && !contentType.equals( "text/html" ) &&
                  ( statusCode > 499 && statusCode < 600 ) ) )
            {
                // Build and write an HTTP response object into the Axis message context.
                Message responseMessage = 
                    new Message(
                        httpResponse.getInputStream(),
                        false,
                        contentType,
                        contentLocation );
                // The response is attached to the context before its content is read, so a parse
                // failure still leaves it set.
                responseMessage.setMessageType( Message.RESPONSE );
                context.setResponseMessage( responseMessage );

                // Read the whole response string so we can
                // log it as debug message if log is enabled.
                String soapPartAsString = responseMessage.getSOAPPartAsString();
                // The SOAP part string is fetched even with logging off, so the response stream is
                // read before finally releases the connection.
                if( DebugFlags.isLogEnabled )
                {
                    m_Logger.debug( "got SOAP response: " + soapPartAsString );
                }
            }
            else
            {
                // Report the HTTP error status to the upper level.
                String statusText = httpResponse.getStatusText();
                // The message looks like "(404)Not Found". This fault is caught below, logged as a
                // failed call and passed through AxisFault.makeFault.
                throw new AxisFault( "HTTP", "(" + statusCode + ")" + statusText, null, null );
            }
        }
        catch( Exception e )
        {
            // Covers every failure in the try block, including a missing or malformed TRANS_URL
            // property, which surfaces as a URL parsing error.
            String detailMessage = "SOAP call failed"; 
            if( DebugFlags.isLogEnabled )
            {
                m_Logger.error( detailMessage, e );
            }
            
            // Any exception leaves as an AxisFault, so callers need to handle only that type.
            throw AxisFault.makeFault( e );
        }
        finally
        {
            // Tell the HTTP layer that we are done with the connection.
            if( httpResponse != null ) httpResponse.releaseConnection();
        }
    }
    
    
    /**
     * Obtains the HTTP Layer Factory from the message context. If none
     * has been assigned, a default one is created. Also registers this
     * sender in the resource consumer registry.
     *
     * @exception AxisFault
     */
    private void initialize( MessageContext context ) throws AxisFault
    {
        // Ensure the HTTP layer factory is obtained.
        try
        {
            // The factory is read again from the context on every invoke and overwrites the field,
            // so each call uses the factory of its own context.
            this.m_httpLayerFactory = 
                (HTTPLayerFactory)context.getProperty( HTTP_LAYER_FACTORY );

            if( this.m_httpLayerFactory == null )
            {
                if( DebugFlags.isLogEnabled )
                {
                    m_Logger.debug( "HTTP layer factory not set in MessageContext; will set a default" );
                }
                // With no factory in the context, a new default factory with a fresh Configuration
                // is built on every call.
                this.m_httpLayerFactory = 
                    HTTPLayerFactoryFactory.createHTTPLayerFactory(
                        new Configuration() );
            }
        }
        catch( Exception e )
        {
            String detailMessage = "could not create or get HTTPLayerFactory object";
            if( DebugFlags.isLogEnabled )
            {
                m_Logger.error( detailMessage, e );
            }
            throw AxisFault.makeFault( e );
        }
        
        // Register this as a consumer wishing to free up HTTP resources when engine goes
        // down.
        try
        {            
            // The registry class is loaded once and kept in a static field. If that class is
            // missing, the result is NoClassDefFoundError, which the catch below does not handle.
            ResourceConsumerRegistry reg = ResourceConsumerRegistry.getRegistry( 
                    axisResourceConsumerRegistryClass == null 
                        ? ( axisResourceConsumerRegistryClass =
                                classForName( "com.nokia.mobile.services.driver.common.wsi.axis.AxisResourceConsumerRegistry" ))
                        : axisResourceConsumerRegistryClass );
        
            // Registration runs on every invoke, not only the first.
            reg.register( this );
        }
        catch( Exception e )
        {
            // Failing to register is not fatal; the call goes on and only a debug message is
            // logged.
            if( DebugFlags.isLogEnabled )
            {
                m_Logger.debug( "Could not register HTTPSender in " + 
                     "ResourceConsumerRegistry. On engine shutdown the " +
                     "persistant HTTP connections will not be closed." );
            }
        }
        
    }
    
    
    /**
     * Same as Class.forName( className ), but converts from
     * ClassNotFoundException to NoClassDefFoundError.
     */    
    static Class classForName( final String className )
    {        
        try 
        {
            // Resolves the class with the caller's class loader.
            return Class.forName( className );
        } 
        catch( ClassNotFoundException e ) 
        {
            // The checked exception becomes an Error, so callers need no throws clause; the
            // original message is kept.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    

    /**
     * Filled on first use without locking. Concurrent first calls may each load the class, and
     * both get the same Class object.
     */
    static private Class axisResourceConsumerRegistryClass; 
}
