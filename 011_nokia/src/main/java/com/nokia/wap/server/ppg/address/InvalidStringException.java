/*
 * Checked exception for rejected address strings, carrying a numeric code that defaults to 0.
 */
package com.nokia.wap.server.ppg.address;

public class InvalidStringException extends Exception {
   
   protected int _code = 0;
   
   InvalidStringException(int code) {
      _code = code;
   }
   
   InvalidStringException() {
      _code = 0;
   }
   
   public int getCode() {
      return _code;
   }
}
