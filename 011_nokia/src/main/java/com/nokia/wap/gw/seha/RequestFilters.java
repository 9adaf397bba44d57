/*
 * Builds the request plugin chain from the names in one configuration key and keeps it, with the
 * configuration, in static fields for getRequestChain. A missing key is logged and thrown, and
 * every SehaException is logged again before being rethrown.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;

/**
 * Request Filters class.
 * 
 * (1) Manages the Request Pipe Pool
 */
public class RequestFilters extends FilterFactory
{
  private static PlugletChain requestChain = null;
  private static PluginConfig context = null;

  // filter-related pluglet configuration parameters
  private static final String REQUEST_FILTERS_KEY = "SEHA_REQUEST_FILTERS";

  /** Initialize the Request filter set specified in the configuration info,
  * @param context the PluginConfig object providing configuration info access
  */
  public static synchronized void initializeRequestFilters(PluginConfig context) throws SehaException
  {
    FilterFactory.initialize(context);
    // Stored statically, so each initialization replaces the configuration kept by the previous
    // one.
    RequestFilters.context = context;
    Logger logger = RequestFilters.context.getLogger();
    try {
      // read in the list of pipe plugins (by logical name)
      String plugletNames = RequestFilters.context.getProperty(REQUEST_FILTERS_KEY);
      // The new empty chain is assigned before the key is checked, so when the key is missing the
      // previous chain is already gone.
      requestChain = new PlugletChain();
      if (plugletNames != null) {
        populateChain(plugletNames,requestChain);
      } else {
        // report the missing parameter
        logger.log(16392211, null, REQUEST_FILTERS_KEY);
        // Caught by the handler below, so a missing key produces two log entries before the
        // exception leaves the method.
        throw new SehaException("Missing configuration parameter");
      }
    } catch (SehaException e) {
      logger.log(16396309, null, e.toString());
      throw e;
    }
  }

  /**
   * Return the request pipe to be used in handling incoming requests
   * @return Plugin chain to be used for request pipelet part
   */
  public static PlugletChain getRequestChain() {
    // Null until initializeRequestFilters has run, and an empty chain after it failed on a missing
    // key.
    return requestChain;
  }

}
