package com.nokia.wap.gw.b;

/**
 * Interface for the data object passed to the dispatcher.
 * 
 */
public interface Packet
{
  /**
   * Return sequence number
   * 
   * @return Sequence number
   */
  int getSequence();
  /**
   * Return raw data of the packet
   * 
   * @return Raw data of the packet
   */
  byte[] getRawData();
  /**
   * Return encoded data of the packet
   * 
   * @return  Encoded data of the packet
   */
  byte[] getEncodedData();
  /**
   * Get the message of the packet.
   * 
   * @return Message of the packet
   */
  Message getMessage();
}
