/*
 * Carries one bearer datagram between the bearer layer and the WDP layer as a plain mutable
 * record: callers fill the public buffer, length, type, address and port fields directly and read
 * them on the other side. Each byte array has its own length field, so an array may be larger than
 * its valid content. toString renders the record for debugging and uses hexDump to print only the
 * valid part of each array.
 */
package com.nokia.wap.server.bearer;

/**
  This class is used for transmitting bearer datagrams
  between the bearer layer and the WDP layer through the BearerAdapter objects.
*/
public class BearerMessage {
   // Public interface

   public final static int WDP_DATAGRAM = 0;
   public final static int WDP_WCMP_MESSAGE = 1;
   public final static int WDP_UNKNOWN_MESSAGE = 2;  


   public final static int BINARY_SINGLE_SHORT_MESSAGE = 3;
   
   public final static int BINARY_SHORT_MESSAGE = 4;
   public final static int TEXT_SHORT_MESSAGE = 5;
   


   /**
    * Only the first dataLength bytes of dataBuffer count as payload; messageType holds one of the
    * constants above.
    */
   public byte [] dataBuffer; 
   public int dataLength;
   public int messageType;
   

   public byte [] localAddress;
   public int localAddressLength;


   public int localPort;
                                
   public byte [] remoteAddress;
   public int remoteAddressLength;


   public int remotePort;



   public BearerMessage() {
   }
   
   //For debugging 
   public String toString() {
      StringBuffer sb = new StringBuffer();
      
      sb.append("[BearerMessage: ");
      sb.append("(dataBuffer:" + hexDump(dataBuffer, dataLength) + ")");
      sb.append("(messageType:" + messageType + ")");
      sb.append("(localAddress:" + hexDump(localAddress, localAddressLength) + ")");
      sb.append("(localPort:" + localPort + ")");
      sb.append("(remoteAddress:" + hexDump(remoteAddress, remoteAddressLength) + ")");
      sb.append("(remotePort:" + remotePort + ")");
      sb.append("]");
   
      return sb.toString();
   }
   
   private String hexDump(byte [] buffer, int len) {
      if (buffer == null) return "null";
      
      StringBuffer hexDump = new StringBuffer();

      hexDump.append("[ ");

      int i = 0;
      // Stops at whichever is smaller, the array size or len, so a len larger than the array never
      // reads past its end. The mask after the shift drops sign extension, so byte 0xAF prints as
      // "af ".
      while (i < buffer.length && i < len) {
         hexDump.append(Character.forDigit((buffer[i] >> 4) & 0xf, 16));
         hexDump.append(Character.forDigit(buffer[i] & 0xf, 16));
         hexDump.append(' ');
         i++;
      }
      
      // A len larger than the array is reported rather than failing, e.g. len 10 with a 6-byte
      // array appends "(4 missing bytes)".
      if(i < len){
        hexDump.append("(" + (len - i) + " missing bytes)");
      }
      hexDump.append(']');
      return hexDump.toString();
   }
}
