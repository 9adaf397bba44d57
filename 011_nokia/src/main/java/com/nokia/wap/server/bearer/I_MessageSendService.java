/*
 * Service a bearer adapter offers for sending text or binary messages to a client named by a
 * string id, with a separate maximum length for each kind.
 */
package com.nokia.wap.server.bearer;

/**
  Bearer adapters implement this interface's methods
*/
public interface I_MessageSendService {

   public int sendTextMessage(String aClientId, String aText);
   public int sendBinaryMessage(String aClientId, byte[] data);

   public int getTextMessageMaxLen();
   public int getBinaryMessageMaxLen();

}
