/*
 * Declares a dispatcher's packet, response, message and token operations, plus opcode constants. A
 * Callback is registered through setCallback, and Callback.handleRequest receives the Dispatcher
 * back so the handler can reply through sendMessage or writeResponse. The processing and resolving
 * methods report an int status whose values are not defined here.
 */
package com.nokia.wap.gw.b;

/**
 * Dispatcher interface for operation and message handling.
 * 
 */
public interface Dispatcher
{
  // Opcode constants
  final static int OP_NONE = 0;
  /**
   * The first opcode group runs consecutively from 0x01 to 0x05, and OP_NONE is 0.
   */
  final static int OP_OPEN = 0x01;
  final static int OP_CLOSE = 0x02;
  final static int OP_RESET = 0x03;
  final static int OP_PING = 0x04;
  final static int OP_PONG = 0x05;
  /**
   * The second group runs consecutively from 0xE0 to 0xEA, so no value overlaps the first group.
   */
  final static int OP_ABORT = 0xE0;
  final static int OP_RETRY = 0xE1;
  final static int OP_SKIP = 0xE2;
  final static int OP_PAUSE = 0xE3;
  final static int OP_RESUME = 0xE4;
  final static int OP_FLUSH = 0xE5;
  final static int OP_SYNC = 0xE6;
  final static int OP_COMMIT = 0xE7;
  final static int OP_ROLLBACK = 0xE8;
  final static int OP_LOCK = 0xE9;
  final static int OP_UNLOCK = 0xEA;
  /**
   * Sets the callback that receives requests from the Dispatcher.
   * 
   * @param callback The callback to use.
   */
  void setCallback(Callback callback);
  /**
   * Processes an inbound packet.
   * 
   * @param packet The packet to process.
   * @return The status of the operation.
   */
  int processPacket(Packet packet);
  /**
   * Processes a response.
   * 
   * @param response The response to process.
   * @return The status of the operation.
   */
  int handleResponse(Response response);
  /**
   * Sends a message.
   * 
   * @param msg   Message to send
   * @param timeout  Timeout for the send operation.
   */
  void sendMessage(Message msg, int timeout);
  /**
   * Writes a response.
   * 
   * @param response Response to write
   * @param timeout  Timeout for the write operation.
   */
  void writeResponse(Response response, int timeout);
  /**
   * Resolves a token.
   * 
   * @param token The token to resolve.
   * @return The status of the operation.
   */
  int resolveToken(Token token);
  /**
   * Return a list of supported opcodes
   * 
   * @return An array of supported opcodes 
   */
  String[] getSupportedOps();
}
