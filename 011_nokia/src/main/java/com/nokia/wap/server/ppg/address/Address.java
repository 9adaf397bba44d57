/*
 * Declares the common contract for push recipient addresses: a string form, validation of a
 * candidate string, and value equality with matching hash codes so addresses compare and hash
 * consistently in collections. Addresses are serializable.
 */
package com.nokia.wap.server.ppg.address;

import java.io.Serializable;

/**
 Provides a <I>basic interface</I> to the push recipient address types.
 **/

public interface Address extends Serializable { 

   /**
    * Codes for InvalidStringException. Code 0 here equals that exception's default code from its
    * no-argument constructor.
    */
   static final int UNKOWN_ADDRESS_ERROR = 0;
   static final int MSISDN_ADDRESS_ERROR = 1;
   static final int IPv4_ADDRESS_ERROR = 2;
   static final int SMTP_ADDRESS_ERROR = 3;
   static final int TOO_LONG_STRING_ADDRESS_ERROR = 4;
   
   /**
    * 	@return The string representation of the address
    */
   
   public String toString();

   /**
    *  Validates the presented address representation string against
    *  the format.
    *  @param aRep The string this object validates.
    *  @throws InvalidStringException if the string is not valid
    *  @see InvalidStringException
    */
   
   public void validateRep(String aRep) throws InvalidStringException;
   
   /**
	* 	Defines equal objects of the address type.
    *	@param obj the Object to compare with this Address
    *	@return true if these Objects are equal; false otherwise.
    */   
   
   public boolean equals(Object obj); 	

   /**
    * 	@return a hash code value for this object.
    */   
   public int hashCode();

}
