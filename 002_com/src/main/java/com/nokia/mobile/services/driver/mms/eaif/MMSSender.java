/*
 * Sends an MMS message to an MMSC as one HTTP request. The message is encoded with MMSEncoder. Its
 * headers named with the X-HTTPHEADER- prefix become request headers without the prefix, and the
 * encoded bytes form the body. The request runs on a client engine from the factory. A 204 status
 * returns the MMSC's message id, possibly null, and any other status or failure while reading the
 * response raises a DriverException.
 */
package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactory;
import com.nokia.mobile.services.driver.common.http.client.HTTPClientEngine;
import com.nokia.mobile.services.driver.common.http.client.HTTPRequestMessage;
import com.nokia.mobile.services.driver.common.http.client.HTTPResponseMessage;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.IOException;
import java.util.Enumeration;

public class MMSSender
{
    /**
     * Marks message headers that are copied into the HTTP request rather than encoded as MMS
     * headers.
     */
    private static final String HTTP_H_PREFIX="X-HTTPHEADER-";

    private static Logger m_logger = null;
    private HTTPClientEngine m_httpClientEngine = null;

    public MMSSender(HTTPLayerFactory httpLayerFactory) throws DriverException
    {
        if(DebugFlags.isLogEnabled)
        {
            m_logger=Logger.getLogger(this.getClass().getName());
        }
        m_httpClientEngine = httpLayerFactory.createHTTPClientEngine();
    }

    public void disconnect(){
        if(m_httpClientEngine != null){
            m_httpClientEngine.disconnect();
        }
    }

    public String send(MMSMessage message) throws DriverException {
	// Encoding happens before Message-ID is deleted, so the encoded bytes still carry it, but the
	// caller's message object loses it.
	MMSEncoder encoder = new MMSEncoder();
        encoder.setMessage(message);
        encoder.encodeMessage();

        byte messageContent[] = encoder.getMessage();

        message.deleteHeader("Message-ID");

        //build request message
        HTTPRequestMessage request = new HTTPRequestMessage();

        DriverException spex = null;

        String headerValue = null;
        String key = "";

        HTTPResponseMessage response;
        int responseStatusCode=0;
        String statusError="";
        String messageID=null;

        Enumeration hKeys = message.getAllHeaderNames();
        while(hKeys.hasMoreElements()){
            key = (String) hKeys.nextElement();
            // For example, "X-HTTPHEADER-Foo: bar" is sent as the HTTP header "Foo: bar".
            if(key.startsWith(HTTP_H_PREFIX)){
                headerValue = message.getHeader(key);
                request.addHeader(key.substring(HTTP_H_PREFIX.length()), headerValue);
            }
        }

        //add content-length header
        request.addHeader("Content-Length", Integer.toString(messageContent.length));

        //write content to HTTP request
        try {
            request.getOutputStream().write(messageContent);
        } catch (IOException e1) {
            // Only the IOException's message is kept in the DriverException.
            throw new DriverException(e1.getMessage());
        }

        response = m_httpClientEngine.executeRequest(request);

        try {
            responseStatusCode = response.getStatusCode();
            statusError = response.getStatusText();

            // A missing id is logged but not treated as an error, and null is returned.
            messageID=response.getHeader( "x-nokia-mmsc-message-id" );

            if(messageID==null)
            {
                if(DebugFlags.isLogEnabled)
                {
                    m_logger.info("Message ID has not been returned in"
                                  + " response."
                                  );
                }
            }

            if(DebugFlags.isLogEnabled)
            {
                m_logger.debug(new StringBuffer().append("Received response " +
                                "from a server [")
                               .append(responseStatusCode)
                               .append(" ").append(statusError)
                               .append("]").toString()
                               );
            }

            //empty response content to succesfuly close connection and to allow reuse
            response.releaseConnection();

            // 204 No Content means the message was accepted
            if(responseStatusCode != 204){
                // Any status other than 204, including 200, becomes an error carrying the status
                // code and text.
                spex = new DriverException(new StringBuffer("MMSC reported " +
                    "error [")
                    .append(responseStatusCode)
                    .append(" ")
                    .append(statusError)
                    .append("]").toString()
                );
            }

        } catch (Exception e1) {
            // An exception while reading the response replaces any status error built earlier.
            spex = new DriverException(e1.getMessage());
        }

        // Errors are collected in spex and thrown here, so only this point raises an error once
        // the request has run.
        if(spex != null)
        {
            throw spex;
        }
        else
        {
            return messageID;
        }
    }
}
