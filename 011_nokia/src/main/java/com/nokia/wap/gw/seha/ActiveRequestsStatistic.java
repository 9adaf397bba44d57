/*
 * Exposes a statistics counter labelled Active Requests whose value is read live from a
 * RequestHandlerPool rather than stored: getValue returns the pool's idle count, or 0 until
 * setCounter supplies a pool.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.util.statistics.BaseCounter;

public class ActiveRequestsStatistic extends BaseCounter
{

   public ActiveRequestsStatistic()
   {
      super("Active Requests", 2, 9, false, false);
   }
   
   public void setCounter( RequestHandlerPool counter )
   {
     this.counter = counter; 
   }
   
   // overrides getValue() in counter class
   public int getValue()
   {
      if( counter == null )
         return 0;
      
      return counter.getIdleCount();
   }
   
   
   private RequestHandlerPool counter = null;
   
}
