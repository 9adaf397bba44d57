/*
 * Creates HTTP services for incoming MMS requests, where each createHTTPService call returns a new
 * EAIFService that shares the processor and mode given to this factory.
 */
package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerException;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPService;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServiceFactory;

/**
 *
 * The class implements EAIF service factory for MMS message processing
 */
public class EAIFServiceFactory implements HTTPServiceFactory
{

  public EAIFServiceFactory(MessageProcessor aMsgProcessor, String aMode)
  {
    m_MsgProcessor = aMsgProcessor;
    m_mode = aMode;
  }
  
  public HTTPService createHTTPService() throws HTTPServerException
  {
    // The mode is set here for good, because EAIFService.setMode only takes effect while the mode
    // is still null; a mode of "filtering" makes the service return the processed message.
    return new EAIFService(m_MsgProcessor, m_mode);
  }
  
  private MessageProcessor m_MsgProcessor = null;
  
  private String m_mode = null;
  
}
