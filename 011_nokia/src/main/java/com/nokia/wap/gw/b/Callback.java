/*
 * Declares the handlers for inbound messages and packets, message and response statuses, packet
 * errors, received responses and aborts. handleRequest also passes the Dispatcher, which the
 * handler can use to build its reply.
 */
package com.nokia.wap.gw.b;

/**
 * This interface can be used to receive requests from the Dispatcher.
 * 
 */
public interface Callback
{
  /**
   * This callback method is called to process an inbound Message
   * thru dispatcher.
   * 
   * @param msg The message to process.     
   * @param pipe  Dispatcher object that can be used for response generation.
   */
  void handleRequest(Message msg, Dispatcher pipe);
  /**
   * Message status handler
   * 
   * @param msg    Message handled
   * @param status Status code
   */
  void handleMessageStatus(Message msg, int status);
  /**
   * Response status handler
   * 
   * @param response  Response handled
   * @param status    Status code
   */
  void handleResponseStatus(Response response, int status);
  /**
   * This method is called to process a packet.
   * 
   * @param packet   The packet to process.
   */
  void handlePacket(Packet packet);
  /**
   * This method is called when an error occurs for a packet.
   * 
   * @param packet   The packet concerned.
   * @param reason   The error message.
   */
  void handlePacketError(Packet packet, String reason);
  /**
   * This method is called when a response is received.
   * 
   * @param response received Response
   */
  void onResponse(Response response);
  
  /**
   * Like onResponse it takes a Response, so an implementation tells an abort from a normal
   * response only by which method was called.
   */
  void handleAbort(Response response);
}
