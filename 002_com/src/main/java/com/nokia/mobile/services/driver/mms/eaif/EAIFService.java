package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPRequestMessage;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPResponseMessage;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerException;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPService;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * The class implements EAIF service wrapper for MMS message processing
 */
public class EAIFService implements HTTPService
{

  /**
   * Each request header is added to the decoded message under this prefix, so "Host" becomes
   * "X-HTTPHEADER-Host".
   */
  private static final String HTTP_H_PREFIX = "X-HTTPHEADER-";

  
  /**
   * Constructor
   * 
   * @param aMsgProcessor an object that will process the MMS message
   *   received by this service provider
   * @param aMode the mode for this service provider (filtering or
   *   callback)
   */
  public EAIFService(MessageProcessor aMsgProcessor, String aMode)
  {
    // Store the message processor
    m_MsgProcessor = aMsgProcessor;
    
    // Store the mode for this service
    m_mode = aMode;
    
    // Initialize the logger
    if (DebugFlags.isLogEnabled)
    {
      // The logger is static and stays null when logging is disabled, so every use of it is
      // guarded by the same flag.
      m_logger = Logger.getLogger (this.getClass ().getName());
    }
    
  }
  
  /* (non-Javadoc)
   * @see com.nokia.mobile.services.driver.common.httpsrv.HTTPService#service(com.nokia.mobile.services.driver.common.httpsrv.HTTPRequestMessage, com.nokia.mobile.services.driver.common.httpsrv.HTTPResponseMessage)
   */
  public void service (final HTTPRequestMessage aReq, 
                                             HTTPResponseMessage aResp) 
            throws HTTPServerException
  {
    // Any exception from decoding or processing is wrapped in an HTTPServerException instead of
    // setting a status code.
    try
    {
      // Check Content-Type
      if (!"application/vnd.wap.mms-message".equalsIgnoreCase(
        aReq.getContentType()))
      {
        // Send error code (Bad Request)
        aResp.setStatusCode(400);
        return;
      }
      
      // Get Content-Length
      int f_contentReceivedDataSize = aReq.getContentLength();
      // -1 means no length was given and gets 411. Any other negative value gets 400.
      if (f_contentReceivedDataSize == -1)
      {
        // Send error code (Length Required)
        aResp.setStatusCode(411);
        return;
      }
      if (f_contentReceivedDataSize < 0)
      {
        // Send error code (Bad Request)
        aResp.setStatusCode(400);
        return;
      }
      InputStream f_in = aReq.getInputStream();
       
      
      ByteArrayOutputStream f_body = new ByteArrayOutputStream();
      byte [] f_buffer = new byte [4096];
      
      // Read until the whole body is received or the stream ends
      int f_remaining = f_contentReceivedDataSize;
      // Each read asks for at most the bytes still expected, so no more than Content-Length is
      // consumed. For 10000 bytes the reads are 4096, 4096 and 1808. If the stream ends early, the
      // shorter body is decoded as it is.
      while (f_remaining > 0)
      {
        int f_read = f_in.read(f_buffer, 0,
                               Math.min(f_buffer.length, f_remaining));
        if (f_read < 0)
        {
          break;
        }
        f_body.write(f_buffer, 0, f_read);
        f_remaining -= f_read;
      }
      
      byte [] f_content_bytes = f_body.toByteArray();
      
      /*
       * Decode the MMS message
       */
      MMSMessageImpl f_mms_in = new MMSMessageImpl();
      MMSDecoder f_dec = new MMSDecoder();
      f_dec.setMessage(f_content_bytes, f_mms_in);
      f_dec.decodeMessage();
      
      /*
       * Pass-through HTTP Headers
       */
       Enumeration f_keys = aReq.getHeaderNames();
       while (f_keys.hasMoreElements())
       {
         String f_key = (String)f_keys.nextElement();
         String f_value = aReq.getHeader(f_key);
         f_mms_in.addHeader(HTTP_H_PREFIX + f_key, f_value);
       }
       
        // Pass the message to the corresponding message processor
        if (m_MsgProcessor != null)
        {
          // When no processor is set, no status code is set on the response.
          MMSMessage f_processed = m_MsgProcessor.processReceived(f_mms_in);
                      
          /*
           * In filtering mode the processed message is sent back
           * with the HTTP response.
           */
          if ("filtering".equals(getMode()) == true)
          {
            /*
             * Received message processed in message processor synchronously,
             * it must be sent to MMS Center after HTTP request by attaching it
             * to HTTP response.
             */
            if (f_processed == null)
            {
              // In filtering mode a null result from the processor gets 500 and no body.
              aResp.setStatusCode(500);
              return;
            }
            try
            {
              sendCombinedResponse(aResp, f_processed);
              // sendCombinedResponse handles write failures itself by setting 500 and returning
              // normally, so event 1 still fires in that case. An encoding failure sets 500 and is
              // thrown out of it as a DriverException, so event 2 fires.
              m_MsgProcessor.onEvent(1);
            }
            catch (DriverException aException)
            {
              if (DebugFlags.isLogEnabled)
              {
                m_logger.error(aException.getMessage());
              }
              m_MsgProcessor.onEvent(2);
            }
            return;
          }
          else
          {
            // The mode match is case-sensitive, so any mode other than exactly "filtering",
            // including null, gets 204 with no body.
            aResp.setStatusCode(204);
          }
        }
    }
    catch (Exception e)
    {
      throw new HTTPServerException ("Exception during service execution", e);
    }
  }
  
  public void setMode(String a_Mode)
  {
    // Only the first non-null mode is kept. Since the constructor stores its argument, this has an
    // effect only when the service was created with a null mode.
    if (m_mode == null)
    {
      m_mode = a_Mode;
    }
  } // setMode
  
  public String getMode()
  {
    return m_mode;
  }
  
  
  /*
   *  PRIVATES
   */
  
  // Message processor
  private MessageProcessor m_MsgProcessor = null;
  
  // Service mode
  private String m_mode = null;
  
  // Logger
  private static Logger m_logger = null;
  
  /**
   * Sends the response for filtered message
   * 
   * @param aResp the response to send
   * @param a_msg the message to encode and add to the response
   */
  private void sendCombinedResponse(HTTPResponseMessage aResp, 
  		                                    MMSMessage a_msg) throws DriverException
  {
    MMSEncoder f_mmsEnc = new MMSEncoder();
    
    f_mmsEnc.setMessage(a_msg);
    
    try
    {
      f_mmsEnc.encodeMessage();
    }
    catch (DriverException ex)
    {
      if (DebugFlags.isLogEnabled)
      {
        m_logger.error("Error during encoding the filtered mms message for response.");
      }
      aResp.setStatusCode(500);
      throw ex;
    }
    
    byte [] l_response_content = f_mmsEnc.getMessage();
    
    aResp.setStatusCode(200);
    aResp.setContentType("application/vnd.wap.mms-message");
    // The length is set from the encoded bytes before any of them are written.
    aResp.setContentLength(l_response_content.length);
    
    try
    {
      aResp.getOutputStream().write(l_response_content);
    }
    catch (IOException ex)
    {
      String l_errStr = "Error during getting OutputStream from HttpResponseMessage " +
                                 "object or during writing to the OutputStream.";
    	
      if (DebugFlags.isLogEnabled)
      {
        m_logger.error(l_errStr);
      }
      aResp.setStatusCode(500);
    }
  }
}
