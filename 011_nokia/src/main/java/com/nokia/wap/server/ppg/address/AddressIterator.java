/*
 * Forward-only walk over recipient addresses; check hasNext before each next.
 */
package com.nokia.wap.server.ppg.address;

public interface AddressIterator {

   public boolean hasNext();
   
   /** @return The Address of the iterated list */
   public Address next();
   
}
