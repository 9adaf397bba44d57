package com.nokia.wap.server;

/**
 * Short Messaging service that can be used to send SMS messages.
 */

public interface ShortMessaging {

/**
 * Sends a short message to the given destination terminal address.
 *
 * @param bearer Bearer to be used for the message.
 * @param destaddr Destination address, formatted according to the bearer
 * to be used.
 * @param msg Message text. Maximum length of the message
 * varies depending on bearer properties.
 *
 * @exception ShortMessagingException The method throws this exception, if it cannot
 * send the message.
 */
  public void sendTextMessage(Bearer bearer, String destaddr, String msg)
    throws ShortMessagingException;

/**
 * Sends a binary message to the given destination terminal address.
  *
  * @param bearer Bearer to be used for the message.
  * @param destaddr Terminal address, formatted according to the bearer
  * to be used.
  * @param msg Message data. Maximum length of the message
  * varies depending on bearer properties.
  *
  * @exception ShortMessagingException The method throws this exception, if it cannot
  * send the message.
  */
  public void sendBinaryMessage(Bearer bearer, String destaddr, byte[] msg)
    throws ShortMessagingException;

/**
 * This method determines the maximum length that can be sent in one text
 * message.
 *
 * @param bearer Bearer to be used for the message.
 *
 * @return Message maximum length
 */
  public int getTextMessageMaxLen(Bearer bearer);

  public int getBinaryMessageMaxLen(Bearer bearer);

  }
