/*
 * Declares read-only access to a message's type, text, size, count, payload, header, Kinds status
 * and Metadata.
 */
package com.nokia.wap.gw.b;

/**
 * Message
 * 
 */
public interface Message
{
  /**
   * Return type of the message
   * 
   * @return Message type 
   */
  int getType();
  /**
   * Return text representation of the message
   * 
   * @return String Text representation of the message
   */
  String getText();
  /**
   * Returns size of the message.
   * 
   * @return Size of the message
   */
  int getSize();
  /**
   * Return number of messages
   * @return Message count
   */
  int getCount();
  /**
   * Returns payload of the message
   * 
   * @return Payload data
   */
  byte[] getPayload();
  /**
   * Return header of the message
   * 
   * @return Header data
   */
  byte[] getHeader();
  /**
   * Return status of the message
   * 
   * @return  Message status
   */
  Kinds getStatus();

  /**
   * Together with getStatus, this links every Message to the Kinds and Metadata interfaces of the
   * same package.
   */
  Metadata getMetadata();
}
