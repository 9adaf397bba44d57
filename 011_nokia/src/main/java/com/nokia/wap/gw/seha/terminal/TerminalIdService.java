/*
 * Interface through which other components reach terminal id lookup; TerminalIdManager implements
 * it and publishes itself as a context attribute. getProxyStatus returns one of the three
 * constants below, and returns STATUS_UNAVAILABLE whenever the directory cannot be reached.
 */
package com.nokia.wap.gw.seha.terminal;

import com.nokia.wap.gw.common.ServerException;

public interface TerminalIdService
{
   // Status codes returned by TerminalIdService.getProxyStatus operation.
   public final static int STATUS_OK          = 0;// proxy reports a zero status
   public final static int STATUS_DEGRADED    = 1;// proxy reports a non-zero status
   public final static int STATUS_UNAVAILABLE = 2;// directory cannot be reached
   
   /**
    * Returns MSISDN for given IP Address. Returns null if the MSISDN was not
    * found or terminal id was not enabled.
    * @name lookupMsisdn
    */
   String lookupMsisdn( String ip );
   

   /**
    * Returns proxy status defined by codes above.
    * @name getProxyStatus
    */
   int getProxyStatus() throws ServerException;


   /**
    * Returns proxy statistic data, or null if it cannot be read.
    * @name getProxyStatistic
    */
   long[] getProxyStatistic() throws ServerException;
}
