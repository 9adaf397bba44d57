/*
 * Short message counterpart to the send service: it passes whole BearerMessage records in both
 * directions and reports the maximum text and binary lengths.
 */
package com.nokia.wap.server.bearer;

public interface I_ShortMessageService   {

   public int receiveShortMessage(BearerMessage bearerMessages);
   public int sendShortMessage(BearerMessage bearerMessages);
   
   public int getTextMessageMaxLength();
   public int getBinaryMessageMaxLength();
   
}
