/*
 * Builds the response plugin chain from the names in one configuration key and keeps it in a
 * static field for getResponseChain. A missing key is logged and thrown, and every SehaException
 * is logged again before being rethrown.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;

/**
 * Response Filters class.
 * 
 * (1) Manages the Response Pipe Pool
 */
public class ResponseFilters extends FilterFactory
{
  private static PlugletChain responseChain = null;

  // filter-related pluglet configuration parameters
  private static final String RESPONSE_FILTERS_KEY = "SEHA_RESPONSE_FILTERS";

  /** Initialize the Response filter set specified in the configuration info,
  * @param context the PluginConfig object providing configuration info access
  */
  public static synchronized void initializeResponseFilters(PluginConfig context) throws SehaException
  {
    FilterFactory.initialize(context);
    Logger logger = context.getLogger();
    try {
      String plugletNames = context.getProperty(RESPONSE_FILTERS_KEY);
      // Assigned before the key is checked, so a missing key leaves an empty chain rather than the
      // previous one.
      responseChain = new PlugletChain();
      if (plugletNames != null) {
        populateChain(plugletNames,responseChain);
      } else {
        // report the missing parameter
        logger.log(16392211, null, RESPONSE_FILTERS_KEY);
        // Caught by the handler below, so this failure is logged twice: once as the missing key
        // and once with the exception text.
        throw new SehaException("Missing configuration parameter");
      }
    } catch (SehaException e) {
      logger.log(16396309, null, e.toString());
      throw e;
    }
  }

  /**
   * Return the response pipe to be used in handling responses
   * @return Plugin chain to be used for response pipelet part
   */
  public static PlugletChain getResponseChain() {
    // Null until initializeResponseFilters has run.
    return responseChain;
  }

}
